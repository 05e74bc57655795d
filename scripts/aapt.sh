#!/usr/bin/env bash
# Links the app's and the AARs' resources with Debian's aapt2 into target/app.ap_, generates the
# R classes, unpacks each AAR's classes.jar onto the class path and tells Robolectric where all is.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aapt $T/generated-sources/r && mkdir -p $T/aapt $T/generated-sources/r $T/classes $T/test-classes
flats=() packages=(com.jallenia.ad)
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar) dir=$T/aapt/$name
  mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  case $name in monitor-*|espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    flats+=(-R "$dir/res.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o $T/aapt/app.zip
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${flats[@]}" -R $T/aapt/app.zip --java $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -o $T/app.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.csxm.firewalk
PROPS
