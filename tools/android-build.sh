#!/usr/bin/env bash
# Android's build steps that Maven lacks, run from the pom (generate-sources):
# unpacks the AARs' classes onto the class path, fixes their res/ for Debian's aapt,
# makes R.java (app + libraries) and the resources .ap_ that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

if [ "$(ls $T/aars $T/test-aars)" != "$(cat $T/aar/.done 2>/dev/null)" ]; then
  rm -rf $T/aar $T/test-aar-classes $T/classes
  mkdir -p $T/aar $T/classes $T/test-aar-classes
  for f in $T/aars/*.aar $T/test-aars/*.aar; do
    n=$(basename "$f" .aar); d=$T/aar/$n
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    out=$T/classes; case "$f" in $T/test-aars/*) out=$T/test-aar-classes;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
    done
    case "$f" in $T/test-aars/*) continue;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # old aapt: <id name> is an <item type="id">, no format on android: attrs, @+id/ declared up front
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
      ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$d/res" | sed 's#@+id/##' | sort -u || true)
      mkdir -p "$d/res/values"
      { echo '<resources>'; for i in $ids; do echo "  <item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$d/res/values/aapt_ids.xml"
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 > "$d/package.txt"
    fi
  done
  ls $T/aars $T/test-aars > $T/aar/.done
fi

pkgs=com.normeno.account:com.normeno.rc.editor
resargs=()
for d in $T/aar/*/; do
  if [ -f "$d/package.txt" ]; then
    resargs+=(-S "$d/res")
    p=$(cat "$d/package.txt"); case ":$pkgs:" in *":$p:"*) ;; *) pkgs=$pkgs:$p;; esac
  fi
done
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  "${assets[@]}" --auto-add-overlay --extra-packages "$pkgs" -I $FW -F $T/resources.ap_

mkdir -p $T/test-aar-classes/com/android/tools
cat > $T/test-aar-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=normeno.news
PROPS
