#!/usr/bin/env python3
# prints README lines for first-commit files left out of the build
import re, os, subprocess, collections
os.chdir(os.environ.get('WOCHU_ROOT', '/work/main'))
p=open('pom.xml').read()
ex=['src/main/java/'+e for e in re.findall(r'<exclude>(.*?)</exclude>',p)]
inc=subprocess.run(['python3','build/dev/getinc.py'],capture_output=True,text=True).stdout.split()
built=collections.defaultdict(list)
for f in inc:
    built[os.path.basename(f)].append(f[len('src/main/java/'):-5].replace('/','.'))
reasons=collections.defaultdict(list)
for f in ex:
    b=os.path.basename(f)
    short=f[len('src/main/java/'):]
    if b in built:
        reasons['Another copy of a class that the build holds (the one the start reaches), so built once: '].append('%s (built: %s)'%(short, built[b][0]))
    else:
        reasons['Not reached from the start yet; comes in with its issue (other-version screens and their parts, issue 12): '].append(short)
for r,fs in reasons.items():
    print('- '+r+str(len(fs))+' files')
    for f in fs: print('  - `%s`'%f)
