#!/usr/bin/env bash
# Installs what the build needs besides Java 17 and Maven: aapt (v1) and Android's framework-res.apk
# (for aapt -I), and unzip (used by tools/android-res.sh). Same Debian packages on amd64 and arm64.
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  apt-get install -y -q --no-install-recommends aapt android-framework-res unzip
fi
