#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven lists on the class
# paths (runtime ones in target/classes, test-only ones in target/test-classes), then runs aapt
# over the app's and the libraries' resources, which writes R for every package and the resource
# APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aars" "$T/generated-sources/r"
runtime=$(tr ':' '\n' < "$T/aars-runtime.txt")
res_args=()
packages=()
i=0
for aar in $(tr ':' '\n' < "$T/aars-test.txt"); do
    i=$((i + 1))
    dir="$T/aars/$i-$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if grep -qxF "$aar" <<< "$runtime"; then out="$T/classes"; else out="$T/test-classes"; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out"
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    # The androidx copies clash with the support library's resources; their R still gets made.
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$aar" != */androidx/* ]]; then
        res_args+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK" -S src/main/res "${res_args[@]}" --custom-package com.welrorex.welrorex_fmbt \
    --extra-packages "$extra" -m -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.welrorex.welrorex_fmbt
PROPS
