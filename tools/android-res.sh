#!/bin/bash
# Android resource step for a plain-Maven build (run by exec-maven-plugin in generate-sources).
#   $1 = android-all jar (for the ids of framework resources newer than Debian's framework-res, API 29)
#   $2 = the Glide jar (built against android.support: jetified onto the class path)
# Input : target/aars-main.txt, target/aars-test.txt: ':'-separated AAR paths (dependency:build-classpath),
#         src/main/AndroidManifest.xml, src/main/res, stubs/res, left-out.txt
#         (also lays out target/src-in: the sources that both compilers read)
# Output: AAR classes in target/classes (test AARs in target/test-classes); in target/generated-sources/r
#         R.java for the manifest's package and for each AAR package whose R is used; target/resources.ap_;
#         target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
ANDROID_ALL=$1
GLIDE_JAR=$2
T=target
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
command -v aapt >/dev/null && [ -f $FW ] || { echo "need Debian packages: apt-get install aapt android-framework-res" >&2; exit 1; }

# 0. the source sets: src/main/java and stubs/src/main/java (target/src-in), src/test/java (target/test-src-in),
#    as symlinks, less the files of left-out.txt
rm -rf $T/src-in; mkdir -p $T/src-in
for root in src/main/java stubs/src/main/java; do
  if [ -d $root ]; then cp -rs "$PWD/$root/." $T/src-in/; fi
done
rm -rf $T/test-src-in; mkdir -p $T/test-src-in
if [ -d src/test/java ]; then cp -rs "$PWD/src/test/java/." $T/test-src-in/; fi
grep -v -e '^#' -e '^[[:space:]]*$' left-out.txt 2>/dev/null | sed -e 's#^src/main/java/#src-in/#' -e 's#^stubs/src/main/java/#src-in/#' -e 's#^src/test/java/#test-src-in/#' |
  while read -r f; do rm -f "$T/$f"; done
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r $T/test-classes/com/android/tools

# 1. unpack every AAR; its classes.jar (and libs/*.jar) go on the class path via the output dirs
RES=(); PKGS=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $(cat $T/aars-$scope.txt 2>/dev/null | tr ':' ' '); do
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d $out
      if [ $scope = main ]; then unzip -p "$j" >> $T/aar-x/all-classes.bin; fi
    done
    [ $scope = main ] || continue
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  done
done
# 1b. libraries built against android.support (Glide 3, the sticky headers AAR) are rewritten to androidx by the
#     served Jetifier, as the Android build does; their rewritten classes overwrite the originals in target/classes
JET=(); for d in $T/aar-x/library-0.4.3; do [ -f $d/classes.jar ] && JET+=($d/classes.jar $T/aar-x/sticky-jetified.jar); done
java -cp "$(ls $T/jetifier/*.jar | paste -sd: -)" tools/Jetify.java "$GLIDE_JAR" $T/aar-x/glide-jetified.jar "${JET[@]}" 2>/dev/null
for j in $T/aar-x/glide-jetified.jar $T/aar-x/sticky-jetified.jar; do [ -f $j ] && unzip -q -o $j -d $T/classes -x 'META-INF/*'; done

# an R class only for the AAR packages whose R some AAR class or some app source uses
touch $T/aar-x/all-classes.bin
APPREFS=$(grep -rhoE '\b[a-z][a-z0-9_]*(\.[a-z0-9_]+)*\.R\b' src/main/java 2>/dev/null | sort -u || true)
NEED=()
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  if grep -aqF "${p//.//}/R\$" $T/aar-x/all-classes.bin || grep -qxF "$p.R" <<<"$APPREFS"; then NEED+=("$p"); fi
done

# 2. make AAR res (written for aapt2) acceptable to aapt 1: <id> short form, format= on android: attrs,
#    <macro> (material 1.9.0) expanded in place, "@id/" forward references in layouts turned into "@+id/"
find $T/aar-x -path '*/res/*' -name '*.xml' -print0 | perl -0 -e '
  my @files = <STDIN>; chomp @files; my (%m, %src);
  for my $f (@files) { local $/; open my $h, "<", $f or die; $src{$f} = <$h>;
    while ($src{$f} =~ /<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/gs) { $m{$1} = $2 } }
  for my $f (@files) { $_ = $src{$f};
    s/<id\s+name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/<attr name="$1"/g;
    s/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/<attr name="$1"/g;
    s/<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
    s/\s*<macro\s+name="[^"]+"\s*>.*?<\/macro>//gs;
    s/"\@id\//"\@+id\//g unless $f =~ m{/res/values};
    1 while s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : die "unknown macro $1 in $f\n"/ge;
    if ($_ ne $src{$f}) { open my $o, ">", $f or die; print $o $_; close $o } }'

# 3. framework resources newer than API 29 (android:lStar used by androidx.core 1.9.0, @android:color/system_*
#    used by material 1.9.0, ...): a small package "android" (id 0x01) holding dummies under their real public
#    ids (read from android-all's android.R$* classes), given to aapt as a second -I. Run time uses the real ones.
SUP=$T/fw-supplement
if [ ! -f $SUP/fw-sup.apk ]; then
  rm -rf $SUP; mkdir -p $SUP/res/values $SUP/cls
  unzip -q -o "$ANDROID_ALL" 'android/R$*.class' -d $SUP/cls
  aapt dump resources $FW | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([^:]*\):.*/\1/p' | sort -u > $SUP/fw-names.txt
  echo '<manifest package="android"/>' > $SUP/AndroidManifest.xml
  (cd $SUP/cls/android && ls R\$*.class | sed 's/\.class$//; s/^/android./') |
    xargs javap -constants -cp $SUP/cls |
    awk -v names=$SUP/fw-names.txt '
      BEGIN { while ((getline l < names) > 0) have[l] = 1
              v["color"] = "<color name=\"%s\">#0000</color>"; v["dimen"] = "<dimen name=\"%s\">0dp</dimen>"
              v["string"] = "<string name=\"%s\"/>";        v["integer"] = "<integer name=\"%s\">0</integer>"
              v["bool"] = "<bool name=\"%s\">false</bool>";  v["id"] = "<item type=\"id\" name=\"%s\"/>"
              v["attr"] = "<attr name=\"%s\"/>";             v["style"] = "<style name=\"%s\" parent=\"\"/>"
              v["drawable"] = "<drawable name=\"%s\">#0000</drawable>"
              print "<resources>" }
      /class android\.R\$/ { t = $0; sub(/.*android\.R\$/, "", t); sub(/[ {].*/, "", t) }
      /public static final int [A-Za-z0-9_]+ = -?[0-9]+;/ && (t in v) {
        n = $5; id = sprintf("%08x", $7 + 0); if (t == "style") gsub(/_/, ".", n)
        if (!((t "/" n) in have)) { printf(v[t] "<public type=\"%s\" name=\"%s\" id=\"0x%s\"/>\n", n, t, n, id) } }
      END { print "</resources>" }' > $SUP/res/values/public.xml
  aapt package -f -x -M $SUP/AndroidManifest.xml -S $SUP/res -F $SUP/fw-sup.apk
fi

# 4. one aapt run: app res first (wins), AAR res as overlays; R for the app package plus every AAR package
# the app's second R namespace and the library R classes that the code reads app ids from
NEED+=(com.ixbebex.ZHChat cn.bertsir.zbar com.scwang.smartrefresh.layout)
EXTRA=(--extra-packages "$(printf '%s\n' "${NEED[@]}" | sort -u | paste -sd: -)")
STUBRES=(); [ -d stubs/res ] && STUBRES=(-S stubs/res)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rc=0
aapt package -f -m --auto-add-overlay \
  -M $MANIFEST -S src/main/res "${STUBRES[@]}" "${RES[@]}" "${ASSETS[@]}" \
  -I $FW -I $SUP/fw-sup.apk \
  -J $T/generated-sources/r "${EXTRA[@]}" \
  -F $T/resources.ap_ 2>$T/aapt.log || rc=$?
# (noise from the two "android" packages: the supplement's ids lie past framework-res's entry counts)
grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' -e 'is larger than entry count' \
  -e 'Package not found for resource #01' $T/aapt.log >&2 || true
[ $rc = 0 ] || { echo "aapt failed ($rc)" >&2; exit $rc; }

# 5. tell Robolectric where the binary resources and manifest are (the AGP "build system API")
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.com.chinamoney.ideal.rmb
EOF
