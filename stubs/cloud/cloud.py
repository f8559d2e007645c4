#!/usr/bin/env python3
"""Stand-in for the player cloud (python3 standard library only).

The box (WebService, DownloadFileService, WebTcpClient, GetWeatherThread, UploadUtils) talks to it
through the host names of stubs/hosts and trusts its certificate (make-cert.sh) through the start
command's -Djavax.net.ssl.trustStore. It does what the box needs of the cloud, nothing more:

HTTPS (default port 443):
  GET  /t/api/service/address        -> {"success":true,"obj":{"localAddr":ADDR,"localPort":TCP_PORT}}
  POST /t/terminal/deviceReg         -> {"result":"success","alertType":<device id>,"terminalMac":<mac>}
  GET  /m/material/getWeather?city=C -> the entry for C in the weather file (404 if none)
  POST /m/material/<anything>        -> stores the multipart file parts in the uploads folder
  GET  /m/<path>                     -> the file <www>/<path>
TCP (default port 6666), frames 00 AA BB CC | int32 big-endian body length | body | 00 AA BB CC:
  answers each "test" heartbeat with "1112", logs every other message from the box, and sends each
  line typed on standard input to every connected box as one frame. In a line, {in:N} becomes the
  local time N seconds later as "yyyy-MM-dd HH:mm:ss" (the banner's fireTime, command 1013).

  python3 stubs/cloud/cloud.py --www stubs/cloud/www [--uploads DIR] [--https-port 443] [--tcp-port 6666]

At start it prints, for each *programs.xml under --www, the line that publishes it ("sys", type 1014,
with the file's MD5). stubs/cloud/www/demo is an example program (programs.xml, logo.png, bg.wav),
stubs/cloud/www/weather one with weather elements, stubs/cloud/www/upgrade/lxyplayer.apk a dummy upgrade file.
"""
import argparse
import email.parser
import email.policy
import hashlib
import http.server
import json
import os
import re
import socket
import socketserver
import ssl
import struct
import sys
import threading
import time
import urllib.parse

HERE = os.path.dirname(os.path.abspath(__file__))
MARK = b"\x00\xaa\xbb\xcc"
boxes = []
boxes_lock = threading.Lock()
devices = {}


def log(*parts):
    print(time.strftime("%H:%M:%S"), "cloud:", *parts, flush=True)


def frame(body):
    return MARK + struct.pack(">i", len(body)) + body + MARK


def read_exact(sock_file, n):
    data = sock_file.read(n)
    if data is None or len(data) < n:
        raise EOFError
    return data


class Box(socketserver.StreamRequestHandler):
    """One connection of a box: reads its frames until it closes."""

    def setup(self):
        super().setup()
        self.send_lock = threading.Lock()
        with boxes_lock:
            boxes.append(self)
        log("tcp connected", self.client_address)

    def send(self, body):
        with self.send_lock:
            self.wfile.write(frame(body))
            self.wfile.flush()

    def handle(self):
        try:
            while True:
                head = read_exact(self.rfile, 8)
                length = struct.unpack(">i", head[4:8])[0]
                body = read_exact(self.rfile, length)
                read_exact(self.rfile, 4)
                text = body.decode("utf-8", "replace")
                if text == "test":
                    self.send(b"1112")
                else:
                    log("tcp <-", text)
        except (EOFError, OSError):
            pass

    def finish(self):
        with boxes_lock:
            if self in boxes:
                boxes.remove(self)
        log("tcp closed", self.client_address)
        super().finish()


class Cloud(http.server.BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        log("https", fmt % args)

    def reply(self, code, body, ctype="application/json; charset=utf-8"):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length", 0)))

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        if url.path == "/t/api/service/address":
            self.reply(200, json.dumps({"success": True, "obj": {"localAddr": self.server.tcp_addr,
                                                                 "localPort": self.server.tcp_port}}))
        elif url.path == "/m/material/getWeather":
            city = urllib.parse.parse_qs(url.query).get("city", [""])[0]
            with open(self.server.weather, encoding="utf-8") as f:
                entry = json.load(f).get(city)
            if entry is None:
                self.reply(404, json.dumps({"error": "no weather for " + city}))
            else:
                self.reply(200, json.dumps(entry, ensure_ascii=False))
        elif url.path.startswith("/m/"):
            self.serve_file(urllib.parse.unquote(url.path[3:]))
        else:
            self.reply(404, "{}")

    do_HEAD = do_GET

    def serve_file(self, rel):
        root = os.path.realpath(self.server.www)
        path = os.path.realpath(os.path.join(root, rel))
        if not path.startswith(root + os.sep) or not os.path.isfile(path):
            self.reply(404, "{}")
            return
        with open(path, "rb") as f:
            data = f.read()
        self.reply(200, data, "application/octet-stream")

    def do_POST(self):
        url = urllib.parse.urlsplit(self.path)
        if url.path == "/t/terminal/deviceReg":
            form = {k: v[0] for k, v in urllib.parse.parse_qs(self.body().decode("utf-8")).items()}
            log("deviceReg", json.dumps(form, ensure_ascii=False))
            mac = form.get("terminalMac", "")
            dev_id = devices.setdefault(mac, len(devices) + 1)
            self.reply(200, json.dumps({"result": "success", "alertType": dev_id, "terminalMac": mac}))
        elif url.path.startswith("/m/material/"):
            self.store_upload(url)
        else:
            self.reply(404, "{}")

    def store_upload(self, url):
        query = {k: v[0] for k, v in urllib.parse.parse_qs(url.query).items()}
        raw = self.body()
        msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b"Content-Type: " + self.headers.get("Content-Type", "").encode() + b"\r\n\r\n" + raw)
        stored = []
        if msg.is_multipart():
            for part in msg.iter_parts():
                name = os.path.basename(part.get_filename() or query.get("rawName", "upload"))
                target = os.path.join(self.server.uploads,
                                      "%s-%s-%s" % (time.strftime("%Y%m%d%H%M%S"), query.get("mac", "box"), name))
                with open(target, "wb") as f:
                    f.write(part.get_payload(decode=True) or b"")
                stored.append(target)
        log("upload", url.path, query, "->", stored)
        self.reply(200 if stored else 400, json.dumps({"success": bool(stored)}))


class HttpsServer(http.server.ThreadingHTTPServer):
    daemon_threads = True


class TcpServer(socketserver.ThreadingTCPServer):
    daemon_threads = True
    allow_reuse_address = True


def main():
    ap = argparse.ArgumentParser(description="stand-in for the player cloud")
    ap.add_argument("--www", required=True, help="folder served under /m/")
    ap.add_argument("--uploads", default=os.path.join(HERE, "uploads"), help="folder for uploads")
    ap.add_argument("--weather", default=os.path.join(HERE, "weather.json"), help="city -> weather JSON")
    ap.add_argument("--bind", default="127.0.0.1")
    ap.add_argument("--https-port", type=int, default=443)
    ap.add_argument("--tcp-port", type=int, default=6666)
    ap.add_argument("--tcp-addr", default="127.0.0.1", help="TCP address given to the box")
    ap.add_argument("--cert", default=os.path.join(HERE, "cert.pem"))
    ap.add_argument("--key", default=os.path.join(HERE, "key.pem"))
    a = ap.parse_args()
    os.makedirs(a.uploads, exist_ok=True)

    tcp = TcpServer((a.bind, a.tcp_port), Box)
    https = HttpsServer((a.bind, a.https_port), Cloud)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(a.cert, a.key)
    https.socket = ctx.wrap_socket(https.socket, server_side=True)
    https.www, https.uploads, https.weather = a.www, a.uploads, a.weather
    https.tcp_addr, https.tcp_port = a.tcp_addr, tcp.server_address[1]
    for server in (tcp, https):
        threading.Thread(target=server.serve_forever, daemon=True).start()
    log("https on %s:%d, tcp on %s:%d, serving %s under /m/" % (a.bind, https.server_address[1], a.bind,
                                                               tcp.server_address[1], a.www))
    for root, _, files in os.walk(a.www):
        for name in sorted(files):
            if name.endswith("programs.xml"):
                path = os.path.join(root, name)
                with open(path, "rb") as f:
                    md5 = hashlib.md5(f.read()).hexdigest()
                rel = os.path.relpath(path, a.www).replace(os.sep, "/")
                log("to publish %s, type:" % rel, json.dumps(
                    {"I": 1, "M": "sys", "B": {"type": 1014, "program": {"xmlMd5": md5, "programXml": rel}},
                     "T": "t", "R": "call_success"}, separators=(",", ":")))

    for line in sys.stdin:
        line = line.strip()
        if not line:
            continue
        line = re.sub(r"\{in:(\d+)\}", lambda m: time.strftime(
            "%Y-%m-%d %H:%M:%S", time.localtime(time.time() + int(m.group(1)))), line)
        with boxes_lock:
            targets = list(boxes)
        for box in targets:
            try:
                box.send(line.encode("utf-8"))
            except OSError as e:
                log("tcp send failed", box.client_address, e)
        log("tcp -> %d box(es):" % len(targets), line)
    # end of input: keep serving until stopped
    threading.Event().wait()


if __name__ == "__main__":
    main()
