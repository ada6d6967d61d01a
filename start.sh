#!/usr/bin/env bash
# Opens the app under Robolectric as its users do (src/test/java/com/solvito/StartRun.java): the manifest's launcher
# with its Application, then each screen it starts, printed with the texts it shows; a first start and later ones.
# Starts the backend stand-in (stubs/server) when it is not running, and stops it after.
set -euo pipefail
cd "$(dirname "$0")"
up() { (exec 3<>/dev/tcp/127.0.0.1/8099) 2>/dev/null; }
if ! up; then
  python3 stubs/server/server.py >/dev/null 2>&1 &
  trap "kill $!" EXIT
  for _ in $(seq 1 50); do up && break; sleep 0.2; done
fi
mvn -q -B test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v '^Invalid ID 0x'
