#!/usr/bin/env bash
# Installs from Debian's packages, when absent, the database server and the programs the application calls,
# with one apt-get update. scripts/db.sh runs it first.   Usage: bash scripts/tools.sh   (as root)
set -euo pipefail
PACKAGES="mariadb-server imagemagick ghostscript libreoffice-writer-nogui libreoffice-calc-nogui fonts-dejavu-core gcc tesseract-ocr"
missing=""
for p in $PACKAGES; do dpkg -s "$p" >/dev/null 2>&1 || missing="$missing $p"; done
if [ -n "$missing" ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends $missing
fi
