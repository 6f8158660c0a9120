package calsalio.draw;

import javax.microedition.lcdui.Graphics;

import calsalio.system.Application;

/*
 * Static facade over the canvas Graphics. Anchors are Graphics anchors (0 = TOP|LEFT),
 * transforms are lcdui.game.Sprite TRANS_* values.
 */
public final class DrawUtil {
    private static Graphics g = null;

    public static void setGraphics(Graphics graphics) {
        g = graphics;
    }

    // flush the back buffer to the screen
    public static void refresh() {
        if (Application.core != null) {
            Application.core.flushScreen();
        }
    }

    public static void setColor(int rgb) {
        g.setColor(rgb);
    }

    public static void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public static void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public static void drawSprite(Image2 img, int x, int y, int anchor) {
        if (img != null) {
            drawSpriteRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
        }
    }

    public static void drawSpriteAt(Image2 img, int x, int y, int transform) {
        if (img != null) {
            drawSpriteRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, 20);
        }
    }

    // sx, sy are relative to the image; the region is cut to the image
    public static void drawSpriteRegion(Image2 img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        if (img == null) {
            return;
        }
        if (sx < 0) {
            w += sx;
            sx = 0;
        }
        if (sy < 0) {
            h += sy;
            sy = 0;
        }
        sx += img.x;
        sy += img.y;
        w = Math.min(w, Math.min(img.x + img.getWidth(), img.image.getWidth()) - sx);
        h = Math.min(h, Math.min(img.y + img.getHeight(), img.image.getHeight()) - sy);
        if (w <= 0 || h <= 0) {
            return;
        }
        // the anchor is applied here: the emulator places centred and right/bottom anchors one pixel off
        int dw = (transform & 4) != 0 ? h : w;
        int dh = (transform & 4) != 0 ? w : h;
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= dw / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= dw;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= dh / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= dh;
        }
        g.drawRegion(img.image, sx, sy, w, h, transform, x + Image2.originX, y + Image2.originY, Graphics.TOP | Graphics.LEFT);
    }

    // cols * rows tiles in row-major order
    public static Image2[] splitImageStrip(Image2 img, int cols, int rows) {
        Image2[] tiles = new Image2[cols * rows];
        if (img == null) {
            return tiles;
        }
        int tileW = img.getWidth() / cols;
        int tileH = img.getHeight() / rows;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                tiles[r * cols + c] = new Image2(img.image, img.x + c * tileW, img.y + r * tileH, tileW, tileH);
            }
        }
        return tiles;
    }
}
