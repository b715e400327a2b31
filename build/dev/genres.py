#!/usr/bin/env python3
"""Additive resource generator for /work/main.
Reads the Java/Kotlin files in the build (first-commit included + new files + stubs), finds every R.x.y they name,
and creates what is missing under src/main/res: layouts with the views the code looks up (typed by casts, fields,
ButterKnife bindings), ids, strings, colors, dimens, styles, anims, arrays, drawables (small solid PNGs).
Never rewrites an existing entry; adds missing views to existing generated layouts."""
import os, re, sys, subprocess, zlib, struct, hashlib, glob, collections
ROOT = os.environ.get('WOCHU_ROOT', '/work/main')
os.chdir(ROOT)
RES = 'src/main/res'
verbose = '-v' in sys.argv

def build_files():
    inc = subprocess.run(['python3', 'build/dev/getinc.py'], capture_output=True, text=True).stdout.split()
    new = subprocess.run('git ls-files --others --exclude-standard src/main/java; git diff --name-only --diff-filter=A 5d57ae2 -- src/main/java; find stubs -name "*.java"',
                         shell=True, capture_output=True, text=True).stdout.split()
    kts = [f for f in subprocess.run(['git', 'ls-files', 'src/main/java'], capture_output=True, text=True).stdout.split() if f.endswith('.kt')]
    return sorted(set(f for f in inc + new + kts if os.path.exists(f)))

FILES = build_files()
SRC = {f: open(f, encoding='utf-8', errors='replace').read() for f in FILES}

def strip_comments(s):
    def rep(m):
        t = m.group(0)
        if t.startswith(('"', "'")):
            return t
        return re.sub(r'[^\n]', ' ', t)
    return re.sub(r'"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'|/\*.*?\*/|//[^\n]*', rep, s, flags=re.S)
CODE = {f: re.sub(r"\bR\s*\.\s*(\w+)\s*\.\s*(?=\w)", r"R.\1.", strip_comments(s)) for f, s in SRC.items()}

# ---------- class index: simple name -> FQN, superclass ----------
ALL_SRC = {}
for d in ['src/main/java', 'stubs']:
    for p in glob.glob(d + '/**/*.java', recursive=True) + glob.glob(d + '/**/*.kt', recursive=True):
        ALL_SRC[p] = None
FQN = {}      # fqn -> file
SUPER = {}    # fqn -> super simple/fqn
def pkg_of(s):
    m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
    return m.group(1) if m else ''
def imports_of(s):
    return dict((i.rsplit('.', 1)[1], i) for i in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', s, re.M))
for p in ALL_SRC:
    s = open(p, encoding='utf-8', errors='replace').read()
    pk = pkg_of(s)
    for m in re.finditer(r'\b(?:class|interface)\s+(\w+)(?:<[^{]*?>)?\s+(?:extends\s+([\w.]+))?', s):
        FQN.setdefault(pk + '.' + m.group(1), p)
        if m.group(2):
            SUPER[pk + '.' + m.group(1)] = (m.group(2), p)

ANDROID_PKGS = ['android.widget.', 'android.view.', 'android.webkit.']
SUPPORT = {
    'RecyclerView': 'android.support.v7.widget.RecyclerView', 'CardView': 'android.support.v7.widget.CardView',
    'Toolbar': 'android.support.v7.widget.Toolbar', 'ViewPager': 'android.support.v4.view.ViewPager',
    'SwipeRefreshLayout': 'android.support.v4.widget.SwipeRefreshLayout', 'NestedScrollView': 'android.support.v4.widget.NestedScrollView',
    'TabLayout': 'android.support.design.widget.TabLayout', 'DrawerLayout': 'android.support.v4.widget.DrawerLayout',
    'CoordinatorLayout': 'android.support.design.widget.CoordinatorLayout', 'AppBarLayout': 'android.support.design.widget.AppBarLayout',
}
ABSTRACT = {'ViewGroup': 'LinearLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView', 'CompoundButton': 'CheckBox',
            'AbsSeekBar': 'SeekBar', 'FrameLayout': 'FrameLayout', 'ViewAnimator': 'ViewFlipper', 'AbsSpinner': 'Spinner'}
import zipfile
ANDROID_CLASSES = set()
for jar in open('build/dev/cpjar.txt').read().strip().split(':'):
    if jar.endswith('.jar') and ('android-all' in jar):
        for n in zipfile.ZipFile(jar).namelist():
            if n.startswith(('android/widget/', 'android/view/', 'android/webkit/')) and n.endswith('.class') and '$' not in n:
                ANDROID_CLASSES.add(n[:-6].replace('/', '.'))
for d, _, fs in os.walk('target/classes'):
    for f in fs:
        if f.endswith('.class') and '$' not in f:
            ANDROID_CLASSES.add(os.path.join(d, f)[len('target/classes/'):-6].replace('/', '.'))

def resolve_type(t, f):
    """simple type name used in file f -> XML tag (or None when not a view)"""
    t = t.strip().split('<')[0]
    if not t or t[0].islower() and '.' not in t:
        return None
    if '.' in t and t[0].islower():
        return t
    t0 = t.split('.')[0]
    if t0 in ABSTRACT:
        return ABSTRACT[t0]
    s = SRC.get(f) or open(f, errors='replace').read()
    imps = imports_of(s)
    if t0 in imps:
        fq = imps[t0] + t[len(t0):]
        if fq.startswith(('android.widget.', 'android.view.', 'android.webkit.')) and fq.count('.') == 2:
            return fq.rsplit('.', 1)[1]
        return fq.replace('.', '$') if False else fq
    for ap in ANDROID_PKGS:
        if ap + t0 in ANDROID_CLASSES:
            return t0
    if t0 in SUPPORT:
        return SUPPORT[t0]
    pk = pkg_of(s)
    if pk + '.' + t0 in FQN:
        return pk + '.' + t
    return None

def is_view(tag, depth=0):
    """a layout tag names a View: an android/support class, or a project class whose superclasses reach one"""
    if '.' not in tag or tag in ANDROID_CLASSES or tag.startswith(('android.', 'androidx.')):
        return True
    if depth > 8 or tag not in FQN:
        return False
    sup = SUPER.get(tag)
    if not sup:
        return False
    sname, sfile = sup
    st = resolve_type(sname, sfile)
    return bool(st) and is_view(st, depth + 1)

# ---------- find lookups ----------
LAYOUT_REF = re.compile(r'R\.layout\.(\w+)')
def layout_positions(code):
    return [(m.start(), m.group(1)) for m in LAYOUT_REF.finditer(code)]

def field_types(code):
    ft = {}
    for m in re.finditer(r'(?:^|[;{}\s])(?:(?:private|public|protected|static|final|transient)\s+)*([A-Z][\w.]*(?:<[^;=()]*?>)?)\s+(\w+)\s*(?:[;=,)])', code):
        ft.setdefault(m.group(2), m.group(1))
    for m in re.finditer(r'\b(?:var|val)\s+(\w+)\s*:\s*([A-Z][\w.]*)', code):
        ft.setdefault(m.group(1), m.group(2))
    return ft

def content_layout(code):
    m = re.search(r'setContentView\(\s*R\.layout\.(\w+)', code)
    return m.group(1) if m else None

METHOD = re.compile(r'\n[ \t]*(?:@\w+\s+)*(?:(?:public|private|protected|static|final|synchronized)\s+)*[\w<>\[\], .?]+\s+\w+\s*\([^;{}]*\)\s*(?:throws [\w, .]+)?\s*\{')
LOOKUP = re.compile(r'(?:\(\s*([A-Z][\w.]*)\s*\)\s*)?(?:([\w.()\[\]]+?)\s*\.\s*)?findViewById(?:<\w+>)?\s*\(\s*R\.id\.(\w+)\s*\)(\s+as\s+\??([A-Z][\w.]*))?')
ASSIGN_LAYOUT = re.compile(r'(\w+)\s*=\s*(?:\([\w.]+\)\s*)?[\w.()\s]*?inflate\(\s*(?:[\w.]+\s*,\s*)?R\.layout\.(\w+)')

layouts = collections.defaultdict(dict)   # layout -> id -> tag
layout_root = {}
ids_all = set()
owners = collections.defaultdict(set)

def add(layout, vid, tag, where):
    if not layout:
        return
    if tag and not is_view(tag):
        tag = 'View'
    cur = layouts[layout].get(vid)
    if cur is None or cur in ('View',) or (tag and tag != 'View' and cur != tag and is_sub(tag, cur)):
        layouts[layout][vid] = tag or 'View'

def is_sub(a, b):
    # crude: a more specific than b
    order = ['View', 'ViewGroup', 'LinearLayout', 'FrameLayout', 'TextView', 'ImageView']
    return b in order and a not in order

def nearest_layout(pos_list, pos):
    before = [l for p, l in pos_list if p < pos]
    if before:
        return before[-1]
    after = [l for p, l in pos_list if p > pos]
    return after[0] if after else None

def var_layouts(code):
    vl = collections.defaultdict(list)
    for m in ASSIGN_LAYOUT.finditer(code):
        vl[m.group(1)].append((m.start(), m.group(2)))
    return vl

ROOTCAST = {}
binding_targets = {}
CONTAINERS = set()
for f, code in CODE.items():
    if f.endswith('_ViewBinding.java'):
        continue
    for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.]+\s*\.\s*)?(?:from\([^()]*\)\s*\.\s*)?inflate\(\s*(?:[\w.]+\s*,\s*)?R\.layout\.(\w+)', code):
        t = resolve_type(m.group(1), f)
        if t and t != 'View':
            ROOTCAST[m.group(2)] = t
    lp = layout_positions(code)
    for p, l in lp:
        owners[l].add(f)
    cl = content_layout(code)
    vl = var_layouts(code)
    ft = field_types(code)
    # a layout passed to a super constructor / getLayoutId() style
    for m in LOOKUP.finditer(code):
        cast, recv, vid, _, kcast = m.groups()
        typ = cast or kcast
        if not typ:
            # assignment to a field without cast
            pre = code[max(0, m.start() - 120):m.start()]
            am = re.search(r'(\w+)\s*=\s*$', pre)
            if am and am.group(1) in ft:
                typ = ft[am.group(1)]
        tag = resolve_type(typ, f) if typ else 'View'
        if typ and not tag:
            tag = 'View'
        lay = None
        if recv:
            base = recv.split('.')[-1].replace('()', '')
            if base in vl:
                starts = [mm.start() for mm in METHOD.finditer(code, 0, m.start())]
                mstart = starts[-1] if starts else 0
                cands = [l for p, l in vl[base] if mstart <= p < m.start()]
                lay = cands[-1] if cands else None
            elif base in ('getWindow', 'getActivity', 'activity', 'mActivity', 'getDecorView') and cl:
                lay = cl
        else:
            lay = cl if cl else None
        if lay:
            add(lay, vid, tag, f)
        else:
            for l in (set(l for p, l in lp) - {cl}) or {cl}:
                add(l, vid, tag, f)
        ids_all.add(vid)
    # ids kept in arrays and looked up through a variable: int[] ids = {R.id.a, R.id.b}; (T) v.findViewById(ids[i])
    dyn = re.search(r'\(\s*([A-Z]\w*)\s*\)\s*[\w.()]*findViewById\(\s*(?!R\.)[\w\[\]]+\s*\)', code)
    for arr in re.finditer(r'\{\s*(R\.id\.[^}]*)\}', code):
        for vid in re.findall(r'R\.id\.([\w$\uFFE5\u00A5]+)', arr.group(1)):
            tag = (resolve_type(dyn.group(1), f) if dyn else None) or 'View'
            for l in (set(l for p, l in lp) - {cl}) or {cl}:
                if l:
                    add(l, vid, tag, f)
    # MyBaseViewHolder-style helpers: holder.set_text(R.id.x, ...), holder.setNetImage(ctx, R.id.x, ...)
    for m in re.finditer(r'\.(set_text|set_text_withTitle|addStrike|setNetImage|setLocalImage|setImgFromNetGiftOrImage|clearImage|setVisibility|setOnclick|getView)\(\s*(?:[\w.]*(?:\(\))?(?:\.\w+(?:\(\))?)*\s*,\s*)?R\.id\.([\w$\uFFE5\u00A5]+)', code):
        meth, vid = m.groups()
        tag = 'TextView' if meth.startswith('set_text') or meth == 'addStrike' else ('ImageView' if 'Image' in meth else 'View')
        for l in (set(l for p, l in lp) - {cl}) or {cl}:
            if l:
                add(l, vid, tag, f)
    for m in re.finditer(r'\.(?:add|replace)\(\s*R\.id\.(\w+)\s*,', code):
        lay = cl or nearest_layout(lp, m.start())
        if lay:
            add(lay, m.group(1), 'FrameLayout', f)
            CONTAINERS.add(m.group(1))
    # @BindView fields
    for m in re.finditer(r'@BindView\(\s*R\.id\.(\w+)\s*\)\s*(?:\w+\s+)*([A-Z][\w.<>]*)\s+\w+', code):
        binding_targets.setdefault(f, []).append((m.group(1), m.group(2), m.start()))

# ButterKnife generated bindings
for f, code in CODE.items():
    if not f.endswith('_ViewBinding.java'):
        continue
    base = os.path.basename(f)[:-len('_ViewBinding.java')]
    outer = base.split('$')[0]
    target_file = os.path.join(os.path.dirname(f), outer + '.java')
    tcode = CODE.get(target_file) or (strip_comments(open(target_file, errors='replace').read()) if os.path.exists(target_file) else '')
    lp = layout_positions(tcode)
    lay = None
    if '$' in base:
        inner = base.split('$')[1]
        pos = tcode.find('new ' + inner + '(')
        lay = nearest_layout(lp, pos) if pos >= 0 else (lp[-1][1] if lp else None)
    else:
        lay = content_layout(tcode) or (lp[0][1] if lp else None)
        m = re.search(r'inflate\(\s*R\.layout\.(\w+)', tcode[tcode.find('onCreateView'):] if 'onCreateView' in tcode else '')
        if m:
            lay = m.group(1)
        m2 = re.search(r'int\s+getLayoutId\(\)\s*\{\s*return\s+R\.layout\.(\w+)', tcode)
        if m2:
            lay = m2.group(1)
    for m in re.finditer(r'R\.id\.(\w+)\s*,\s*"[^"]*"\s*(?:,\s*([\w.]+)\.class)?', code):
        vid, typ = m.group(1), m.group(2)
        tag = resolve_type(typ, target_file if os.path.exists(target_file) else f) if typ else 'View'
        add(lay, vid, tag or 'View', f)
        ids_all.add(vid)
    if lay:
        owners[lay].add(f)

# classes that extend a base class: base lookups go into the subclass content layout
for f, code in CODE.items():
    cl = content_layout(code)
    if not cl:
        continue
    m = re.search(r'\bclass\s+\w+(?:<[^{]*?>)?\s+extends\s+(\w+)', code)
    seen = 0
    while m and seen < 4:
        seen += 1
        sup = m.group(1)
        bf = None
        imps = imports_of(SRC.get(f, ''))
        fq = imps.get(sup) or (pkg_of(SRC.get(f, '')) + '.' + sup)
        bf = FQN.get(fq)
        if not bf or bf not in CODE:
            break
        bcode = CODE[bf]
        if content_layout(bcode):
            break
        for mm in LOOKUP.finditer(bcode):
            cast, recv, vid, _, kcast = mm.groups()
            if recv and recv not in ('getWindow().getDecorView()',):
                continue
            tag = resolve_type(cast or kcast, bf) if (cast or kcast) else 'View'
            add(cl, vid, tag or 'View', bf)
        m = re.search(r'\bclass\s+\w+(?:<[^{]*?>)?\s+extends\s+(\w+)', bcode)
        f = bf

# ---------- collect all R refs ----------
refs = collections.defaultdict(set)
str_args = {}
for f, code in CODE.items():
    for m in re.finditer(r'(?<![\w.])R\.(\w+)\.([\w$\uFFE5\u00A5]+)', code):
        refs[m.group(1)].add(m.group(2))
    for m in re.finditer(r'getString\(\s*R\.string\.(\w+)\s*((?:,[^;]*?)?)\)\s*[;)+,]', code):
        n = m.group(2).count(',')
        str_args[m.group(1)] = max(str_args.get(m.group(1), 0), n)

# ---------- write resources ----------
def ensure(path):
    os.makedirs(os.path.dirname(path), exist_ok=True)

def existing_names(kind):
    names = set()
    for p in glob.glob(RES + '/values*/*.xml'):
        s = open(p).read()
        if kind == 'id':
            names |= set(re.findall(r'<item[^>]*type="id"[^>]*name="([\w$\uFFE5\u00A5]+)"', s)) | set(re.findall(r'<item[^>]*name="([\w$\uFFE5\u00A5]+)"[^>]*type="id"', s))
        else:
            names |= set(re.findall(r'<%s\s+name="(\w+)"' % kind, s))
    if kind == 'id':
        for p in glob.glob(RES + '/layout*/*.xml'):
            names |= set(re.findall(r'@\+id/([\w$\uFFE5\u00A5]+)', open(p).read()))
    return names

def append_values(fname, entries):
    if not entries:
        return
    path = RES + '/values/' + fname
    ensure(path)
    s = open(path).read() if os.path.exists(path) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
    s = s.replace('</resources>', ''.join(entries) + '</resources>')
    open(path, 'w').write(s)

def words(name):
    w = re.sub(r'[_\d]+', ' ', name).strip()
    return (w[:1].upper() + w[1:]) if w else name

def color_for(name):
    n = name.lower()
    table = [('transparent', '#00000000'), ('tran', '#00000000'), ('white', '#FFFFFF'), ('black', '#333333'),
             ('red', '#E53935'), ('orange', '#FF9800'), ('yellow', '#FFC107'), ('blue', '#1E88E5'),
             ('green', '#4CAF50'), ('main', '#4CAF50'), ('theme', '#4CAF50'), ('gray', '#999999'), ('grey', '#999999'),
             ('line', '#E0E0E0'), ('divider', '#E0E0E0'), ('bg', '#F5F5F5'), ('text', '#333333')]
    for k, v in table:
        if k in n:
            return v
    return '#666666'

# ids
have = existing_names('id')
append_values('ids.xml', ['    <item name="%s" type="id" />\n' % i for i in sorted(refs.get('id', set()) - have)
                          if not any(i in l for l in layouts.values())])
# strings
have = existing_names('string')
ent = []
for n in sorted(refs.get('string', set()) - have):
    txt = words(n)
    k = str_args.get(n, 0)
    if k:
        txt += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(k))
    ent.append('    <string name="%s">%s</string>\n' % (n, txt.replace("'", "\\'")))
append_values('strings.xml', ent)
have = existing_names('color')
append_values('colors.xml', ['    <color name="%s">%s</color>\n' % (n, color_for(n)) for n in sorted(refs.get('color', set()) - have)])
have = existing_names('dimen')
append_values('dimens.xml', ['    <dimen name="%s">%s</dimen>\n' % (n, '14sp' if re.search('text|size|sp', n) else '16dp') for n in sorted(refs.get('dimen', set()) - have)])
have = existing_names('style')
ent = []
for n in sorted(refs.get('style', set()) - have):
    if re.search('anim', n, re.I):
        ent.append('    <style name="%s" parent="@android:style/Animation" />\n' % n)
    else:
        ent.append('    <style name="%s" parent="@android:style/Theme.Dialog">\n        <item name="android:windowNoTitle">true</item>\n'
                   '        <item name="android:windowBackground">@android:color/transparent</item>\n    </style>\n' % n)
append_values('styles.xml', ent)
have = existing_names('string-array') | existing_names('array') | existing_names('integer-array')
ent = []
for n in sorted(refs.get('array', set()) - have):
    ent.append('    <array name="%s">\n%s    </array>\n' % (n, ''.join('        <item>@drawable/%s_%d</item>\n' % (n, i) for i in range(1, 5)) if 'icon' in n else ''.join('        <item>%s %d</item>\n' % (words(n), i) for i in range(1, 4))))
    if 'icon' in n:
        refs['drawable'] |= {'%s_%d' % (n, i) for i in range(1, 5)}
append_values('arrays.xml', ent)

# anims
for n in refs.get('anim', set()):
    p = RES + '/anim/%s.xml' % n
    if os.path.exists(p):
        continue
    ensure(p)
    if 'rotate' in n or 'loading' in n:
        body = '<rotate xmlns:android="http://schemas.android.com/apk/res/android" android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%" android:pivotY="50%" android:duration="1000" android:repeatCount="-1" />\n'
    elif 'in' in n.split('_'):
        body = '<translate xmlns:android="http://schemas.android.com/apk/res/android" android:fromYDelta="100%" android:toYDelta="0" android:duration="300" />\n'
    else:
        body = '<translate xmlns:android="http://schemas.android.com/apk/res/android" android:fromYDelta="0" android:toYDelta="-100%" android:duration="300" />\n'
    open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n' + body)

# drawables: small solid PNGs
def png(path, rgb, w=24, h=24):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    ensure(path)
    open(path, 'wb').write(data)
def rgb_for(name):
    hx = color_for(name)
    if hx != '#666666' and len(hx) == 7:
        return tuple(int(hx[i:i + 2], 16) for i in (1, 3, 5))
    h = hashlib.md5(name.encode()).digest()
    return (64 + h[0] % 160, 64 + h[1] % 160, 64 + h[2] % 160)
for n in refs.get('drawable', set()):
    if glob.glob(RES + '/drawable*/%s.*' % n):
        continue
    png(RES + '/drawable/%s.png' % n, rgb_for(n))

# layouts
GROUPS = {'LinearLayout', 'FrameLayout', 'RelativeLayout', 'ScrollView', 'HorizontalScrollView', 'ListView', 'GridView'}
def view_xml(vid, tag, indent='    '):
    w = 'match_parent'
    h = 'wrap_content'
    extra = ''
    short = tag.rsplit('.', 1)[-1]
    if short in ('ImageView', 'ImageButton') or 'Image' in short:
        w = h = '48dp'
    if short in ('Button', 'CheckBox', 'RadioButton') or (short.endswith(('TextView', 'Button')) and re.match(r'(rb|btn|bt|tab)_', vid)):
        extra = '\n%s    android:text="%s"' % (indent, words(re.sub(r'^(rb|btn|bt|tab|tv|cb)_', '', vid)))
    if vid in CONTAINERS:
        h = '0dp'
        extra += '\n%s    android:layout_weight="1"' % indent
    if short in ('ListView', 'GridView', 'ExpandableListView', 'RecyclerView', 'ViewPager', 'WebView') or short.endswith(('ListView', 'Recyclerview', 'RecyclerView', 'ViewPager', 'WebView', 'ScrollView')):
        h = '200dp'
    return '%s<%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="%s"\n%s    android:layout_height="%s"%s />\n' % (indent, tag, indent, vid, indent, w, indent, h, extra)

LEAVES = ('TextView', 'ImageView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'ImageButton', 'ProgressBar')
all_layouts = refs.get('layout', set())
for n in sorted(all_layouts):
    p = RES + '/layout/%s.xml' % n
    views = layouts.get(n, {})
    rc = ROOTCAST.get(n)
    if rc and os.path.exists(p):
        s = open(p).read()
        if re.search(r'^<LinearLayout xmlns', s, re.M) and rc != 'LinearLayout':
            if rc.rsplit('.', 1)[-1] in LEAVES and not views:
                os.remove(p)
            elif rc.rsplit('.', 1)[-1] not in LEAVES:
                s = s.replace('<LinearLayout xmlns', '<%s xmlns' % rc, 1)
                s = s[:s.rstrip().rfind('</LinearLayout>')] + '</%s>\n' % rc
                open(p, 'w').write(s)
    if rc and rc.rsplit('.', 1)[-1] in LEAVES and not views and not os.path.exists(p):
        ensure(p)
        open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<%s xmlns:android="http://schemas.android.com/apk/res/android"\n'
                           '    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n' % rc)
        continue
    if os.path.exists(p):
        s = open(p).read()
        for v, t in views.items():
            if t != 'View':
                s = re.sub(r'<View(\s+android:id="@\+id/%s")' % re.escape(v), lambda mm: '<' + t + mm.group(1), s)
        open(p, 'w').write(s)
        have_ids = set(re.findall(r'@\+id/([\w$\uFFE5\u00A5]+)', s))
        add_v = [(v, t) for v, t in views.items() if v not in have_ids]
        if add_v:
            root_close = s.rstrip().rsplit('</', 1)
            s = root_close[0] + ''.join(view_xml(v, t) for v, t in sorted(add_v)) + '</' + root_close[1] + '\n'
            open(p, 'w').write(s)
        continue
    ensure(p)
    body = ''.join(view_xml(v, t) for v, t in sorted(views.items()))
    root = rc or 'LinearLayout'
    open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<%s xmlns:android="http://schemas.android.com/apk/res/android"\n'
                       '    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n    android:orientation="vertical">\n' % root
                       + body + '</%s>\n' % root)
# ids referenced nowhere in layouts but used in code
have = existing_names('id')
append_values('ids.xml', ['    <item name="%s" type="id" />\n' % i for i in sorted(refs.get('id', set()) - have)])
if verbose:
    for n in sorted(all_layouts):
        print(n, len(layouts.get(n, {})), sorted(owners.get(n, []))[:2])
print('layouts', len(all_layouts), 'ids', len(refs.get('id', ())), 'strings', len(refs.get('string', ())), 'drawables', len(refs.get('drawable', ())))
