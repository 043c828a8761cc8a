#!/usr/bin/env bash
# Unpacks every AAR dependency, puts its classes on the class path and runs aapt.
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:build-classpath
# wrote target/aar-main.classpath (compile/provided AARs) and target/aar-all.classpath (all AARs,
# test scope included), both in Maven's dependency order.
#   $1 project basedir   $2 build dir (target)   $3 framework-res.apk for aapt -I
#   $4 extra app packages that get an R class too, colon-separated (may be empty)
set -euo pipefail
base=$1 out=$2 framework=$3 app_extra=${4:-}
manifest=$base/src/main/AndroidManifest.xml
aars=$out/aar gen=$out/generated-sources/r

command -v aapt >/dev/null || { echo "aapt not found: run setup.sh" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: run setup.sh" >&2; exit 1; }

rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$out/classes" "$out/test-classes/com/android/tools"

IFS=: read -r -a main_list <<< "$(cat "$out/aar-main.classpath")"
IFS=: read -r -a all_list <<< "$(cat "$out/aar-all.classpath")"

res_args=(-S "$base/src/main/res")        # aapt: first -S wins, so the app's own res go first
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
lib_pkgs=()
i=0
for aar in "${all_list[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i + 1))
  d=$aars/$(printf '%03d' "$i")-$(basename "$aar" .aar)   # numbered: two AARs may share a file name
  unzip -q -o "$aar" -d "$d"
  main=false
  for m in "${main_list[@]}"; do [ "$m" = "$aar" ] && { main=true; break; }; done
  if $main; then dest=$out/classes; else dest=$out/test-classes; fi   # test-only AARs: test class path only
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    ex=(); unzip -Z1 "$j" | grep '^META-INF/' >/dev/null && ex=(-x 'META-INF/*')   # keep *.version files out
    unzip -qq -o "$j" -d "$dest" "${ex[@]}" || [ $? -eq 11 ]   # 11: nothing left (support-v4 is empty)
  done
  $main || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  if [ -s "$d/R.txt" ] || [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then   # its classes use its own R
    lib_pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
extra=$(printf '%s\n' ${app_extra//:/ } "${lib_pkgs[@]}" | { grep -v -x -e "$app_pkg" -e '' || true; } \
        | sort -u | paste -sd: -)
extra_args=(); [ -n "$extra" ] && extra_args=(--extra-packages "$extra")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" -I "$framework" \
  -J "$gen" "${extra_args[@]}" -F "$out/resources.ap_"

# Robolectric (binary resources) reads this from the test class path.
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
EOF
