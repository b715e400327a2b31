#!/usr/bin/env python3
# Lists strings, array items and layout texts/hints that are a resource name turned into words
# (genres.py's placeholders: "New pws succeed" for new_pws_succeed, "Ok" for btn_ok): every word of
# the text is a part of the string's, array's or view's own name.
import glob, os, re, sys
RES = os.path.join(os.environ.get('WOCHU_ROOT', '/work/main'), 'src/main/res')
A = '{http://schemas.android.com/apk/res/android}'

def parts(name):
    return set(p for p in re.split(r'[_\W\d]+', name.lower()) if p)

def is_name(text, name):
    t = re.sub(r'%\d\$[sd]', ' ', text)
    if not name or re.search(r'[^\x00-\x7f]', t) or t.startswith(('@', '?')):
        return False
    w = [p for p in re.split(r'[\s\d]+', t.lower()) if p]
    return bool(w) and all(x in parts(name) for x in w)

import xml.etree.ElementTree as ET
out = []
for f in sorted(glob.glob(RES + '/values*/*.xml')):
    for e in ET.parse(f).getroot():
        n = e.get('name')
        if e.tag == 'string' and is_name(e.text or '', n):
            out.append('%s: string %s = "%s"' % (os.path.relpath(f, RES), n, e.text))
        elif e.tag.endswith('array'):
            for it in e.findall('item'):
                if is_name(it.text or '', n):
                    out.append('%s: array %s item "%s"' % (os.path.relpath(f, RES), n, it.text))
for f in sorted(glob.glob(RES + '/layout*/*.xml')):
    for v in ET.parse(f).getroot().iter():
        vid = (v.get(A + 'id') or '').split('/')[-1]
        for k in ('text', 'hint'):
            t = v.get(A + k)
            if t is not None and is_name(t, vid):
                out.append('%s: %s @id/%s %s="%s"' % (os.path.relpath(f, RES), v.tag.split('.')[-1], vid, k, t))
print('\n'.join(out))
print('%d texts are resource names' % len(out), file=sys.stderr)
