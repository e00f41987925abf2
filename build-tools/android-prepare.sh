#!/usr/bin/env bash
# Unpacks the resolved AARs (classes and res/), runs Debian's aapt for R and the resource APK, and writes
# the BuildConfig that the code reads. Called by pom.xml at generate-sources: android-prepare.sh BASEDIR TARGET PACKAGE
set -euo pipefail
base=$1
target=$2
package=$3
# The app's other packages whose code reads an R of its own; every R has the same ids.
app_packages="com.galmetra.lib.base:com.galmetra.biz.community:com.galmetra.biz.exam:com.galmetra.biz.face:com.galmetra.biz.mine:com.galmetra.biz.svideo:com.galmetra.biz.task:com.galmetra.biz.web"

unzip_to() {
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

lib_res=()
lib_packages=()
unpack_aars() {
  local scope=$1
  local list="$target/aars/$scope.classpath"
  local classes="$target/aars/classes/$scope"
  rm -rf "$classes"
  [ "$scope" = main ] && rm -rf "$target/aars/classes/runtime"
  mkdir -p "$classes"
  [ -s "$list" ] || return 0
  local aar name dir jar pkg
  IFS=":" read -r -a aars < "$list" || true
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aars/$scope/$name"
    rm -rf "$dir"
    unzip_to "$aar" "$dir"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # AndroidX's Fragment stays off kotlinc's class path: where it is there, the Android Extensions plugin gives
    # view accessors to it alone and none to the support library's Fragment that the app's Kotlin fragments extend.
    local into=$classes
    [ "$pkg" = androidx.fragment ] && into="$target/aars/classes/runtime"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip_to "$jar" "$into"
    done
    # AndroidX's resources repeat the support libraries' under the same names (aapt refuses the pair), so only
    # the support libraries' are merged; the AndroidX packages still get an R with those ids.
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $pkg != androidx.* ]]; then
      lib_res+=(-S "$dir/res")
    fi
    if [ "$scope" = main ] && [ -s "$dir/R.txt" ]; then
      lib_packages+=("$pkg")
    fi
    # AndroidX's AppCompat (AndroidUtilCode's activities) casts its decor to its own classes, which the merged
    # support-library layouts of those names do not hold: its own decor layouts come in as androidx_*, and
    # its R points those names at them (below).
    if [ "$pkg" = androidx.appcompat ]; then
      mkdir -p "$decor/layout"
      for f in "$dir"/res/layout/abc_{screen_*,dialog_title_material,action_mode_bar}.xml; do
        sed 's#@layout/abc_#@layout/androidx_abc_#' "$f" > "$decor/layout/androidx_$(basename "$f")"
      done
      lib_res+=(-S "$decor")
    fi
  done
  rm -rf "$classes/META-INF"
}

decor="$target/android/androidx-decor"
rm -rf "$decor"
unpack_aars main
unpack_aars test
mkdir -p "$target/classes" "$target/test-classes"
cp -R "$target/aars/classes/main/." "$target/classes/"
[ -d "$target/aars/classes/runtime" ] && cp -R "$target/aars/classes/runtime/." "$target/classes/"
cp -R "$target/aars/classes/test/." "$target/test-classes/"

gen="$target/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen/com/galmetra/lib/base" "$target/android"
cat > "$gen/com/galmetra/lib/base/BuildConfig.java" <<JAVA
package com.galmetra.lib.base;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$package";
}
JAVA

extra=$(printf '%s\n' "${lib_packages[@]}" | sort -u | paste -sd: -)
cmd=(aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${lib_res[@]}")
[ -d "$base/src/main/assets" ] && cmd+=(-A "$base/src/main/assets")
cmd+=(-I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/android/resources.ap_"
      --extra-packages "$app_packages${extra:+:$extra}")
printf '%q ' "${cmd[@]}" > "$target/android/aapt-command.txt"
if ! "${cmd[@]}" > "$target/android/aapt.log" 2>&1; then
  cat "$target/android/aapt-command.txt"; echo; cat "$target/android/aapt.log"
  exit 1
fi
r="$gen/androidx/appcompat/R.java"
for f in "$decor"/layout/*.xml; do
  name=$(basename "$f" .xml)
  id=$(sed -n "s/.* int $name=\(0x[0-9a-f]*\);/\1/p" "$r")
  sed -i "s/\( int ${name#androidx_}=\)0x[0-9a-f]*;/\1$id;/" "$r"
done
