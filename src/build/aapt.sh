#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res into aapt) and builds R and
# target/resources.ap_ with Debian's aapt. Usage: aapt.sh <target dir> <app package>
set -euo pipefail
target=$1; pkg=$2
framework=/usr/share/android-framework-res/framework-res.apk
# Library R classes the code imports that come from stand-ins, not from an AAR.
extra=(com.mobile.auth com.wang.avi com.spx.library)

unpack() { # <aar dir> <classes dir>
  local from=$1 to=$2
  mkdir -p "$to"
  for aar in "$from"/*.aar; do
    [ -e "$aar" ] || continue
    local dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$to"
    if [ "$to" = "$target/classes" ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}

res=()
unpack "$target/aar-files/main" "$target/classes"
unpack "$target/aar-files/test" "$target/test-classes"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$framework" --custom-package "$pkg" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
