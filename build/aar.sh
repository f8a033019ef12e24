#!/bin/bash
# Unpacks each AAR (classes into the build, res aside), links all resources with Debian's aapt
# into resources.ap_, pins the app's ids to the committed R.java and checks them, and writes
# Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
fw=/usr/share/android-framework-res/framework-res.apk
rjava=$base/src/main/java/com/alratia/supervpn/R.java
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/aar" "$out/generated-sources/r"
res_args=() pkgs=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 reads neither <id name=".."/> nor core's android:lStar attr (API 31)
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
        -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} +
    fi
  fi
  dest=$out/classes
  case $name in monitor-*) dest=$out/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$dest"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$dest" = "$out/classes" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# -Dres.skip=true leaves the linking out (classes only)
[ "${2:-false}" = true ] && exit 0
# public.xml from the committed R.java (attrs excepted: aapt v1 puts them at 0x7f01)
pin=$out/res-pin/values
mkdir -p "$pin"
awk '/static final class /{t=$5} /static final int [A-Za-z0-9_]+ = 0x7f/ && t!="attr" {
  n=$5; v=$7; sub(/;/,"",v); if (t=="style") gsub(/_/,".",n); print "  <public type=\"" t "\" name=\"" n "\" id=\"" v "\"/>" }' "$rjava" \
  | { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat; echo '</resources>'; } > "$pin/public.xml"
gen=$out/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$out/res-pin" "${res_args[@]}" \
  -A "$base/src/main/assets" -I "$fw" -J "$gen" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# the committed R.java stays the app's R: every linked id must equal it
linked=$gen/com/alratia/supervpn/R.java
ids() { awk '/static final class /{t=$5} /static (final )?int [A-Za-z0-9_]+ ?= ?0x7f/ && t!="attr" {
  s=$0; sub(/.*int /,"",s); gsub(/[ ;]/,"",s); print t "/" s }' "$1" | sort; }
missing=$(comm -23 <(ids "$rjava") <(ids "$linked"))
rm -f "$linked"
if [ -n "$missing" ]; then echo "ids differing from R.java:"; echo "$missing"; exit 1; fi
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.alratia.supervpn
PROPS
