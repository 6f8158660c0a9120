package calsalio.io;

import java.util.Vector;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.system.Application;
import calsalio.system.ImageRegistry;

/*
 * Wrapped text in a rectangle ('+' breaks the line), and the static text helpers of the screens.
 */
public final class TextPanel {
    private boolean bordered;
    private int x;
    private int y;
    private int width;
    private int height;
    private Vector lines = new Vector();

    public TextPanel(boolean bordered, int x, int y, int width, int height) {
        this.bordered = bordered;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    // true when the display is landscape (the game runs only in portrait)
    public static boolean isLandscape() {
        if (Application.core == null) {
            return false;
        }
        return Application.core.getWidth() > Application.core.getHeight();
    }

    // one line of text on the orange plate, widened to a longer text; the plate is placed like an image with this anchor
    public static void drawLabel(String text, int font, int x, int y, int anchor) {
        Image2 plate = ImageRegistry.orangeBox;
        if (plate == null) {
            TextUtils.draw(text, x, y, anchor, font);
            return;
        }
        // The plate grows with the text, plus half its height as padding. For example, a 60x20
        // plate with text 70 wide gives w = max(60, 80) = 80.
        int w = Math.max(plate.getWidth(), (int) Game.getFont(font).measureText(text) + plate.getHeight() / 2);
        int h = plate.getHeight();
        int left = x;
        // Anchor bits as in Graphics: 1 HCENTER, 8 RIGHT, 2 VCENTER and 32 BOTTOM; with none of
        // them, x and y are the left and top.
        if ((anchor & 1) != 0) {
            left = x - w / 2;
        } else if ((anchor & 8) != 0) {
            left = x - w;
        }
        int top = y;
        if ((anchor & 2) != 0) {
            top = y - h / 2;
        } else if ((anchor & 32) != 0) {
            top = y - h;
        }
        // the plate's left and right ends, so that a wider plate keeps both of its edges; no end is wider than the
        // image, and a plate more than twice as wide repeats the image's middle half between them
        int end = Math.min(w - w / 2, plate.getWidth());
        // For example, a 60-wide plate with w 150 gets ends of 60 and one middle copy of 30 at 60.
        // With w 80 the ends are 40 each and there is no middle.
        for (int mx = end; mx < w - end; mx += plate.getWidth() / 2) {
            DrawUtil.drawSpriteRegion(plate, plate.getWidth() / 4, 0, plate.getWidth() / 2, h, 0, left + mx, top, 20);
        }
        // The ends are drawn after the middle so that they cover its overrun, e.g. w 130 puts a
        // middle copy up to 90 while the right end starts at 70.
        DrawUtil.drawSpriteRegion(plate, 0, 0, Math.min(w / 2, plate.getWidth()), h, 0, left, top, 20);
        DrawUtil.drawSpriteRegion(plate, plate.getWidth() - end, 0, end, h, 0, left + w - end, top, 20);
        TextUtils.draw(text, left + w / 2, top + h / 2, 3, font);
    }

    // the 9-tile window frame around the rectangle (tiles: 0 TL, 1 top, 2 TR, 3 BL, 4 bottom, 5 BR, 6 left, 7 right, 8 fill)
    static void drawFrame(int x, int y, int width, int height) {
        Image2[] tiles = ImageRegistry.windowBackgroundTiles;
        if (tiles == null || tiles[0] == null) {
            return;
        }
        int tw = tiles[0].getWidth();
        int th = tiles[0].getHeight();
        // One tile per started tile of size, plus a border tile on each side. For example, width
        // 100 with 16 px tiles gives 7 + 2 = 9 columns.
        int cols = (width + tw - 1) / tw + 2;
        int rows = (height + th - 1) / th + 2;
        // Clipped to the frame's outer edge, one tile outside the rectangle on each side.
        DrawUtil.setClip(x - tw, y - th, width + 2 * tw, height + 2 * th);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int index = 8;
                if (r == 0) {
                    index = c == 0 ? 0 : (c == cols - 1 ? 2 : 1);
                } else if (r == rows - 1) {
                    index = c == 0 ? 3 : (c == cols - 1 ? 5 : 4);
                } else if (c == 0) {
                    index = 6;
                } else if (c == cols - 1) {
                    index = 7;
                }
                // the last row and column sit on the far edge, overlapping the fill if the size is not a multiple
                int tx = c == cols - 1 ? x + width : x - tw + c * tw;
                int ty = r == rows - 1 ? y + height : y - th + r * th;
                DrawUtil.drawSprite(tiles[index], tx, ty, 20);
            }
        }
    }

    public final void setText(String text) {
        // The break marker is encoded so that it matches the already encoded text.
        lines = TextUtils.wrap(text, Game.menuFont.encodeText("+"), width, 0);
    }

    public final void draw() {
        if (bordered) {
            drawFrame(x, y, width, height);
        }
        int lineHeight = Game.getFont(0).getLineHeight();
        // Text taller than the panel starts at the top, and the clip cuts off the rest.
        int top = y + (height - lineHeight * lines.size()) / 2;
        if (top < y) {
            top = y;
        }
        DrawUtil.setClip(x, y, width, height);
        for (int i = 0; i < lines.size(); i++) {
            TextUtils.draw((String) lines.elementAt(i), x + width / 2, top + i * lineHeight, 17, 0);
        }
        // Restores the full-screen clip that the screens' drawing expects.
        DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    }
}
