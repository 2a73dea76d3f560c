#!/usr/bin/env bash
# Installs and starts the Tango database (Debian's tango-db on MariaDB) on localhost:10000
# and registers the QuaraTro/test server. A second run changes nothing.
set -e
export TANGO_HOST=localhost:10000
if [ ! -x /usr/lib/tango/DataBaseds ] || ! command -v tango_admin >/dev/null; then
	apt-get update
	echo "tango-db tango-db/dbconfig-install boolean false" | debconf-set-selections
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server tango-db libtango-tools
fi
service mariadb start
if ! mysql tango -e 'SELECT 1 FROM device LIMIT 1' >/dev/null 2>&1; then
	mysql -e "CREATE DATABASE IF NOT EXISTS tango; CREATE USER IF NOT EXISTS 'tango'@'localhost' IDENTIFIED BY 'tango'; GRANT ALL ON tango.* TO 'tango'@'localhost'"
	(cd /usr/share/tango-db && mysql tango < /usr/share/dbconfig-common/data/tango-db/install/mysql)
fi
if ! tango_admin --ping-database 1 2>/dev/null; then
	MYSQL_USER=tango MYSQL_PASSWORD=tango MYSQL_DATABASE=tango setsid /usr/lib/tango/DataBaseds 2 \
		-ORBendPoint giop:tcp:localhost:10000 >/tmp/DataBaseds.log 2>&1 < /dev/null &
	tango_admin --ping-database 10
fi
tango_admin --add-server QuaraTro/test QuaraTro test/quaratro/1
tango_admin --add-server QuaraTro/test TangoUnit test/tangounit/0
