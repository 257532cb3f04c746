#!/usr/bin/env bash
# Unpacks the support library's AARs (classes into target/classes, androidx.test's into
# target/test-classes) and links the app's res/ with theirs through Debian's aapt, which writes
# the R classes into target/generated-sources/r and the resource apk that Robolectric reads.
# Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
app=$(cd "$(dirname "$0")/.." && pwd)/src/main
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

args=()
packages=()
for kind in main test; do
    classes=$target/classes
    [ "$kind" = test ] && classes=$target/test-classes
    for aar in "$target/aar/$kind"/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
        if [ "$kind" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

aapt package -f -m --auto-add-overlay \
    -M "$app/AndroidManifest.xml" -S "$app/res" "${args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
