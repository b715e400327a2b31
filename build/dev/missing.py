# lists imported FQNs not resolvable: not a project/stub source, not on classpath jars
import re,os,subprocess,zipfile,collections,sys
os.chdir(os.environ.get('WOCHU_ROOT', '/work/main'))
inc=subprocess.run(['python3','build/dev/getinc.py'],capture_output=True,text=True).stdout.split()
inc+=subprocess.run('git ls-files --others --exclude-standard src/main/java; find stubs -name "*.java"',shell=True,capture_output=True,text=True).stdout.split()
known=set()
for root in ['src/main/java','stubs','build/dev/probe/shims','build/dev/probe/r']:
    for d,_,fs in os.walk(root):
        for f in fs:
            if f.endswith(('.java','.kt')):
                s=open(os.path.join(d,f),errors='replace').read()
                m=re.search(r'^\s*package\s+([\w.]+)',s,re.M)
                known.add((m.group(1) if m else '')+'.'+f.rsplit('.',1)[0])
                for c in re.findall(r'(?:class|interface|enum)\s+(\w+)',s):
                    known.add((m.group(1) if m else '')+'.'+f.rsplit('.',1)[0]+'.'+c)
jars=[p for p in open('build/dev/cpjar.txt').read().strip().split(':') if p.endswith('.jar')]
pk=set()
for j in jars:
    try:
        for n in zipfile.ZipFile(j).namelist():
            if n.endswith('.class'): known.add(n[:-6].replace('/','.').replace('$','.'))
    except Exception: pass
for d,_,fs in os.walk('target/classes'):
    for f in fs:
        if f.endswith('.class'): known.add(os.path.join(d,f)[len('target/classes/'):-6].replace('/','.').replace('$','.'))
miss=collections.defaultdict(list)
for f in inc:
    if not f.endswith('.java') or not os.path.exists(f): continue
    for imp in re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)\s*;',open(f,errors='replace').read(),re.M):
        parts=imp.split('.')
        ok=any('.'.join(parts[:i]) in known for i in range(len(parts),1,-1))
        if not ok and not imp.startswith(('java.','javax.')): miss[imp].append(f)
for k in sorted(miss): print(k, len(miss[k]), ' '.join(x.replace('src/main/java/com/velnerel/wochu/','w/') for x in miss[k][:4]))
