#!/bin/sh
# Run by maven-antrun-plugin in generate-sources, after maven-dependency-plugin has copied every AAR
# (direct and transitive) to target/aar/.
# Needs: unzip, aapt and android-framework-res (Debian packages).  Arguments: more packages that need an R class.
#  1. each AAR's classes.jar (and libs/*.jar) is unpacked into target/classes: javac and the tests see it;
#  2. aapt links each part's src/main/res with every AAR's res/ into target/resources.apk and writes the app's R.java;
#  3. every AAR's package (and each argument) gets a small R whose inner classes extend the app's R's,
#     so code that reads e.g. androidx.appcompat.R$styleable.X finds the app's field;
#  4. target/test-classes/com/android/tools/test_config.properties points Robolectric at the APK.
set -e
FW=${FW:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -n 1)
GEN=target/generated-sources/r
S=""; PKGS="$*"
for res in 00*/src/main/res; do [ -d "$res" ] && S="$S -S $res"; done
for aar in target/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d target/classes; done
  if [ -d "$d/res" ]; then  # aapt (v1) knows no <id name=".."/> shorthand
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    S="$S -S $d/res"
  fi
  PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
rm -rf $GEN; mkdir -p $GEN target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -J $GEN \
  -M $MANIFEST $S -I $FW -F target/resources.apk
R=$GEN/$(echo $APP | tr . /)/R.java
sed -i 's/public static final class/public static class/' $R
TYPES=$(sed -n 's/.*public static class \([a-z_]*\).*/\1/p' $R)
for p in $(echo $PKGS | tr ' ' '\n' | sort -u); do
  [ "$p" = "$APP" ] && continue
  mkdir -p $GEN/$(echo $p | tr . /)
  { echo "package $p; public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $APP.R.$t {}"; done
    echo "}"; } > $GEN/$(echo $p | tr . /)/R.java
done
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/target/resources.apk
PROPS
