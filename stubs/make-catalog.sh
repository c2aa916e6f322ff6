#!/usr/bin/env bash
# Builds the stand-in catalogue that stubs/CatalogServer.java serves: one APK per release in stubs/catalog/ (a
# manifest with the catalogue's package and versionCode, linked by Debian's aapt, signed v2 and v3 by Debian's
# apksigner with the one test key stubs/test-key.p12, which the JDK's keytool makes), and stubs/catalog/apps.json
# with each APK's sha256. The key is made once; the outputs are committed, so tests need none of these tools
# (apt-get install aapt android-framework-res apksigner to rebuild). v1 (jar) signing alone would not do: Android
# needs v2 from targetSdk 30 on, and under Robolectric the v1 check's native jar reader is missing.
set -euo pipefail
cd "$(dirname "$0")"
key=test-key.p12 pass=keelstore-test alias=keel out=catalog
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$key" ] || keytool -genkeypair -keystore "$key" -storetype PKCS12 -storepass "$pass" -alias "$alias" \
  -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=Keel Store test key"
tmp=$(mktemp -d) && trap 'rm -rf "$tmp"' EXIT
mkdir -p "$out"

# apk ID PACKAGE LABEL VERSIONCODE VERSION: writes $out/ID-VERSIONCODE.apk and prints its sha256.
apk() {
  local f=$out/$1-$4.apk
  cat > "$tmp/AndroidManifest.xml" <<EOF
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$2"
    android:versionCode="$4" android:versionName="$5">
    <uses-sdk android:minSdkVersion="24" android:targetSdkVersion="29"/>
    <application android:label="$3" android:hasCode="false">
        <activity android:name="$2.Main" android:exported="true">
            <intent-filter>
                <action android:name="android.intent.action.MAIN"/>
                <category android:name="android.intent.category.LAUNCHER"/>
            </intent-filter>
        </activity>
    </application>
</manifest>
EOF
  rm -f "$f"
  aapt package -M "$tmp/AndroidManifest.xml" -I "$fw" -F "$f" >&2
  apksigner sign --ks "$key" --ks-type PKCS12 --ks-pass "pass:$pass" --ks-key-alias "$alias" --v4-signing-enabled false "$f" >&2
  sha256sum "$f" | cut -d' ' -f1
}

# release ID PACKAGE LABEL VERSIONCODE VERSION NOTES DATE: one release object of apps.json.
release() {
  printf '{"version": "%s", "versionCode": %s, "url": "%s-%s.apk", "sha256": "%s", "notes": "%s", "publishedAt": "%s"}' \
    "$5" "$4" "$1" "$4" "$(apk "$1" "$2" "$3" "$4" "$5")" "$6" "$7"
}

cat > "$out/apps.json" <<EOF
{"apps": [
  {"id": "keelnotes", "name": "Keel Notes", "description": "Fast private notes", "packageName": "fun.sampledev.keelnotes",
   "platform": "android", "minSdk": 24,
   "latest": $(release keelnotes fun.sampledev.keelnotes "Keel Notes" 3 1.2.0 "Pinned notes stay on top." 2025-03-02T10:00:00Z),
   "history": [$(release keelnotes fun.sampledev.keelnotes "Keel Notes" 2 1.1.0 "Search in note bodies." 2025-01-20T10:00:00Z)]},
  {"id": "keelmail", "name": "Keel Mail", "description": "Multi-account email with undo send and safe HTML",
   "packageName": "fun.sampledev.keelmail", "minSdk": 26,
   "latest": $(release keelmail fun.sampledev.keelmail "Keel Mail" 5 2.1.0 "Undo send lasts ten seconds." 2025-03-10T09:00:00Z),
   "history": [$(release keelmail fun.sampledev.keelmail "Keel Mail" 4 2.0.3 "Fixes sign-in with app passwords." 2025-02-14T09:00:00Z)]},
  {"id": "keelcalendar", "name": "Keel Calendar", "description": "Events and reminders", "packageName": "fun.sampledev.keelcalendar",
   "latest": $(release keelcalendar fun.sampledev.keelcalendar "Keel Calendar" 2 1.0.1 "Reminders repeat weekly." 2025-02-28T08:00:00Z),
   "history": [$(release keelcalendar fun.sampledev.keelcalendar "Keel Calendar" 1 1.0.0 "First release." 2025-01-05T08:00:00Z)]}
]}
EOF
