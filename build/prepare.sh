#!/usr/bin/env bash
# Run by Maven at generate-sources. The support library is served as AARs only: this unpacks them,
# puts their classes on the class path (target/classes), makes R.java for the app and the support
# packages and the resource package Robolectric reads (aapt), and builds the native stand-in
# libtiger.so (gcc) for java.library.path.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r target/native

resources=(-S src/main/res)
packages=()
for aar in target/aar-files/*.aar target/aar-test/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$root/$aar")
    case "$aar" in
        target/aar-files/*)
            (cd target/classes && jar xf "$root/$dir/classes.jar")
            [ -d "$dir/res" ] && resources+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            ;;
    esac
done
rm -rf target/classes/META-INF

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J target/generated-sources/r \
    -M src/main/AndroidManifest.xml "${resources[@]}" -I "$framework" -F target/resources.ap_

gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    stubs/tiger/tiger.c -o target/native/libtiger.so
