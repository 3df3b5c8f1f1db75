#!/usr/bin/env bash
# Unpacks the AARs that pom.xml copied (their classes go to target/classes, which is on the compile
# and test class path, since Maven puts no AAR there), then links the app's resources with theirs
# (Debian's aapt against the API 29 framework-res.apk) and writes R for the app and for each
# library package, the resource package and the test config through which Robolectric loads it.
# Called by pom.xml: aapt.sh AAR_DIR GEN_DIR BUILD_DIR FRAMEWORK_RES
set -euo pipefail
aar=$1 gen=$2 out=$3 framework=$4
res=() pkgs=()
mkdir -p "$gen" "$out/classes" "$out/robolectric/com/android/tools"
for f in "$aar"/*.aar; do
  d=${f%.aar}
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d" && unzip -qq -o "$f" -d "$d" classes.jar "res/*" AndroidManifest.xml 2>/dev/null || true
    touch "$d/.unpacked" && rm -f "$out/classes/.${d##*/}"
  fi
  if [ ! -f "$out/classes/.${d##*/}" ]; then
    unzip -qq -o "$d/classes.jar" -d "$out/classes" -x "META-INF/*" 2>/dev/null || true
    touch "$out/classes/.${d##*/}"
  fi
  # PhotoView is the one part of PictureSelector in use: its classes alone, not its resources
  [ -d "$d/res" ] && [ "${d##*/}" != pictureselector ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$out/resources.ap_"
cat > "$out/robolectric/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.torletia.translate
END
