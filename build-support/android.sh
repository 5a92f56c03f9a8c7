#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpacks the classes of the AARs that
# maven-dependency-plugin copied (main ones into target/classes, test-only ones into
# target/test-classes), then runs Debian's aapt once over the app's and every AAR's resources to
# make all R classes and the resources apk, and writes the test config Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res_args=() pkgs=()
for aar in "$t"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  x="$t/aar-x/$name"
  unzip -q -o "$aar" -d "$x"
  dest="$t/test-classes"
  [ -f "$t/aars/main/$name.aar" ] && dest="$t/classes"
  for jar in "$x/classes.jar" "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$x/res" ]; then
    # Old aapt reads neither <id name="x"/> nor android:lStar (framework-res is API 29).
    find "$x/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
    find "$x/res" -name '*.xml' -exec sed -i -e 's/ android:lStar="[^"]*"//g' {} +
    res_args+=(-S "$x/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.mivefen.vendor | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$fw" --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.mivefen.vendor
PROPS
