#!/usr/bin/env bash
# Generates R.java (app + every library package) and a compiled resource APK with Debian's aapt 1.
# Usage: build/aapt.sh <basedir> <build-dir>
set -euo pipefail
BASE="$1"; OUT="$2"
AAR_DIR="$OUT/aar"
GEN="$OUT/generated-sources/r"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/res-apk"

# material-dialogs' classes use android.support.*, which is absent: jetify its AAR (build/Jetify.java) before unzipping
for f in "$OUT"/aar-files/com.afollestad.material-dialogs.*.aar; do
  [ -f "$f" ] || continue
  java -cp "$OUT/jetifier/*" "$BASE/build/Jetify.java" "$f" "$OUT/jetified.aar" && mv "$OUT/jetified.aar" "$f"
done

# unzip each AAR copied by maven-dependency-plugin:copy-dependencies into target/aar/<artifactId>-<version>/
rm -rf "$AAR_DIR"; mkdir -p "$AAR_DIR"
for f in "$OUT"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar); mkdir -p "$AAR_DIR/$n"; unzip -q -o "$f" -d "$AAR_DIR/$n"
done
# copy-dependencies never deletes: drop the copies so a version change cannot leave a stale AAR behind
rm -rf "$OUT/aar-files"

# Make aapt2-era AAR resources acceptable to aapt 1:
#  - <id name="x"/>                       -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/> -> <attr name="android:x"/>  (aapt 1: "has already been defined")
find "$AAR_DIR" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
'
#  - forward references "@id/x" in layouts (aapt 2 allows them, aapt 1 does not) -> "@+id/x"
find "$AAR_DIR" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'

# Optional (AAPT_EXTRA_PATCHES=1), needed for material 1.6.0 (tested green): drop resource dirs qualified
# -v30 and up (they reference API 30+ framework attrs/colors that API 29 framework-res lacks) and turn
# fraction-valued <dimen>s ("30%", aapt 1: "Fraction types not allowed") into fraction items.
if [ -n "${AAPT_EXTRA_PATCHES:-}" ]; then
  find "$AAR_DIR" -mindepth 3 -maxdepth 3 -path '*/res/*' -type d -regex '.*-v3[0-9]' -prune -exec rm -rf {} +
  find "$AAR_DIR" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g'
fi

res_args=(-S "$BASE/src/main/res")
pkgs=()
if [ -d "$AAR_DIR" ]; then
  for d in $(ls -d "$AAR_DIR"/*/ | sort); do
    d="${d%/}"
    if [ -f "$d/AndroidManifest.xml" ]; then
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
      [ -n "$p" ] && pkgs+=("$p")
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
    fi
  done
fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com\.lanbevo\.citypizza\.CityPizza$' | paste -sd: -)

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -F "$OUT/res-apk/resources.ap_"
set +x

# Put every AAR's classes.jar and libs/*.jar on the class path by unpacking them into target/classes
# (javac, kotlinc and surefire all see target/classes).
mkdir -p "$OUT/classes"
for d in "$AAR_DIR"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$OUT/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' || true
  done
done
echo "aapt.sh: R for $(ls -d $GEN/*/ 2>/dev/null | wc -l) top dirs, ${#pkgs[@]} AARs"
