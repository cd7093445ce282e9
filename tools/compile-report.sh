#!/usr/bin/env bash
# The all-files compile report: compiles every file of src/main/java and stubs/ and prints the number of
# errors per file; never fails.
# Pass 1 compiles Kotlin (+ Java, whose errors don't fail); if Kotlin fails, pass 2 runs javac
# alone against the classes of the build's list (Java files that use a Kotlin class outside the list then also
# report it as missing).
# Usage: tools/compile-report.sh [extra mvn args]
# Output: target/compile-errors.txt (errors per file), target/compile-errors-full.txt (every error,
#         "path:line:col message", paths relative to the project folder; bindings/... are the generated
#         view bindings)
cd "$(dirname "$0")/.." || exit 0
mkdir -p target
rm -f target/compile-report-*.log
mvn -B -Pall-sources -Dbuild.dir="$PWD/target/all-sources" compile "$@" > target/compile-report-1.log 2>&1
if grep -q 'kotlin-maven-plugin.*Compilation failure' target/compile-report-1.log; then
  # javac then sees the Kotlin classes of the build's list (compiled first), so only a Kotlin class outside the list
  # is missing to it
  mvn -B -o compile "$@" > target/compile-report-0.log 2>&1
  mkdir -p target/all-sources/classes && cp -r target/classes/. target/all-sources/classes/
  mvn -B -o -Pall-sources,java-only -Dbuild.dir="$PWD/target/all-sources" compile "$@" > target/compile-report-2.log 2>&1
fi
# kotlinc: [ERROR] file:///.../compile-src/a/B.kt:12:5 msg    javac: [ERROR] /.../compile-src/a/C.java:[12,5] msg
cat target/compile-report-*.log | python3 -c '
import os, re, sys
seen = set()
for line in sys.stdin:
    m = re.match(r"^\[ERROR\] (?:file://)?\S*/compile-src/(\S+\.(?:kt|java))(?::(\d+):(\d+)|:\[(\d+),(\d+)\]) (.*)", line)
    if not m:
        continue
    rel = m.group(1)
    path = next((r + "/" + rel for r in ("src/main/java", "stubs") if os.path.exists(r + "/" + rel)), "bindings/" + rel)
    seen.add(f"{path}:{m.group(2) or m.group(4)}:{m.group(3) or m.group(5)} {m.group(6).rstrip()}")
print("\n".join(sorted(seen)))' | sed '/^$/d' > target/compile-errors-full.txt
sed -E 's#^([^ ]+\.(kt|java)):[0-9]+:[0-9]+ .*#\1#' target/compile-errors-full.txt | sort | uniq -c | sort -rn > target/compile-errors.txt
echo "files with errors: $(wc -l < target/compile-errors.txt), errors: $(wc -l < target/compile-errors-full.txt)"
head -50 target/compile-errors.txt
exit 0
