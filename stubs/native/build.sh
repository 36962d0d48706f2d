#!/usr/bin/env bash
# Builds the JNI library libZuluMobile.so from stubs/native/*.c into the folder given.
set -euo pipefail
out="$1"; src="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$out"
jh="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}"
so="$out/libZuluMobile.so"
if [ -f "$so" ] && [ -z "$(find "$src" \( -name '*.c' -o -name '*.h' \) -newer "$so")" ]; then exit 0; fi
ls "$src"/*.c >/dev/null 2>&1 || exit 0
gcc -O2 -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o "$so" "$src"/*.c -lsqlite3 -lpng -ljpeg -lm
