#!/usr/bin/env bash
# Run by Maven (initialize), after the AARs are copied into target/aars/<name>.aar.
# - Puts each AAR's classes on the class path: its classes.jar is unpacked into target/classes
#   (androidx.test's monitor, a test library, into target/test-classes).
# - Links the app's res with every library res through Debian's aapt against API 29's
#   framework-res.apk: writes R for the app and for each library package (target/generated-sources/r)
#   and the resource apk that Robolectric loads in its binary resource mode.
# - Hands that apk, the manifest and the assets to Robolectric through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
base=$(pwd)
out=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res_args=()
packages=()
for file in "$out"/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar=$out/aars/$name/
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    dest=$out/classes
    [[ $name == monitor* ]] && dest=$out/test-classes
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [[ -f $jar ]] && unzip -qqo "$jar" -x 'META-INF/*' -d "$dest"
    done
    # The support library only lends AndPermission its classes; androidx holds the same res.
    [[ $name == support-* ]] && continue
    if [[ -s ${aar}R.txt ]]; then
        if [[ -d ${aar}res ]]; then
            # aapt 1 knows ids only as <item type="id">, not as the newer <id> tag.
            find "${aar}res" -name '*.xml' -path '*values*' -exec \
                sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
            res_args+=(-S "${aar}res")
        fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J "$out/generated-sources/r" --extra-packages "$extra" \
    -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
EOF
