#!/usr/bin/env bash
# Maven calls this at generate-sources. It unpacks the support library's AARs that Maven copied
# to target/aars (their classes into target/classes, the test AARs' into target/test-aar-classes),
# then Debian's aapt compiles the app's and the AARs' resources into R classes and a resource apk,
# which Robolectric finds through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-aar-classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
for kind in main test; do
    out=$t/classes; [ $kind = test ] && out=$t/test-aar-classes
    while IFS= read -r f; do
        d=$t/aar/$(echo "${f#$t/aars/}" | tr / _)
        unzip -qo "$f" -d "$d"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
        done
        if [ $kind = main ] && [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    done < <(find "$t/aars/$kind" -name '*.aar' 2>/dev/null | sort)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages android.support.compat:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.coordinatorlayout:com.veldevia.vikslib \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=veldevia.NetworkProtocols
PROPS
