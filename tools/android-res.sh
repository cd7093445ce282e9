#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin in generate-sources.
#   1. unpacks each AAR of target/aar-files: classes.jar and libs/*.jar into target/classes
#      (so kotlinc, javac and surefire see them), res/, AndroidManifest.xml, R.txt into target/aar/<name>/
#   2. aapt2 compile + link of the AARs' res/ and src/main/res (app last: it overrides the libraries)
#      against the API 33 framework resources taken from org.robolectric:android-all:13
#      (Debian's aapt2 2.19 cannot read the API 35 table, crashes on API 34's when androidx.media's
#      layouts link, and Debian's own framework-res.apk is API 29, without attrs such as android:lStar)
#   3. R.java: the app's package gets every resource; each AAR package gets the symbols of its R.txt
#   4. Robolectric's com/android/tools/test_config.properties pointing at the linked resources.ap_
#   5. the ViewBinding classes (com.syrino.android.databinding.*Binding) from the layouts (tools/make-bindings.py)
# Numeric ids that the code writes keep their values through tools/stable-ids.txt (aapt2 --stable-ids).
# Needs: aapt2 (Debian package aapt), unzip, perl, awk, jar (JDK).
# Usage: android-res.sh <basedir> <build dir> <dir holding resources.arsc + AndroidManifest.xml of android-all-13>
set -euo pipefail
BASE=$1 T=$2 PLATFORM_DIR=$3
AAPT2=${AAPT2:-aapt2}
AARS=$T/aar-files AAR=$T/aar CLASSES=$T/classes GEN=$T/generated-sources/r WORK=$T/aapt
mkdir -p "$AAR" "$CLASSES" "$WORK/compiled" "$T/test-classes/com/android/tools"

# 1. unpack AARs (skipped when already done for that file)
for f in "$AARS"/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .aar) dir=$AAR/$(basename "$f" .aar)
  stamp=$CLASSES/.aar-unpacked/$name    # in target/classes: deleting that dir redoes the unpacking
  [ "$stamp" -nt "$f" ] && [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$f" -d "$dir" -x 'lint.jar' 'jni/*' 'assets/*' 'proguard.txt' 'baseline-prof.txt' 'META-INF/*'
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$CLASSES" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  done
  # resources for API 34+ (values-v34 of Material) name framework resources that the API 33 table lacks
  find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v3[4-9].*' -exec rm -rf {} + 2>/dev/null || true
  # <macro> resources (Material 1.7+) are unknown to aapt2 2.19: expand them in place
  if [ -d "$dir/res" ] && grep -rqs '<macro ' "$dir/res"; then
    perl -0ne 'while(/<macro name="([^"]+)">([^<]*)<\/macro>/g){print "$1\t$2\n"}' "$dir"/res/values*/*.xml > "$dir/macros.tsv"
    grep -rlZ -e '@macro/' -e '<macro ' "$dir/res" | M="$dir/macros.tsv" xargs -0 perl -pi -e '
      BEGIN { open F, $ENV{M}; while (<F>) { chomp; ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } }
      for $i (1..3) { s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge }
      $_ = "" if /^\s*<macro name=.*<\/macro>\s*$/'
  fi
  touch "$dir/.done"; mkdir -p "$CLASSES/.aar-unpacked"; touch "$stamp"
done

# 2. aapt2 compile (per AAR, cached) + link
overlays=()
for f in "$AARS"/*.aar; do
  name=$(basename "$f" .aar) dir=$AAR/$(basename "$f" .aar)
  [ -d "$dir/res" ] || continue
  z=$WORK/compiled/$name.zip
  [ "$z" -nt "$dir/.done" ] || "$AAPT2" compile --dir "$dir/res" -o "$z"
  overlays+=(-R "$z")
done
rm -f "$WORK/compiled/app.zip"
app=(); if [ -d "$BASE/src/main/res" ]; then
  "$AAPT2" compile --dir "$BASE/src/main/res" -o "$WORK/compiled/app.zip"; app=(-R "$WORK/compiled/app.zip"); fi
[ "$PLATFORM_DIR/platform.apk" -nt "$PLATFORM_DIR/resources.arsc" ] || (cd "$PLATFORM_DIR" && jar cfM0 platform.apk resources.arsc AndroidManifest.xml)
rm -rf "$GEN"; mkdir -p "$GEN"
stable=(); [ -s "$BASE/tools/stable-ids.txt" ] && stable=(--stable-ids "$BASE/tools/stable-ids.txt")
"$AAPT2" link "${stable[@]}" --extra-packages com.syrino.android.app --extra-packages app.syrino.common.ui -o "$T/resources.ap_" -I "$PLATFORM_DIR/platform.apk" \
  --manifest "$BASE/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${overlays[@]}" "${app[@]}" \
  --java "$GEN" --output-text-symbols "$WORK/R.txt" 2> >(grep -v 'Unknown chunk type' >&2)

# 3. R classes of the AAR packages: the symbols the AARs list in their R.txt, with the ids just linked
declare -A rtxt=()
for f in "$AARS"/*.aar; do
  dir=$AAR/$(basename "$f" .aar)
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && rtxt[$pkg]+=" $dir/R.txt"
done
for pkg in "${!rtxt[@]}"; do
  out=$GEN/${pkg//.//}/R.java
  [ -f "$out" ] && continue   # the app's own package: aapt2 wrote it with every resource
  [ -f "$BASE/src/main/java/${pkg//.//}/R.java" ] && continue   # a first-commit R class of that package
  mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; full[k] = $0; next }          # the linked R.txt
    { k = $2 " " $3
      if (!(k in full) || (k in seen)) next
      seen[k] = 1; n = split(full[k], f, " ")
      val = f[4]; for (i = 5; i <= n; i++) val = val " " f[i]
      if (!($2 in body)) order[++types] = $2
      body[$2] = body[$2] "    public static final " f[1] " " f[3] " = " val ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= types; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
          print "}" }' "$WORK/R.txt" ${rtxt[$pkg]} > "$out"
done

# 4. Robolectric: binary resources from the linked APK
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
EOF
# 5. view bindings
# (to $T/bindings: like the sources, they are compiled when compile-includes.txt names them)
rm -rf "$T/bindings"
[ -f "$BASE/tools/make-bindings.py" ] && python3 "$BASE/tools/make-bindings.py" "$BASE/src/main/res" "$T/bindings"
echo "android-res: $(ls "$AARS" | wc -l) AARs, $(find "$GEN" -name R.java | wc -l) R classes, $T/resources.ap_"
