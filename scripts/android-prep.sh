#!/usr/bin/env bash
# Makes the AndroidX / Material AARs that Maven resolved usable by javac and Robolectric:
# their classes go into target/classes (test-only AARs into target/test-classes), their res
# are linked with the app's by Debian's aapt, which writes R for the app and each library
# package and one resource APK, and test_config.properties points Robolectric at that APK.
# Usage: android-prep.sh <project basedir>
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
A="$T/android"
GEN="$T/generated-sources/aapt"
CONFIG="$T/generated-test-resources/android/com/android/tools/test_config.properties"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
RES="$BASE/src/main/res"
ASSETS="$BASE/src/main/assets"
STAMP="$A/prep.stamp"

need=()
command -v aapt >/dev/null 2>&1 || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq >/dev/null
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi

AAR_LIST="$(cat "$A/aars.txt")"
TEST_AAR_LIST="$(cat "$A/test-aars.txt")"
IFS=: read -r -a AARS <<< "$AAR_LIST"
IFS=: read -r -a TEST_AARS <<< "$TEST_AAR_LIST"

# nothing changed since the last run: keep R, so javac has nothing to recompile
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$AAR_LIST|$TEST_AAR_LIST" ] && [ -f "$CONFIG" ] \
   && [ -z "$(find "$RES" "$ASSETS" "$MANIFEST" "$0" -newer "$STAMP" -print -quit)" ]; then
  exit 0
fi
rm -rf "$A/unpacked" "$A/res" "$GEN" "$STAMP"
mkdir -p "$A/unpacked" "$A/res" "$GEN" "$T/classes" "$T/test-classes" "$(dirname "$CONFIG")"

unpack() { # $1 = .aar, $2 = where its classes go; prints the folder it was unpacked into
  local d="$A/unpacked/$(basename "$1" .aar)" jar
  unzip -qq -o "$1" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF" "$2/module-info.class"
  printf '%s' "$d"
}

shopt -s nullglob
ORDER=(); PKGS=()
for aar in "${AARS[@]}"; do
  d=$(unpack "$aar" "$T/classes")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class only for packages whose code reads it (grep -c: -q would break the pipe)
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -a -c "${pkg//.//}/R\\$" >/dev/null; then
    PKGS+=("$pkg")
  fi
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  r="$A/res/$(basename "$d")"
  cp -r "$d/res" "$r"
  # what aapt2 accepts and aapt rejects: <id name=.../>, a format on android: attrs
  # in a declare-styleable, and @id/x before @+id/x
  find "$r" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;'
  find "$r" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{="\@id/}{="\@+id/}g'
  # aapt takes the first -S that defines a resource: a library before those it builds on,
  # and an AAR's R.txt lists its own and its dependencies' resources
  ORDER+=("$(wc -l < "$d/R.txt") $r")
done
for aar in "${TEST_AARS[@]}"; do
  case ":$AAR_LIST:" in *":$aar:"*) ;; *) unpack "$aar" "$T/test-classes" >/dev/null ;; esac
done

S=(-S "$RES")
while read -r _ r; do S+=(-S "$r"); done < <(printf '%s\n' "${ORDER[@]}" | sort -k1,1nr)
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I /usr/share/android-framework-res/framework-res.apk \
  "${S[@]}" -A "$ASSETS" -J "$GEN" -F "$A/resources.ap_" --extra-packages "$(IFS=:; echo "${PKGS[*]}")"

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$MANIFEST" "$A/resources.ap_" > "$CONFIG"
printf '%s' "$AAR_LIST|$TEST_AAR_LIST" > "$STAMP"
