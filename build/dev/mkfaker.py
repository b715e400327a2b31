import os
import re,glob,collections
refs=collections.defaultdict(set)
R0=os.environ.get('WOCHU_ROOT','/work/main')
for f in glob.glob(R0+'/src/main/java/**/*.java',recursive=True)+glob.glob(R0+'/src/main/java/**/*.kt',recursive=True)+glob.glob(R0+'/stubs/**/*.java',recursive=True):
    s=open(f,errors='replace').read()
    for m in re.finditer(r'(?<![\w.])R\.(\w+)\.([\w$\uFFE5\u00A5]+)',s):
        refs[m.group(1)].add(m.group(2))
n=0x7f010000
out=['package com.velnerel.wochu;','public final class R {']
for t,names in sorted(refs.items()):
    out.append(' public static final class %s {'%t)
    for x in sorted(names):
        n+=1
        if t=='styleable': out.append('  public static final int[] %s = {};'%x) if not re.search(r'_\w',x) or True else None
        else: out.append('  public static final int %s = %d;'%(x,n))
    out.append(' }')
out.append('}')
import os,tempfile
fd,tmp=tempfile.mkstemp(dir='build/dev/probe');os.write(fd,'\n'.join(out).encode());os.close(fd);os.replace(tmp,'build/dev/probe/r/com/velnerel/wochu/R.java')
