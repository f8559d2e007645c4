#!/usr/bin/env python3
"""Stand-in for the internet time peers of the box (python3 standard library only).

The box reaches it through the host names of stubs/hosts (www.baidu.com and the NTP hosts map to
127.0.0.1):
  HTTP (default port 80): answers every GET/HEAD, any path, with 200 - the net check of
    web.service.CheckNetThread (GET http://www.baidu.com).
  SNTP (default UDP port 123): answers each client request (RFC 4330) with this machine's time, as
    synctime.TimeCalibrateHelper.SntpClient asks it: originate = the request's transmit time stamp,
    receive and transmit = this machine's clock.

  python3 stubs/time/time_standin.py [--bind 127.0.0.1] [--http-port 80] [--ntp-port 123]
"""
import argparse
import http.server
import socket
import struct
import threading
import time

NTP_1900_TO_1970 = 2208988800


def ntp_stamp(t):
    """Unix time in seconds (float) as an NTP time stamp: 32-bit seconds since 1900, 32-bit fraction."""
    seconds = int(t)
    return struct.pack("!II", (seconds + NTP_1900_TO_1970) & 0xFFFFFFFF, int((t - seconds) * 2 ** 32) & 0xFFFFFFFF)


def sntp_reply(request, received):
    """The 48-byte server reply to a client request that arrived at time received."""
    version = (request[0] >> 3) & 0x7
    header = struct.pack("!BBbb", (0 << 6) | (version << 3) | 4, 1, 6, -20)  # LI 0, mode 4 server, stratum 1
    header += struct.pack("!II", 0, 0) + b"LOCL"  # root delay, root dispersion, reference id
    return header + ntp_stamp(received) + request[40:48] + ntp_stamp(received) + ntp_stamp(time.time())


def serve_sntp(bind, port):
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.bind((bind, port))
    print("time stand-in: SNTP on udp %s:%d" % (bind, port), flush=True)
    while True:
        request, peer = sock.recvfrom(512)
        received = time.time()
        if len(request) < 48 or request[0] & 0x7 != 3:  # only client-mode requests
            continue
        sock.sendto(sntp_reply(request, received), peer)
        print("time stand-in: SNTP answered %s:%d with %s" % (peer[0], peer[1],
              time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(received))), flush=True)


class NetCheck(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        body = b"ok\n"
        self.send_response(200)
        self.send_header("Content-Type", "text/plain")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    do_HEAD = do_GET

    def log_message(self, fmt, *args):
        print("time stand-in: HTTP %s %s" % (self.headers.get("Host"), fmt % args), flush=True)


def main():
    parser = argparse.ArgumentParser(description="net check (HTTP) and SNTP stand-in for the box")
    parser.add_argument("--bind", default="127.0.0.1")
    parser.add_argument("--http-port", type=int, default=80)
    parser.add_argument("--ntp-port", type=int, default=123)
    args = parser.parse_args()
    threading.Thread(target=serve_sntp, args=(args.bind, args.ntp_port), daemon=True).start()
    httpd = http.server.ThreadingHTTPServer((args.bind, args.http_port), NetCheck)
    print("time stand-in: HTTP on %s:%d" % (args.bind, args.http_port), flush=True)
    httpd.serve_forever()


if __name__ == "__main__":
    main()
