#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml):
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aar, and its classes into target/classes;
#  2. links src/main/res with the AARs' resources by Debian's aapt into target/resources.ap_, with R classes for
#     the libraries (the app's own R.java is in src/main/java with fixed ids, pinned by res/values/public.xml);
#  3. lays out target/src-in: src/main/java less the files that left-out.txt names.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
mkdir -p "$t/classes" "$t/aar-x"

pkgs=()
res=()
for aar in "$t"/aar/*.aar; do
  n=$(basename "$aar" .aar)
  d=$t/aar-x/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    [ -f "$d/classes.jar" ] && (cd "$t/classes" && jar xf "$d/classes.jar" && rm -rf META-INF/MANIFEST.MF)
    if [ -d "$d/res" ]; then
      # aapt 10 reads neither <id name="x"/> nor the API 31 attribute android:lStar.
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>##g' \
        -e 's#android:lStar="[^"]*"##g' {} +
    fi
    touch "$d/.done"
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
done

rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'fun.harshit.keelstore' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
rm -f "$t/generated-sources/r/fun/harshit/keelstore/R.java"

rm -rf "$t/src-in"
mkdir -p "$t/src-in"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') | sort > "$t/all-sources.txt"
grep -v '^\s*#' left-out.txt | grep -v '^\s*$' | sort > "$t/left-out.sorted" || true
comm -23 "$t/all-sources.txt" "$t/left-out.sorted" | while read -r f; do
  mkdir -p "$t/src-in/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$t/src-in/$f"
done
