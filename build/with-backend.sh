#!/usr/bin/env bash
# Runs a command with the backend stand-in (stubs/backend) listening on 127.0.0.1:8765, the
# address of the app's server_url string, and stops the stand-in afterwards.
set -u
cd "$(dirname "$0")/.." && mkdir -p target
java stubs/backend/BackendServer.java 8765 > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
for _ in $(seq 100); do
  grep -q listening target/backend.log 2>/dev/null && break
  kill -0 $backend 2>/dev/null || { cat target/backend.log; exit 1; }
  sleep 0.2
done
"$@"
