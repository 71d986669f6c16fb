#!/usr/bin/env python3
"""Stands in for the app's own server (see README): answers the DAOs' calls from data.json and memory."""
import email, email.policy, itertools, json, os, sys
from http.server import HTTPServer, SimpleHTTPRequestHandler
from urllib.parse import parse_qsl, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(__file__), "data.json")))
board, uploads, subscriptions, opens, ids = {}, {}, [], [], itertools.count(1)
channel = lambda key, p: next((c for c in DATA["channels"] if c[key] == p.get(key)), None)
mine = lambda p: [r for r in DATA["points"] if r["userId"] == p.get("userId")]
payload = lambda value: value is not None and {"data": value}


def upload(p):
    path = "/uploads/%d-%s" % (next(ids), p["file"][0])
    uploads[path] = p["file"][1]
    return payload({"url": "http://127.0.0.1:%s%s" % (sys.argv[1], path)})


def add(p):
    p["id"] = str(next(ids))
    board[p["id"]] = p
    return payload(p)


C, I, G = "/configapi/api/config/", "/integralapi/api/integral/", "/govapi/api/getAppMessageBorad"
ROUTES = {
    "POST " + C + "channel/getChannelList": lambda p: {"list": DATA["channels"]},
    "POST " + C + "appTpl/getClienttplData": lambda p: payload(DATA["config"]),
    "POST " + C + "channel/getChannelById": lambda p: payload(channel("id", p)),
    "POST " + C + "channel/getChildChannelListByCode": lambda p: channel("code", p),
    "GET " + C + "site/getSiteInfo": lambda p: p.get("siteId") == DATA["site"]["id"] and dict(DATA["site"], data=DATA["site"]),
    "GET /json/config/site.sitejson": lambda p: DATA["site"],
    "POST /memberapi/api/member/subscribe": lambda p: subscriptions.append(p) or payload(len(subscriptions)),
    "POST " + I + "detail/list": lambda p: payload(mine(p)),
    "POST " + I + "user/query": lambda p: payload(sum(r["points"] for r in mine(p))),
    "POST " + I + "rule/display": lambda p: payload(DATA["rules"]),
    "GET /operationapi/api/operation/statistics/openApp": lambda p: opens.append(p) or payload(len(opens)),
    "POST /govapi/api/app/image/upload": upload,
    "GET " + G + "Content": lambda p: payload(board.get(p.get("id"))),
    "POST " + G + "Domain": lambda p: payload(DATA["domains"]),
    "GET " + G + "LeaderList": lambda p: payload(DATA["leaders"]),
    "GET " + G + "DeptList": lambda p: payload(DATA["depts"]),
    "GET /govapi/api/getAppMessageBoardType": lambda p: payload(DATA["types"]),
    "GET /govapi/api/appMessageBoradStatistics": lambda p: payload({"total": len(board)}),
    "GET " + G + "List": lambda p: payload(list(board.values())),
    "POST " + G + "SearchList": lambda p: payload([m for m in board.values() if p.get("keyword", "") in str(m)]),
    "POST /govapi/api/addAppMessageBorad": add,
    "POST /govapi/api/editAppMessageBorad": lambda p: p.get("id") in board and (board[p["id"]].update(p) or payload(board[p["id"]])),
}


class Handler(SimpleHTTPRequestHandler):
    def answer(self, method, p):
        path = urlsplit(self.path).path
        route = ROUTES.get(method + " " + path)
        if path.startswith("/govapi/api/deleteAppMessageBorad") and method == "POST":
            route = lambda p: payload(board.pop(path.rsplit("Borad", 1)[1], None))
        if method == "GET" and not route:
            return self.send(uploads[path]) if path in uploads else super().do_GET()
        result = route and route(p)
        self.send(json.dumps(dict(result or {}, _success=bool(result))).encode(), 200 if result else 404)

    def send(self, body, code=200):
        self.send_response(code)
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.answer("GET", dict(parse_qsl(urlsplit(self.path).query)))

    def do_POST(self):
        body, kind = self.rfile.read(int(self.headers["Content-Length"])), self.headers["Content-Type"]
        if not kind.startswith("multipart/"):
            return self.answer("POST", dict(parse_qsl(body.decode())))
        p = {}
        for part in email.message_from_bytes(b"Content-Type: %s\r\n\r\n%s" % (kind.encode(), body), policy=email.policy.HTTP).iter_parts():
            content, name = part.get_payload(decode=True), part.get_filename()
            p[part.get_param("name", header="content-disposition")] = (name, content) if name else content.decode()
        self.answer("POST", p)


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
