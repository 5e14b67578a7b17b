#!/usr/bin/env bash
# Called by pom.xml (generate-sources) with the build directory: unpacks the AARs (material-dialogs and
# materialprogressbar jetified to androidx) onto the class paths, links the resources with aapt into R and
# resources.ap_, writes Robolectric's test_config.properties, and the hosts file and TLS key store of the stand-ins.
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")" && pwd)
A=$B/aar
X=$A/x
R=$B/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$ROOT/src/main/res"

if [ ! -f "$A/.done" ] || [ "$ROOT/pom.xml" -nt "$A/.done" ] || [ "$0" -nt "$A/.done" ]; then
  rm -rf "$X" "$A/jet" "$A/classes" "$A/test-classes"; mkdir -p "$X" "$A/jet" "$A/classes" "$A/test-classes"
  cat > "$A/jet/Jetify.java" <<'EOF'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.File;
import java.util.Set;
public class Jetify {
  public static void main(String[] a) {
    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
        .transform2(Set.of(new FileMapping(new File(a[0]), new File(a[1]))), true, false);
  }
}
EOF
  for f in "$A"/all/*.aar; do
    n=$(basename "$f" .aar)
    case $n in
      com.afollestad.material-dialogs.*|me.zhanghai.android.materialprogressbar.*)
        java -cp "$B/jetifier/*" "$A/jet/Jetify.java" "$f" "$A/jet/$n.aar" 2>&1 | { grep -v '^Note:' || true; }
        f=$A/jet/$n.aar ;;
    esac
    if [ -f "$A/main/$n.aar" ]; then dest=$A/classes; else dest=$A/test-classes; fi
    unzip -q -o "$f" -d "$X/$n"
    for j in "$X/$n"/classes.jar "$X/$n"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
    done
    rm -f "$dest/module-info.class"
    [ "$dest" = "$A/classes" ] && [ -d "$X/$n/res" ] && [ -n "$(ls -A "$X/$n/res")" ] || rm -rf "$X/$n/res"
    if [ -d "$X/$n/res" ]; then
      # aapt 1 cannot read some AAPT2-built library resources.
      find "$X/$n/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$X/$n/res" -name '*.xml' -not -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done
  touch "$A/.done"
fi
# Fresh class dirs each run (no stale project classes): the AAR classes only.
rm -rf "$B/classes" "$B/test-classes"
cp -r "$A/classes" "$B/classes"; cp -r "$A/test-classes" "$B/test-classes"

# Resources: the app's first, then every AAR's; R for the app and for each library package.
args=(-S "$ROOT/src/main/res"); pkgs=com.yalantis.ucrop
for d in "$X"/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs=$pkgs:$p
done
[ -d "$ROOT/src/main/assets" ] && args+=(-A "$ROOT/src/main/assets")
rm -rf "$R"; mkdir -p "$R"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$FW" -J "$R" --extra-packages "$pkgs" -F "$B/resources.ap_"

mkdir -p "$B/generated-test-resources/com/android/tools"
cat > "$B/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$B/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.peltemex.imageai
EOF

# Stand-in servers: their host names lead to this machine; their certificate is trusted.
echo "127.0.0.1 localhost stats.example traffic.example chat.example images.example $(hostname)" > "$B/hosts"
if [ ! -f "$B/stubs-tls.jks" ]; then
  keytool -genkeypair -keystore "$B/stubs-tls.jks" -storetype JKS -storepass changeit -keypass changeit \
    -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stats.example \
    -ext SAN=dns:stats.example,dns:traffic.example,dns:chat.example,dns:images.example,dns:localhost,ip:127.0.0.1 2>/dev/null
fi
