// Renders the game's bitmap font (BMFont text format, CRLF) from DejaVu Sans Condensed Bold:
// white glyphs with a 1 px dark outline. Writes font.fnt, font.png and rot90_font.png.
// Run from the repository root: java tools/texts/FontGen.java [outDir]
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import javax.imageio.ImageIO;

public class FontGen {
    /**
     * The font file and point size can be overridden with the ttf and size system properties.
     */
    static final String TTF = System.getProperty("ttf", "/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf");
    static final float SIZE = Float.parseFloat(System.getProperty("size", "12"));
    static final int PAGE_W = 256, GAP = 2, NBSP_INDEX = 255; // BitmapFont.encodeText maps U+00A0 to glyph index 255
    /**
     * FILL is the glyph interior and EDGE the outline colour, both as 0xRRGGBB.
     */
    static final int FILL = 0xFFFFFF, EDGE = 0x10203A;

    public static void main(String[] args) throws Exception {
        String out = args.length > 0 ? args[0] : "src/main/resources";
        // glyph order = glyph index used by BitmapFont.drawText; ASCII first, U+00A0 moved to index 255
        java.util.List<Integer> ids = new ArrayList<>();
        for (int c = 32; c <= 126; c++) ids.add(c);
        for (int c = 161; c <= 255; c++) ids.add(c);
        for (int c : new int[] {0x152, 0x153, 0x401, 0x451, 0x2013, 0x2014, 0x2018, 0x2019, 0x201C, 0x201D, 0x201E, 0x2026, 0x20AC}) ids.add(c);
        for (int c = 0x410; c <= 0x44F; c++) ids.add(c);
        // Inserts rather than replaces: 95 ASCII, 95 Latin-1, 13 extra and 64 Cyrillic code points
        // make 267 entries, so index 255 exists, later entries shift up by one, and n becomes 268.
        ids.add(NBSP_INDEX, 160);

        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(TTF)).deriveFont(SIZE);
        // Each glyph is drawn alone with its pen at (24, 40) on a 96x96 canvas.
        int cell = 48, base = 40; // pen position (cell/2, base) on a (2*cell)^2 canvas
        int n = ids.size();
        int[][] alpha = new int[n][];
        int[] bx = new int[n], by = new int[n], bw = new int[n], bh = new int[n];
        int top = Integer.MAX_VALUE, bottom = Integer.MIN_VALUE;
        for (int i = 0; i < n; i++) {
            BufferedImage im = new BufferedImage(cell * 2, cell * 2, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = im.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(font);
            g.setColor(Color.WHITE);
            // The run fails rather than emit an empty glyph for a code point the font lacks.
            if (!font.canDisplay(ids.get(i))) throw new IllegalStateException("no glyph " + ids.get(i));
            g.drawString(new String(Character.toChars(ids.get(i))), cell / 2, base);
            g.dispose();
            int w = im.getWidth(), h = im.getHeight();
            int[] a = new int[w * h];
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) a[y * w + x] = im.getRGB(x, y) >>> 24;
            alpha[i] = a;
            int x0 = w, y0 = h, x1 = -1, y1 = -1;
            // Coverage of 40 or less is ignored, so faint antialiasing fringe does not widen the
            // box.
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) if (a[y * w + x] > 40) {
                x0 = Math.min(x0, x); x1 = Math.max(x1, x); y0 = Math.min(y0, y); y1 = Math.max(y1, y);
            }
            // A glyph with no pixel above the threshold, such as a space, is blank: width 0 and
            // left out of top and bottom.
            if (x1 < 0) { bw[i] = 0; continue; }
            // The box grows one pixel on each side for the outline: ink in columns 30 to 35 gives
            // bx 29 and bw 8.
            bx[i] = x0 - 1; by[i] = y0 - 1; bw[i] = x1 - x0 + 3; bh[i] = y1 - y0 + 3; // + outline
            top = Math.min(top, by[i]); bottom = Math.max(bottom, by[i] + bh[i]);
        }
        // lineHeight spans the highest to the lowest box edge of all glyphs; baseLine is the pen
        // row measured from that top.
        int lineHeight = bottom - top;
        int baseLine = base - top;

        // pack rows; each glyph keeps GAP blank columns to its right (BitmapFont draws width+1)
        int[] px = new int[n], py = new int[n];
        int x = GAP, y = GAP, rowH = 0;
        for (int i = 0; i < n; i++) {
            // Blank glyphs still get a 1x1 slot so every glyph has a position.
            int w = Math.max(bw[i], 1), h = Math.max(bh[i], 1);
            // A glyph that would leave no GAP before the page's right edge starts a new row below
            // the tallest glyph of the current one.
            if (x + w + GAP > PAGE_W) { x = GAP; y += rowH + GAP; rowH = 0; }
            px[i] = x; py[i] = y; x += w + GAP; rowH = Math.max(rowH, h);
        }
        int pageH = y + rowH + GAP;
        BufferedImage page = new BufferedImage(PAGE_W, pageH, BufferedImage.TYPE_INT_ARGB);
        int sw = cell * 2;
        for (int i = 0; i < n; i++) {
            if (bw[i] == 0) continue;
            int[] a = alpha[i];
            for (int yy = 0; yy < bh[i]; yy++) for (int xx = 0; xx < bw[i]; xx++) {
                int sx = bx[i] + xx, sy = by[i] + yy;
                // f is the glyph's own coverage, o the highest coverage among it and its eight
                // neighbours.
                int f = a[sy * sw + sx], o = 0;
                for (int dy = -1; dy <= 1; dy++) for (int dx = -1; dx <= 1; dx++) o = Math.max(o, a[(sy + dy) * sw + sx + dx]);
                // Outline coverage is doubled and capped at 255; the larger of fill and outline
                // wins, so f=0, o=100 gives alpha 200.
                int al = Math.max(f, Math.min(255, o * 2));
                if (al == 0) continue;
                // The share of fill in the alpha picks the colour: f=0 gives pure EDGE, f=al gives
                // pure FILL.
                int rgb = mix(FILL, EDGE, f * 255 / al);
                page.setRGB(px[i] + xx, py[i] + yy, (al << 24) | rgb);
            }
        }
        ImageIO.write(page, "png", new File(out, "font.png"));
        BufferedImage rot = new BufferedImage(pageH, PAGE_W, BufferedImage.TYPE_INT_ARGB);
        // Pixel (xx, yy) moves to (pageH-1-yy, xx), a quarter turn clockwise, so the rotated page
        // is pageH wide and PAGE_W tall.
        for (int yy = 0; yy < pageH; yy++) for (int xx = 0; xx < PAGE_W; xx++) rot.setRGB(pageH - 1 - yy, xx, page.getRGB(xx, yy));
        ImageIO.write(rot, "png", new File(out, "rot90_font.png"));

        StringBuilder s = new StringBuilder();
        String nl = "\r\n";
        s.append("info face=\"DejaVu Sans Condensed Bold\" size=" + (int) SIZE + " bold=1 italic=0 charset=\"\" unicode=1 stretchH=100 smooth=1 aa=1 padding=0,0,0,0 spacing=" + GAP + "," + GAP + " outline=1").append(nl);
        s.append("common lineHeight=" + lineHeight + " base=" + baseLine + " scaleW=" + PAGE_W + " scaleH=" + pageH + " pages=1 packed=0").append(nl);
        s.append("page id=0 file=\"font.png\"").append(nl);
        s.append("chars count=" + n).append(nl);
        for (int i = 0; i < n; i++) {
            int id = ids.get(i);
            boolean blank = bw[i] == 0;
            int xo = id == 160 ? lineHeight / 3 : -1; // -1: outlines of neighbours touch; U+00A0 like BitmapFont's space
            // A blank glyph is written with width 0 and height 1 and advances lineHeight/3+1, for
            // example 6 when lineHeight is 15.
            s.append("char id=" + id + " x=" + px[i] + " y=" + py[i] + " width=" + (blank ? 0 : bw[i]) + " height=" + (blank ? 1 : bh[i])
                + " xoffset=" + xo + " yoffset=" + (blank ? 0 : by[i] - top) + " xadvance=" + (blank ? lineHeight / 3 + 1 : bw[i] + 1)
                + " page=0 chnl=15").append(nl);
        }
        // Every character written is ASCII, so US-ASCII encoding loses nothing.
        try (OutputStream os = new FileOutputStream(new File(out, "font.fnt"))) { os.write(s.toString().getBytes("US-ASCII")); }
        System.out.println(n + " glyphs, lineHeight " + lineHeight + ", page " + PAGE_W + "x" + pageH);
    }

    /**
     * Blends two 0xRRGGBB colours channel by channel: t=255 gives c1, t=0 gives c2, and t=128
     * about halfway.
     */
    static int mix(int c1, int c2, int t) {
        int r = (((c1 >> 16) & 255) * t + ((c2 >> 16) & 255) * (255 - t)) / 255;
        int g = (((c1 >> 8) & 255) * t + ((c2 >> 8) & 255) * (255 - t)) / 255;
        int b = ((c1 & 255) * t + (c2 & 255) * (255 - t)) / 255;
        return (r << 16) | (g << 8) | b;
    }
}
