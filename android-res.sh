#!/bin/sh
# Run by Maven (generate-sources, cwd = project dir) after maven-dependency-plugin copied every AAR to target/aars.
# AAR classes -> target/classes; AAR res/ patched for Debian's aapt v1 and compiled with src/main/res into
# target/resources.ap_ + R.java for the app and every library package; then Robolectric's test_config.properties.
set -e
T=target; R=$T/generated-sources/r; RES=; PKGS=
# Sources: src/main/java minus the files listed in build-excluded.txt (left out until they compile).
rm -rf $T/src; mkdir -p $T/src
tar -C src/main/java -cf - --exclude-from=build-excluded.txt . | tar -C $T/src -xf -
rm -rf $T/aar $R; mkdir -p $T/aar $T/classes $R $T/test-classes/com/android/tools
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename $f .aar); unzip -qo $f -x 'jni/*' 'prefab/*' -d $d 2>/dev/null  # skip Android .so files
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes || [ $? = 1 ]; done  # 1: empty jar
  [ -s $d/R.txt ] && PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -d $d/res ] || continue
  RES="$RES -S $d/res"
  # aapt v1 (API 29) vs aapt2-era AARs: drop -v30+ folders (API 31+ attrs/colors), inline <macro>s,
  # <id> -> <item type="id">, forward @id -> @+id, no format on android: attrs in styleables,
  # android:lStar (API 31) -> local attr of the same R field name, % dimens -> fraction items.
  rm -rf $d/res/*-v[3-9][0-9]*
  grep -rhs '<macro ' $d/res/values*/ | sed 's|.*<macro name="\([^"]*\)">\(.*\)</macro>.*|s\|@macro/\1\\([\\"<]\\)\|\2\\1\|g|' > $d/macros.sed
  find $d/res -name '*.xml' -exec sed -i -f $d/macros.sed -e '/<macro /d' \
    -e 's/<id name=/<item type="id" name=/g' -e 's/"@id\//"@+id\//g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' \
    -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|' {} +
done
python3 jetify.py $T/classes/com/scwang  # SmartRefreshLayout is built on the support library
# R classes the app's own code imports besides the manifest package.
APP_PKGS=$(printf ':%s' com.ellelin.accompany.user com.ellelin.accompany.agent com.ellelin.accompany.home \
  com.renmetor.base com.renmetor.widgets com.library.app.ui com.library.app.web \
  com.belnovan.app.mvvm com.belnovan.app.widgets com.belnovan.app.adapter.stateful com.haibin.calendarview)
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -m -J $R --extra-packages ${PKGS#:}$APP_PKGS
P=$(pwd)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n' \
  $P/$T/resources.ap_ $P/src/main/AndroidManifest.xml $P/src/main/assets \
  $(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml) > $T/test-classes/com/android/tools/test_config.properties
