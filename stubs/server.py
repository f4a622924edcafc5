#!/usr/bin/env python3
"""Stand-in for the app's servers, which can't be reached here: the config file at MAIN_WEB_URL and the
customer-service and version API at DOWN_APP_URL. It answers from stubs/data.json on the loopback port
given on its command line, and refuses (403) any request whose signature is not the one the app makes.

    python3 stubs/server.py PORT    # then MAIN_WEB_URL=http://127.0.0.1:PORT/config.json, DOWN_APP_URL=http://127.0.0.1:PORT/
"""
import hashlib
import json
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")


def signed(body, *fields):
    """The app signs the MD5 of the JSON {"language":0,"random":...} (with "typeId" for contacts)."""
    model = {"language": body.get("language", 0), "random": body.get("random")}
    model.update({field: body.get(field) for field in fields})
    return hashlib.md5(json.dumps(model, separators=(",", ":")).encode()).hexdigest() == body.get("signature")


def envelope(data, code):
    return {"code": code, "msg": "success", "msgCode": 0, "serviceNowTime": time.strftime("%Y-%m-%d %H:%M:%S"), "data": data}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, payload):
        body = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        with open(DATA) as f:
            data = json.load(f)
        url = urlparse(self.path)
        if url.path == "/config.json":
            return self.answer(200, {"url": data["url"]})
        version = data["versions"].get(parse_qs(url.query).get("projectType", [""])[0])
        if url.path == "/version" and version:
            return self.answer(200, version)
        self.answer(404, {"msg": "not found"})

    def do_POST(self):
        with open(DATA) as f:
            data = json.load(f)
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        path = urlparse(self.path).path
        if path not in ("/customerService/types", "/customerService/group", "/customerService/list"):
            return self.answer(404, {"msg": "not found"})
        if not signed(body, *(["typeId"] if path.endswith("list") else [])):
            return self.answer(403, {"code": 403, "msg": "signature mismatch"})
        if path.endswith("types"):
            return self.answer(200, envelope(data["types"], 0))
        if path.endswith("group"):
            return self.answer(200, envelope(data["group"], "0"))
        contacts = [c for c in data["contacts"] if c["typeID"] == body.get("typeId")]
        self.answer(200, envelope(sorted(contacts, key=lambda c: c["sort"]), "0"))


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("listening on", server.server_address[1], flush=True)
    server.serve_forever()
