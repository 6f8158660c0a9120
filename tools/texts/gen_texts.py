#!/usr/bin/env python3
"""Builds src/main/resources/gameTexts.EEE (StringTable's binary layout) from tools/texts/<lang>.txt.

Run from the repository root:  python3 tools/texts/gen_texts.py [extra KEY<TAB>English files ...]
Source files are UTF-8, one "KEY<TAB>text" per line ('#' lines and blank lines are skipped); '+' is a line break.
common.txt holds the values that are the same in every language (a language file may override them).
Keys of the extra files that no language file has yet are written with their English text in every block.
Every character must be a glyph of src/main/resources/font.fnt (make it with: java tools/texts/FontGen.java).
"""
import glob, os, re, struct, sys

LANGS = ["en", "de", "es", "it", "fr", "pt", "br", "ru"]  # language menu order
HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
RES = os.path.join(ROOT, "src", "main", "resources")
NOT_KEYS = re.compile(r"^(TRACK_|MISSION_|UPGRADE_)|^(NO_STRING_FOUND|NULL|NAME|X|Y|WIDTH|HEIGHT)$|_$")


def read(path):
    d = {}
    with open(path, encoding="utf-8") as f:
        for n, line in enumerate(f, 1):
            line = line.rstrip("\r\n")
            if not line.strip() or line.startswith("#"):
                continue
            key, sep, value = line.partition("\t")
            if not sep or key in d:
                sys.exit("%s:%d: bad or duplicate line" % (path, n))
            d[key] = value
    return d


def font_metrics():
    glyphs, lh = {}, 0
    with open(os.path.join(RES, "font.fnt"), encoding="ascii") as f:
        for line in f:
            m = dict(re.findall(r"(\w+)=(-?\d+)", line))
            if line.startswith("common"):
                lh = int(m["lineHeight"])
            elif line.startswith("char "):
                glyphs[int(m["id"])] = int(m["width"]) + 1 + int(m["xoffset"])
    glyphs[32] = 1 + lh // 3  # BitmapFont's space special case
    return glyphs


def main():
    common = read(os.path.join(HERE, "common.txt"))
    texts = {lang: dict(common, **read(os.path.join(HERE, lang + ".txt"))) for lang in LANGS}
    keys = list(common) + [k for k in read(os.path.join(HERE, "en.txt")) if k not in common]
    for extra in sys.argv[1:]:
        for k, v in read(extra).items():
            if k not in texts["en"]:
                print("only English for new key", k)
                keys.append(k)
                for lang in LANGS:
                    texts[lang][k] = v
    for k in keys:
        missing = [lang for lang in LANGS if k not in texts[lang]]
        if missing:
            print("no text for %s in %s (English used)" % (k, ",".join(missing)))
            for lang in missing:
                texts[lang][k] = texts["en"][k]
    used = set()
    for path in glob.glob(os.path.join(ROOT, "src", "main", "java", "**", "*.java"), recursive=True):
        used.update(re.findall(r'"([A-Z][A-Z0-9_]+)"', open(path, encoding="utf-8", errors="replace").read()))
    for k in sorted(used):
        if not NOT_KEYS.search(k) and k not in keys:
            print("key in the code without text:", k)

    glyphs = font_metrics()
    for lang in LANGS:
        for k in keys:
            v = texts[lang][k]
            bad = sorted(set(c for c in v if ord(c) not in glyphs))
            if bad or len(v) > 1024:
                sys.exit("%s %s: not in the font %r or too long" % (lang, k, bad))
            if "-w" in os.environ.get("TEXTS_OPTS", ""):
                w = max(sum(glyphs[ord(c)] for c in part) for part in v.split("+"))
                if w > 200:
                    print("%s %s: %d px" % (lang, k, w))

    out = bytearray(struct.pack(">i", len(keys)))
    for i, k in enumerate(keys):
        b = k.encode("ascii")
        out += struct.pack(">ii", i, len(b)) + b + struct.pack(">i", 0)
    out += struct.pack(">i", len(LANGS))
    for lang in LANGS:
        out += struct.pack(">i", len(lang)) + lang.encode("utf-16-be")
        for k in keys:
            v = texts[lang][k]
            out += struct.pack(">i", len(v)) + v.encode("utf-16-be")
        out += struct.pack(">i", 0)  # no hints
    with open(os.path.join(RES, "gameTexts.EEE"), "wb") as f:
        f.write(out)
    print("gameTexts.EEE: %d keys, %d languages, %d bytes" % (len(keys), len(LANGS), len(out)))


main()
