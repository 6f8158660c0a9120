#!/usr/bin/env python3
"""Generates the placeholder resources of calsalio (tables, tracks, images, packs, .anim, sounds).
Run from the repository root: python3 tools/assets/gen.py  (Python 3 standard library only)."""
import math, os, random, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..', 'src', 'main', 'resources')
OUT = os.path.normpath(OUT)


def put(name, data):
    with open(os.path.join(OUT, name.lstrip('/')), 'wb') as f:
        f.write(data)


def text(name, lines):
    put(name, ''.join(l + '\r\n' for l in lines).encode('ascii'))


def table(name, header, rows):
    text(name, ['\t'.join(header)] + ['\t'.join(str(c) for c in r) for r in rows])

# ---------------------------------------------------------------- images
FONT = {  # 5x7 glyphs
    '0': '01110100011001110101110011000101110', '1': '00100011000010000100001000010001110',
    '2': '01110100010000100010001000100011111', '3': '11111000100010000010000011000101110',
    '4': '00010001100101010010111110001000010', '5': '11111100001111000001000011000101110',
    '6': '00110010001000011110100011000101110', '7': '11111000010001000100010000100001000',
    '8': '01110100011000101110100011000101110', '9': '01110100011000101111000010001001100',
    '+': '00000001000010011111001000010000000', '-': '00000000000000011111000000000000000',
    'G': '01110100011000010111100011000101111', 'O': '01110100011000110001100011000101110',
    'C': '01110100011000010000100001000101110', 'M': '10001110111010110101100011000110001',
    'B': '11110100011000111110100011000111110', 'K': '10001100101010011000101001001010001',
    'X': '10001100010101000100010101000110001', 'S': '01111100001000001110000010000111110',
    'T': '11111001000010000100001000010000100', 'A': '01110100011000111111100011000110001',
    'R': '11110100011000111110101001001010001', 'E': '11111100001000011110100001000011111',
    'L': '10000100001000010000100001000011111', 'I': '01110001000010000100001000010001110',
    'N': '10001110011010110011100011000110001', 'P': '11110100011000111110100001000010000',
    'H': '10001100011000111111100011000110001', 'D': '11100100101000110001100011001011100',
    'U': '10001100011000110001100011000101110', 'Y': '10001100010101000100001000010000100',
    'W': '10001100011000110101101011101110001', 'F': '11111100001000011110100001000010000',
    'Z': '11111000010001000100010001000011111', 'J': '00111000100001000010000101001001100',
    'V': '10001100011000110001100010101000100', 'Q': '01110100011000110001101011001001101',
    ' ': '0' * 35, '$': '00100011111010001110001011111000100', '/': '00001000100010001000100010000000000',
}


class Img:
    def __init__(s, w, h, bg=None):
        s.w, s.h, bg = w, h, tuple(bg or (0, 0, 0, 0))
        s.p = [[bg + (255,) * (4 - len(bg)) for _ in range(w)] for _ in range(h)]

    def px(s, x, y, c):
        if 0 <= x < s.w and 0 <= y < s.h:
            if len(c) == 3:
                c = c + (255,)
            s.p[y][x] = c

    def rect(s, x, y, w, h, c):
        for j in range(y, y + h):
            for i in range(x, x + w):
                s.px(i, j, c)
        return s

    def box(s, x, y, w, h, c, t=1):
        s.rect(x, y, w, t, c); s.rect(x, y + h - t, w, t, c)
        s.rect(x, y, t, h, c); s.rect(x + w - t, y, t, h, c)
        return s

    def disc(s, cx, cy, r, c):
        for j in range(s.h):
            for i in range(s.w):
                if (i + .5 - cx) ** 2 + (j + .5 - cy) ** 2 <= r * r:
                    s.px(i, j, c)
        return s

    def poly(s, pts, c):
        for j in range(s.h):
            for i in range(s.w):
                x, y, inside = i + .5, j + .5, False
                for k in range(len(pts)):
                    (x1, y1), (x2, y2) = pts[k], pts[k - 1]
                    if (y1 > y) != (y2 > y) and x < (x2 - x1) * (y - y1) / (y2 - y1) + x1:
                        inside = not inside
                if inside:
                    s.px(i, j, c)
        return s

    def line(s, x1, y1, x2, y2, c, t=1):
        n = int(max(abs(x2 - x1), abs(y2 - y1))) + 1
        for k in range(n + 1):
            x, y = x1 + (x2 - x1) * k / n, y1 + (y2 - y1) * k / n
            s.rect(int(x - t / 2 + .5), int(y - t / 2 + .5), t, t, c)
        return s

    def write(s, txt, x, y, c, sc=1):
        for ch in txt:
            g = FONT[ch]
            for j in range(7):
                for i in range(5):
                    if g[j * 5 + i] == '1':
                        s.rect(x + i * sc, y + j * sc, sc, sc, c)
            x += 6 * sc
        return s

    def label(s, txt, c, sc=1):  # centred text
        return s.write(txt, (s.w - (6 * len(txt) - 1) * sc) // 2, (s.h - 7 * sc) // 2, c, sc)

    def blit(s, o, x, y):
        for j in range(o.h):
            for i in range(o.w):
                if o.p[j][i][3]:
                    s.px(x + i, y + j, o.p[j][i])
        return s

    def png(s):
        raw = b''.join(b'\0' + bytes(v for p in row for v in p) for row in s.p)
        ch = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
        return (b'\x89PNG\r\n\x1a\n' + ch(b'IHDR', struct.pack('>IIBBBBB', s.w, s.h, 8, 6, 0, 0, 0))
                + ch(b'IDAT', zlib.compress(raw, 9)) + ch(b'IEND', b''))


def save(name, img):
    put(name, img.png())


def dark(c, f=0.6):
    return tuple(int(v * f) for v in c[:3])


def plate(w, h, c, border=None):
    return Img(w, h, c).box(0, 0, w, h, border or dark(c))

W, H = 240, 320
BLUE, LBLUE, YEL, ORG, RED, GRN, GREY, WHITE, BLACK = (31, 95, 191), (140, 200, 240), (250, 210, 40), (245, 140, 30), \
    (210, 40, 40), (40, 170, 60), (150, 150, 160), (255, 255, 255), (0, 0, 0)
GOLD, SILVER, BRONZE = (230, 190, 30), (190, 190, 200), (190, 110, 50)


def arrow(w, h, d, c):
    pts = {'l': [(w, 0), (0, h / 2), (w, h)], 'r': [(0, 0), (w, h / 2), (0, h)],
           'u': [(0, h), (w / 2, 0), (w, h)], 'd': [(0, 0), (w / 2, h), (w, 0)]}[d]
    return Img(w, h).poly(pts, c)


def skier(pose, k, w=44, h=44):
    """Simple skier silhouette seen from behind; pose changes lean / arms."""
    im = Img(w, h)
    lean = {'slalom': (k - 3) * 3, 'start': 0, 'break': (k % 2) * 6 - 3, 'speeding': 0}.get(pose, 0)
    body = (200, 30, 40) if pose != 'sad' else (120, 40, 60)
    cx, top = w // 2 + lean, 6 if pose != 'speeding' else 14
    im.rect(6, h - 6, 14, 3, BLACK).rect(w - 20, h - 6, 14, 3, BLACK)  # skis
    im.rect(w // 2 - 8, top + 20, 6, h - top - 26, (30, 30, 90)).rect(w // 2 + 2, top + 20, 6, h - top - 26, (30, 30, 90))
    im.poly([(cx - 9, top + 8), (cx + 9, top + 8), (w // 2 + 8, top + 22), (w // 2 - 8, top + 22)], body)
    im.disc(cx, top + 4, 5, (240, 200, 160)).rect(cx - 5, top - 1, 10, 3, YEL)  # head + cap
    if pose == 'happy':
        im.line(cx - 8, top + 9, cx - 14 - k, top - 4, body, 3).line(cx + 8, top + 9, cx + 14 + k, top - 4, body, 3)
    elif pose == 'start':
        im.line(cx - 8, top + 10, cx - 16, top + 18 + k * 3, GREY, 2).line(cx + 8, top + 10, cx + 16, top + 18 + k * 3, GREY, 2)
    else:
        im.line(cx - 8, top + 10, 4, h - 10, GREY, 2).line(cx + 8, top + 10, w - 4, h - 10, GREY, 2)
    return im


def effect(name, k):
    if name == 'confetti':
        im, r = Img(64, 64), random.Random(k)
        for _ in range(30):
            im.rect(r.randrange(60), (r.randrange(40) + k * 6) % 60, 3, 3, r.choice([RED, YEL, GRN, BLUE, ORG]))
        return im
    if name == 'ski_snow':
        im = Img(24, 12)
        for i in range(6 + k * 2):
            im.disc(2 + (i * 5) % 22, 10 - (i * 3 + k) % 8, 1.5, (215, 230, 250))
        return im
    im = Img(32, 20)  # snow_dust
    for i in range(4):
        im.disc(6 + i * 7, 12 - (i % 2) * 3, 3 + k, (225, 235, 250, 220 - k * 40))
    return im

FLAGS = [('argentina', 'h', [(116, 172, 223), WHITE, (116, 172, 223)]), ('australia', 'h', [(0, 40, 104)] * 3),
         ('austria', 'h', [RED, WHITE, RED]), ('belgium', 'v', [BLACK, YEL, RED]), ('brazil', 'h', [GRN, YEL, GRN]),
         ('bulgaria', 'h', [WHITE, GRN, RED]), ('canada', 'v', [RED, WHITE, RED]), ('chile', 'h', [WHITE, RED]),
         ('china', 'h', [RED] * 3), ('croatia', 'h', [RED, WHITE, BLUE]), ('czech', 'h', [WHITE, RED]),
         ('denmark', 'h', [RED, WHITE, RED]), ('estonia', 'h', [BLUE, BLACK, WHITE]), ('finland', 'h', [WHITE, BLUE, WHITE]),
         ('france', 'v', [BLUE, WHITE, RED]), ('germany', 'h', [BLACK, RED, YEL]), ('greece', 'h', [BLUE, WHITE, BLUE, WHITE]),
         ('iceland', 'h', [BLUE, RED, BLUE]), ('ireland', 'v', [GRN, WHITE, ORG]), ('italy', 'v', [GRN, WHITE, RED]),
         ('japan', 'h', [WHITE] * 3), ('korea', 'h', [WHITE] * 3), ('latvia', 'h', [(158, 48, 57), WHITE, (158, 48, 57)]),
         ('lebanon', 'h', [RED, WHITE, RED]), ('liecht', 'h', [BLUE, RED]), ('lithuania', 'h', [YEL, GRN, RED]),
         ('nether', 'h', [RED, WHITE, BLUE]), ('new_zealand', 'h', [(0, 36, 125)] * 3), ('norway', 'h', [RED, BLUE, RED]),
         ('polish_flag', 'h', [WHITE, RED]), ('portugal', 'v', [GRN, RED, RED]), ('romania', 'v', [BLUE, YEL, RED]),
         ('russia', 'h', [WHITE, BLUE, RED]), ('slovakia', 'h', [WHITE, BLUE, RED]), ('slovenia', 'h', [WHITE, BLUE, RED]),
         ('spain', 'h', [RED, YEL, YEL, RED]), ('sweden', 'h', [BLUE, YEL, BLUE]), ('switz', 'h', [RED] * 3),
         ('turkey', 'h', [RED] * 3), ('uk', 'h', [BLUE, RED, BLUE]), ('ukraine', 'h', [BLUE, YEL]), ('usa', 'h', [RED, WHITE] * 3)]


def flag(w, h, d, cols):
    im = Img(w, h)
    n = len(cols)
    for i, c in enumerate(cols):
        if d == 'h':
            im.rect(0, h * i // n, w, h * (i + 1) // n - h * i // n, c)
        else:
            im.rect(w * i // n, 0, w * (i + 1) // n - w * i // n, h, c)
    return im.box(0, 0, w, h, (60, 60, 60))


def images():
    S = {}
    # the title (one line from screenHeight / 20) sits above the labels and tabs that screens hang from this bar's bottom
    S['top_menu'] = plate(W, 52, BLUE)
    S['bottom_menu'] = plate(W, 24, BLUE)
    for n, c in (('active_button', ORG), ('inactive_button', LBLUE)):
        S[n] = plate(120, 26, c)
        S[n + '_flip'] = plate(120, 26, c)
    S['highlight'] = Img(200, 26, (255, 240, 120, 140))
    S['snow_flake'] = Img(5, 5).disc(2.5, 2.5, 2.5, WHITE)
    S['snow_flake_small'] = Img(3, 3).disc(1.5, 1.5, 1.5, WHITE)
    wb = Img(72, 8, (235, 242, 255))  # 9 tiles of 8x8: TL T TR BL B BR L R C
    sides = ['tl', 't', 'tr', 'bl', 'b', 'br', 'l', 'r', '']
    for i, sd in enumerate(sides):
        if 't' in sd: wb.rect(i * 8, 0, 8, 2, BLUE)
        if 'b' in sd: wb.rect(i * 8, 6, 8, 2, BLUE)
        if 'l' in sd: wb.rect(i * 8, 0, 2, 8, BLUE)
        if 'r' in sd: wb.rect(i * 8 + 6, 0, 2, 8, BLUE)
    S['windowBackground'] = wb
    for n, c, mark in (('sb_back', RED, 'back'), ('sb_ok', GRN, 'ok'), ('sb_cancel', ORG, 'x'), ('sb_pause', BLUE, 'p')):
        for suf, cc in (('', c), ('_a', tuple(min(255, v + 70) for v in c))):
            im = plate(40, 20, cc, WHITE)
            {'back': lambda: im.poly([(26, 4), (12, 10), (26, 16)], WHITE), 'ok': lambda: im.label('OK', WHITE),
             'x': lambda: im.line(14, 4, 26, 15, WHITE, 2).line(26, 4, 14, 15, WHITE, 2),
             'p': lambda: im.rect(14, 4, 4, 12, WHITE).rect(22, 4, 4, 12, WHITE)}[mark]()
            S[n + suf] = im
    S['keyboard'] = plate(34, 30, LBLUE)
    S['keyboard_a'] = plate(34, 30, YEL)
    S['orange_box'] = plate(80, 20, ORG)
    g = Img(W, 64)
    for y in range(64):
        g.rect(0, y, W, 1, (255 - y, 255 - y // 2, 255))
    S['gradient'] = g
    for d, n in (('l', 'left'), ('r', 'right')):
        S['arrow_' + n] = arrow(24, 32, d, ORG)
        S['arrow_' + n + '_a'] = arrow(24, 32, d, YEL)
        S['ingame_' + n] = arrow(48, 48, d, (255, 255, 255, 110))
        S['ingame_' + n + '_a'] = arrow(48, 48, d, (255, 220, 60, 170))
    for d, n in (('u', 'up'), ('d', 'down')):
        S['arrow_' + n] = arrow(32, 24, d, ORG)
        S['arrow_' + n + '_a'] = arrow(32, 24, d, YEL)
    S['button_base'] = plate(52, 52, LBLUE, BLUE)
    S['button_base_active'] = plate(52, 52, YEL, ORG)
    S['button_base_grey'] = plate(52, 52, GREY)
    S['icon_base'] = plate(40, 40, WHITE, BLUE)
    S['icon_giant'] = Img(40, 40).poly([(8, 32), (20, 6), (32, 32)], RED)
    S['icon_slalom'] = Img(40, 40).line(10, 6, 30, 20, BLUE, 4).line(30, 20, 10, 34, BLUE, 4)
    S['icon_downhill'] = Img(40, 40).line(6, 6, 34, 34, GRN, 6)
    S['b_race'] = Img(36, 36).write('GO', 6, 4, RED, 2)
    S['b_shop'] = Img(36, 36).write('$', 8, 4, GRN, 3)
    S['b_standings'] = Img(36, 36).rect(4, 18, 8, 14, SILVER).rect(14, 8, 8, 24, GOLD).rect(24, 22, 8, 10, BRONZE)
    for i, n in enumerate(('b_wiazania', 'b_boots', 'b_ski', 'b_suit', 'b_trener')):
        S[n] = Img(36, 36).write(str(i + 1), 11, 4, BLUE, 3)
    S['career_skier'] = Img(80, 120, (220, 235, 250)).blit(skier('slalom', 3), 18, 60).box(0, 0, 80, 120, BLUE)
    S['upgrade_bar'] = plate(90, 10, (160, 230, 120))
    S['filled_bar'] = plate(90, 10, GRN)
    S['empty_bar_h'] = Img(90, 10, (230, 230, 230)).box(0, 0, 90, 10, GREY)
    S['power_ico'] = Img(20, 20).disc(10, 10, 9, RED)
    S['speed_ico'] = Img(20, 20).poly([(2, 2), (18, 10), (2, 18)], BLUE)
    S['cunning_ico'] = Img(20, 20).poly([(10, 1), (19, 10), (10, 19), (1, 10)], GRN)
    S['no_money'] = Img(64, 64).disc(32, 32, 31, RED).disc(32, 32, 25, (0, 0, 0, 0)).line(12, 12, 52, 52, RED, 6)
    S['upgradeLevelsBackground'] = plate(100, 20, LBLUE)
    S['level_empty'] = Img(16, 16, WHITE).box(0, 0, 16, 16, BLUE, 2)
    S['level_full'] = plate(16, 16, GRN, BLUE)
    S['flag_space'] = Img(24, 16, (40, 40, 40))
    for n, d, cols in FLAGS:
        S[n] = flag(24, 16, d, cols)
    S['icon_money'] = Img(16, 16).disc(8, 8, 7.5, GOLD)
    S['upgrade_arrow'] = arrow(16, 16, 'u', GRN)
    S['upgrade_price'] = plate(60, 20, LBLUE)
    S['upgrade_price_a'] = plate(60, 20, YEL)
    S['achive_yes'] = plate(20, 20, GRN)
    S['achive_no'] = plate(20, 20, GREY)
    for n, c in (('gold', GOLD), ('silver', SILVER), ('bronze', BRONZE)):
        S[n + '_trophy'] = Img(32, 40).poly([(2, 2), (30, 2), (22, 22), (10, 22)], c).rect(14, 22, 4, 10, c).rect(8, 32, 16, 6, dark(c))
        S[n + '_medal'] = Img(24, 24).disc(12, 12, 11.5, dark(c)).disc(12, 12, 9.5, c)
    for n, c in (('giant', RED), ('slalom', BLUE), ('downhill', GRN)):
        S['medals_' + n] = plate(36, 36, c, WHITE).disc(18, 18, 10, GOLD)
    S['achivements_trophy'] = Img(36, 36).blit(S['gold_trophy'], 2, 0)
    S['achivements_medals'] = Img(36, 36).blit(S['gold_medal'], 6, 6)
    S['button_left'] = Img(8, 26, LBLUE).rect(0, 0, 2, 26, BLUE).rect(0, 0, 8, 2, BLUE).rect(0, 24, 8, 2, BLUE)
    S['button_inside'] = Img(8, 26, LBLUE).rect(0, 0, 8, 2, BLUE).rect(0, 24, 8, 2, BLUE)
    S['button_right'] = Img(8, 26, LBLUE).rect(6, 0, 2, 26, BLUE).rect(0, 0, 8, 2, BLUE).rect(0, 24, 8, 2, BLUE)
    # menus
    # continent maps are centred on the top bar's bottom edge: no taller than twice the room under the title,
    # and wide enough to show left of the continent's label, which widens leftwards with its name
    for n, c, pts in (('europe_map', (120, 170, 90), [(7, 25), (35, 3), (88, 7), (105, 30), (52, 37)]),
                      ('scandyna_map', (100, 150, 120), [(35, 37), (52, 8), (77, 2), (94, 17), (70, 37)]),
                      ('america_map', (150, 160, 90), [(7, 3), (105, 3), (88, 25), (52, 37), (21, 20)])):
        S[n] = Img(112, 40).poly(pts, c).box(0, 0, 112, 40, dark(c))
    maps = ['austria', 'switz', 'france', 'germany', 'italy', 'finland', 'norway', 'sweden', 'canada', 'usa']
    cols = [RED, (230, 60, 60), BLUE, (60, 60, 60), GRN, (90, 120, 220), (180, 50, 60), (40, 110, 200), (200, 30, 30), (30, 60, 150)]
    for i, n in enumerate(maps):
        r = random.Random(i)
        pts = [(60 + math.cos(a / 8 * 2 * math.pi) * (36 + r.randrange(18)), 45 + math.sin(a / 8 * 2 * math.pi) * (28 + r.randrange(14)))
               for a in range(8)]
        S[n + '_map'] = Img(120, 90).poly(pts, cols[i]).blit(S[FLAGS[[2, 37, 14, 15, 19, 13, 28, 36, 6, 41][i]][0]], 48, 37)
    S['bg'] = Img(W, 200, (205, 225, 245)).poly([(0, 200), (60, 60), (120, 200)], (170, 190, 215)) \
        .poly([(80, 200), (170, 40), (240, 160), (240, 200)], (185, 205, 230)).poly([(150, 76), (170, 40), (190, 72)], WHITE)
    S['yellow_bar'] = plate(W, 20, YEL)
    S['blue_bar'] = plate(W, 20, BLUE)
    S['light_blue_bar'] = plate(140, 18, LBLUE)
    S['light_blue_square'] = plate(144, 80, LBLUE)  # the career hub's race type box: the longest type's name fits
    S['cash_bar'] = plate(72, 18, YEL)  # right of the garage's title
    S['logo_calsalio'] = plate(160, 60, BLUE, WHITE).label('CALSALIO', WHITE, 2)
    S['logo_xendex'] = plate(160, 60, (60, 60, 60), WHITE).label('XENDEX', ORG, 2)
    star = [(12 + math.cos(math.pi * (i / 5 - .5)) * (11 if i % 2 == 0 else 5),
             12 + math.sin(math.pi * (i / 5 - .5)) * (11 if i % 2 == 0 else 5)) for i in range(10)]
    S['star_rank'] = Img(24, 24).poly(star, GOLD)
    S['empty_star_rank'] = Img(24, 24).poly(star, (200, 200, 200))
    for i in range(4):
        im = Img(48, 48).rect(6, 16, 10, 16, GREY).poly([(16, 16), (28, 4), (28, 44), (16, 32)], GREY)
        for k in range(i):
            im.line(32 + k * 5, 16 - k * 3, 32 + k * 5, 32 + k * 3, BLUE, 2)
        S['sndTube%d' % i] = im
    # race HUD
    S['pogodynka'] = Img(48, 48).disc(30, 18, 12, YEL).disc(18, 30, 12, (230, 235, 245)).disc(30, 32, 10, (230, 235, 245))
    S['top'] = Img(W, 18, (31, 95, 191, 160))
    S['top_wave'] = plate(40, 18, LBLUE)  # the flag left of it clears the centred player name
    S['white_box'] = plate(60, 16, WHITE, GREY)
    S['time'] = Img(20, 20).disc(10, 10, 9.5, WHITE).disc(10, 10, 8, BLUE).line(10, 10, 10, 4, WHITE, 2).line(10, 10, 14, 10, WHITE, 2)
    for n, t in (('three', '3'), ('two', '2'), ('one', '1'), ('go', 'GO')):
        S[n] = Img(48, 48).disc(24, 24, 23.5, (255, 255, 255, 200)).label(t, RED, 4 if len(t) == 1 else 3)
    S['combo'] = plate(60, 20, ORG).label('COMBO', WHITE)
    for d in range(10):
        S['combo_%d' % d] = Img(16, 20).label(str(d), ORG, 2)
    S['boost_bar_empty'] = Img(16, 100, (255, 255, 255, 120)).box(0, 0, 16, 100, BLUE, 2)
    S['boost_fill_green'] = plate(16, 100, GRN, BLUE)
    S['boost_fill_yellow'] = plate(16, 100, YEL, BLUE)
    S['boost_ico'] = Img(24, 24).poly([(12, 0), (24, 12), (16, 12), (16, 24), (8, 24), (8, 12), (0, 12)], ORG)
    S['boost'] = Img(32, 32).disc(16, 16, 15.5, ORG).poly([(16, 4), (27, 16), (20, 16), (20, 28), (12, 28), (12, 16), (5, 16)], YEL)
    for n, t, c in (('minus_50', '-50', RED), ('plus_10', '+10', GRN), ('plus_30', '+30', GRN), ('plus_50', '+50', GRN)):
        S[n] = Img(48, 20).label(t, c, 2)
    S['dir_arrow_down'] = arrow(32, 32, 'd', (255, 80, 40))
    S['dir_arrow_left'] = arrow(32, 32, 'l', (255, 80, 40))
    S['dir_arrow_right'] = arrow(32, 32, 'r', (255, 80, 40))
    S['flat_rabbit1'] = Img(16, 8).disc(8, 5, 6, (180, 170, 160)).rect(1, 6, 14, 2, (150, 140, 130))
    sn = Img(46, 46, (246, 249, 255))
    for i in range(14):
        sn.px((i * 17) % 46, (i * 29 + 7) % 46, (215, 228, 245))
    S['snow'] = sn
    # track objects (frames side by side)
    for c, n in ((RED, 'red'), (BLUE, 'blue')):
        g, s = Img(120, 32), Img(40, 32)
        for k in range(5):
            b = (k - 2) * 2
            g.line(k * 24 + 3, 31, k * 24 + 3 + b, 2, GREY, 2).line(k * 24 + 20, 31, k * 24 + 20 + b, 2, GREY, 2)
            g.poly([(k * 24 + 3 + b, 3), (k * 24 + 21 + b, 3), (k * 24 + 21 + b * .6, 16), (k * 24 + 3 + b * .6, 16)], c)
            s.line(k * 8 + 4, 31, k * 8 + 4 + b, 1, c, 3)
        S[n + '_gate_a'], S[n + '_stick_a'] = g, s
    rab, bird = Img(32, 12), Img(32, 12)
    for k in range(2):
        rab.disc(k * 16 + 8, 8 - k * 2, 5, (160, 150, 140)).disc(k * 16 + 12, 4 - k * 2, 3, (160, 150, 140)).rect(k * 16 + 11, 0, 2, 3, (160, 150, 140))
        bird.rect(k * 16 + 5, 5, 6, 3, (60, 60, 70)).line(k * 16 + 6, 6, k * 16 + 1, 1 + k * 8, (60, 60, 70)).line(k * 16 + 10, 6, k * 16 + 15, 1 + k * 8, (60, 60, 70))
    S['rabbit'], S['bird'] = rab, bird
    for n, idx in (('aus', 2), ('can', 6), ('fin', 13), ('fr', 14), ('german', 15), ('ita', 19), ('nor', 28), ('swe', 36), ('switz', 37), ('usa', 41)):
        fs = Img(48, 24)
        for k in range(3):
            fs.rect(k * 16 + 1, 0, 2, 24, GREY)
            fl = FLAGS[idx]
            fs.blit(flag(12 - k, 8, fl[1], fl[2]), k * 16 + 3, 1 + k)
        S['flag_' + n] = fs
    S['tree'] = Img(24, 32).poly([(12, 0), (23, 24), (1, 24)], (30, 110, 60)).rect(10, 24, 4, 8, (110, 70, 40))
    S['finish_line'] = Img(200, 8)
    for i in range(25):
        S['finish_line'].rect(i * 8, (i % 2) * 4, 8, 4, BLACK).rect(i * 8, 4 - (i % 2) * 4, 8, 4, WHITE)
    for n, im in S.items():
        save('/%s.png' % n, im)
    return S

# ---------------------------------------------------------------- packs and animations
ANIMS = [  # name, image prefix, frame count, ms per frame
    ('start', 'skier_start', 4, 150), ('slalom', 'skier_slalom', 7, 100), ('break', 'skier_break', 4, 120),
    ('happy', 'skier_happy', 4, 150), ('sad', 'skier_sad', 4, 150), ('speeding', 'skier_speeding', 3, 100),
    ('confetti', 'confetti', 6, 100), ('ski_snow', 'ski_snow', 4, 80), ('snow_dust', 'snow_dust', 4, 100)]
PACK_HDR = ['NAME', 'X', 'Y', 'WIDTH', 'HEIGHT']


def packs():
    for name, prefix, n, ms in ANIMS:
        frames = [effect(name, k) if name in ('confetti', 'ski_snow', 'snow_dust') else skier(name, k) for k in range(n)]
        fw, fh = frames[0].w, frames[0].h
        atlas = Img(fw * n, fh)
        for k, f in enumerate(frames):
            atlas.blit(f, k * fw, 0)
        save('/%s_pack.png' % name, atlas)
        table('/%s_pack.txt' % name, PACK_HDR, [('/%s_%d.png' % (prefix, k), k * fw * 2, 0, fw * 2, fh * 2) for k in range(n)])
        d = struct.pack('>i', n) + b''.join(struct.pack('>4i', k, 0, 0, ms) for k in range(n))
        d += struct.pack('>iii', 1, 1, n)  # 1 layer, 1 part, n sprites
        for k in range(n):
            nm = ('/%s_%d.png' % (prefix, k)).encode('ascii')
            d += struct.pack('>iH', k, len(nm)) + nm + struct.pack('>ii', 0, 0)
        put('/%s.anim' % name, d)
    empty = Img(1, 1).png()
    for p in ['menu%d' % i for i in range(1, 11)] + ['environment%d' % i for i in range(10)] + ['ingame_ui']:
        table('/%s_pack.txt' % p, PACK_HDR, [])
        put('/%s_pack.png' % p, empty)

# ---------------------------------------------------------------- tracks
COUNTRIES = ['aus', 'switz', 'fr', 'german', 'ita', 'fin', 'nor', 'swe', 'can', 'usa']
TYPES = ['giant', 'slalom', 'downhill']
# per type: finish Y, half width, gate spacing, gate x offset (world units = screen px * 2)
TRACK = {0: (30000, 230, 1500, 70), 1: (27000, 210, 800, 55), 2: (36000, 250, 0, 0)}
RUNOUT = 1536


def track(country, ttype):
    r = random.Random(country * 7 + ttype)
    finish, hw, gstep, goff = TRACK[ttype]
    end = finish + RUNOUT
    ph, per, amp = r.random() * 6.28, 5000 + r.randrange(3000), 90 + r.randrange(60)
    cx = lambda y: int(amp * math.sin(ph + y / per * 2 * math.pi) - amp * math.sin(ph) + 40 * math.sin(y / 1700.0))
    reg, idx = [], {}

    def t(name, w, h, blend=0):
        if (name, blend) not in idx:
            idx[(name, blend)] = len(reg)
            reg.append((name, w, h, blend))
        return idx[(name, blend)]

    L = {i: [] for i in range(1, 10)}
    for y in range(0, end + 1, 512):
        L[9].append((t('trackpoint_marker.png', 0, 0), cx(y), y))
    for y in range(0, end + 1, 256):
        L[9].append((t('left_edge_marker.png', 0, 0), cx(y) - hw, y))
        L[9].append((t('right_edge_marker.png', 0, 0), cx(y) + hw, y))
    for k in range(1, 5):
        L[9].append((t('checkpoint_marker.png', 0, 0), cx(finish * k // 4), finish * k // 4))
    fl = t('finish_line.png', 0, 16)
    L[1].append((fl, cx(finish) - 200, finish - 8))
    L[1].append((fl, cx(160) - 200, 160))
    flag = 'flag_%s.png' % COUNTRIES[country]
    for y in [200, finish * 1 // 4, finish // 2, finish * 3 // 4, finish - 40]:
        L[3].append((t(flag, 32, 48), cx(y) - hw - 48, y - 48))
        L[3].append((t(flag, 32, 48), cx(y) + hw + 16, y - 48))
    for y in range(300, end, 320):
        for side in (-1, 1):
            if r.random() < 0.7:
                x = cx(y) + side * (hw + 20 + r.randrange(180)) - (48 if side < 0 else 0)
                L[3].append((t('tree.png', 0, 64, side > 0 and r.random() < .5), x, y + r.randrange(100)))
    for k in range(4):
        y = finish * (2 * k + 1) // 8 + 300
        side = 1 if k % 2 else -1
        L[1].append((t('rabbit.png', 32, 24, side > 0), cx(y) + side * (hw - 60) - 16, y))
    for k in range(3):
        y = finish * (k + 1) // 4 - 500
        L[4].append((t('bird.png', 32, 24, k % 2), cx(y) + (k - 1) * 120, y))
    gates = []
    if gstep:
        name = 'gate' if ttype == 0 else 'stick'
        gw = 48 if ttype == 0 else 16
        y, k = 1200, 0
        while y < finish - 600:
            col = 'red' if k % 2 == 0 else 'blue'
            side = -1 if k % 2 == 0 else 1
            L[2].append((t('%s_%s_a.png' % (col, name), gw, 64), cx(y + 64) + side * goff - gw // 2, y))
            gates.append((cx(y + 64) + side * goff, y + 64, side > 0))
            y, k = y + gstep, k + 1
    d = struct.pack('>i', len(reg))
    for name, w, h, b in reg:
        d += struct.pack('>i', len(name)) + name.encode('ascii') + struct.pack('>iib', w, h, b)
    for layer in range(1, 10):
        objs = sorted(L[layer], key=lambda o: o[2])
        ncell = (max(o[2] for o in objs) // 128 + 1) if objs else 0
        d += struct.pack('>i', ncell)
        for c in range(ncell):
            cell = [o for o in objs if c * 128 <= o[2] < (c + 1) * 128]
            d += struct.pack('>i', len(cell))
            for ty, x, y in cell:
                assert 0 <= y < 65536 and abs(x) < 32768
                d += struct.pack('>bI', ty, ((0x8000 | -x) if x < 0 else x) << 16 | y)
    name = '/track_%s_%s.bin' % (COUNTRIES[country], TYPES[ttype])
    put(name, d)
    return name, gates, finish, cx


def clean_run(cfg, gates, finish, cx, dt=0.05):
    """Time (ms) of a run without missed gates, as SkierRun moves the skier, steered by a simple autopilot."""
    x, y, a, v, t, charge, boost, missed, gi = cx(0), 0.0, 0.0, cfg['StartVelocityPerSec'], 0.0, 0.0, -1.0, 0, 0
    while y < finish:
        if gi < len(gates):
            gx, gy, right = gates[gi]
            tx, ty = gx + (60 if right else -60), gy
        else:
            tx, ty = cx(y + 600), y + 600
        want = max(-60, min(60, math.degrees(math.atan2(tx - x, max(1, ty - y)))))
        if abs(want - a) > 3:
            a += math.copysign(cfg['TargetAnglePerSec'] * dt, want - a)
        else:
            a -= math.copysign(min(abs(a), cfg['CurrentAnglePerSec'] * dt), a)
        if boost >= 0 and t - boost >= cfg['TimeInMsNitro'] / 1000:
            boost, charge = -1, t
        if boost < 0 and t - charge >= cfg['TimeInMsNitroLoading'] / 1000:
            boost = t
        f = max(math.cos(math.radians(a)), cfg['MinVelocityFactor'])
        cap = (cfg['MaxTurboVelocityPerSec'] if boost >= 0 else cfg['MaxVelocityPerSec'] * 0.9) * f
        acc = cfg['AddTurboVelocityPerSec'] if boost >= 0 else cfg['AddVelocityPerSec']
        v = min(v + acc * dt, cap) if v < cap else max(v - 2 * cfg['AddVelocityPerSec'] * dt, cap)
        v = max(v, cfg['MinVelocityPerSec'])
        x, y, t = x + v * math.sin(math.radians(a)) * dt, y + v * math.cos(math.radians(a)) * dt, t + dt
        while gi < len(gates) and y >= gates[gi][1]:
            missed += (x > gates[gi][0]) != gates[gi][2]
            gi += 1
    return int(t * 1000), missed

# ---------------------------------------------------------------- tables
SKIER = []  # skier_params per type 0 giant, 1 slalom, 2 downhill (world units and degrees per second)
for vmax, turn in ((560, 100), (520, 130), (640, 80)):
    SKIER.append(dict(TargetAnglePerSec=turn, CurrentAnglePerSec=turn * 2, TimeInMsToNormalSterring=300, StartVelocityPerSec=150,
                      MinVelocityPerSec=120, MaxVelocityPerSec=vmax, MaxTurboVelocityPerSec=vmax * 13 // 10, AddVelocityPerSec=160,
                      AddTurboVelocityPerSec=320, AddVelocityFactorPerSec=0.5, MinVelocityFactor=0.3, TimeInMsNitro=3000,
                      TimeInMsNitroLoading=12000))


def tables():
    rows = []
    for c in range(10):
        for ty in range(3):
            fname, gates, length, cx = track(c, ty)
            ms, missed = clean_run(SKIER[ty], gates, length, cx)
            lo, hi = ms * 97 // 100 // 100 * 100, ms * 135 // 100 // 100 * 100  # riders spread from -3% to +35%: a run that keeps to the arrows lies among them
            print('%-28s length %d gates %d clean run %d ms (missed %d), AI %d..%d' % (fname, length, len(gates), ms, missed, lo, hi))
            rows.append(('T_%s_%s' % (COUNTRIES[c].upper(), TYPES[ty].upper()), fname, 0 if c < 5 else 1 if c < 8 else 2, c, ty, lo, hi))
    table('/tracks_db.txt', ['TRACK_ID', 'TRACK_FILE_NAME', 'TRACK_LEAGUE', 'TRACK_COUNTRY', 'TRACK_TYPE',
                             'TRACK_MIN_AI_TIME', 'TRACK_MAX_AI_TIME'], rows)
    career = [(0, 0), (1, 1), (2, 2), (3, 0), (4, 1), (5, 2), (6, 0), (7, 1), (8, 2), (9, 0), (3, 1), (9, 2)]
    table('/missions_db.txt', ['MISSION_TRACK_ID', 'MISSION_GOLD_MONEY', 'MISSION_SILVER_MONEY', 'MISSION_BRONZE_MONEY',
                               'MISSION_OTHER_MONEY'],
          [(rows[c * 3 + t][0], 500 + 50 * i, 350 + 30 * i, 250 + 20 * i, 100 + 10 * i) for i, (c, t) in enumerate(career)])
    # params (PARAM1 speed, PARAM2 power, PARAM3 agility): what buying that level adds (Career sums the bought levels)
    main, kind = (.03, .04, .05), ['0mM', '0Mm', 'M0m', 'Mm0', 'ttt']
    val = lambda k, lv: {'0': 0, 'm': .01, 'M': main[lv - 1], 't': .005 + .005 * lv}[k]
    cost = [200, 450, 800]
    hdr = ['UPGRADE_TYPE', 'UPGRADE_LEVEL', 'UPGRADE_COST'] + ['UPGRADE_SKIERTYPE%d_PARAM%d_VALUE' % (s, p) for s in range(3) for p in (1, 2, 3)]
    table('/upgrades_db.txt', hdr, [[ty, lv, cost[lv - 1] + 50 * ty] + ['%g' % val(k, lv) for s in range(3) for k in kind[ty]]
                                    for ty in range(5) for lv in (1, 2, 3)])
    pts = [100, 80, 60, 50, 45, 40, 36, 32, 29, 26, 24, 22, 20, 18, 16, 15, 14, 13, 12, 11]
    text('/game_params.txt', ['startPoints=300', 'trophyPoints0=3000', 'trophyPoints1=2000', 'trophyPoints2=1000']
         + ['PointsForPos%d=%d' % (i + 1, p) for i, p in enumerate(pts)]
         + ['LeftTimeForBadStick=2000', 'PointsForResult=1.0', 'MinimumPositionToContinue0=10',
            'MinimumPositionToContinue1=10', 'MinimumPositionToContinue2=10'])
    sk = []
    for ty, cfg in enumerate(SKIER):
        sk += ['SkierType=%d' % ty] + ['%s=%s' % kv for kv in cfg.items()]
    text('/skier_params.txt', sk)

# ---------------------------------------------------------------- sounds


def midi():
    notes = [60, 64, 67, 72, 67, 64, 65, 69, 72, 77, 72, 69, 67, 71, 74, 79, 74, 71, 72, 67, 64, 60]
    ev = b'\x00\xff\x51\x03\x07\xa1\x20\x00\xc0\x00'  # tempo 500000 us, piano
    for n in notes:
        ev += b'\x00\x90' + bytes([n, 96]) + b'\x81\x70\x80' + bytes([n, 0])  # 240 ticks
    ev += b'\x00\xff\x2f\x00'
    put('/mainMenu.mid', b'MThd' + struct.pack('>IHHH', 6, 0, 1, 480) + b'MTrk' + struct.pack('>I', len(ev)) + ev)


def wav(name, freq, ms, rate=11025):
    n = rate * ms // 1000
    data = b''.join(struct.pack('<h', int(12000 * math.sin(2 * math.pi * freq * i / rate) * min(1, (n - i) / 200.0)))
                    for i in range(n))
    put(name, b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate * 2, 2, 16)
        + b'data' + struct.pack('<I', len(data)) + data)


if __name__ == '__main__':
    os.makedirs(OUT, exist_ok=True)
    images()
    packs()
    tables()
    midi()
    wav('/beep_start_1.wav', 880, 200)
    wav('/beep_start_2.wav', 1320, 400)
