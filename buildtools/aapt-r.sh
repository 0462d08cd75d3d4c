#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, links all resources with Debian's aapt (API 29 framework),
# and writes R.java for the app, for each library package and for each extra package the code
# imports an R from. Run by the pom in generate-sources; needs aapt, android-framework-res, unzip.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${T:-target}
case $T in /*) ;; *) T=$PWD/$T ;; esac
AARS=${AARS:-$T/aars}
APP_PACKAGE=${APP_PACKAGE:-com.tellavio.instafake.funsta}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN" "$T/robolectric"
mkdir -p "$T/aar" "$GEN" "$T/robolectric" "$T/classes" "$T/test-classes"

unpack() { # $1 aar dir, $2 classes dir
  local aar name dir
  find "$AARS/$1" -name '*.aar' | sort | while read -r aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$1/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
    true
  done
  rm -rf "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA "$2"/module-info.class "$2"/META-INF/versions
}
unpack main "$T/classes"
[ -d "$AARS/test" ] && unpack test "$T/test-classes"

# aapt1 does not take some forms that newer tools write into AAR resources.
RES_ARGS=()
for dir in "$T"/aar/main/*; do
  [ -d "$dir/res" ] || continue
  find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$dir/res" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' \) -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  RES_ARGS+=(-S "$dir/res")
done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I "$FRAMEWORK" -J "$GEN" --output-text-symbols "$T/robolectric" \
  -F "$T/robolectric/resources.ap_"

APP_R=$GEN/${APP_PACKAGE//.//}/R.java

# One R a library package, holding the symbols of its R.txt with the app's values.
write_lib_r() { # $1 package, $2 R.txt or "" for all app symbols
  local pkg=$1 out=$GEN/${1//.//}/R.java
  [ "$pkg" = "$APP_PACKAGE" ] && return 0
  mkdir -p "$(dirname "$out")"
  python3 buildtools/lib_r.py "$pkg" "$T/robolectric/R.txt" "$2" > "$out"
}
for dir in "$T"/aar/main/*; do
  [ -f "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && write_lib_r "$pkg" "$dir/R.txt"
done
for pkg in ${EXTRA_R_PACKAGES:-}; do
  write_lib_r "$pkg" ""
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/robolectric/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
