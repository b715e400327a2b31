#!/usr/bin/env python3
"""Lists, per layout, the views the built code sets a click listener on (setOnClickListener,
ButterKnife @OnClick bindings, android:onClick) that show nothing: groups with no word or icon
inside, TextViews/Buttons with no text, ImageViews with no picture. Heuristic: a view whose text or
picture the code writes through a helper it does not know is listed too; read each hit."""
import os, re, sys, glob, subprocess, collections
import xml.etree.ElementTree as ET
ROOT = os.environ.get('WOCHU_ROOT', '/work/main')
os.chdir(ROOT)
A = '{http://schemas.android.com/apk/res/android}'
LAY = 'src/main/res/layout'

def strip(s):
    return re.sub(r'/\*.*?\*/|//[^\n]*', ' ', s, flags=re.S)

files = subprocess.run(['python3', 'build/dev/getinc.py'], capture_output=True, text=True,
                       env=dict(os.environ, WOCHU_ROOT='.')).stdout.split()
code = {f: strip(open(f, errors='replace').read()) for f in files}

def target(f):
    if f.endswith('_ViewBinding.java'):
        return os.path.join(os.path.dirname(f), os.path.basename(f)[:-len('_ViewBinding.java')].split('$')[0] + '.java')
    return f

def layouts_of(f, vid):
    """the layouts where f's lookup of vid can land: the content layout when it holds vid, else all f names"""
    c = code.get(target(f), '')
    m = re.search(r'(?:setContentView\(|int getLayoutId\(\)\s*\{\s*return\s+)\s*R\.layout\.(\w+)', c)
    if m and '$' not in os.path.basename(f) and m.group(1) in parsed and parsed[m.group(1)] is not None \
            and any(idof(e) == vid for e in parsed[m.group(1)].iter()):
        return {m.group(1)}
    return set(re.findall(r'R\.layout\.(\w+)', c))

def written(f, vid):
    """f's code writes a text or a picture into vid (through a variable, field or ButterKnife field)"""
    c = code.get(target(f), '')
    names = [k for k, v in var.get(target(f), {}).items() if v == vid] + [k for k, v in var.get(f, {}).items() if v == vid]
    for n in names:
        if re.search(r'\b%s\s*\.\s*(setText|setImage\w*|setBackground\w*)\(|(displayImage|into|setImg\w*)\(\s*[^;]*\b%s\b' % (n, n), c):
            return True
    return False

# clicked ids per file
clicked = collections.defaultdict(set)   # file -> ids
var = {}
for f, c in code.items():
    if f.endswith('_ViewBinding.java'):
        for chunk in re.split(r'\n\s*view = ', c):
            m = re.search(r'R\.id\.(\w+)', chunk)
            if m and re.search(r'setOnClickListener\(new', chunk):
                clicked[f].add(m.group(1))
        for m in re.finditer(r'target\.(\w+) = Utils\.\w+\(\s*(?:source|view),\s*R\.id\.(\w+)', c):
            var.setdefault(f, {})[m.group(1)] = m.group(2)
        continue
    v = var.setdefault(f, {})
    for m in re.finditer(r'(\w+)\s*=\s*[^;=]*?findViewById\(\s*R\.id\.(\w+)\s*\)', c):
        v[m.group(1)] = m.group(2)
    for m in re.finditer(r'@BindView\(\s*R\.id\.(\w+)\s*\)\s*(?:\w+\s+)*[\w.<>]+\s+(\w+)', c):
        v[m.group(2)] = m.group(1)
    for m in re.finditer(r'(\w+)\s*\)?\s*\.\s*setOnClickListener\(\s*(?!null)', c):
        if m.group(1) in v:
            clicked[f].add(v[m.group(1)])
    for m in re.finditer(r'findViewById\(\s*R\.id\.(\w+)\s*\)\s*\)?\s*\.\s*setOnClickListener\(\s*(?!null)', c):
        clicked[f].add(m.group(1))

# layouts, with their includes and ViewStubs expanded
def parse(name, seen=()):
    p = '%s/%s.xml' % (LAY, name)
    if not os.path.exists(p) or name in seen:
        return None
    root = ET.parse(p).getroot()
    for parent in list(root.iter()):
        for i, ch in enumerate(list(parent)):
            if ch.tag in ('include', 'ViewStub'):
                sub = parse((ch.get('layout') or ch.get(A + 'layout') or '').replace('@layout/', ''), seen + (name,))
                if sub is not None:
                    parent.remove(ch)
                    if ch.get(A + 'id'):
                        sub.set(A + 'id', ch.get(A + 'id'))
                    parent.insert(i, sub)
    return root

def shows(e, f=None):
    """a word or an icon somewhere in e (or a text/picture f's code writes into it)"""
    if f and idof(e) and written(f, idof(e)) and e.tag.split('.')[-1] not in ('LinearLayout', 'RelativeLayout', 'FrameLayout'):
        return True
    if e.get(A + 'text') or e.get(A + 'hint') or e.get(A + 'src') or e.get(A + 'drawableLeft') \
            or e.get(A + 'drawableStart') or e.get(A + 'drawableTop') or e.get(A + 'drawableRight') \
            or e.get(A + 'button'):
        return True
    if e.tag.split('.')[-1].endswith('ImageView') and e.get(A + 'background'):
        return True
    return any(shows(ch, f) for ch in e)

def idof(e):
    return (e.get(A + 'id') or '').replace('@+id/', '').replace('@id/', '')

report = collections.defaultdict(dict)
parsed = {os.path.basename(p)[:-4]: parse(os.path.basename(p)[:-4]) for p in glob.glob(LAY + '/*.xml')}
for f, ids in clicked.items():
    for vid in ids:
        for lay in layouts_of(f, vid):
            root = parsed.get(lay)
            if root is None:
                continue
            first = next((e for e in root.iter() if idof(e) == vid), None)   # what findViewById finds
            for e in [first] if first is not None else []:
                if not shows(e, f):
                    kind = 'group' if len(e) or e.tag in ('LinearLayout', 'RelativeLayout', 'FrameLayout', 'View') else 'leaf'
                    if e.get(A + 'visibility') == 'gone':
                        kind += ',gone'
                    report[lay][vid] = (e.tag.split('.')[-1], os.path.basename(f)[:-5] + ' ' + kind)
for p in sorted(glob.glob(LAY + '/*.xml')):
    lay = os.path.basename(p)[:-4]
    root = parsed.get(lay)
    for e in root.iter():
        if e.get(A + 'onClick') and not shows(e):
            report[lay][idof(e) or '?'] = (e.tag.split('.')[-1], 'android:onClick')
for lay in sorted(report):
    print(lay + ': ' + ', '.join('%s (%s %s)' % (i, t, w) for i, (t, w) in sorted(report[lay].items())))
print(len(report), 'layouts', sum(len(v) for v in report.values()), 'views', file=sys.stderr)
