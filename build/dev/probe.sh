#!/usr/bin/env bash
# probe compile: included first-commit files + stubs + extra new files in src/main/java + shims + fake R
# usage: probe.sh [outfile]   -> errors in outfile (default /tmp/probe.log)
out=${1:-/tmp/probe.log}
cd ${WOCHU_ROOT:-/work/main}
python3 build/dev/mkfaker.py
d=$(mktemp -d)
{ python3 build/dev/getinc.py | grep '\.java$'
  # new (untracked or added) java files under src/main/java not in first commit
  git ls-files --others --exclude-standard src/main/java | grep '\.java$'
  git diff --name-only --diff-filter=A 5d57ae2 -- src/main/java | grep '\.java$'
  find stubs -name '*.java'
  find build/dev/probe/shims build/dev/probe/r -name '*.java'
} | sort -u > $d/files
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d $d/out -cp "$(cat build/dev/cpjar.txt)" @$d/files > $out 2>&1
echo "rc=$? files=$(wc -l < $d/files) errors=$(grep -c ': error:' $out)"
rm -rf $d
