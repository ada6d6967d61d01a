#!/usr/bin/env bash
# Opens the app under Robolectric as its users do (src/test/java/com/solvito/StartRun.java): the manifest's launcher
# with its Application, then each screen it starts, printed with the texts it shows; a first start and later ones.
# Starts the backend and chat stand-ins (stubs/server, stubs/chatserver) when they are not running, and stops them after.
# Usage: bash start.sh [wantiku|wannengku]   the flavour to start (default wantiku); wannengku is the same app under
# the application id com.solvito.wannengku (the build's target/wannengku.ap_), whose home is WanNengHomeActivity.
set -euo pipefail
cd "$(dirname "$0")"
flavour=${1:-wantiku}
case "$flavour" in wantiku|wannengku) ;; *) echo "usage: bash start.sh [wantiku|wannengku]" >&2; exit 2;; esac
up() { (exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null; }
pids=
for s in 8099:stubs/server/server.py 8100:stubs/chatserver/chat_server.py; do
  if ! up ${s%%:*}; then
    python3 ${s#*:} >/dev/null 2>&1 &
    pids="$pids $!"
    for _ in $(seq 1 50); do up ${s%%:*} && break; sleep 0.2; done
  fi
done
trap "kill $pids 2>/dev/null || true" EXIT
mvn -q -B test -Dtest=StartRun -Dflavour="$flavour" -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -v '^Invalid ID 0x'
