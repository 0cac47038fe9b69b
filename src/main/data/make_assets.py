#!/usr/bin/env python3
"""Builds the app's binary assets from words.tsv into the folder given as the argument (target/assets).

Run by pom.xml (maven-antrun-plugin, phase generate-resources); aapt2 then links the folder with -A.
Standard library only. Writes:
  GREWord.sqlite        table wordlist, one row per line of words.tsv (id = line number)
  GRELocal.sqlite       empty tables wordRecord, passlist, review, brushtoday
  kmf_use_share.sqlite  empty table use_share
  appData.zip           "voice/" first, then voice/<id>.wav for every word (short tones, not speech)
  1.wav 2.wav 3.wav     quiz sounds: wrong, right, unknown
  font/fangzhenglanting_GBK_2.TTF, font/MyriadPro-Light_2.otf  copies of DejaVu fonts

words.tsv: word, phonetic, sense1 (pos + Chinese), def1, sense2, def2, example with [u]..[/u], synonyms, antonyms.
"""
import json
import math
import os
import shutil
import sqlite3
import struct
import sys
import zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
UNITS = 308          # lists 1-30 with units 1-10, list 31 with units 1-8
GROUPED = 3062       # words in the luanxu groups: 306 groups of 10 and group 307 of 2
FONTS = {
    "font/fangzhenglanting_GBK_2.TTF": "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
    "font/MyriadPro-Light_2.otf": "/usr/share/fonts/truetype/dejavu/DejaVuSans-ExtraLight.ttf",
}

WORDLIST = """CREATE TABLE wordlist (id INTEGER PRIMARY KEY, content TEXT, simple TEXT, complet TEXT,
 fast TEXT, list INTEGER, unit INTEGER, "order" INTEGER, model TEXT, phonetic TEXT, chinese TEXT,
 english TEXT, luanxu INTEGER)"""

LOCAL = [
    """CREATE TABLE wordRecord (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, type INTEGER,
 wordid INTEGER, startTime TEXT, success INTEGER, status INTEGER)""",
    """CREATE TABLE passlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, brushModel INTEGER,
 isOver INTEGER, allCount INTEGER, todayUseTime INTEGER, todayBrushCount INTEGER, brushDayCount INTEGER,
 startTime TEXT, endTime TEXT, listNumber INTEGER, unitNumber INTEGER, allUseTime INTEGER, today TEXT,
 status INTEGER)""",
    # type is "00".."21": TEXT keeps the leading zero
    """CREATE TABLE review (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, type TEXT,
 useTime INTEGER, wordCount INTEGER, today TEXT, status INTEGER)""",
    """CREATE TABLE brushtoday (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, type INTEGER,
 useTime INTEGER, wordCount INTEGER, today TEXT, status INTEGER)""",
]

USE_SHARE = """CREATE TABLE use_share (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, passpordId INTEGER,
 useName TEXT, productLine TEXT, isLogin TEXT, priority TEXT, useUrl TEXT, useabout1 TEXT, useabout2 TEXT)"""


def read_words():
    rows = []
    with open(os.path.join(HERE, "words.tsv"), encoding="utf-8") as f:
        for n, line in enumerate(f, 1):
            fields = line.rstrip("\n").split("\t")
            if len(fields) != 9 or not all(fields[i] for i in (0, 1, 2, 3, 6)):
                sys.exit("words.tsv:%d: expected 9 fields with word, phonetic, sense1, def1 and example" % n)
            rows.append(fields)
    return rows


def meanings(word, with_children):
    """simple/complet JSON: [{"item1":{...}}, {"item2":{...}}], the key numbered by position."""
    _, _, sense1, def1, sense2, def2, example, synonyms, antonyms = word
    senses = [(sense1, def1)] + ([(sense2, def2)] if sense2 else [])
    items = []
    for i, (father, content) in enumerate(senses, 1):
        item = {"father": father, "fatherContent": content}
        if with_children:
            children = []
            if i == 1:
                plain = example.replace("[u]", "").replace("[/u]", "")
                for key, value in (("例", plain), ("近", synonyms), ("反", antonyms)):
                    if value:
                        children.append({key: value})
            item["children"] = children
        items.append({"item%d" % i: item})
    return json.dumps(items, ensure_ascii=False, separators=(",", ":"))


def layout(word_id, total):
    """(list, unit, luanxu) of an id 1..total: 308 units of 9-10 words in id order, and a fixed
    shuffle into groups of 10 (luanxu 1-306, and 307 of 2 words, as the random quick brush walks
    them); the words that the shuffle puts past the groups get luanxu 0 and come only in list order."""
    u = (word_id - 1) * UNITS // total
    place = (word_id - 1) * 1001 % total
    luanxu = place // 10 + 1 if place < GROUPED else 0
    return u // 10 + 1, u % 10 + 1, luanxu


def new_db(path, statements):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    for sql in statements:
        db.execute(sql)
    return db


def make_words(path, words):
    db = new_db(path, [WORDLIST])
    total = len(words)
    for word_id, w in enumerate(words, 1):
        lst, unit, luanxu = layout(word_id, total)
        db.execute('INSERT INTO wordlist (id, content, simple, complet, fast, list, unit, "order", model,'
                   ' phonetic, chinese, english, luanxu) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)',
                   (word_id, w[0], meanings(w, False), meanings(w, True), "", lst, unit, word_id, "",
                    w[1], w[2], w[6], luanxu))
    db.commit()
    check_layout(db)
    db.close()


def check_layout(db):
    """What the screens walk: every unit and group holds at least 4 words, groups 1-306 hold 10, 307 holds 2."""
    units = db.execute("SELECT list, unit, count(*) FROM wordlist GROUP BY list, unit ORDER BY list, unit").fetchall()
    want = [(l, u) for l in range(1, 32) for u in range(1, 11 if l < 31 else 9)]
    if [(l, u) for l, u, _ in units] != want or min(c for _, _, c in units) < 4:
        sys.exit("wordlist: lists 1-31 / units do not all hold words")
    groups = dict(db.execute("SELECT luanxu, count(*) FROM wordlist WHERE luanxu > 0 GROUP BY luanxu").fetchall())
    if sorted(groups) != list(range(1, 308)) or groups[307] != 2 or set(groups[g] for g in range(1, 307)) != {10}:
        sys.exit("wordlist: luanxu groups are not 306 x 10 + 2")


def tone(freq, seconds, rate=8000):
    """A mono 8-bit PCM wav of one sine tone, faded at both ends."""
    n = int(rate * seconds)
    fade = n // 10
    samples = bytearray()
    for i in range(n):
        amp = min(1.0, i / fade, (n - 1 - i) / fade)
        samples.append(int(128 + 90 * amp * math.sin(2 * math.pi * freq * i / rate)))
    header = b"RIFF" + struct.pack("<I", 36 + n) + b"WAVE"
    header += b"fmt " + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate, 1, 8)
    header += b"data" + struct.pack("<I", n)
    return header + bytes(samples)


def make_zip(path, total):
    # whole periods of 13-20 samples: eight pitches of 400-615 Hz that deflate well
    pitches = [tone(8000 / (20 - k), 0.1) for k in range(8)]
    with zipfile.ZipFile(path, "w", zipfile.ZIP_DEFLATED) as z:
        folder = zipfile.ZipInfo("voice/", (1980, 1, 1, 0, 0, 0))
        folder.external_attr = 0o40755 << 16 | 0x10
        z.writestr(folder, b"")
        for word_id in range(1, total + 1):
            entry = zipfile.ZipInfo("voice/%d.wav" % word_id, (1980, 1, 1, 0, 0, 0))
            entry.compress_type = zipfile.ZIP_DEFLATED
            z.writestr(entry, pitches[word_id % 8])


def main():
    out = sys.argv[1] if len(sys.argv) > 1 else "target/assets"
    os.makedirs(os.path.join(out, "font"), exist_ok=True)
    words = read_words()
    make_words(os.path.join(out, "GREWord.sqlite"), words)
    new_db(os.path.join(out, "GRELocal.sqlite"), LOCAL).close()
    new_db(os.path.join(out, "kmf_use_share.sqlite"), [USE_SHARE]).close()
    make_zip(os.path.join(out, "appData.zip"), len(words))
    for name, (freq, seconds) in {"1.wav": (220, 0.3), "2.wav": (880, 0.2), "3.wav": (440, 0.2)}.items():
        with open(os.path.join(out, name), "wb") as f:
            f.write(tone(freq, seconds))
    for name, source in FONTS.items():
        shutil.copyfile(source, os.path.join(out, name))
    print("make_assets: %d words and voice files -> %s" % (len(words), out))


if __name__ == "__main__":
    main()
