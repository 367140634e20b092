#!/bin/sh
# Debian's aapt (Android 10) + framework-res.apk (API 29) for the resource step of the Maven build,
# and the DejaVu fonts that the build copies into the app's assets.
# Called by the build (maven-antrun-plugin); a no-op once installed. apt-get needs root, as on CI.
set -e
command -v aapt >/dev/null && command -v unzip >/dev/null \
  && [ -f /usr/share/android-framework-res/framework-res.apk ] \
  && [ -f /usr/share/fonts/truetype/dejavu/DejaVuSans-ExtraLight.ttf ] && exit 0
apt-get update -qq
DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip fonts-dejavu-core fonts-dejavu-extra >/dev/null
