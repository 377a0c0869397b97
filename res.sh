#!/bin/bash
# Links the app's resources with those of stubs/ and of the unpacked AARs by Debian's aapt: writes R for the app
# and every library package, the .ap_ that Robolectric reads, and Robolectric's test_config.properties.
# It also puts each AAR's classes on the class path, as Maven puts no AAR there. Argument: the build folder.
set -e
cd "$(dirname "$0")"
B=${1:-$PWD/target}
S=(-S src/main/res)
[ -d stubs/res ] && S+=(-S stubs/res)
P=
mkdir -p "$B/aars" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools" "$B/assets"
for a in "$B"/aar-files/*.aar; do
  d=$B/aars/$(basename "$a" .aar)
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
done
for d in "$B"/aars/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$B/classes"
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" -F "$B/app.ap_" \
  --extra-packages "${P#:}"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$B/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$B/assets
android_custom_package=com.lanleria.school
CONF
