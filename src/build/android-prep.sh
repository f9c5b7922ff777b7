#!/usr/bin/env bash
# Runs in generate-sources, after dependency:copy-dependencies has put the AARs into
#   $target/aar/main (compile/runtime scope) and $target/aar/all (every scope, incl. test).
# 1. unpacks each AAR into $target/aars/<file-name>/ (test-only ones into $target/aars-test/)
# 2. extracts classes.jar + libs/*.jar into target/classes (main) or target/test-classes (test-only)
# 3. runs Debian's aapt over src/main/res + every main AAR's res/ -> R.java files + resources.ap_
# Args: basedir target_dir java_home framework_res_apk
set -euo pipefail
base=$1; target=$2; jhome=$3; fw=$4
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }

unz() { # unz archive destdir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -o -q "$1" -d "$2"
  else (cd "$2" && "$jhome/bin/jar" xf "$1"); fi
}
explode() { # explode aar_dir classes_dir
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unz "$j" "$2"
  done
  rm -rf "$2/META-INF/MANIFEST.MF"
}

rm -rf "$target/aars" "$target/aars-test"
mkdir -p "$target/classes" "$target/test-classes"
for a in "$target"/aar/main/*.aar; do
  d="$target/aars/$(basename "$a" .aar)"; unz "$a" "$d"; explode "$d" "$target/classes"
done
for a in "$target"/aar/all/*.aar; do
  [ -f "$target/aar/main/$(basename "$a")" ] && continue
  d="$target/aars-test/$(basename "$a" .aar)"; unz "$a" "$d"; explode "$d" "$target/test-classes"
done

res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$target"/aars/*/; do
  d=${d%/}
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rdir="$target/generated-sources/aapt"
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$rdir" \
  -F "$target/resources.ap_"
# aapt -m also writes a Manifest.java per package when AndroidManifest.xml declares <permission>;
# the app keeps its own hand-written Manifest.java, so drop the generated ones (duplicate class otherwise)
find "$rdir" -name Manifest.java -delete
echo "android-prep: $(( ${#res_args[@]} / 2 )) res dirs; R for: $extra"
