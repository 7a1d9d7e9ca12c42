#!/usr/bin/env bash
# Generates R.java (the app's package, com.jalrivik and each AAR's package) and the compiled resources with the
# assets of src/main/assets (target/resources.ap_) that Robolectric reads, in one Debian aapt call.
# Usage: aapt.sh AAPT FRAMEWORK_APK TARGET
set -e
aapt=$1; framework=$2; target=$3
out="$target/resources.ap_"; gen="$target/generated-sources/r"
if [ -f "$out" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$target/aars" src/build -newer "$out" -print -quit)" ]; then
  exit 0
fi
# androidx.cardview keeps its given R (src/main/java/androidx/cardview/R.java); stand-ins' R classes come along.
packages="com.jalrivik:top.zibin.luban:com.qq.e"
res=()
for dir in "$target"/aars/*/; do
  [ -d "$dir/res" ] || continue
  # The old support library is there for its classes (Glide 3); its resources clash with androidx's.
  case "$(basename "$dir")" in com.android.support.*|android.arch.*) continue ;; esac
  res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && packages="$packages:$pkg"
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$gen"; mkdir -p "$gen"
"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" "${assets[@]}" \
  -J "$gen" -F "$out" --extra-packages "$packages"
