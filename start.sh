#!/usr/bin/env bash
# Starts the server stand-in on loopback, then the app under Robolectric pointed at it
# (mecool.server); the splash hands over and the screen then shown is written as a PNG.
set -eu
cd "$(dirname "$0")"
PORT="${PORT:-8765}"
mkdir -p target
python3 stubs/server/server.py "$PORT" > target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false \
    -Dmecool.server="http://127.0.0.1:$PORT/" -Dstart.png="$PWD/target/start.png"
