#!/bin/bash
# Runs in Maven's generate-sources phase (exec-maven-plugin). Inputs: the .aar files that
# maven-dependency-plugin copied to target/aar/{main,test}. Does:
#  1. unzip each AAR to target/aars/<g.a-v>/ ; its classes.jar (+ libs/*.jar) into target/classes
#     (test-scope AARs into target/test-classes) -> they are on javac/kotlinc/surefire class paths
#  2. patch AAR res/ for aapt v1 (aapt2-only syntax), compile app + AAR res into target/resources.ap_
#     and generate R.java (app + every library package whose classes reference its own R)
#  3. relocate kotlin-android-extensions (built for kotlin-compiler-embeddable) for kotlin-maven-plugin
# usage: android-prep.sh <project.basedir> <project.build.directory>
set -euo pipefail
base=$1; out=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
FW_API=${ANDROID_FRAMEWORK_API:-29}

# AARs (target/aar/*/<groupId>.<artifactId>-<version>.aar) that reference android.support.* and need Jetifier
JETIFY=('com.aurelhubert.ahbottomnavigation-*' 'com.readystatesoftware.chuck.library-*')
t="$out/kotlin-plugins"   # asm*.jar + kotlin-android-extensions.jar (maven-dependency-plugin, initialize)
unpack() { # $1 = dir of .aar files, $2 = classes dir, $3... = extra unzip -x patterns
  local fresh=()
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$out/aars/$(basename "$f" .aar)"
    if [ ! "$d/.done" -nt "$f" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"; fresh+=("$d")
    fi
  done
  # AARs built against the old support library -> AndroidX: classes, res XML, manifest (Google's Jetifier, offline)
  local jet=()
  for d in "${fresh[@]}"; do for p in "${JETIFY[@]}"; do
    if [[ $(basename "$d") == $p ]]; then cp "$1/$(basename "$d").aar" "$d.aar"; jet+=("$d.aar" "$d.jetified.aar"); fi
  done; done
  if [ ${#jet[@]} -gt 0 ]; then
    java -cp "$out/jetifier/*" "$base/src/build/Jetify.java" "${jet[@]}"
    for ((i = 0; i < ${#jet[@]}; i += 2)); do d=${jet[i]%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "${jet[i+1]}" -d "$d"; done
  fi
  # class files newer than JDK 17 (major > 61; the FlexibleAdapter 5.1.0 republish has 65) -> 55 (Java 11, nestmates)
  if [ ${#fresh[@]} -gt 0 ]; then
    java -cp "$t/asm.jar" "$base/src/build/Downlevel.java" 61 55 $(for d in "${fresh[@]}"; do ls "$d"/classes.jar "$d"/libs/*.jar 2>/dev/null || true; done)
    for d in "${fresh[@]}"; do touch "$d/.done"; done
  fi
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$out/aars/$(basename "$f" .aar)"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do   # -n: never overwrite, cheap when already there
      if [ -e "$j" ]; then unzip -q -n "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' "${@:3}"; fi
    done
  done
}
mkdir -p "$out/aars" "$out/classes" "$out/test-classes"
unpack "$out/aar/main" "$out/classes"
# androidx.test:monitor 1.8.0 carries a .kotlin_module Kotlin 1.7 cannot parse (InvalidProtocolBufferException in kotlinc)
unpack "$out/aar/test" "$out/test-classes" 'META-INF/*.kotlin_module'

# ---- resources ----
S=(-S "$base/src/main/res"); pkgs=()
macros=$(mktemp)
for f in "$out"/aar/main/*.aar; do
  d="$out/aars/$(basename "$f" .aar)"
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  # R class needed if the library's bytecode references <pkg>/R$...
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -a -c "$(echo "$p" | tr . /)/R\\$" >/dev/null; then pkgs+=("$p"); fi
  [ -d "$d/res" ] || continue
  S+=(-S "$d/res")
  [ -e "$d/.res-fixed" ] && continue
  # aapt v1 vs. aapt2-era AAR resources:
  if [ "$FW_API" -lt 31 ]; then   # framework-res.apk of API 29 lacks android:lStar, @android:color/system_* ...
    rm -rf "$d"/res/*-v3[0-9] "$d"/res/*-v3[0-9]-* 2>/dev/null || true
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E '/<attr name="android:lStar"\/>/d' {} +
  fi
  grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$d/res" | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1"|\2"|g;s|@macro/\1<|\2<|g#' > "$macros" || true
  if [ -s "$macros" ]; then grep -rl '@macro/' "$d/res" | xargs sed -i -E -f "$macros"; fi
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e '/<macro name=/d' \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  touch "$d/.res-fixed"
done
rm -f "$macros"
extra=$(printf '%s\n' "${pkgs[@]}" com.lanlera com.bumptech.glide | grep -vx androidx.cardview | sort -u | paste -sd: -)
gen="$out/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
[ -d "$base/src/main/assets" ] && A=(-A "$base/src/main/assets") || A=()
echo "aapt: ${#S[@]} -S args / extra packages: $extra"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${S[@]}" "${A[@]}" \
  -I "$FW" -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_"
if [ "$FW_API" -lt 31 ]; then  # androidx.core reads R.styleable.ColorStateListItem_android_lStar: alias it to app:lStar
  find "$gen" -name R.java -exec sed -i -E \
    's#^(\s*)public static final int ColorStateListItem_lStar\s*=\s*([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +
fi

# ---- kotlin-android-extensions: relocate org.jetbrains.kotlin.com.intellij -> com.intellij ----
if [ -f "$t/kotlin-android-extensions.jar" ] && [ ! "$t/kotlin-android-extensions-relocated.jar" -nt "$t/kotlin-android-extensions.jar" ]; then
  java -cp "$t/asm.jar:$t/asm-commons.jar:$t/asm-tree.jar" "$base/src/build/Relocate.java" \
    "$t/kotlin-android-extensions.jar" "$t/kotlin-android-extensions-relocated.jar" org/jetbrains/kotlin/com/intellij/ com/intellij/
fi
