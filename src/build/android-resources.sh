#!/usr/bin/env bash
# Called by the pom at generate-sources, from the project's root, with the build folder.
# Unpacks each AAR that maven-dependency-plugin copied into its own folder, puts its classes beside
# the app's (the test AARs' beside the tests'), has aapt make R for the app and each library, and
# tells Robolectric where the manifest and the linked resources are.
set -e
t=$1
unpack() {
  for a in "$t"/aars/$1/*.aar; do
    d=${a%.aar}
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$2"; fi
    done
  done
}
unpack main "$t/classes"
unpack test "$t/test-classes"
res=() pkgs=
for d in "$t"/aars/main/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"); fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "${pkgs#:}" -J "$t/generated-sources/r" -F "$t/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.gallato.sharani\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
