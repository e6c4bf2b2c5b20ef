#!/bin/bash
# Links the app's resources with those of every unpacked AAR into one resource APK and writes R.java
# for the app's package, the pixelperfect package and every library package.
set -e
t=${1:-target}
for f in $t/aar-files/*.aar; do d=$t/aar/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d; [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*' 2>/dev/null || true; done
# aapt reads ids only in their <item type="id"> form
# and it refuses a format on a reference to a framework attribute (constraintlayout's styleables have some)
find $t/aar -path '*/res/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
pk=$(for m in $t/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $m | head -1; done | sort -u | paste -sd: -)
pk=$pk:com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect
as=(); [ -d src/main/assets ] && as=(-A src/main/assets)
res=(); for d in $t/aar/*/res; do [ -d "$d" ] && [ -n "$(ls -A $d)" ] && res+=(-S "$d"); done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${as[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pk" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(cd $t && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ellevan.babyphoto.editor.babypictures.frame
P
