#!/usr/bin/env bash
# Unpacks each AAR of $2 into its own folder under $3 with the JDK's jar tool ($1), and rewrites
# <id name=".."/> in values files to <item type="id" name=".."/>, which Debian's aapt (v1) needs.
set -e
jar=$1; from=$2; to=$3
mkdir -p "$to"
[ -d "$from" ] || exit 0
for aar in "$from"/*.aar; do
  [ -e "$aar" ] || continue
  dir="$to/$(basename "$aar" .aar)"
  [ -d "$dir" ] && [ "$dir" -nt "$aar" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && "$jar" xf "$aar")
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
done
