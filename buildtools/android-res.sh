#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources), after maven-dependency-plugin has copied
# every AAR of the test classpath into target/aars/.
#  1. unpacks each AAR into target/aars/<name>/ (patching aapt2-only resource syntax) and puts
#     its classes.jar and libs/*.jar contents into target/classes (compile + test class path);
#  2. runs aapt over target/res (src/main/res with the data-binding layouts stripped by
#     stubs/databinding) + every AAR's res/, writing R.java for the app package
#     and for every library package that has resources (R.txt non-empty), and the
#     compiled resource apk target/resources.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-res.sh <basedir> <build directory>
set -euo pipefail
base=$1 out=$2
manifest=$base/src/main/AndroidManifest.xml
pkgof() { grep -o '[[:space:]]package="[^"]*"' "$1" | head -1 | sed 's/.*package="\([^"]*\)"/\1/'; }
app_pkg=$(pkgof "$manifest")

res=(-S "$out/res")
assets=()
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
pkgs=()
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for a in "$out"/aars/*.aar; do
  d=${a%.aar}/
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    # resources for API 30+ need a newer framework-res than aapt's (API 29): drop them
    [ -d "${d}res" ] && find "${d}res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    # aapt2-only syntax that aapt 1 rejects: <id name=".."/>, format= on android: attrs,
    # <dimen>30%</dimen>
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  fi
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x META-INF/MANIFEST.MF -d "$out/classes" 2>/dev/null
  done
  [ -d "${d}res" ] && res+=(-S "${d}res")
  [ -s "${d}R.txt" ] && pkgs+=("$(pkgof "${d}AndroidManifest.xml")")
done
# some libraries (SmartRefreshLayout) still name android.support classes: map them to AndroidX
java "$(dirname "$0")/Jetify.java" "$out/jetifier-core.jar" "$out/classes"

# aapt 1 rejects a layout's @id/x that precedes its @+id/x (aapt2 allows it): declare every
# id that the libraries' R.txt files list, in one extra resource directory.
mkdir -p "$out/aapt-ids/values"
{ echo '<resources>'
  cat "$out"/aars/*/R.txt 2>/dev/null | awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
  echo '</resources>'; } > "$out/aapt-ids/values/ids.xml"
res+=(-S "$out/aapt-ids")
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$app_pkg" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" "${assets[@]}" \
  -J "$out/generated-sources/r" --extra-packages "$extra" \
  -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
