#!/usr/bin/python3
"""Stand-in for the maker's database gateway (tools/query2.php) that net.melvetec.db.DBProxy posts to.

It takes DBProxy's POST body data={"method":"select"|"update","query":...,"key":yyyyMMddHH},
runs the query on a local MariaDB and answers {"data":{"status":"OK","msg":...,"data":[rows]}},
every value a string; on an SQL error the status is "NG" with mysql_errno and mysql_error.
Usage: db_gateway.py [port] [database]   (MariaDB through its local socket, as the user who runs it)
"""
import datetime
import json
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

import pymysql

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8081
DATABASE = sys.argv[2] if len(sys.argv) > 2 else "almevan"


def valid_key(key):
    now = datetime.datetime.now()
    return key in (now.strftime("%Y%m%d%H"), (now - datetime.timedelta(hours=1)).strftime("%Y%m%d%H"))


def run(data):
    if not valid_key(data.get("key", "")):
        return {"status": "NG", "msg": "invalid key"}
    db = pymysql.connect(unix_socket="/run/mysqld/mysqld.sock", database=DATABASE,
                         charset="utf8mb4", autocommit=True)
    try:
        with db.cursor() as cur:
            count = cur.execute(data["query"])
            if data["method"] == "update":
                return {"status": "OK", "msg": "%d rows" % count}
            names = [c[0] for c in cur.description or []]
            rows = [{n: None if v is None else str(v) for n, v in zip(names, row)} for row in cur.fetchall()]
            return {"status": "OK", "msg": "%d rows" % len(rows), "data": rows}
    except pymysql.MySQLError as e:
        return {"status": "NG", "msg": "query error", "mysql_errno": str(e.args[0]), "mysql_error": str(e.args[-1])}
    finally:
        db.close()


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers["Content-Length"])).decode("utf-8")
        data = json.loads(urllib.parse.parse_qs(body)["data"][0])
        answer = json.dumps({"data": run(data)}, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(answer)))
        self.end_headers()
        self.wfile.write(answer)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
