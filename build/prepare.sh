#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: runs in generate-sources.
# 1. unpacks each AAR into target/aar/<artifactId>/ and puts each unpacked AAR's classes.jar (and libs/*.jar) into target/classes,
# 2. copies each AAR's res/ and mends what Debian's aapt v1 rejects,
# 3. runs aapt: R classes for the app, every R package the code imports and every AAR package,
#    and the resource file (.ap_) that Robolectric reads,
# 4. writes Robolectric's test_config.properties.
set -euo pipefail
base=$1 target=$2
aars=$target/aar classes=$target/classes res=$target/aar-res gen=$target/generated-sources/r
mkdir -p "$classes" "$res" "$gen" "$target/test-classes/com/android/tools"

# R packages the app's code imports (one resource set serves them all)
packages="com.peltalia.mycity.cfog:com.peltalia.mycity.commonresources:com.peltalia.mycity.firebase"
packages+=":com.peltalia.mycity.groupchat:com.peltalia.mycity.gurugramcomplaints:com.peltalia.mycity.gurugrampayments"
packages+=":com.peltalia.mycity.imphal.imphalsmartsolutions:com.peltalia.mycity.signup"
packages+=":com.peltalia.gurugramsmartsolutions:app.modules.grievances"
resargs=(-S "$base/src/main/res")

for file in "$target"/aar-files/*.aar; do
    name=$(basename "$file" .aar)
    if [ ! -d "$aars/$name" ] || [ "$file" -nt "$aars/$name" ]; then
        rm -rf "${aars:?}/$name"; mkdir -p "$aars/$name"; unzip -qo "$file" -d "$aars/$name"
    fi
done

for dir in "$aars"/*/; do
    name=$(basename "$dir")
    case $name in monitor|espresso-idling-resource) continue ;; esac   # test-only (Robolectric)
    stamp=$classes/.aar-$name
    if [ ! -e "$stamp" ] || [ "$dir/classes.jar" -nt "$stamp" ]; then
        [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d "$classes" -x 'META-INF/*'; done
        touch "$stamp"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=":$pkg"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        rm -rf "${res:?}/$name"
        cp -r "$dir/res" "$res/$name"
        find "$res/$name" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$res/$name" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        resargs+=(-S "$res/$name")
    fi
done

assets=$base/src/main/assets
mkdir -p "$target/assets"
[ -d "$assets" ] && cp -r "$assets/." "$target/assets/"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$base/src/main/AndroidManifest.xml" "${resargs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -A "$target/assets" -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.peltalia.mycity
PROPS
