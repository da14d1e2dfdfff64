#!/bin/bash
# Android build step run by Maven (generate-sources): unpacks the AARs' classes onto the class paths,
# runs Debian's aapt over the app's and the AARs' resources (R with final ids, target/resources.ap_),
# and writes Robolectric's test_config.properties with absolute paths.
set -euo pipefail
cd "$(dirname "$0")"
BASE=$(pwd)
T=$BASE/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar/x" "$T/generated-sources/r"

RES_ARGS=()
PACKAGES=()
for aar in "$T"/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects <id name="x"/> in values files and does not know android:lStar
            find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
        fi
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        if [ "$pkg" != "androidx.recyclerview" ]; then
            RES_ARGS+=(-S "$dir/res")
            PACKAGES+=("$pkg")
        fi
    fi
done
for aar in "$T"/aar/test/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/x/test-$(basename "$aar" .aar)
    [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" ${EXTRA:+--extra-packages "$EXTRA"} "${ASSETS[@]}" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

{
    echo "android_merged_manifest=$BASE/src/main/AndroidManifest.xml"
    echo "android_resource_apk=$T/resources.ap_"
    [ -d src/main/assets ] && echo "android_merged_assets=$BASE/src/main/assets"
    echo "android_custom_package=s4e.pvsoft"
} > "$T/test-classes/com/android/tools/test_config.properties"
