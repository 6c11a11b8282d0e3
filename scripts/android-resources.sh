#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs
# to <build>/aar/main (compile scope) and <build>/aar/test (test-only).  Usage: <basedir> <build-dir>
#  1. explodes each AAR; classes.jar + libs/*.jar go into <build>/classes (main AARs) or
#     <build>/test-classes (test-only AARs), where javac, surefire and Robolectric see them;
#  2. aapt: R.java for the app and every AAR package -> <build>/generated-sources/aapt,
#     binary resources package for Robolectric     -> <build>/resources.ap_
set -euo pipefail
BASEDIR=${1:?basedir}; BUILD=${2:?build dir}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
die() { echo "android-resources.sh: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null || die "no $AAPT: run .ci/run"
command -v unzip >/dev/null || die "no unzip: run .ci/run"
[ -f "$FRAMEWORK_RES" ] || die "no $FRAMEWORK_RES: run .ci/run"

EXPLODED=$BUILD/aar-exploded; GEN=$BUILD/generated-sources/aapt; APK=$BUILD/resources.ap_
rm -rf "$EXPLODED" "$GEN" "$APK"
mkdir -p "$EXPLODED" "$GEN" "$BUILD/classes" "$BUILD/test-classes"
shopt -s nullglob

explode() { # <aar/ subdir> <classes destination>
  local aar d jar
  for aar in "$BUILD/aar/$1"/*.aar; do
    d=$EXPLODED/$1/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
  done
  rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
}
explode main "$BUILD/classes"
explode test "$BUILD/test-classes"

res_args=(-S "$BASEDIR/src/main/res")   # first -S wins; the AARs' res are overlays
packages=()
for d in "$EXPLODED"/main/*; do
  [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ] && res_args+=(-S "$d/res")
  # non-empty R.txt: the AAR's classes use <its package>.R, so aapt must generate that class too
  [ -s "$d/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

cmd=("$AAPT" package -f -m --auto-add-overlay -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES"
     "${res_args[@]}" -J "$GEN" -F "$APK")
[ -n "$extra" ] && cmd+=(--extra-packages "$extra")
[ -d "$BASEDIR/src/main/assets" ] && cmd+=(-A "$BASEDIR/src/main/assets")
echo "${cmd[*]}" > "$BUILD/aapt-command.txt"
"${cmd[@]}" > "$BUILD/aapt.log" 2>&1 || { cat "$BUILD/aapt.log" >&2; die "aapt failed: $BUILD/aapt-command.txt"; }
echo "android-resources.sh: $(ls "$EXPLODED/main" | wc -l) main + $(ls "$EXPLODED/test" 2>/dev/null | wc -l) test AARs, R for $(wc -w <<< "${extra//:/ }") AAR packages, $APK"
