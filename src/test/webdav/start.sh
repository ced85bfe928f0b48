#!/usr/bin/env bash
# Starts the WebDAV server the tests sync against: Debian's apache2 with mod_dav, on 127.0.0.1:${LIBV_DAV_PORT:-18089},
# share /dav/ (Basic auth, user "libv", password "libv-pass"), files under ${LIBV_DAV_DIR:-/tmp/libv-webdav}/data.
# Idempotent: returns at once when the server already answers. Installs apache2 when missing (root, Debian).
set -e
port=${LIBV_DAV_PORT:-18089}
dir=${LIBV_DAV_DIR:-/tmp/libv-webdav}
here=$(cd "$(dirname "$0")" && pwd)
if (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then exit 0; fi
if [ ! -x /usr/sbin/apache2 ] || [ ! -x /usr/bin/htpasswd ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq apache2 apache2-utils >/dev/null
fi
mkdir -p "$dir/data" "$dir/lock" "$dir/logs"
htpasswd -bc "$dir/htpasswd" libv libv-pass 2>/dev/null
user=$(id -un)
[ "$user" = root ] && user=www-data
chown -R "$user" "$dir/data" "$dir/lock"
sed -e "s#@DIR@#$dir#g" -e "s#@PORT@#$port#g" -e "s#@USER@#$user#g" "$here/httpd.conf" > "$dir/httpd.conf"
/usr/sbin/apache2 -f "$dir/httpd.conf" -k start
i=0
until (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; do
  i=$((i+1)); [ $i -gt 50 ] && { cat "$dir/logs/error.log" >&2; exit 1; }
  sleep 0.1
done
