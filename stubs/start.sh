#!/bin/bash
# Starts what the tools and the tests reach instead of outside servers: MariaDB with the schema,
# the database gateway stand-in (db_gateway.py, port 8081) and the web sites stand-in
# (sites.py: www.almevan.com, the shops and ASOS over HTTPS on port 8443, data stubs/sites.json).
# Usage: stubs/start.sh [sites data file]
cd "$(dirname "$0")/.."
service mariadb start >/dev/null || exit 1
mariadb -e "CREATE DATABASE IF NOT EXISTS almevan CHARACTER SET utf8mb4" || exit 1
mariadb almevan < src/main/resources/schema.sql || exit 1
mariadb almevan < stubs/sites.sql || exit 1
mkdir -p target
pkill -f stubs/db_gateway.py; pkill -f stubs/sites.py; sleep 0.5
nohup stubs/db_gateway.py 8081 almevan > target/db_gateway.log 2>&1 &
nohup stubs/sites.py 8443 "${1:-stubs/sites.json}" > target/sites.log 2>&1 &
for i in $(seq 1 50); do
	(exec 3<>/dev/tcp/127.0.0.1/8081) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/8443) 2>/dev/null && exit 0
	sleep 0.2
done
echo "stand-ins did not start: see target/db_gateway.log, target/sites.log" >&2
exit 1
