set -e
npm ci
mvn -q dependency:copy-dependencies
C=node_modules/@capacitor/android/capacitor/src/main
cd target
for a in dependency/*.aar; do
  unzip -qod ${a%.aar} $a
  unzip -qod classes ${a%.aar}/classes.jar
done
p=$(for m in dependency/*/AndroidManifest.xml; do grep -o 'package="[^"]*' $m | cut -c10-; done | paste -sd:)
n=0
for r in dependency/*/res ../$C/res ../src/main/res; do
  [ -d $r ] && aapt2 compile --dir $r -o $((n++)).zip
done
aapt2 link -I dependency/android-all-* --manifest ../src/main/AndroidManifest.xml -A ../src/main/assets -A ../$C/assets -o app.ap_ *.zip --java r --custom-package com.getcapacitor.android --extra-packages $p
javac -d classes -cp "classes:dependency/*" $(find ../$C/java r -name *.java)
cd ..
mvn test -Dmaven.compiler.source=17 -Dmaven.compiler.target=17
