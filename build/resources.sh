#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, links the app's
# resources with the libraries' by Debian's aapt 1 (keeping the numbers of the committed R.java), compiles
# the libraries' R classes and tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_R=src/main/java/com/dortelor/mymoviescenter/free/R.java
rm -rf "$T/aarx" "$T/libres" "$T/appres" "$T/gen"
mkdir -p "$T/aarx" "$T/libres" "$T/appres" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"

libres=() packages=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aarx/$name"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x "META-INF/*" 2>/dev/null || true
    done
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        cp -r "$dir/res" "$T/libres/$name"
        libres+=(-S "$T/libres/$name")
    fi
done

# aapt 1 reads an older form of a few constructs of the libraries' resources.
find "$T/libres" -path '*/values*/*.xml' -exec perl -0pi -e '
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
    s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g' {} +
find "$T/libres" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +

# The app's resources, with their numbers pinned to those of the committed R.java.
cp -r src/main/res/. "$T/appres/"
mkdir -p "$T/appres/values"
awk '
    /static final class [a-z]+ *\{/ { type = $5 }
    /public static int [A-Za-z0-9_]+ *= *0x/ {
        split($0, kv, "="); n = kv[1]; sub(/.*int +/, "", n); gsub(/ /, "", n)
        v = kv[2]; gsub(/[ ;]/, "", v)
        if (type == "style") gsub(/_/, ".", n)
        printf "    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, n, v
    }
    BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
    END { print "</resources>" }' "$APP_R" > "$T/appres/values/public.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S "$T/appres" "${libres[@]}" -I "$FW" \
    -J "$T/gen" -F "$T/resources.ap_" --extra-packages "$extra"

# The committed app R.java is compiled as it is, in place of aapt's copy.
rm "$T/gen/com/dortelor/mymoviescenter/free/R.java"
find "$T/gen" -name R.java > "$T/gen/sources.txt"
javac -nowarn -d "$T/classes" @"$T/gen/sources.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dortelor.mymoviescenter.free
PROPS
