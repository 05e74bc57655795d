#!/usr/bin/env bash
# Starts the app under Robolectric from its launcher (or the activity named by $1, a class name
# with or without its package), writes target/screen.png and prints the screen's visible texts.
set -euo pipefail
cd "$(dirname "$0")/.."
# StartApp starts the backend stub from stubs/server on localhost before the app.
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.activity="${1:-}"
