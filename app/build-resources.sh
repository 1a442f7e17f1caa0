#!/usr/bin/env bash
# aapt (Debian, API 29): app res/ + every AAR's res/ -> <out>/resources.ap_ ; R classes -> <out>/generated-sources/r
# usage: build-resources.sh <app basedir> <unpacked AARs dir (with order.txt)> <app build dir>
set -euo pipefail
APP=$(cd "$1" && pwd); AARS=$(cd "$2" && pwd); OUT=$3
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$APP/src/main/AndroidManifest.xml" | head -1)
STAGE=$OUT/aapt; GEN=$OUT/generated-sources/r
rm -rf "$STAGE" "$GEN"; mkdir -p "$STAGE/res/app" "$STAGE/res/lib" "$STAGE/java" "$STAGE/symbols" "$GEN"

# 1. app res. aapt has no 'navigation' type: res/navigation*/X.xml is compiled as xml*/X.xml, R.navigation aliases it
cp -r "$APP/src/main/res/." "$STAGE/res/app/"
NAV_NAMES=""
for d in "$STAGE"/res/app/navigation*; do
  [ -d "$d" ] || continue
  q=${d##*/navigation}; mkdir -p "$STAGE/res/app/xml$q"
  for f in "$d"/*.xml; do
    n=$(basename "$f")
    if [ -e "$STAGE/res/app/xml$q/$n" ]; then echo "navigation$q/$n clashes with xml$q/$n" >&2; exit 1; fi
    mv "$f" "$STAGE/res/app/xml$q/$n"; NAV_NAMES="$NAV_NAMES ${n%.xml}"
  done
  rmdir "$d"
done

# 2. AAR res in declaration order (consumers first: first -S wins); packages that need an R class
RES_ARGS=(-S "$STAGE/res/app"); EXTRA=()
for a in $(sed -n 's/^ *[^: ]*:\([^: ]*\):aar:.*/\1/p' "$AARS/order.txt"); do
  if [ -d "$AARS/$a/res" ] && [ -n "$(ls -A "$AARS/$a/res")" ]; then
    cp -r "$AARS/$a/res" "$STAGE/res/lib/$a"; RES_ARGS+=(-S "$STAGE/res/lib/$a")
  fi
  if [ -s "$AARS/$a/R.txt" ]; then
    EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$AARS/$a/AndroidManifest.xml" | head -1):$AARS/$a/R.txt")
  fi
done

# 3. aapt2-era XML -> aapt: <id name=/> -> <item type="id">; no format= on android: attrs in declare-styleable;
#    forward references @id/x -> @+id/x (outside values); @navigation/ -> @xml/
find "$STAGE/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr )format="[^"]*" (name="android:[^"]*")#\1\2#g' \
  -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#@navigation/#@xml/#g'
find "$STAGE/res" -name '*.xml' -not -path '*/values*/*' -print0 | xargs -0 -r sed -i -E \
  -e 's#"@id/#"@+id/#g' -e 's#@navigation/#@xml/#g'

# 4. aapt
ASSETS=(); [ -d "$APP/src/main/assets" ] && ASSETS=(-A "$APP/src/main/assets")
set -x
aapt package -f --auto-add-overlay --no-version-vectors -M "$APP/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" -J "$STAGE/java" --output-text-symbols "$STAGE/symbols" -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

# 5. R classes from aapt's R.txt: the app's R in full (+ navigation aliases); each library's R holds only the
#    names of its own R.txt (as AGP does) -- aapt --extra-packages would write 30 full copies (62 MB of Java)
SYMBOLS=$STAGE/symbols/R.txt
for n in $NAV_NAMES; do awk -v n="$n" '$1=="int" && $2=="xml" && $3==n {print "int navigation " n " " $4}' "$SYMBOLS"; done > "$STAGE/nav.txt"
cat "$STAGE/nav.txt" >> "$SYMBOLS"
write_r() { # <package> <R.txt-format file>
  mkdir -p "$GEN/${1//.//}"
  sort -s -k2,2 "$2" | awk -v pkg="$1" '
    BEGIN { print "package " pkg ";\n\npublic final class R {" }
    { if ($2 != t) { if (t != "") print "  }"; t = $2; print "  public static final class " t " {" }
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); print "    public static final int[] " $3 " = " v ";" }
      else print "    public static final int " $3 " = " $4 ";" }
    END { if (t != "") print "  }"; print "}" }' > "$GEN/${1//.//}/R.java"
}
write_r "$PKG" "$SYMBOLS"
for e in "${EXTRA[@]}"; do
  p=${e%%:*}; [ "$p" = "$PKG" ] && continue
  # the first commit holds some library R classes with their own values: those stay, none is generated
  [ -e "$APP/src/main/java/${p//.//}/R.java" ] && continue
  awk 'NR==FNR { k[$2" "$3] = $0; next } ($2" "$3) in k { print k[$2" "$3] }' "$SYMBOLS" "${e#*:}" | sort -u > "$STAGE/symbols/$p.txt"
  write_r "$p" "$STAGE/symbols/$p.txt"
done
echo "build-resources.sh: $OUT/resources.ap_ + R for $PKG and ${#EXTRA[@]} library packages"
