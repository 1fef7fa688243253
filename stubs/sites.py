#!/usr/bin/python3
"""Stand-in for the outside web sites the tools drive through Chrome: the marketplace www.almevan.com,
the shops whose stock pages StockScan reads, and ASOS's product pages (www.asos.com/prd/ID).

One server answers every host (Chrome sends them here with --host-resolver-rules), HTTPS with a
self-signed certificate made at start, and plain HTTP on the same port. Pages hold just the elements the
tools look up; actions (delete, batch edit, listing) change the stand-in's state. Members, their items,
shop pages and ASOS products come from the data file given at start; POST /stub/reset reloads it.
Usage: sites.py [port] [data file]
"""
import datetime
import email
import email.policy
import html
import json
import os
import socket
import ssl
import struct
import subprocess
import sys
import tempfile
import threading
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8443
DATA_FILE = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "sites.json")
COOKIE = "_GEWZxdbe2H2bte4N"
COLORS = {"ブラック系": "black", "ホワイト系": "white", "グレー系": "gray", "シルバー系": "silver", "ネイビー系": "navy",
          "ブルー系": "blue", "ベージュ系": "beige", "ブラウン系": "brown", "カーキー系": "khaki", "グリーン系": "green",
          "イエロー系": "yellow", "ピンク系": "pink", "オレンジ系": "orange", "レッド系": "red", "パープル系": "purple",
          "ゴールド系": "gold", "クリア系": "clear", "マルチカラー": "multi"}
AREAS = ["オセアニア", "北米", "中南米", "中近東", "アジア", "ヨーロッパ", "ビーチ/リゾート"]
COUNTRIES = ["オーストラリア", "ニュージーランド", "カナダ", "アメリカ合衆国", "メキシコ", "ブラジル", "トルコ", "モロッコ",
             "中国", "台湾", "韓国", "香港", "インド", "シンガポール", "インドネシア", "タイ", "マレーシア", "マカオ",
             "ノルウェー", "ギリシア", "アイルランド", "アイスランド", "ハンガリー", "ドイツ", "スペイン", "スウェーデン",
             "チェコ", "イギリス", "イタリア", "スイス", "デンマーク", "オーストリア", "オランダ", "フランス", "タヒチ"]
PREFECTURES = ("北海道 青森県 岩手県 宮城県 秋田県 山形県 福島県 茨城県 栃木県 群馬県 埼玉県 千葉県 東京都 神奈川県 新潟県 富山県 "
               "石川県 福井県 山梨県 長野県 岐阜県 静岡県 愛知県 三重県 滋賀県 京都府 大阪府 兵庫県 奈良県 和歌山県 鳥取県 島根県 "
               "岡山県 広島県 山口県 徳島県 香川県 愛媛県 高知県 福岡県 佐賀県 長崎県 熊本県 大分県 宮崎県 鹿児島県 沖縄県").split()

lock = threading.Lock()
state = {}


def load():
    with open(DATA_FILE, encoding="utf-8") as f:
        data = json.load(f)
    today = datetime.date.today()
    for member in data["members"]:
        for item in member["items"]:
            item["publish"] = (today - datetime.timedelta(days=item.pop("published_days_ago", 0))).strftime("%Y/%m/%d")
            item.setdefault("limit", (today + datetime.timedelta(days=7)).strftime("%Y/%m/%d"))
    state.clear()
    state.update(data, next_id=90000001)


def png(width, height, rows):
    raw = b"".join(b"\0" + bytes(row) for row in rows)
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def image(kind):
    """an image of stripes, or of one colour (kind "plain")"""
    rows = [[c for x in range(32) for c in ((200, 30, 30) if kind == "plain" or (x // 4) % 2 else (30, 30, 200))]
            for y in range(32)]
    return png(32, 32, rows)


def page(title, body):
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title>"
            "<script src='/stub.js'></script></head><body>%s</body></html>" % (html.escape(title), body))


def options(values):
    return "".join("<option>%s</option>" % html.escape(v) for v in values)


def esc(value):
    return html.escape("" if value is None else str(value))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.0"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.headers.get("Host"), fmt % args))

    # ---- plumbing
    def send(self, body, status=200, kind="text/html; charset=utf-8", headers=()):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def redirect(self, location):
        self.send("", 302, headers=[("Location", location)])

    def not_found(self):
        self.send(page("Not Found", "<p>お客様がお探しのページは見つかりませんでした。</p>"), 404)

    def cookies(self):
        jar = {}
        for part in self.headers.get("Cookie", "").split(";"):
            if "=" in part:
                name, value = part.strip().split("=", 1)
                jar[name] = value
        return jar

    def member(self):
        value = self.cookies().get(COOKIE)
        return next((m for m in state["members"] if m["cookie"] == value), None)

    def form(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        kind = self.headers.get("Content-Type", "")
        fields, files = {}, []
        if kind.startswith("multipart/form-data"):
            message = email.message_from_bytes(b"Content-Type: " + kind.encode() + b"\r\n\r\n" + body,
                                               policy=email.policy.HTTP)
            for part in message.iter_parts():
                name = part.get_param("name", header="content-disposition")
                if part.get_filename():
                    files.append(part.get_payload(decode=True))
                else:
                    fields.setdefault(name, []).append(part.get_payload(decode=True).decode("utf-8"))
        else:
            fields = urllib.parse.parse_qs(body.decode("utf-8"), keep_blank_values=True)
        return {k: v[-1] for k, v in fields.items()}, fields, files

    # ---- routing
    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def route(self, method):
        host = self.headers.get("Host", "").split(":")[0]
        url = urllib.parse.urlsplit(self.path)
        query = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query).items()}
        with lock:
            if url.path == "/stub.js":
                return self.send(open(os.path.join(os.path.dirname(__file__), "sites.js"), "rb").read(),
                                 kind="application/javascript")
            if url.path == "/stub/reset" and method == "POST":
                load()
                return self.send("reset")
            if url.path == "/stub/state":
                return self.send(json.dumps(state["members"], ensure_ascii=False), kind="application/json")
            if url.path.startswith("/img/"):
                return self.asos(url.path)
            if host in ("www.almevan.com", "almevan.com"):
                return self.almevan(method, url.path, query)
            if host == "www.asos.com":
                return self.asos(url.path)
            return self.shop(host + url.path)

    # ---- www.almevan.com
    def almevan(self, method, path, query):
        member = self.member()
        if path == "/":
            return self.send(page("ALMEVAN", "<p>ALMEVAN</p>"))
        if path == "/login/":
            popup = "" if "announceGlobal" in self.cookies() else "<div id='announce'>お知らせ <a>CLOSE</a></div>"
            return self.send(page("ログイン", popup + "<p>ログイン</p>"))
        if path.startswith("/item/"):
            return self.item_page(path.split("/")[2])
        if path.startswith("/r/-B"):
            return self.shop_count(path[5:].strip("/"), query)
        if member is None:
            return self.redirect("https://www.almevan.com/login/")
        if path == "/my/":
            return self.send(page("マイページ", "<p>会員ID：<span>%s</span></p>" % esc(member["id"])))
        if path == "/my/buyeritems/":
            return self.item_list(member, int(query.get("ssts", "2")))
        if path == "/my/buyeritems/delete" and method == "POST":
            ids = self.form()[1].get("ids", [])
            member["items"] = [i for i in member["items"] if i["id"] not in ids]
            return self.redirect(self.headers.get("Referer", "/my/buyeritems/?ssts=3"))
        if path == "/my/itembatchedit/":
            return self.batch_edit(query.get("ids", ""))
        if path == "/my/itembatchedit/confirm" and method == "POST":
            return self.batch_confirm(self.form()[0])
        if path == "/my/itembatchedit/complete" and method == "POST":
            return self.batch_complete(member, self.form()[0])
        if path == "/my/sell/new/":
            return self.sell(member) if method == "POST" else self.send(self.sell_form())
        return self.not_found()

    def item_list(self, member, status):
        rows = ""
        for i in (i for i in member["items"] if i["status"] == status):
            rows += ("<tr><td><input type='checkbox' name='ids' value='{id}'></td>"
                     "<td class='item_name' onclick='stub.toggleRow(this)'><p><a>{name}</a></p><p><a>{id}</a></p></td>"
                     "<td><span class='_item_kokaidate_text'>{publish}</span></td>"
                     "<td><div><span class='_item_yukodate_text'>{limit}</span></div></td>"
                     "<td><span class='js-list-capacity-amount'>{stock}</span></td>" + "<td></td>" * 5 +
                     "<td><span class='fab-typo-nowrap'>{cart}</span></td>"
                     "<td><span class='fab-typo-nowrap'>{favorite}</span></td><td>{note}</td></tr>"
                     ).format(**{k: esc(v) for k, v in i.items()})
        if not rows:
            rows = "<tr><td colspan='13'><div>出品アイテムはありません</div></td></tr>"
        body = ("<p><input type='checkbox' class='js-checkbox-check-all' onclick='stub.checkAll(this)'>"
                "<span onclick='stub.show(\"action-menu\")'>アクション</span></p>"
                "<ul id='action-menu' style='display:none'><li onclick='stub.show(\"confirm\")'>商品削除</li>"
                "<li onclick='stub.batchEdit()'>商品一括編集</li></ul>"
                "<form id='inputform' method='post' action='/my/buyeritems/delete'><table><tbody>"
                "<tr><th></th><th>商品名</th><th>公開日</th><th>有効期限</th><th>在庫</th>" + "<th></th>" * 5 +
                "<th>カート</th><th>お気に入り</th><th>メモ</th></tr>" + rows + "</tbody></table>"
                "<div id='confirm' style='display:none'><input type='submit' value='この商品を削除する'></div></form>")
        return self.send(page("出品リスト", body))

    def batch_edit(self, ids):
        body = ("<form method='post' action='/my/itembatchedit/confirm'><input type='hidden' name='ids' value='%s'>"
                "<p><input type='radio' name='yukodate_kbn' id='rdoYukodateEditKbn0' value='0' checked>変更しない"
                "<input type='radio' name='yukodate_kbn' id='rdoYukodateEditKbn1' value='1'>購入期限を変更"
                "<input type='text' name='yukodate' class='hasDatepicker'></p>"
                "<p><input type='radio' name='status' id='rdoSyupinStatus0' value='0' checked>変更しない"
                "<input type='radio' name='status' id='rdoSyupinStatus2' value='3'>出品停止</p>"
                "<input type='submit' value='入力内容を確認する'></form>") % esc(ids)
        return self.send(page("一括編集", body))

    def batch_confirm(self, fields):
        hidden = "".join("<input type='hidden' name='%s' value='%s'>" % (esc(k), esc(v)) for k, v in fields.items())
        body = ("<p>対象: %s 購入期限: %s</p><form method='post' action='/my/itembatchedit/complete'>%s"
                "<input type='submit' value='この内容で確定する'></form>") % (
            esc(fields.get("ids")), esc(fields.get("yukodate")), hidden)
        return self.send(page("一括編集 確認", body))

    def batch_complete(self, member, fields):
        ids = fields.get("ids", "").split(",")
        for i in member["items"]:
            if i["id"] in ids:
                if fields.get("yukodate_kbn") == "1" and fields.get("yukodate"):
                    i["status"], i["limit"] = 1, fields["yukodate"]
                if fields.get("status") == "3":
                    i["status"] = 3
        return self.redirect("/my/buyeritems/?ssts=2")

    def shop_count(self, member_id, query):
        member = next((m for m in state["members"] if m["id"] == member_id), None)
        if member is None:
            return self.not_found()
        shown = (1, 2) if query.get("re") == "1" else (1,)
        count = sum(1 for i in member["items"] if i["status"] in shown)
        return self.send(page("ショップ", "<p>全<span id='totalitem_num'>{:,}</span>件</p>".format(count)))

    # ---- listing form and item page
    def sell_form(self):
        area = lambda name, kind: (
            "<p><input type='radio' name='{k}' id='rdoMy{n}1' value='1'>国内"
            "<input type='radio' name='{k}' id='rdoMy{n}2' value='2'>海外"
            "<select name='itemedit[{p}_japan][]'>{jp}</select>"
            "<select name='itemedit[{p}_over_sea_primary][]'>{areas}</select>"
            "<select name='itemedit[{p}_over_sea][]'>{countries}</select></p>").format(
            k=kind, n=name, p=kind, jp=options([""] + PREFECTURES), areas=options([""] + AREAS),
            countries=options([""] + COUNTRIES))
        text = lambda label, name: "<p>%s<input type='text' name='itemedit[%s]'></p>" % (label, name)
        body = ("<form id='sell' method='post' enctype='multipart/form-data' onsubmit='stub.beforeSell()'>"
                "<p>画像<input type='file' name='images' multiple></p>" + text("商品名", "syo_name") +
                text("ブランド", "brand_name") + text("型番", "model") + text("カテゴリ大", "category_big") +
                text("カテゴリ中", "category_middle") + text("カテゴリ小", "category_small") +
                "<p>商品コメント<textarea name='itemedit[comment]'></textarea></p>"
                "<div id='color-size'><div><div><p>色・サイズ</p></div></div>"
                "<ul><li onclick='stub.tab(\"color\")'>色</li><li onclick='stub.tab(\"size\")'>サイズ</li></ul>"
                "<div id='cs-panel'></div></div>"
                "<input type='hidden' name='itemedit[colors]' id='colors-value'>"
                "<input type='hidden' name='itemedit[sizes]' id='sizes-value'>"
                "<p>色・サイズ補足<textarea name='itemedit[color_size_comment]'></textarea></p>"
                "<div>購入期限<div class='react-datepicker-wrapper'><div class='react-datepicker__input-container'>"
                "<input type='text' name='itemedit[yukodate]' onclick='stub.calendar(this)' readonly></div></div></div>" +
                area("ActArea", "purchase_area") + area("HassoArea", "shipping_region") +
                text("価格", "price") + text("参考価格", "reference_price") + text("シーズン", "season") +
                text("タグ", "tags") + text("テーマ", "theme") + text("配送方法", "shipping") +
                text("買付先URL", "buying_url") +
                "<input type='submit' value='出品する'></form>")
        return page("出品する", body)

    def sell(self, member):
        fields, _, files = self.form()
        get = lambda name: fields.get("itemedit[%s]" % name, "")
        item_id = str(state["next_id"])
        state["next_id"] += 1
        member["items"].append({
            "id": item_id, "name": get("syo_name"), "status": 1, "publish": datetime.date.today().strftime("%Y/%m/%d"),
            "limit": get("yukodate"), "stock": 1, "cart": 0, "favorite": 0, "note": "", "brand": get("brand_name"),
            "model": get("model"), "category": [get("category_" + c) for c in ("big", "middle", "small") if get("category_" + c)],
            "comment": get("comment"), "colors": json.loads(get("colors") or "[]"), "sizes": json.loads(get("sizes") or "{}"),
            "color_size_comment": get("color_size_comment"), "price": get("price"), "reference_price": get("reference_price"),
            "season": get("season"), "tags": [t for t in get("tags").split(",") if t], "theme": get("theme"),
            "buying_area": fields.get("itemedit[purchase_area_%s][]" % ("over_sea" if fields.get("purchase_area") == "2" else "japan"), ""),
            "shipping": get("shipping"), "buying_url": get("buying_url"), "images": len([f for f in files if f])})
        return self.redirect("https://www.almevan.com/item/%s/" % item_id)

    def item_page(self, item_id):
        found = [(m, i) for m in state["members"] for i in m["items"] if i["id"] == item_id and "brand" in i]
        if not found or found[0][1]["status"] == 3:
            return self.not_found()
        member, i = found[0]
        colors = "".join("<tr><th class='cse-set__color'><a><span class='cse-color %s'></span><span>%s</span></a></th></tr>"
                         % (COLORS.get(c[0], "multi"), esc(c[1])) for c in i["colors"]) or \
            "<tr><th class='cse-set__color'>色指定なし</th></tr>"
        sizes = "".join("<tr><td>%s (%s)</td></tr>" % (esc(s[0]), esc(s[1])) for s in i["sizes"].get("rows", []))
        body = ("<h1><span>{name}</span></h1><dl id='s_brand'><dd><div><a>{brand}</a></div></dd></dl>"
                "<dl id='s_cate'><dd><ul class='detail_txt_list'>{cate}</ul></dd></dl>"
                "<dl id='s_buying_area'><dd><a>{area}</a></dd></dl><dl><dt>シーズン</dt><dd>{season}</dd></dl>"
                "<p>型番 <span itemprop='model'>{model}</span></p><p><span class='price_txt'>¥{price}</span>{refer}</p>"
                "<div class='cse-set__table-wrap'><table class='cse-set__table'>{colors}{sizes}</table></div>"
                "<p class='free_txt' style='white-space:pre-wrap'>{desc}</p>"
                "<p class='free_txt' style='white-space:pre-wrap'>{comment}</p>"
                "<ul>{tags}</ul><p><a class='ulinelink' data-vt='/theme/'>{theme}</a></p>"
                "<p id='buyer_name'><a href='/buyer/{member}.html'>{nick}</a></p><div>{images}</div>").format(
            name=esc(i["name"]), brand=esc(i["brand"]), cate="".join("<li><a>%s</a></li>" % esc(c) for c in i["category"]),
            area=esc(i["buying_area"]), season=esc(i["season"]), model=esc(i["model"]),
            price="{:,}".format(int(i["price"] or 0)),
            refer="<span class='percent_refer'>¥{:,}</span>".format(int(i["reference_price"])) if i["reference_price"] not in ("", "0") else "",
            colors=colors, sizes=sizes, desc=esc(i["color_size_comment"]), comment=esc(i["comment"]),
            tags="".join("<li class='n_common_TagStyle'><a>%s</a></li>" % esc(t) for t in i["tags"]),
            theme=esc(i["theme"]), member=esc(member["id"]), nick=esc(member.get("nickname", member["id"])),
            images="<img class='item-image'>" * i["images"])
        return self.send(page(i["name"], body))

    # ---- ASOS and the shops
    def asos(self, path):
        parts = path.strip("/").split("/")
        product = state["asos"].get(parts[1]) if len(parts) >= 2 else None
        if parts[0] == "img" and product:
            return self.send(image(product["images"][int(parts[2].split(".")[0])]), kind="image/png")
        if parts[0] != "prd" or product is None:
            return self.send(page("ASOS", "<p>Page not found</p>"), 404)
        sizes = "".join("<option%s>%s</option>" % ("" if stock else " disabled", esc(s) + ("" if stock else " - Out of stock"))
                        for s, stock in product["sizes"].items())
        images = "".join("<img class='gallery-image' src='http://127.0.0.1:%d/img/%s/%d.png'>" % (PORT, parts[1], n)
                         for n in range(len(product["images"])))
        body = ("<h1 class='product-name'>{name}</h1><span class='product-brand'>{brand}</span>"
                "<span class='current-price'>£{price}</span><p class='product-colour'>{colour}</p>"
                "<select id='size'><option value=''>Please select</option>{sizes}</select>"
                "<div class='product-description'>{description}</div>{images}").format(
            sizes=sizes, images=images, **{k: esc(product[k]) for k in ("name", "brand", "price", "colour", "description")})
        return self.send(page(product["name"], body))

    def shop(self, key):
        product = state["shops"].get(key.rstrip("/"))
        if product is None:
            return self.send(page("Not Found", "<p>Not Found</p>"), 404)
        if product.get("sold_out"):
            stock = "<p class='sold-out'>SOLD OUT</p>"
        else:
            stock = ("<button class='size-button' onclick='stub.show(\"sizes\")'>サイズを選択</button>"
                     "<ul id='sizes' style='display:none'>%s</ul>" % "".join(
                         "<li class='size'%s>%s</li>" % ("" if n else " data-stock='out'", esc(s))
                         for s, n in product["sizes"].items()))
        # a cookie banner with two accept buttons until one of them is clicked
        accept = "<button class='accept-cookies' onclick='document.cookie=\"cookies=ok; path=/\"'>OK</button>"
        banner = "" if "cookies" in self.cookies() else "<div id='cookie-banner'>%s Cookie %s</div>" % (accept, accept)
        return self.send(page(product["name"], "%s<h1>%s</h1>%s" % (banner, esc(product["name"]), stock)))


class Server(ThreadingHTTPServer):
    """answers TLS and plain HTTP on one port: a TLS client's first byte is 0x16"""

    def get_request(self):
        sock, address = self.socket.accept()
        sock.settimeout(10)
        try:
            first = sock.recv(1, socket.MSG_PEEK)
        except OSError:
            first = b""
        if first == b"\x16":
            sock = self.context.wrap_socket(sock, server_side=True, do_handshake_on_connect=False)
        return sock, address

    def finish_request(self, request, client_address):
        if isinstance(request, ssl.SSLSocket):
            try:
                request.do_handshake()
            except (ssl.SSLError, OSError):
                return
        super().finish_request(request, client_address)


if __name__ == "__main__":
    load()
    folder = tempfile.mkdtemp()
    cert, key = os.path.join(folder, "cert.pem"), os.path.join(folder, "key.pem")
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", key, "-out", cert,
                    "-days", "2", "-subj", "/CN=www.almevan.com"], check=True, capture_output=True)
    server = Server(("127.0.0.1", PORT), Handler)
    server.context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    server.context.load_cert_chain(cert, key)
    server.serve_forever()
