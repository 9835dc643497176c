#!/usr/bin/env python3
"""Stand-in for the society's back office server, which can't be had here.

Answers the four addresses of others/APILinks on this machine (127.0.0.1, port 8085, as
APILinks.BASE_URL says) from a small JSON data file, stubs/backoffice.json or the path given first
on the command line, read anew for each request. Uploaded passbook photos are written as JPEG files
into a folder, passbook-photos/ or the path given second, which it names at start.

    python3 stubs/backoffice.py [data.json] [photo-folder]

A row in the data file holds the fields that the screens read, under their names, and the fields
that select it: accountCode, arrangerCode and date ("today" stands for the day of the request).
"""
import base64
import datetime
import json
import os
import sys
from http import HTTPStatus
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PORT = 8085
DATA = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "backoffice.json")
PHOTOS = os.path.abspath(sys.argv[2] if len(sys.argv) > 2 else "passbook-photos")
PHOTO_FIELDS = ["sbPassbookOne", "sbPassbookTwo", "sbPassbookThree", "sbPassbookFour", "sbPassbookFive"]


def load():
    with open(DATA, encoding="utf-8") as data:
        return json.load(data)


def shown(row):
    """The row as the screens read it, without the fields that only select it."""
    return {key: value for key, value in row.items() if key not in ("accountCode", "arrangerCode", "date")}


def find_account(data, code):
    return [account for account in data["savingsAccounts"] if account["accountCode"] == code]


def sb_pass_details(data, params):
    return [shown(account) for account in find_account(data, params.get("sbacc"))]


def set_passbook_image(data, params):
    code = params.get("sbacc")
    if not find_account(data, code):
        return {"status": False, "msg": "Invalid Savings Account"}
    saved = 0
    for number, field in enumerate(PHOTO_FIELDS, 1):
        if params.get(field):
            with open(os.path.join(PHOTOS, f"{code}_{number}.jpg"), "wb") as photo:
                photo.write(base64.b64decode(params[field]))
            saved += 1
    return {"status": True, "msg": f"{saved} photo(s) saved"}


def arr_sav_coll_report(data, params):
    """The arranger's savings collections dated from fdate to tdate (yyyyMMdd), both included."""
    return [shown(row) for row in data["savingsCollections"]
            if row["arrangerCode"] == params.get("acode")
            and params.get("fdate", "") <= row["TransactionDate"].replace("-", "") <= params.get("tdate", "")]


def current_day_collection(data, params):
    """The arranger's loan instalments or policy renewals (by type) dated today."""
    today = datetime.date.today().isoformat()
    rows = data.get({"loan": "loanInstalments", "renewal": "policyRenewals"}.get(params.get("type")), [])
    return [shown(row) for row in rows
            if row["arrangerCode"] == params.get("arrangerCode") and row["date"] in ("today", today)]


ROUTES = {
    "/api/GetSBPassDetails": sb_pass_details,
    "/api/SetPassbookImage": set_passbook_image,
    "/api/GetArrSavCollReport": arr_sav_coll_report,
    "/api/GetCurrentDayCollection": current_day_collection,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(urlsplit(self.path).query)

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8"))

    def answer(self, query):
        route = ROUTES.get(urlsplit(self.path).path)
        if route is None:
            self.send_error(HTTPStatus.NOT_FOUND)
            return
        params = {key: values[0] for key, values in parse_qs(query, keep_blank_values=True).items()}
        body = json.dumps(route(load(), params)).encode("utf-8")
        self.send_response(HTTPStatus.OK)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    load()
    os.makedirs(PHOTOS, exist_ok=True)
    print(f"Back office stand-in on http://127.0.0.1:{PORT}/api/ with {DATA}; photos go to {PHOTOS}", flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
