#!/bin/sh
# Usage: sh aapt.sh JETIFIER_CLASSPATH   (exec-maven-plugin, generate-sources, cwd = project dir)
# Before it, maven-dependency-plugin has copied every AAR dependency to target/aar/.
#  1. AARs still built on the old support library (SmartRefreshLayout 2.1.0) -> Jetifier
#  2. each AAR's classes.jar + libs/*.jar -> target/classes (so javac and surefire see them)
#  3. app res + every AAR's res -> aapt v1 -> target/resources.ap_, plus R.java for the app
#     and for each library package (--extra-packages), all with the same merged ids
#  4. Robolectric's com/android/tools/test_config.properties -> the manifest and resources.ap_
set -eu
PKG=com.zenreria.app.keweimengtiku
FW=/usr/share/android-framework-res/framework-res.apk
T=target
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FW" ] ||
  { echo "aapt.sh: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=$PKG
EOF

# warm build: nothing changed since the last run -> keep R.java as is (javac then skips too)
if [ -f $T/resources.ap_ ] && [ -z "$(find pom.xml aapt.sh src/main $T/aar/*.aar \
    -path src/main/java -prune -o -newer $T/resources.ap_ -print | head -n 1)" ]; then exit 0; fi

J=""
for a in $T/aar/*.aar; do
  unzip -p "$a" AndroidManifest.xml | grep -q 'package="androidx\.' && continue
  unzip -p "$a" classes.jar > $T/probe.jar
  unzip -p $T/probe.jar '*.class' | grep -aq 'android/support/' && J="$J $a $a.jetified"
done
rm -f $T/probe.jar
if [ -n "$J" ]; then
  java -cp "$1" Jetify.java $J
  for j in $T/aar/*.jetified; do mv "$j" "${j%.jetified}"; done
fi

rm -rf $T/generated-sources/r $T/fwstub && mkdir -p $T/classes $T/generated-sources/r $T/fwstub/res/values
S="" P=""
for a in $T/aar/*.aar; do
  d=${a%.aar}/
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  # material: only its classes (SmartRefreshLayout checks for AppBarLayout); aapt v1 can't read its res
  case "$a" in */material-*) continue ;; esac
  if [ -d "$d"res ]; then
    # aapt v1 knows no <id name=".."/>, and rejects a format on a reused android: attr
    find "$d"res -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
    S="$S -S ${d}res"
  fi
  if [ -s "$d"R.txt ]; then
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)"
  fi
done

# Debian's framework-res.apk is API 29; androidx.core 1.9 uses android:lStar (API 31,
# 0x01010647). A one-attribute "android" package (-x: package id 0x01) supplies it.
cat > $T/fwstub/AndroidManifest.xml <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat > $T/fwstub/res/values/attrs.xml <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M $T/fwstub/AndroidManifest.xml -S $T/fwstub/res -F $T/fwstub.apk

A=""; [ -d src/main/assets ] && A="-A src/main/assets"
# the first -S wins: app res, then the libraries as overlays (--auto-add-overlay)
if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -S src/main/res $S $A -I "$FW" -I $T/fwstub.apk --extra-packages "${P#:}" \
    -J $T/generated-sources/r -F $T/resources.ap_ 2> $T/aapt.log; then
  grep -v 'ResourceType W' $T/aapt.log >&2; exit 1
fi
