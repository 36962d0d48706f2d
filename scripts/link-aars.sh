#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven resolved (classes into the class folders) and links all
# resources with Debian's aapt into R classes and target/resources.ap_ for Robolectric.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aars"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
main_list=$(tr ':' '\n' < "$target/aars-main.txt" | grep -v '^$' || true)
test_list=$(tr ':' '\n' < "$target/aars-test.txt" | grep -v '^$' || true)

unpack() { # aar-file class-folder
  local name dir
  name=$(basename "$1" .aar); dir="$aars/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    touch "$dir/.done"
  fi
  if [ ! -f "$2/.aar-$name" ]; then
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'; done
    touch "$2/.aar-$name"
  fi
}

res_args=(); pkgs=()
for a in $main_list; do
  unpack "$a" "$target/classes"
  dir="$aars/$(basename "$a" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for a in $test_list; do
  echo "$main_list" | grep -qxF "$a" || unpack "$a" "$target/test-classes"
done
pkgs+=(ru.com.fendania.zulumobileutils)
extra=$(IFS=:; echo "${pkgs[*]}")

stamp="$target/resources.ap_"
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$target/aars-main.txt" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$stamp"
