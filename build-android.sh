#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries that the dependency plugin copied to
# target/aar, puts their classes on the class path, and links the app's and the libraries' resources with Debian's
# aapt into R classes (target/generated-sources/r) and a resource package (target/callamechanic_u.ap_) that
# Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
t=$top/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x"

res_args=()
packages=()
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    # androidx.test (Robolectric's) goes to the tests; other androidx libraries give code only, since their
    # resources repeat the support library's attributes.
    case "$name" in
        androidx.test.*) out=$t/test-classes ;;
        *) out=$t/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    case "$name" in
        androidx.test.*) continue ;;
    esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
    case "$name" in
        androidx.*) ;;
        *) [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res") ;;
    esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" \
    -S "$top/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$t/callamechanic_u.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/callamechanic_u.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.selveno.callamechanic_u
EOF
