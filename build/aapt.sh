#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes into
# target/classes, and runs Debian's aapt over the app's and the libraries' resources: R for the app,
# for com.almetix.kgocr and for every library, and target/resources.ap_ for Robolectric.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/aar-unpacked" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=()
pkgs=""
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-unpacked/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="$pkgs$pkg:"
  fi
done
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
extra=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && extra+=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  "${extra[@]}" "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$t/resources.ap_" --extra-packages "${pkgs}com.almetix.kgocr"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.cyvilin.xiangyucustomer
PROPS
