#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the binary resources (target/app.ap_) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${OUT:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/aapt"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/aapt"
res_args=(); pkgs=()
# AARs built on the old support library (vlayout) are converted to androidx first.
if [ "$T" = target ]; then
  for a in target/aar-support/*.aar; do
    java -cp "target/jetifier/*" scripts/Jetify.java "$a" "target/aar/$(basename "$a")"
  done
fi
for a in target/aar/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know the <id name=.../> shorthand
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's#<id name=#<item type="id" name=#g'
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
# android:lStar (API 31) is missing from Debian's API 29 framework-res: a tiny framework package declares it with its real id.
x="$T/lstar"; mkdir -p "$x/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$x/AndroidManifest.xml"
cat > "$x/res/values/values.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$x/AndroidManifest.xml" -S "$x/res" -F "$x/lstar.apk"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -I "$x/lstar.apk" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/aapt" -F "$T/app.ap_" 2> >(grep -v "is beyond type entryCount" >&2)
