#!/bin/sh
# Source and resource step of the Maven build (exec-maven-plugin, phase generate-sources):
# the sources, AAR classes onto the class path, aapt (v1) -> R.java + resources.ap_,
# test_config.properties.
# Needs Debian's aapt and android-framework-res, and unzip.
set -eu
cd "$(dirname "$0")"
T=target
PKG=pl.pomponik.plotki.obsalix.news          # the R package (manifest package)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# the sources: src/main/java and stubs/sdk, compiled together from one folder
rm -rf $T/staged-src; mkdir -p $T/staged-src
cp -r src/main/java/. $T/staged-src/
[ -d stubs/sdk ] && cp -r stubs/sdk/. $T/staged-src/

# the native library "keys" (stand-in, stubs/keys) for this machine, on surefire's java.library.path
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p $T/native
gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" stubs/keys/keys.c -o $T/native/libkeys.so

# Robolectric (binary resources) reads this from the test class path
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
EOP

# up to date? (nothing newer than the last resource apk)
if [ -f $T/resources.ap_ ] && [ -f $T/classes/.aar-classes ] &&
   [ -z "$(find "$0" src/main/AndroidManifest.xml src/main/res src/main/assets $T/aar -newer $T/resources.ap_ 2>/dev/null | head -n1)" ]; then
  exit 0
fi

# aapt v1 lacks some aapt2 habits: rewrite a copy of each res folder
fix_res() {
  # <id name=".."/> and a format on an android: attr (values)
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
  # an @id/ used before its @+id/: declare it where used
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  # no res/navigation type: graphs become xml resources (@navigation/x -> @xml/x)
  if [ -d "$1/navigation" ]; then
    mkdir -p "$1/xml"; mv "$1"/navigation/* "$1/xml/"; rmdir "$1/navigation"
    find "$1" -name '*.xml' -exec sed -i 's#@navigation/#@xml/#g' {} +
  fi
}

rm -rf $T/res-app; cp -r src/main/res $T/res-app; fix_res $T/res-app
res="-S $T/res-app"
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
pkgs=""
for aar in $T/aar/*/*.aar; do
  [ -f "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  # its classes (and bundled jars) go where Maven's class paths already look
  if [ "$scope" = test ]; then out=$T/test-classes; else out=$T/classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ]; then fix_res "$d/res"; res="$res -S $d/res"; fi
  if [ -d "$d/assets" ]; then assets="$assets -A $d/assets"; fi
  # an R class for each library that has or uses resources
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done
touch $T/classes/.aar-classes

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $res $assets -I $FW \
  --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_
