#!/usr/bin/env bash
# Android resource/AAR step for the Maven build without Android SDK/Gradle (from shared/build-recipe).
# Called by maven-antrun-plugin (bash) in generate-sources with the build directory as $1.
#  - unzips each AAR that maven-dependency-plugin copied to target/aar/{main,test}
#  - classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test AARs -> target/test-classes
#  - aapt: R.java for the app package, EXTRA_R_PACKAGES and every library package that has
#    resources, plus target/app-res.apk (binary resources for Robolectric)
#  - writes target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
T=${1:?build dir}
BASE=$(cd "$T/.." && pwd)
APP_PKG=${APP_PKG:-com.evmerel.bdsxl}
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-zyxd.fish.live:zyxd.fish.imnewlib:com.callenia.baselibrary}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# compile waves: the sources less the files named in build-excluded.txt go to target/src-main
rm -rf "$T/src-main"; mkdir -p "$T/src-main"
(cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$T/all-src.list"
{ grep -v '^\s*#' "$BASE/build-excluded.txt" 2>/dev/null | sed '/^\s*$/d' | sort -u || true; } > "$T/excluded.list"
comm -23 "$T/all-src.list" "$T/excluded.list" | (cd "$BASE/src/main/java" && xargs -r cp --parents -t "$T/src-main")
X=$T/aar/x
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
# remove classes extracted by the previous run (a version change must not leave stale classes)
LIST=$T/aar/extracted.list
if [ -f "$LIST" ]; then tr '\n' '\0' < "$LIST" | xargs -0 rm -f; fi
: > "$LIST"
RES_ARGS=()
PKGS=$EXTRA_R_PACKAGES
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  shopt -s nullglob
  for aar in "$T/aar/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    # copy-dependencies' excludeScope does not drop compile AARs from the test copy: skip duplicates
    if [ $scope = test ] && [ -f "$T/aar/main/$name.aar" ]; then continue; fi
    d=$X/$scope/$name
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then
        unzip -q -o "$j" -d "$dest"
        unzip -Z1 "$j" | grep -v '/$' | sed "s#^#$dest/#" >> "$LIST"
      fi
    done
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt (v1) does not know the aapt2-era <id name="x"/> tag: rewrite to <item type="id" .../>
      find "$d/res" -path '*/values*/*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
      # androidx.core >= 1.7 declares android:lStar (API 31), unknown to Debian's API-29 framework-res:
      # drop it from styleables; R.java gets an alias to the library's own lStar attr below
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
      RES_ARGS+=(-S "$d/res")
    fi
    if [ $scope = main ] && [ -s "$d/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
    fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" \
  --custom-package "$APP_PKG" --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" -F "$T/app-res.apk"
# alias R.styleable.X_android_lStar -> X_lStar (compiled library code reads the android_ name)
{ grep -rl 'ColorStateListItem_lStar' "$T/generated-sources/r" || true; } | while read -r f; do
  grep -q 'ColorStateListItem_android_lStar' "$f" || \
    sed -i -E 's#^([[:space:]]*)public static (final )?int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#' "$f"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/app-res.apk
android_custom_package=$APP_PKG
PROPS
# copy-dependencies never deletes: drop the copies so a version change leaves no stale AAR behind
rm -rf "$T/aar/main" "$T/aar/test"
echo "$APP_PKG:$PKGS" > "$T/r-packages.txt"
echo "android-prep: $(( ${#RES_ARGS[@]} / 2 )) AAR res dirs, R packages: $APP_PKG:$PKGS"
