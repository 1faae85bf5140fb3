#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes,
# target/test-classes), compiles src/main/res with the AARs' res through Debian's aapt into R
# and a resource package, and writes Robolectric's test_config.properties.
# Usage: resources.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar-unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # aar, folder for its classes
  local aar=$1 classes=$2 dir="$target/aar-unpacked/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  return 0
}

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$target/classes"
  dir="$target/aar-unpacked/$(basename "$aar" .aar)"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  # androidx.core's res clashes with support-compat's: its package is kept, its res left out
  case "$(basename "$aar")" in androidx.core.*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
for aar in "$target"/aar-test/*.aar; do
  unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.syrirel.resourcecollect
PROPS
