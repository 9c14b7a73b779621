#!/usr/bin/env python3
"""Writes the sample zips that stubs/server/servers.py (the stand-in audio server) serves:
files/afasy/<low|high>/NNN.zip for sures 1, 112, 113 (both qualities) and 114 (low only, so its
hqPath is empty), and files/ornek/low/001.zip (a second reciter), each holding one SSSAAA.mp3 per
ayet. Each mp3 is two silent MPEG-1 Layer III
frames (mono, 32 kHz; 32 kbps low, 64 kbps high) with its own name in the frames' tail bytes.
Usage: python3 stubs/server/make_samples.py
"""
import os
import zipfile

BURASI = os.path.dirname(os.path.abspath(__file__))
AYET_SAYISI = {1: 7, 112: 4, 113: 5, 114: 6}
# reciter folder -> (display name, sures in low quality, sures in high quality)
OKUYANLAR = {"afasy": ("Afasy", (1, 112, 113, 114), (1, 112, 113)), "ornek": ("Örnek Okuyan", (1,), ())}
# MPEG-1 Layer III header: sync + version 1 + layer III + no CRC, bitrate/sample-rate byte, mono.
BASLIK = {"low": (b"\xff\xfb\x18\xc4", 144), "high": (b"\xff\xfb\x58\xc4", 288)}


def mp3(ad, kalite):
    baslik, boy = BASLIK[kalite]
    etiket = ad.encode("ascii")
    # side info and main data all zero: a silent frame; the tail carries the file's name
    cerceve = baslik + bytes(boy - len(baslik) - len(etiket)) + etiket
    return cerceve * 2


def main():
    for okuyan, (gorunen, dusuk, yuksek) in OKUYANLAR.items():
        for kalite, sureler in (("low", dusuk), ("high", yuksek)):
            klasor = os.path.join(BURASI, "files", okuyan, kalite)
            os.makedirs(klasor, exist_ok=True)
            for sure in sureler:
                with zipfile.ZipFile(os.path.join(klasor, "%03d.zip" % sure), "w", zipfile.ZIP_DEFLATED) as z:
                    for ayet in range(1, AYET_SAYISI[sure] + 1):
                        ad = "%03d%03d.mp3" % (sure, ayet)
                        z.writestr(zipfile.ZipInfo(ad, (2020, 1, 1, 0, 0, 0)), mp3(ad, kalite), zipfile.ZIP_DEFLATED)
        with open(os.path.join(BURASI, "files", okuyan, "ad.txt"), "w", encoding="utf-8") as f:
            f.write(gorunen + "\n")

if __name__ == "__main__":
    main()
