#!/usr/bin/env python3
"""Writes ButterKnife X_ViewBinding classes, in the form of the ones the first commit holds, for classes in the build
that use @BindView/@OnClick and have none. usage: genbind.py [files...] (default: the build's files)"""
import re, os, sys, subprocess
os.chdir(os.environ.get('WOCHU_ROOT', '/work/main'))
if len(sys.argv) > 1:
    files = sys.argv[1:]
else:
    files = subprocess.run(['python3', 'build/dev/getinc.py'], capture_output=True, text=True).stdout.split()
    files += subprocess.run('git ls-files --others --exclude-standard src/main/java', shell=True, capture_output=True, text=True).stdout.split()

def blank_comments(s):
    return re.sub(r'/\*.*?\*/|//[^\n]*|"(?:\\.|[^"\\])*"', lambda m: re.sub(r'[^\n]', ' ', m.group(0)) if not m.group(0).startswith('"') else '"' + ' ' * (len(m.group(0)) - 2) + '"', s, flags=re.S)

def classes(code):
    out = []
    for m in re.finditer(r'\b(?:class)\s+(\w+)[^{;]*\{', code):
        start = m.end() - 1
        depth = 0
        for i in range(start, len(code)):
            if code[i] == '{':
                depth += 1
            elif code[i] == '}':
                depth -= 1
                if depth == 0:
                    out.append((m.group(1), start, i))
                    break
    return out

written = []
for f in files:
    if not f.endswith('.java') or f.endswith('_ViewBinding.java') or not os.path.exists(f):
        continue
    src = open(f, encoding='utf-8', errors='replace').read()
    if '@BindView' not in src and '@OnClick' not in src:
        continue
    code = blank_comments(src)
    cls = classes(code)
    top = os.path.basename(f)[:-5]
    pkg = re.search(r'^\s*package\s+([\w.]+)', src, re.M).group(1)
    imports = dict((i.rsplit('.', 1)[1], i) for i in re.findall(r'^\s*import\s+([\w.]+)\s*;', src, re.M))
    per = {}
    for m in re.finditer(r'@BindView\(\s*R\.id\.(\w+)\s*\)\s*(?:(?:public|protected|private|static|final)\s+)*([\w.]+(?:<[^>]*>)?)\s+(\w+)\s*;', code):
        inner = [c for c in cls if c[1] < m.start() < c[2]]
        c = min(inner, key=lambda c: c[2] - c[1])
        per.setdefault(c[0], {'fields': [], 'clicks': []})['fields'].append((m.group(1), m.group(2), m.group(3)))
    for m in re.finditer(r'@OnClick\(\s*\{?([^)}]*)\}?\s*\)\s*(?:(?:public|protected|private)\s+)?void\s+(\w+)\s*\(([^)]*)\)', code):
        inner = [c for c in cls if c[1] < m.start() < c[2]]
        c = min(inner, key=lambda c: c[2] - c[1])
        ids = re.findall(r'R\.id\.(\w+)', m.group(1))
        per.setdefault(c[0], {'fields': [], 'clicks': []})['clicks'].append((ids, m.group(2), bool(m.group(3).strip())))
    for cname, d in per.items():
        chain = cname if cname == top else top + '$' + cname
        path = os.path.join(os.path.dirname(f), chain + '_ViewBinding.java')
        if os.path.exists(path):
            continue
        tref = cname if cname == top else top + '.' + cname
        need = {'android.view.View'}
        body, fields, unbind = [], [], []
        clickmeth = {}
        for ids, meth, arg in d['clicks']:
            for i in ids:
                clickmeth[i] = (meth, arg)
        done = set()
        def click(i):
            meth, arg = clickmeth[i]
            fields.append('  private View view_%s;\n' % i)
            body.append('    view_%s = view;\n' % i)
            body.append('    view.setOnClickListener(new DebouncingOnClickListener() {\n      @Override\n      public void doClick(View p0) {\n'
                        '        target.%s(%s);\n      }\n    });\n' % (meth, 'p0' if arg else ''))
            unbind.append('    view_%s.setOnClickListener(null);\n    view_%s = null;\n' % (i, i))
        for vid, typ, name in d['fields']:
            t = typ.split('<')[0]
            if t.split('.')[0] in imports:
                need.add(imports[t.split('.')[0]])
            elif re.match(r'(TextView|ImageView|Button|EditText|LinearLayout|RelativeLayout|FrameLayout|ListView|GridView|CheckBox|RadioButton|RadioGroup|ScrollView|ProgressBar|WebView|ImageButton|Spinner)$', t):
                need.add(('android.webkit.' if t == 'WebView' else 'android.widget.') + t)
            if vid in clickmeth:
                body.append('    view = Utils.findRequiredView(source, R.id.%s, "field \'%s\' and method \'%s\'");\n' % (vid, name, clickmeth[vid][0]))
                body.append('    target.%s = Utils.castView(view, R.id.%s, "field \'%s\'", %s.class);\n' % (name, vid, name, t))
                click(vid)
                done.add(vid)
            else:
                body.append('    target.%s = Utils.findRequiredViewAsType(source, R.id.%s, "field \'%s\'", %s.class);\n' % (name, vid, name, t))
            unbind.insert(0, '    target.%s = null;\n' % name) if False else None
        for ids, meth, arg in d['clicks']:
            for i in ids:
                if i in done:
                    continue
                done.add(i)
                body.append('    view = Utils.findRequiredView(source, R.id.%s, "method \'%s\'");\n' % (i, meth))
                click(i)
        nulls = ''.join('    target.%s = null;\n' % name for _, _, name in d['fields'])
        out = 'package %s;\n\nimport android.support.annotation.CallSuper;\nimport android.support.annotation.UiThread;\n' % pkg
        out += ''.join('import %s;\n' % i for i in sorted(need) if not i.startswith(pkg + '.') or i.count('.') > pkg.count('.') + 1)
        out += '\nimport butterknife.Unbinder;\n'
        if d['clicks']:
            out += 'import butterknife.internal.DebouncingOnClickListener;\n'
        out += 'import butterknife.internal.Utils;\n\nimport com.velnerel.wochu.R;\n\n'
        out += '/**\n * ButterKnife binding for %s, written in the form of the generated ones beside it.\n */\n' % tref
        out += 'public class %s_ViewBinding implements Unbinder {\n  private %s target;\n\n%s' % (chain, tref, ''.join(f2 + '\n' for f2 in fields))
        out += '  @UiThread\n  public %s_ViewBinding(final %s target, View source) {\n    this.target = target;\n\n' % (chain, tref)
        if any('View view;' in b for b in body) or any(b.startswith('    view = ') for b in body):
            out += '    View view;\n'
        out += ''.join(body) + '  }\n\n  @Override\n  @CallSuper\n  public void unbind() {\n'
        out += '    %s target = this.target;\n    if (target == null) throw new IllegalStateException("Bindings already cleared.");\n    this.target = null;\n\n' % tref
        out += nulls + ('\n' if nulls and unbind else '') + ''.join(unbind) + '  }\n}\n'
        open(path, 'w').write(out)
        written.append(path)
print('\n'.join(written))
