#!/bin/sh
# Links src/main/res with the AARs' resources into target/resources.ap_ for Robolectric and writes
# the library R classes; the app's own R.java is the checked-in one.
set -e
t=target
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/*/AndroidManifest.xml | sort -u | paste -sd: -)
res=$(for d in $t/aar/*/res; do [ -d "$d" ] && printf -- '-S %s ' "$d"; done)
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -F $t/resources.ap_ -J $t/generated-sources/r --extra-packages $pkgs
rm -f $t/generated-sources/r/com/talrator/teleprompter2/R.java
