#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR libraries, runs Debian's aapt to make R and the
# resource package, and writes the file by which Robolectric finds them.
set -euo pipefail
base=$1
target=$base/target
aar=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" \
  "$target/test-classes/com/android/tools"
for name in rxandroid stickylistheaders viewpagerindicator monitor; do
  mkdir -p "$aar/$name"
  (cd "$aar/$name" && jar xf "../$name.aar")
done
for name in rxandroid stickylistheaders viewpagerindicator; do
  (cd "$target/classes" && jar xf "$aar/$name/classes.jar")
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay \
  --extra-packages se.emilsjolander.stickylistheaders:com.viewpagerindicator \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$aar/stickylistheaders/res" -S "$aar/viewpagerindicator/res" \
  $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPS
