#!/usr/bin/env bash
# run one test class quickly; prints failures' first lines
[ -n "$WOCHU_ROOT" ] || { echo "set WOCHU_ROOT to your worktree"; exit 2; }
cd $WOCHU_ROOT
python3 build/dev/genres.py >/dev/null
timeout 1200 mvn -B -o test -Dtest=${1:-StartTest} > /tmp/test.log 2>&1; echo rc=$?
grep -E 'Tests run:' /tmp/test.log | tail -1
for f in target/surefire-reports/*.txt; do sed -n '/<<< /,+6p' $f | grep -v '^\s*at org.junit\|^\s*at java.base' | head -${2:-30}; done
