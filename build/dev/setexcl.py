#!/usr/bin/env python3
# usage: setexcl.py INCLUDED_LIST  -> writes pom excludes = all first-commit src files not in list
import sys, subprocess, re, os
os.chdir(os.environ.get('WOCHU_ROOT', '/work/main'))
inc = set(l.strip() for l in open(sys.argv[1]) if l.strip())
allf = subprocess.run(['git','ls-tree','-r','--name-only','5d57ae2','src/main/java'],capture_output=True,text=True).stdout.split()
allf = [f for f in allf if f.endswith('.java')]
# a class in the build brings its ButterKnife bindings (Outer_ViewBinding, Outer$Inner_ViewBinding)
for f in allf:
    if f.endswith('_ViewBinding.java'):
        outer = os.path.join(os.path.dirname(f), os.path.basename(f)[:-len('_ViewBinding.java')].split('$')[0] + '.java')
        if outer in inc:
            inc.add(f)
ex = sorted(f for f in allf if f not in inc and os.path.exists(f))
p = open('pom.xml').read()
body = ''.join('            <exclude>%s</exclude>\n' % f[len('src/main/java/'):] for f in ex)
p = re.sub(r'(<excludes>\n)(.*?)(          </excludes>)', lambda m: m.group(1)+body+m.group(3), p, flags=re.S)
open('pom.xml','w').write(p)
print(len(ex), 'excluded')
