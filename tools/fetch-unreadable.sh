#!/usr/bin/env bash
# Intercom 17.4.7's POM imports a compose-bom that no registry serves, so Maven can't read it and no
# dependency or copy goal takes it. dependency:get without transitive resolution fetches its AARs as they
# are; they go to target/aar-files beside the others (tools/android-res.sh unpacks them).
# Usage: fetch-unreadable.sh <local repository> <build dir>
set -euo pipefail
REPO=$1 T=$2
mkdir -p "$T/aar-files"
for a in intercom-sdk-base intercom-sdk-fcm intercom-sdk-ui; do
  f=$REPO/io/intercom/android/$a/17.4.7/$a-17.4.7.aar
  [ -f "$f" ] || (cd "$T" && mvn -B -q -Dmaven.repo.local="$REPO" dependency:get -Dartifact="io.intercom.android:$a:17.4.7:aar" -Dtransitive=false)
  cp -p "$f" "$T/aar-files/io.intercom.android.$a-17.4.7.aar"
done
