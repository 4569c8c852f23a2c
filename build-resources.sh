#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class paths, then Debian's aapt
# makes R and the resource APK, and Robolectric is told where they are.
# Usage: build-resources.sh BASEDIR BUILD_DIRECTORY
set -e
base=$1
cd "$2"
apk=$PWD/allshortcutkeys-resources.apk
rm -rf aar-x generated-sources/r
mkdir -p aar-x generated-sources/r classes test-classes/com/android/tools
res=() pkgs=''
for a in aar/*/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  out=classes
  case $a in aar/test/*) out=test-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*'; fi
  done
  if [ $out = classes ]; then
    if [ -d "$d/res" ]; then
      # aapt v1 reads no <id name="x"/>, which aapt2 writes.
      find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$d/res")
    fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" --extra-packages "${pkgs#:}" -J generated-sources/r -F "$apk"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.allshortcutkeys\n' \
  "$base/src/main/AndroidManifest.xml" "$apk" > test-classes/com/android/tools/test_config.properties
