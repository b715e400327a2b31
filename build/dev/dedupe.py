#!/usr/bin/env python3
# after merges: one entry per resource name in values/*.xml; a generated placeholder loses to a written value
import os, re, glob
os.chdir(os.environ.get('WOCHU_ROOT', '/work/main'))
def placeholder(name, text):
    w = re.sub(r'[_\d]+', ' ', name).strip()
    w = (w[:1].upper() + w[1:]) if w else name
    return text.startswith(w)
entries = {}
files = sorted(glob.glob('src/main/res/values/*.xml'))
for p in files:
    for m in re.finditer(r'^\s*<(string|color|dimen|item|style|array|string-array|integer-array)\s+name="([^"]+)"[^>]*?(?:/>|>(.*?)</\1>)', open(p).read(), re.M | re.S):
        key = (m.group(1) if m.group(1) != 'item' else 'id', m.group(2))
        entries.setdefault(key, []).append((p, m.group(0), m.group(3) or ''))
drop = {}
for key, lst in entries.items():
    if len(lst) < 2:
        continue
    good = [e for e in lst if not placeholder(key[1], e[2].strip())] or lst
    keep = good[-1]
    for e in lst:
        if e is not keep:
            drop.setdefault(e[0], []).append(e[1])
for p, blocks in drop.items():
    s = open(p).read()
    for b in blocks:
        i = s.find(b)
        j = s.rfind('\n', 0, i)
        s = s[:j] + s[i + len(b):]
    open(p, 'w').write(s)
print('dropped', sum(len(v) for v in drop.values()))
