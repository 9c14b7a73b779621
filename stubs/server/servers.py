#!/usr/bin/env python3
"""Stand-in for the app's two servers, on 127.0.0.1 (Python 3 standard library only):

(a) the reciter audio list and its zips, which FragmentAyarlar reads from `ses_liste_url`
    (default https://files.example/ffaudio.txt) and FragmentSesListe downloads:
      GET /ffaudio.txt -> {"domain": "http://<host>/ses/", "liste": [{"reciterName", "reciterDisplayName",
                           "dosyalar": [{"hqPath", "lqPath", "sureNo"}]}]}
      built at each request by scanning files/<reciter>/<low|high>/NNN.zip (NNN = sure number);
      files/<reciter>/ad.txt holds the display name (else the folder name). A sure missing at one
      quality gets "" for that path. The app joins domain + reciterName + "/" + path, so
      hqPath "high/001.zip" of "afasy" is served at /ses/afasy/high/001.zip.
      GET /ses/<reciter>/<low|high>/NNN.zip -> the zip.
(b) the feedback endpoint that GeriBildirimGonder posts to (`geribildirim_url`, default
    https://api.feedback.example/Handler.ashx?op=mesajgonder):
      POST /Handler.ashx?op=mesajgonder with JSON {email, konu, mesaj, deviceid, appid, model, versiyon}
      checks the fields (all present as strings; email with "@", konu "1"-"3", mesaj not empty),
      appends the message as one JSON line to the --mesajlar file and answers
      {"result": "{\"Message\": \"...\"}"}; a bad body gets HTTP 400 with {"result": "{\"Error\": \"...\"}"}.

Usage: python3 stubs/server/servers.py [--port N] [--files DIR] [--mesajlar FILE]
Prints "HAZIR port=N" on stdout once it listens (port 0 picks a free one).
"""
import argparse
import datetime
import json
import os
import re
import sys
import tempfile
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs, unquote

BURASI = os.path.dirname(os.path.abspath(__file__))
KALITELER = {"high": "hqPath", "low": "lqPath"}
ZIP_ADI = re.compile(r"^(\d{1,3})\.zip$")
ALANLAR = ("email", "konu", "mesaj", "deviceid", "appid", "model", "versiyon")


def okuyan_listesi(kok, domain):
    """The reciter list from the zips under kok, as the app's list JSON."""
    liste = []
    for okuyan in sorted(os.listdir(kok)) if os.path.isdir(kok) else []:
        klasor = os.path.join(kok, okuyan)
        if not os.path.isdir(klasor):
            continue
        sureler = {}
        for kalite, anahtar in KALITELER.items():
            kalite_klasoru = os.path.join(klasor, kalite)
            if not os.path.isdir(kalite_klasoru):
                continue
            for ad in os.listdir(kalite_klasoru):
                m = ZIP_ADI.match(ad)
                if m and 1 <= int(m.group(1)) <= 114:
                    sureler.setdefault(int(m.group(1)), {"hqPath": "", "lqPath": ""})[anahtar] = kalite + "/" + ad
        if not sureler:
            continue
        ad_dosyasi = os.path.join(klasor, "ad.txt")
        gorunen = okuyan
        if os.path.isfile(ad_dosyasi):
            with open(ad_dosyasi, encoding="utf-8") as f:
                gorunen = f.read().strip() or okuyan
        dosyalar = [{"hqPath": yollar["hqPath"], "lqPath": yollar["lqPath"], "sureNo": str(no)}
                    for no, yollar in sorted(sureler.items())]
        liste.append({"reciterName": okuyan, "reciterDisplayName": gorunen, "dosyalar": dosyalar})
    return {"domain": domain, "liste": liste}


def geribildirim_denetle(govde):
    """Returns the error text for a bad feedback body, or None."""
    if not isinstance(govde, dict):
        return "JSON nesnesi bekleniyor"
    for alan in ALANLAR:
        if not isinstance(govde.get(alan), str):
            return alan + " alanı eksik"
    if "@" not in govde["email"]:
        return "E-posta adresi geçersiz"
    if govde["konu"] not in ("1", "2", "3"):
        return "Konu geçersiz"
    if not govde["mesaj"].strip():
        return "Mesaj boş"
    return None


class Isleyici(BaseHTTPRequestHandler):
    server_version = "FFStandIn/1.0"

    def log_message(self, format, *args):
        sys.stderr.write("%s %s\n" % (self.address_string(), format % args))

    def cevap(self, kod, tip, veri):
        self.send_response(kod)
        self.send_header("Content-Type", tip)
        self.send_header("Content-Length", str(len(veri)))
        self.end_headers()
        self.wfile.write(veri)

    def json_cevap(self, kod, nesne):
        self.cevap(kod, "application/json; charset=utf-8", json.dumps(nesne).encode("utf-8"))

    def do_GET(self):
        yol = unquote(urlsplit(self.path).path)
        if yol == "/ffaudio.txt":
            domain = "http://%s/ses/" % (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
            self.json_cevap(200, okuyan_listesi(self.server.dosya_koku, domain))
            return
        parcalar = yol.split("/")
        # /ses/<reciter>/<low|high>/NNN.zip
        if (len(parcalar) == 5 and parcalar[1] == "ses" and parcalar[3] in KALITELER
                and ZIP_ADI.match(parcalar[4]) and not parcalar[2].startswith(".") and "\\" not in parcalar[2]):
            dosya = os.path.join(self.server.dosya_koku, parcalar[2], parcalar[3], parcalar[4])
            if os.path.isfile(dosya):
                with open(dosya, "rb") as f:
                    self.cevap(200, "application/zip", f.read())
                return
        self.json_cevap(404, {"error": "bulunamadı"})

    def do_POST(self):
        parca = urlsplit(self.path)
        boy = int(self.headers.get("Content-Length") or 0)
        veri = self.rfile.read(boy) if boy > 0 else b""
        if parca.path != "/Handler.ashx" or parse_qs(parca.query).get("op") != ["mesajgonder"]:
            self.json_cevap(404, {"error": "bulunamadı"})
            return
        try:
            govde = json.loads(veri.decode("utf-8"))
        except (UnicodeDecodeError, ValueError):
            govde = None
        hata = geribildirim_denetle(govde)
        if hata:
            self.json_cevap(400, {"result": json.dumps({"Error": hata}, ensure_ascii=False)})
            return
        kayit = dict((alan, govde[alan]) for alan in ALANLAR)
        kayit["zaman"] = datetime.datetime.now().isoformat(timespec="seconds")
        with self.server.kilit:
            with open(self.server.mesaj_dosyasi, "a", encoding="utf-8") as f:
                f.write(json.dumps(kayit, ensure_ascii=False) + "\n")
        mesaj = "Mesajınız alındı, teşekkür ederiz."
        self.json_cevap(200, {"result": json.dumps({"Message": mesaj}, ensure_ascii=False)})


def main():
    p = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    p.add_argument("--port", type=int, default=8080)
    p.add_argument("--files", default=os.path.join(BURASI, "files"), help="folder of <reciter>/<low|high>/NNN.zip")
    p.add_argument("--mesajlar", default=os.path.join(tempfile.gettempdir(), "ff_geribildirimler.jsonl"),
                   help="file the feedback messages are appended to (one JSON line each)")
    a = p.parse_args()
    sunucu = ThreadingHTTPServer(("127.0.0.1", a.port), Isleyici)
    sunucu.daemon_threads = True
    sunucu.dosya_koku = os.path.abspath(a.files)
    sunucu.mesaj_dosyasi = os.path.abspath(a.mesajlar)
    sunucu.kilit = threading.Lock()
    print("HAZIR port=%d" % sunucu.server_port, flush=True)
    print("list: http://127.0.0.1:%d/ffaudio.txt  feedback: http://127.0.0.1:%d/Handler.ashx?op=mesajgonder  messages: %s"
          % (sunucu.server_port, sunucu.server_port, sunucu.mesaj_dosyasi), file=sys.stderr, flush=True)
    try:
        sunucu.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        sunucu.server_close()


if __name__ == "__main__":
    main()
