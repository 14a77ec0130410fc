#!/usr/bin/env bash
# Does the Android build steps that Maven has no plugin for here: puts the classes of the AARs on
# the class path, builds the woody skin package into the assets, compiles the resources with
# Debian's aapt (R.java and target/app.ap_) and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

res_args=()
packages=()
unpack() { # unpack <aar folder> <classes folder>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"
    done
    if [ -s "$dir/R.txt" ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

rm -rf "$target/assets" "$target/generated-sources/r"
mkdir -p "$target/assets/skin" "$target/generated-sources/r"
cp -r src/main/assets/. "$target/assets/"
aapt package -f -M src/woody/AndroidManifest.xml -S src/woody/res -I "$framework" \
  -F "$target/assets/skin/woody"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A "$target/assets" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/app.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
PROPS
