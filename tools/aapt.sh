#!/usr/bin/env bash
# Build step (generate-sources): puts the classes of every unpacked aar on the classpath, makes the
# resource table target/resources.ap_ and the R classes with Debian's aapt, and writes the
# test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/res
res=(-S src/main/res)
pkgs=()
for aar in $t/aars/*.aar $t/test-aars/*.aar; do
  rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done
for d in $t/aars/*/; do
  name=$(basename "$d")
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
  if [ -d "$d/res" ]; then
    # aapt 1 rejects <id name="..."/> in values files.
    rm -rf "$t/res/$name" && cp -r "$d/res" "$t/res/$name"
    { grep -rl '<id name=' "$t/res/$name" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
    res+=(-S "$t/res/$name")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Robolectric's own aars (androidx.test monitor and the like) serve the tests only.
for d in $t/test-aars/*/; do
  if [ ! -d "$t/aars/$(basename "$d")" ] && [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d $t/test-classes
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/generated-sources/r \
  --custom-package com.torrora.android.sdk --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.cat.gp
CONFIG
