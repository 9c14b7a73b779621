#!/bin/sh
# Android build steps Maven can't do. Run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin copied every AAR to target/aars/<scope>/.
# Needs Debian packages: aapt android-framework-res sqlite3 unzip.
#  1. AAR classes onto the class path: each classes.jar (and libs/*.jar) is unpacked into
#     target/classes; test-scope AARs (androidx.test:monitor, ...) into target/test-classes
#  2. merged assets = AAR assets + src/main/assets (app wins) + databases built from src/main/sql/*.sql
#  3. one aapt run: R.java for the app and for every AAR package, and the resources apk
#  4. Robolectric's com/android/tools/test_config.properties
set -eu
B=$(cd "${1:-.}" && pwd)
T=${2:-$B/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for t in aapt sqlite3 unzip "$FRAMEWORK"; do
  command -v "$t" >/dev/null || [ -f "$t" ] || { echo "missing $t: apt-get install -y aapt android-framework-res sqlite3 unzip" >&2; exit 1; }
done
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

rm -rf "$T/aar" "$T/merged-assets" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/merged-assets/databases" "$T/generated-sources/r" "$T/classes" \
         "$T/test-classes/com/android/tools"

RES="" PKGS=""
for aar in "$T"/aars/compile/*.aar "$T"/aars/runtime/*.aar; do
  if [ ! -f "$aar" ]; then continue; fi
  d=$T/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES="$RES -S $d/res"; fi
  if [ -d "$d/assets" ]; then cp -R "$d/assets/." "$T/merged-assets/"; fi
  PKGS="$PKGS:$(pkg "$d/AndroidManifest.xml")"
done
for aar in "$T"/aars/test/*.aar; do
  if [ ! -f "$aar" ]; then continue; fi
  unzip -q -o "$aar" classes.jar -d "$T/aar/test"
  unzip -q -o "$T/aar/test/classes.jar" -d "$T/test-classes"
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

if [ -d "$B/src/main/assets" ]; then cp -R "$B/src/main/assets/." "$T/merged-assets/"; fi
for sql in "$B"/src/main/sql/*.sql; do
  if [ -f "$sql" ]; then
    db=$T/merged-assets/databases/$(basename "$sql" .sql)
    rm -f "$db"; sqlite3 "$db" < "$sql"
  fi
done

# -S order = priority: the app's res first, so the app overrides library resources.
# $RES is unquoted on purpose (one "-S dir" pair per AAR).
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $RES \
  -A "$T/merged-assets" -I "$FRAMEWORK" \
  --extra-packages "${PKGS#:}" -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg "$B/src/main/AndroidManifest.xml")
EOF
