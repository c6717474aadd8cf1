#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources). Maven puts no AAR on a class path and has no aapt step, so this
# unpacks the AARs that copy-dependencies left in target/aar/{main,test}: their classes go into
# target/classes (test-only ones into target/test-classes), and one aapt run over the app's res and every
# AAR's res makes the R classes (same ids for the app and each library package) and target/resources.ap_,
# the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-x" "$t/generated-sources/r"

unpack() { # $1 = aar, $2 = folder its classes go to
    local name x
    name=$(basename "$1" .aar); x="$t/aar-x/$name"
    if [ ! -f "$x/.done" ]; then
        rm -rf "$x"; mkdir -p "$x"
        unzip -q -o "$1" -d "$x"
        for jar in "$x"/classes.jar "$x"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        rm -f "$2/META-INF/MANIFEST.MF"
        touch "$x/.done"
    fi
}

res_args=(-S src/main/res)
packages=()
for aar in "$t"/aar/main/*.aar; do
    unpack "$aar" "$t/classes"
    x="$t/aar-x/$(basename "$aar" .aar)"
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
        res_args+=(-S "$x/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$t"/aar/test/*.aar; do
    [ -f "$t/aar/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
