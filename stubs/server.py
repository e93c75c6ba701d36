#!/usr/bin/env python3
"""Stand-in for the radio app's server: answers the app's three calls from radio.json and
serves the images under images/, on localhost:8080 (the default of Api.BASE_URL)."""
import json
import os
from http.server import HTTPServer, SimpleHTTPRequestHandler
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "radio.json")) as f:
    DATA = json.load(f)


class Handler(SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=HERE, **kwargs)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/categories":
            self.answer(DATA["categories"])
        elif url.path == "/stations":
            self.answer({"stations": DATA["stations"]})
        elif url.path == "/categoryChannels":
            cat_id = parse_qs(url.query).get("cat_id", [""])[0]
            self.answer({"stations": [s for s in DATA["stations"] if s["cat_id"] == cat_id]})
        elif url.path.startswith("/images/"):
            super().do_GET()
        else:
            self.send_error(404)

    def answer(self, body):
        data = json.dumps(body).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    HTTPServer(("localhost", 8080), Handler).serve_forever()
