package calsalio.menu;

import calsalio.draw.DrawUtil;
import calsalio.engine.BitmapFont;
import calsalio.engine.Game;
import calsalio.system.ImageRegistry;

// Overlay drawn over every frame: a short banner when an achievement is won
public final class AchievementPanel {
    private static final long SHOW_TIME = 3000L;

    private String title = null;
    private String text = null;
    private long shownAt = 0L;

    public AchievementPanel() {
    }

    // Announces an achievement; both texts are already encoded for the font
    public final void show(String title, String text) {
        this.title = title;
        this.text = text;
        this.shownAt = Game.now();
    }

    public final void render() {
        if (this.title == null) {
            return;
        }
        if (Game.now() - this.shownAt > SHOW_TIME) {
            this.title = null;
            this.text = null;
            return;
        }
        BitmapFont font = Game.getScreen(0);
        if (font == null) {
            return;
        }
        int lineHeight = font.getLineHeight();
        int width = 200 * Game.screenWidth / 240;
        int height = lineHeight * 3;
        int x = Game.screenWidth / 2 - width / 2;
        int y = Game.screenHeight / 6;
        DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        if (ImageRegistry.windowBackgroundTiles[0] != null && ImageRegistry.windowBackgroundTiles[0].getWidth() > 0
                && ImageRegistry.windowBackgroundTiles[0].getHeight() > 0) {
            int tileWidth = ImageRegistry.windowBackgroundTiles[0].getWidth();
            int tileHeight = ImageRegistry.windowBackgroundTiles[0].getHeight();
            int cols = Math.max(2, (width + tileWidth - 1) / tileWidth);
            int rows = Math.max(2, (height + tileHeight - 1) / tileHeight);
            x = Game.screenWidth / 2 - cols * tileWidth / 2;
            height = rows * tileHeight;
            for (int col = 0; col < cols; col++) {
                for (int row = 0; row < rows; row++) {
                    // corner, edge or middle tile
                    int tile;
                    if (row == 0) {
                        tile = col == 0 ? 0 : (col == cols - 1 ? 2 : 1);
                    } else if (row == rows - 1) {
                        tile = col == 0 ? 3 : (col == cols - 1 ? 5 : 4);
                    } else {
                        tile = col == 0 ? 6 : (col == cols - 1 ? 7 : 8);
                    }
                    DrawUtil.drawSprite(ImageRegistry.windowBackgroundTiles[tile], x + col * tileWidth, y + row * tileHeight, 20);
                }
            }
        } else {
            DrawUtil.setColor(0x1E4C8C);
            DrawUtil.fillRect(x, y, width, height);
        }
        int centerY = y + height / 2;
        font.drawText(this.title, Game.screenWidth / 2, centerY - lineHeight, 17);
        if (this.text != null) {
            font.drawText(this.text, Game.screenWidth / 2, centerY, 17);
        }
    }
}
