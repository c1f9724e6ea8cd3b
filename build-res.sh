#!/usr/bin/env bash
# Android build step that Maven lacks (run by exec-maven-plugin in generate-sources):
# 1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (test-only AARs into target/test-classes);
# 2. pins the ids and mipmaps of R$id.java / R$mipmap.java (they stand for aapt's R.id / R.mipmap);
# 3. runs Debian's aapt over src/main/res and the AARs' res: R.java for the app and every library package,
#    and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar-dir classes-dir
  local dir=$1 out=$2 aar name
  mkdir -p "$out" "$T/aar"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ ! -e "$T/aar/$name/.done" ] || [ "$aar" -nt "$T/aar/$name/.done" ]; then
      rm -rf "$T/aar/$name" && mkdir -p "$T/aar/$name"
      unzip -qo "$aar" -d "$T/aar/$name"
      touch "$T/aar/$name/.done"
    fi
    for jar in "$T/aar/$name"/classes.jar "$T/aar/$name"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
  done
  true
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"

# the app's resources plus the pinned R$id / R$mipmap values
RES=$T/res
rm -rf "$RES" && mkdir -p "$RES/values"
[ -d src/main/res ] && cp -r src/main/res/. "$RES/"
python3 - "$RES/values/public_pinned.xml" <<'PY'
import re, sys
base = "src/main/java/com/tormedex/manager/"
out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for cls, typ in (("R$id", "id"), ("R$mipmap", "mipmap")):
    for name, val in re.findall(r"public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;",
                                open(base + cls + ".java", encoding="utf-8").read()):
        if typ == "id":
            out.append('<item type="id" name="%s"/>' % name)
        out.append('<public type="%s" name="%s" id="0x%08x"/>' % (typ, name, int(val, 0)))
out.append("</resources>")
open(sys.argv[1], "w", encoding="utf-8").write("\n".join(out) + "\n")
PY

# library packages and res folders
S_ARGS=(-S "$RES")
PKGS=()
for d in "$T"/aar/*/; do
  [ -s "$d/R.txt" ] || continue
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] && S_ARGS+=(-S "$d/res")
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
mkdir -p "$T/generated-sources/r"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${S_ARGS[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
