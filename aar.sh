#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aars onto the class path
# (test-scope ones onto the test class path) and makes R for the app and each AAR with aapt.
set -e
cd target
rm -rf aar gen && mkdir -p aar gen classes test-classes
res=""; pkgs=""
for f in aars/*/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  out=classes; [ "$(basename "$(dirname "$f")")" = test ] && out=test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J gen \
  --extra-packages "${pkgs#:}" -F resources.ap_
