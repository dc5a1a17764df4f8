#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources), given the build directory (default target):
# unpacks the AARs that Maven copied to <build>/aar-files, merges their classes.jar into
# <build>/aar-classes (put on the classpath by the pom) and has Debian's aapt make R.java and the
# resource table (<build>/resources.ap_) from src/main/res and each library's res.
set -e
mkdir -p "${1:-target}" && T=$(cd "${1:-target}" && pwd)
rm -rf $T/aar $T/aar-classes && mkdir -p $T/aar $T/aar-classes $T/generated-sources/r
S=() P=()
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar) d=$T/aar/$n
  mkdir -p $d && (cd $d && jar xf "$f")
  [ -f $d/classes.jar ] && (cd $T/aar-classes && jar xf "$d/classes.jar")
  [ $n = android-maps-utils ] && continue
  # this aapt rejects <id name="x"/>: rewrite it as <item type="id" name="x"/>
  [ -f $d/res/values/values.xml ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' $d/res/values/values.xml
  [ -d $d/res ] && S+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  # these two packages have their R classes in src/main/java
  case $p in androidx.recyclerview|androidx.lifecycle.runtime|"") ;; *) P+=($p) ;; esac
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${S[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F $T/resources.ap_
