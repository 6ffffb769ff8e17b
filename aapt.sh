#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path (target/classes, or
# target/test-classes for the test-only ones) and makes R for the app and every AAR with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-res $t/aar-unpacked $t/generated-sources/r
mkdir -p $t/classes $t/test-classes $t/aar-res $t/aar-unpacked $t/generated-sources/r src/main/assets
res=() packages=()
for file in $t/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar=$t/aar-unpacked/$name
  unzip -qo "$file" -d "$aar"
  dest=$t/classes
  case $name in monitor-*|espresso-*) dest=$t/test-classes ;; esac
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $dest
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    cp -r "$aar/res" $t/aar-res/"$name"
    # aapt v1 reads neither <id name=""/>, nor a format on an android: attribute, nor "@id/" for a new id
    find $t/aar-res/"$name" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' \
      -e 's#"@id/#"@+id/#g' {} +
    res+=(-S $t/aar-res/"$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"/AndroidManifest.xml | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
