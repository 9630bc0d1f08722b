#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin) at generate-sources.
#  1. puts every unpacked AAR's classes.jar (and libs/*.jar) on the class path by extracting
#     it into target/classes (main AARs) or target/test-classes (test-only AARs);
#  2. runs aapt over the app's res/ plus every AAR's res/, writing R.java for the app
#     package and for every AAR package that has resources, and a resources apk for Robolectric;
#  3. builds the C stand-ins in stubs/native with gcc into target/native (java.library.path).
set -euo pipefail
BASEDIR="$1"; TARGET="$2"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
AARS="$TARGET/aars"
OUT="$TARGET/aapt"
GEN="$TARGET/generated-sources/aapt"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$OUT" "$GEN" "$AARS/unpacked"
mkdir -p "$OUT" "$GEN" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/tmp"

# maven-dependency-plugin copied the .aar files to aars/main and aars/test; unzip each one
for scope in main test; do
  for aar in "$AARS/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    mkdir -p "$AARS/unpacked/$scope/$name"
    unzip -qo "$aar" -d "$AARS/unpacked/$scope/$name"
  done
done

extract() { # $1 = aar dir, $2 = destination classes dir
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
for d in "$AARS"/unpacked/main/*/; do
  d="${d%/}"
  extract "$d" "$TARGET/classes"
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
if [ -d "$AARS/unpacked/test" ]; then
  for d in "$AARS"/unpacked/test/*/; do extract "${d%/}" "$TARGET/test-classes"; done
fi

[ -d "$BASEDIR/src/main/assets" ] && RES_ARGS+=(-A "$BASEDIR/src/main/assets")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
set +x

# 3. the stand-in for the payment plugin's native library (stubs/native), built for this machine
JAVA_HOME_DIR="${3:-${JAVA_HOME:-}}"
mkdir -p "$TARGET/native"
for c in "$BASEDIR"/stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -I"$JAVA_HOME_DIR/include" -I"$JAVA_HOME_DIR/include/linux" \
    -o "$TARGET/native/lib$(basename "$c" .c).so" "$c"
done
