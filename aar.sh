# Called by pom.xml (generate-sources) with every AAR of the build: puts each one's classes into
# target/classes, makes R and target/app.apk with aapt from src/main/res and each AAR's res/, and
# compiles the R classes.
set -e
out=target/aar
rm -rf "$out" target/r
mkdir -p "$out" target/r target/classes
res="-S src/main/res" packages=
for aar; do
  dir=$out/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  packages="$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt p -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" -J target/r -F target/app.apk
javac -nowarn -d target/classes $(find target/r -name R.java)
