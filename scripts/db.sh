#!/usr/bin/env bash
# Installs MariaDB and the programs the application calls from Debian's packages when absent (scripts/tools.sh),
# starts MariaDB on this machine and creates the application's database and user (the defaults of
# META-INF/dcma-data-access/dcma-db.properties).
# Usage: bash scripts/db.sh   (as root; README and .ci/run call it)
set -euo pipefail
DB_NAME=${DB_NAME:-dcma}
DB_USER=${DB_USER:-dcma}
DB_PASSWORD=${DB_PASSWORD:-dcma}
# the target database of the DB export plug-in
EXPORT_DB_NAME=${EXPORT_DB_NAME:-dcma_export}

bash "$(dirname "$0")/tools.sh"
if ! mysqladmin ping --silent 2>/dev/null; then
	service mariadb start || (mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld && (mysqld_safe >/dev/null 2>&1 &))
	for i in $(seq 1 30); do mysqladmin ping --silent 2>/dev/null && break; sleep 1; done
fi
mysql -uroot <<SQL
CREATE DATABASE IF NOT EXISTS ${DB_NAME} CHARACTER SET utf8;
CREATE USER IF NOT EXISTS '${DB_USER}'@'localhost' IDENTIFIED BY '${DB_PASSWORD}';
CREATE USER IF NOT EXISTS '${DB_USER}'@'127.0.0.1' IDENTIFIED BY '${DB_PASSWORD}';
GRANT ALL ON ${DB_NAME}.* TO '${DB_USER}'@'localhost';
GRANT ALL ON ${DB_NAME}.* TO '${DB_USER}'@'127.0.0.1';
CREATE DATABASE IF NOT EXISTS ${EXPORT_DB_NAME} CHARACTER SET utf8;
GRANT ALL ON ${EXPORT_DB_NAME}.* TO '${DB_USER}'@'localhost';
GRANT ALL ON ${EXPORT_DB_NAME}.* TO '${DB_USER}'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB is up; database ${DB_NAME} ready for ${DB_USER}"
