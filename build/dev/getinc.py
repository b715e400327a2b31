#!/usr/bin/env python3
# prints the .java files under src/main/java that the build compiles (all minus the pom's excludes)
import re, os, glob
os.chdir(os.environ.get('WOCHU_ROOT', '/work/main'))
p=open('pom.xml').read()
ex=set('src/main/java/'+e for e in re.findall(r'<exclude>(.*?)</exclude>',p))
for f in sorted(glob.glob('src/main/java/**/*.java',recursive=True)):
    if f not in ex: print(f)
