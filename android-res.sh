#!/usr/bin/env bash
# Called by pom.xml (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR dependency (transitive ones too) into target/aar/main (compile/runtime scope) and
# target/aar/test (test scope). It
#   0. unzips each .aar into a folder beside it (the dependency plugin has no 'aar' unarchiver);
#   1. puts each AAR's classes.jar (and libs/*.jar) on the class path: main AARs are extracted into
#      target/classes, test-only AARs (androidx.test:monitor, ...) into target/test-classes;
#   2. links the app's and the AARs' resources with aapt (framework-res.apk from Debian as -I):
#      R.java for the app package, for the extra packages given by the pom and for every AAR
#      package that has resources, plus a resource APK (resources.arsc, binary XML, assets) that
#      Robolectric reads in its default (binary) resource mode;
#   3. writes the copy of the app's R that the code names R2.
# A module without src/main/AndroidManifest.xml (a plain library) gets steps 0 and 1 only.
# Usage: android-res.sh BASEDIR BUILD_DIR EXTRA_PACKAGES(colon-separated)
set -euo pipefail
basedir=$1
target=$2
extra_packages=${3:-}
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aars=$target/aar
out=$target/android
gen=$target/generated-sources/aapt

manifest=$basedir/src/main/AndroidManifest.xml
if [ -f "$manifest" ]; then
command -v "$aapt" >/dev/null || { echo "android-res.sh: $aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res.sh: $framework not found (apt-get install android-framework-res)" >&2; exit 1; }
fi

mkdir -p "$target/classes" "$target/test-classes" "$out"

# 0. unzip the AARs (again only when the .aar is newer than its folder)
for a in "$aars"/main/*.aar "$aars"/test/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d" && unzip -qo "$a" -d "$d" && touch "$d"
  fi
done

# 1. AAR classes onto the class path
extract() { # $1 = folder of unpacked AARs, $2 = class output folder
  local d j rc
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      # exit code 11 with a "caution" = the jar had no META-INF to leave out: fine
      rc=0; unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>"$out/unzip.log" || rc=$?
      if [ "$rc" -ne 0 ] && [ "$rc" -ne 11 ]; then cat "$out/unzip.log" >&2; exit 1; fi
    done
  done
}
extract "$aars/main" "$target/classes"
extract "$aars/test" "$target/test-classes"
[ -f "$manifest" ] || exit 0

# 2. resources: app first (wins), then every AAR that has resources (in file-name order; with
#    --auto-add-overlay aapt takes the first definition of a resource and adds the rest)
res_args=(-S "$basedir/src/main/res")
packages=$extra_packages
assets=$out/assets
rm -rf "$assets" && mkdir -p "$assets"
for d in "$aars"/main/*/; do
  [ -d "$d" ] || continue
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    res_args+=(-S "${d}res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ]; then packages="$packages:$pkg"; fi
  fi
  if [ -d "${d}assets" ]; then cp -R "${d}assets/." "$assets/"; fi
done
if [ -d "$basedir/src/main/assets" ]; then cp -R "$basedir/src/main/assets/." "$assets/"; fi

rm -rf "$gen" && mkdir -p "$gen"
if ! "$aapt" package -f -m --auto-add-overlay \
    -M "$manifest" \
    -I "$framework" \
    "${res_args[@]}" \
    -A "$assets" \
    -J "$gen" \
    ${packages:+--extra-packages "${packages#:}"} \
    -F "$out/resources.ap_" >"$out/aapt.log" 2>&1; then
  cat "$out/aapt.log" >&2
  exit 1
fi

# 3. R2 (ButterKnife's name in the login UI) is a copy of the app's R, so its values are those of
#    the one resource table
login_r=$gen/com/norvarel/open/biz/login/ui/R.java
if [ -f "$login_r" ]; then
  sed 's/^public final class R {/public final class R2 {/' "$login_r" >"${login_r%R.java}R2.java"
fi
