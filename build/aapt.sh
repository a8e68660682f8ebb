#!/usr/bin/env bash
# Puts each AAR's classes (unpacked under target/aar by Maven) into target/classes, links
# 001_com/src/main/res (and assets) with the AARs' res/, writes the R classes (com.vivo.vhome, the packages
# given as $1, each AAR's package) and the resources apk, and points Robolectric at them through
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
main=001_com/src/main
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S "$main/res")
extra="$1"
mkdir -p "$t/classes"
for file in "$t"/aar/*.aar; do
  aar="${file%.aar}"
  done_stamp="$t/classes/.$(basename "$aar").aar"
  if [ ! "$done_stamp" -nt "$file" ]; then
    rm -rf "$aar"
    unzip -qo "$file" -d "$aar"
    if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d "$t/classes"; fi
    # aapt 10 takes no format on an android: attribute that a newer library redeclares.
    if [ -d "$aar/res/values" ]; then sed -i -E 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' "$aar"/res/values/*.xml; fi
    touch "$done_stamp"
  fi
  # The old support library's resources repeat androidx's: its classes alone are used.
  case "$aar" in */support-*|*/recyclerview-v7) continue ;; esac
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    extra="$extra:$pkg"
  fi
done
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -A "$main/assets" "${res[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.apk
android_merged_manifest=$PWD/$main/AndroidManifest.xml
android_custom_package=com.vivo.vhome
PROPS
