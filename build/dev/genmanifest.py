#!/usr/bin/env python3
# Adds to src/main/AndroidManifest.xml every concrete Activity/Service/Receiver class in the build that it lacks.
import re, os, subprocess, glob
os.chdir(os.environ.get('WOCHU_ROOT', '/work/main'))
inc = subprocess.run(['python3','build/dev/getinc.py'],capture_output=True,text=True).stdout.split()
new = subprocess.run('git ls-files --others --exclude-standard src/main/java; git diff --name-only --diff-filter=A 5d57ae2 -- src/main/java; find stubs -name "*.java"',shell=True,capture_output=True,text=True).stdout.split()
files = [f for f in set(inc+new) if f.endswith(('.java','.kt')) and os.path.exists(f)]
info = {}
for f in glob.glob('src/main/java/**/*.java',recursive=True)+glob.glob('stubs/**/*.java',recursive=True):
    s = open(f,errors='replace').read()
    pk = (re.search(r'^\s*package\s+([\w.]+)',s,re.M) or [None,''])[1]
    imps = dict((i.rsplit('.',1)[1],i) for i in re.findall(r'^\s*import\s+([\w.]+)\s*;',s,re.M))
    name = os.path.basename(f)[:-5]
    m = re.search(r'\b(abstract\s+)?class\s+%s\b(?:<[^{]*?>)?\s*(?:extends\s+([\w.]+))?'%name, s)
    if not m: continue
    sup = m.group(2) or ''
    supfq = imps.get(sup.split('.')[0], sup if '.' in sup else pk+'.'+sup) if sup else ''
    info[pk+'.'+name] = (bool(m.group(1)), supfq, f)
ACT = ('android.app.Activity','android.support.v7.app.AppCompatActivity','android.support.v4.app.FragmentActivity','android.app.ListActivity','android.app.TabActivity','android.preference.PreferenceActivity','android.support.v7.app.ActionBarActivity','android.app.ActivityGroup')
SVC = ('android.app.Service','android.app.IntentService')
RCV = ('android.content.BroadcastReceiver',)
def kind(fq, depth=0):
    if fq in ACT: return 'activity'
    if fq in SVC: return 'service'
    if fq in RCV: return 'receiver'
    if depth > 10 or fq not in info: return None
    return kind(info[fq][1], depth+1)
fset = set(files)
comps = []
for fq,(ab,sup,f) in sorted(info.items()):
    if ab or f not in fset: continue
    k = kind(fq)
    if k: comps.append((k,fq))
man = open('src/main/AndroidManifest.xml').read()
add = ''
for k,fq in comps:
    short = fq[len('com.velnerel.wochu'):] if fq.startswith('com.velnerel.wochu.') else fq
    if re.search(r'android:name="%s"'%re.escape(short), man) or re.search(r'android:name="%s"'%re.escape(fq), man): continue
    add += '        <%s android:name="%s" android:exported="false" />\n' % (k, short)
man = man.replace('    </application>', add + '    </application>')
open('src/main/AndroidManifest.xml','w').write(man)
print(len(comps),'components;', add.count('\n'),'added')
