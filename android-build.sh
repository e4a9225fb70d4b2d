#!/bin/bash
# Unpacks the AARs that Maven copied to <target>/aars: their classes go to <target>/classes,
# their res/ and packages go to one aapt run, which writes R for the app and every library
# package and the resource APK that Robolectric reads (<target>/resources.ap_).
set -euo pipefail
target="$1"
framework="$2"
here="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$target/classes" "$target/aar-classes" "$target/aar"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/aar-classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  package="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  if [ -n "$package" ]; then packages+=("$package"); fi
done
cp -r "$target/aar-classes/." "$target/classes/"
extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$here/src/main/AndroidManifest.xml" \
  -S "$here/src/main/res" "${res_args[@]}" \
  -A "$here/src/main/assets" \
  -I "$framework" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
