#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
#  - copied every AAR to target/aar/main/ (compile scope) and target/aar/test/ (runtime/test scope)
#  - copied kotlin-android-extensions + ASM to target/kae/
# It (1) puts each AAR's classes.jar (and libs/*.jar) on the class path by extracting it into
# target/classes or target/test-classes, (2) runs aapt 1 over the app's res + every AAR's res,
# writing R.java (app package + --extra-packages for each library) and resources.ap_,
# (3) writes com/android/tools/test_config.properties for Robolectric, (4) un-shades the
# kotlin-android-extensions compiler plugin for kotlin-maven-plugin.
# usage: android-res.sh <basedir> <builddir> <app package>
set -euo pipefail
BASE=$1 OUT=$2 PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "android-res.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }

# 1. unzip each AAR next to itself, then its classes.jar (and libs/*.jar) into the class-path folder
extract() { # $1 = folder of .aar files, $2 = destination
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d="${aar%.aar}"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && jar xf "$j")
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
extract "$OUT/aar/main" "$OUT/classes"
[ -d "$OUT/aar/test" ] && extract "$OUT/aar/test" "$OUT/test-classes"

# 2. R.java + resources.ap_ with aapt 1
res=(-S "$BASE/src/main/res") pkgs=() assets=()
for f in "$OUT"/aar/main/*.aar; do
  aar="${f%.aar}"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
  # the first commit holds this package's R.java with its numeric id
  [ -n "$p" ] && [ "$p" != "$PKG" ] && [ "$p" != androidx.lifecycle.viewmodel.savedstate ] && pkgs+=("$p")
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res+=(-S "$aar/res")
  [ -d "$aar/assets" ] && assets+=("$aar/assets")
done
merged_assets="$OUT/merged-assets"; rm -rf "$merged_assets"; mkdir -p "$merged_assets"
for a in "${assets[@]}" "$BASE/src/main/assets"; do [ -d "$a" ] && cp -r "$a"/. "$merged_assets"/; done
gen="$OUT/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${res[@]}" -A "$merged_assets" \
  --custom-package "$PKG" --extra-packages "$extra" \
  -J "$gen" -F "$OUT/resources.ap_"

# 3. Robolectric's build-system API file
cfg="$OUT/test-classes/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS

# 4. kotlin-android-extensions for the unshaded compiler of kotlin-maven-plugin
kae="$OUT/kae"
java -cp "$kae/asm.jar:$kae/asm-commons.jar" "$BASE/tools/Relocate.java" \
  "$kae/kotlin-android-extensions.jar" "$kae/kotlin-android-extensions-unshaded.jar"
