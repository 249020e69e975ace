#!/usr/bin/env bash
# Android resources without the SDK: Debian's aapt (1:10.0.0) against Debian's framework-res.apk (API 29).
#  - merges app res + the res/ of every AAR (unpacked by android-libs / android-test-libs), app first
#  - writes R.java for the app package, for --extra-packages, and for every AAR package with an R.txt
#  - builds the resources apk Robolectric loads, and com/android/tools/test_config.properties pointing at it
# AAR resources are copied and patched for aapt 1 (see fix_res).  Needs: bash, sed, find, python3, aapt.
set -euo pipefail
LIBS=(); EXTRA=""
for arg; do case $arg in
  --package=*) PKG=${arg#*=};; --extra-packages=*) EXTRA=${arg#*=};; --src=*) SRC=${arg#*=};;
  --libs=*) LIBS+=("${arg#*=}");; --framework=*) FW=${arg#*=};; --out=*) OUT=${arg#*=};;
  --gen=*) GEN=${arg#*=};; --test-classes=*) TC=${arg#*=};; *) echo "unknown arg $arg" >&2; exit 2;; esac; done
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$OUT/aar-res" "$GEN"; mkdir -p "$OUT/aar-res" "$GEN" "$TC/com/android/tools"

# Framework attrs newer than API 29 that AAR resources use; aapt 1 against API-29 framework-res
# rejects them.  They are renamed to app-local attrs "android_X" so the R.styleable field names
# (Foo_android_lStar) that AAR bytecode reads still exist; the value is then simply not read from XML.

fix_res() {  # $1 = copied res dir: rewrite AAPT2-only syntax into aapt 1 syntax
  # folders for API 30+ use framework attrs that API-29 framework-res lacks: the base folders serve
  find "$1" -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#android:lStar#android_lStar#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g'
  # aapt 1 wants @+id at an id's first use, AAPT2 accepts forward @id references
  find "$1" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  # <macro> (material 1.12) is AAPT2-only: put each macro's value where @macro/name is used
  python3 - "$1" <<'PY'
import os, re, sys
files = [os.path.join(d, f) for d, _, fs in os.walk(sys.argv[1]) for f in fs if f.endswith('.xml')]
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
values = {}
for f in files:
    values.update(macro.findall(open(f, encoding='utf-8').read()))
if values:
    for f in files:
        t = open(f, encoding='utf-8').read()
        n = re.sub(r'@macro/([\w.]+)', lambda m: values[m.group(1)], macro.sub('', t))
        if n != t: open(f, 'w', encoding='utf-8').write(n)
PY
}

SARGS=(-S "$SRC/main/res"); PKGS=""; n=0
for lib in "${LIBS[@]}"; do
  # AARs in the order the generator wrote them (dependents before their dependencies)
  while read -r g a v; do
    d="$lib/target/aars/${g//.//}/$a/$v/$a-$v"
    [ -d "$d" ] || { echo "missing unpacked AAR $d (build $lib first)" >&2; exit 1; }
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      n=$((n+1)); cp -r "$d/res" "$OUT/aar-res/$n"; fix_res "$OUT/aar-res/$n"; SARGS+=(-S "$OUT/aar-res/$n")
    fi
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      case ":$PKGS:" in *":$p:"*) ;; *) PKGS="$PKGS:$p";; esac
    fi
  done < <(grep -o '<groupId>[^<]*</groupId><artifactId>[^<]*</artifactId><version>[^<]*</version><type>aar' "$lib/pom.xml" \
           | sed -E 's#<groupId>([^<]*)</groupId><artifactId>([^<]*)</artifactId><version>([^<]*)</version>.*#\1 \2 \3#')
done
# the local stand-ins for post-API-29 framework attrs
mkdir -p "$OUT/aar-res/compat/values"
cat > "$OUT/aar-res/compat/values/attrs.xml" <<'XML'
<resources><attr name="android_lStar" format="float"/></resources>
XML
SARGS+=(-S "$OUT/aar-res/compat")
EXTRA_ALL="${EXTRA}${PKGS}"; EXTRA_ALL=${EXTRA_ALL#:}

ASSETS=(); [ -d "$SRC/main/assets" ] && ASSETS=(-A "$SRC/main/assets")
COMMON=(package -f --auto-add-overlay --no-crunch --no-version-vectors -I "$FW" "${SARGS[@]}" "${ASSETS[@]}")
# main: R.java + apk
aapt "${COMMON[@]}" -M "$SRC/main/AndroidManifest.xml" -m -J "$GEN" --extra-packages "$EXTRA_ALL" -F "$OUT/resources.ap_"
# Robolectric: same resources (same ids), test manifest if present
MAN="$SRC/main/AndroidManifest.xml"; APK="$OUT/resources.ap_"
if [ -f "$SRC/test/AndroidManifest.xml" ]; then
  MAN="$SRC/test/AndroidManifest.xml"; APK="$OUT/resources-test.ap_"
  aapt "${COMMON[@]}" -M "$MAN" -F "$APK"
fi
cat > "$TC/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAN
android_resource_apk=$APK
android_custom_package=$PKG
PROPS
echo "aapt: $n AAR res dirs, R classes for $PKG:$EXTRA_ALL"
