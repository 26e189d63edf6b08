#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes (test
# AARs to target/test-classes), and their resources are linked with the app's by aapt into R
# (target/generated-sources/r) and target/resources.apk, which Robolectric reads.
# Usage: aapt.sh <framework-res.apk>
set -e
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
RES=""
PKGS=""
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar-x/$n
  out=$T/classes
  case $n in androidx.test*) out=$T/test-classes ;; esac
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  if [ -f "$d/res/values/values.xml" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
ASSETS=""
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I "$1" -J $T/generated-sources/r --extra-packages "${PKGS#:}" -F $T/resources.apk
