#!/usr/bin/env bash
# generate-sources step: unpack AARs copied by maven-dependency-plugin, put their classes on the
# class paths (target/classes, or target/test-classes for test-only AARs), run aapt for R.java +
# resources apk, compile R classes, write Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
base=$1 out=$2 jdk=$3
JAR="$jdk/bin/jar" JAVAC="$jdk/bin/javac" FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "android-aars.sh: needs 'apt-get install aapt android-framework-res'" >&2; exit 1; }
manifest=$base/src/main/AndroidManifest.xml ex=$out/aar/exploded gen=$out/generated-sources/r apk=$out/android
rm -rf "$ex" "$gen" "$apk"
mkdir -p "$ex" "$gen" "$apk" "$out/classes" "$out/test-classes/com/android/tools"
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
unpack() { # $1 = aar, $2 = class directory that receives its classes
  local d=$ex/$(basename "$1" .aar) j
  mkdir -p "$d/classes"; (cd "$d" && "$JAR" xf "$1")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$d/classes" && "$JAR" xf "$j"); done
  rm -f "$d/classes/META-INF/MANIFEST.MF"
  if [ -d "$d/classes/META-INF/services" ]; then   # merge service files instead of overwriting
    mkdir -p "$2/META-INF/services"
    for j in "$d"/classes/META-INF/services/*; do cat "$j" >> "$2/META-INF/services/${j##*/}"; done
    rm -rf "$d/classes/META-INF/services"
  fi
  cp -R "$d/classes/." "$2/"
}
res=(-S "$base/src/main/res") pkgs=()
[ -d "$base/src/test/res" ] && res+=(-S "$base/src/test/res")   # the tests' own styles
for aar in "$out"/aar/main/*.aar; do
  unpack "$aar" "$out/classes"; d=$ex/$(basename "$aar" .aar)
  if [ -d "$d/res" ]; then
    # aapt 1 (Android 10) rejects two aapt2-isms of AndroidX values: <id name=".."/> and an
    # attr format re-declared for an android: attribute inside <declare-styleable>.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( ?)/>#<item type="id" name="\1"\2/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")  # its code reads <pkg>.R
done
for aar in "$out"/aar/all/*.aar; do   # test-only AARs: androidx.test:monitor, espresso-idling-resource
  [ -f "$out/aar/main/${aar##*/}" ] || unpack "$aar" "$out/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}") assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$gen" ${extra:+--extra-packages "$extra"} -F "$apk/resources.ap_"
find "$gen" -name R.java > "$apk/r-sources.txt"
"$JAVAC" -nowarn -encoding UTF-8 -d "$out/classes" @"$apk/r-sources.txt"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk/resources.ap_
android_custom_package=$(pkg_of "$manifest")
PROPS
