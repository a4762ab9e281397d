#!/usr/bin/env python3
"""Stand-in for the app's content server, which can't be had here.

It answers the app's requests (see com.apps.utils.Constant) from stubs/data.json, under
"FUNDRIVE_APP": the home lists, latest and popular GIFs, one category's GIFs, and the login.
Image and video paths in the data are made absolute against this server; it serves no files.

    python3 stubs/server.py [port]      (default 8787, where the app looks)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HOME_LIMIT = 4
URL_FIELDS = ("gif_image", "wallpaper_thumbnail_b", "wallpaper_thumbnail_s",
              "video_url", "video_thumbnail_b", "video_thumbnail_s")

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)
CATEGORIES = {c["cid"]: c["category_name"] for c in DATA["categories"]}


def newest_first(items):
    return sorted(items, key=lambda item: int(item["id"]), reverse=True)


class Handler(BaseHTTPRequestHandler):

    def items(self, kind):
        base = "http://%s/" % self.headers.get("Host", "localhost")
        result = []
        for item in DATA[kind]:
            item = dict(item, category_name=CATEGORIES.get(item["cid"], ""))
            for field in URL_FIELDS:
                if field in item:
                    item[field] = base + item[field]
            result.append(item)
        return result

    def answer(self, query):
        if "home" in query:
            return {"latest_wallpaper": newest_first(self.items("wallpapers"))[:HOME_LIMIT],
                    "latest_video": newest_first(self.items("videos"))[:HOME_LIMIT],
                    "latest_gif": newest_first(self.items("gifs"))[:HOME_LIMIT]}
        if "latest_gif" in query:
            return newest_first(self.items("gifs"))
        if "popular_gif" in query:
            return sorted(self.items("gifs"), key=lambda item: int(item["total_views"]), reverse=True)
        if "gif_cat_id" in query:
            cid = query["gif_cat_id"][0]
            return newest_first([item for item in self.items("gifs") if item["cid"] == cid])
        if "user_login" in query:
            name = query.get("user_name", [""])[0]
            password = query.get("password", [""])[0]
            for user in DATA["users"]:
                if user["user_name"] == name and user["password"] == password:
                    return [{"success": "1", "user_id": user["user_id"], "name": user["name"]}]
            return [{"success": "0", "msg": "Wrong user name or password"}]
        return None

    def do_GET(self):
        path, _, query = self.path.partition("?")
        body = self.answer(parse_qs(query, keep_blank_values=True)) if path == "/api.php" else None
        if body is None:
            self.send_error(404)
            return
        data = json.dumps({"FUNDRIVE_APP": body}).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8787
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
