package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.io.TextPanel;
import calsalio.system.ImageRegistry;

// Overlay drawn over every frame: a short banner when an achievement is won
public final class AchievementPanel {
    /**
     * Milliseconds the banner stays up, measured against Game.now().
     */
    private static final long SHOW_TIME = 3000L;

    private String title = null;
    private TextPanel panel = null;
    private long shownAt = 0L;

    // Announces an achievement; both texts are already encoded for the font
    public final void show(String title, String text) {
        // On a 240-pixel-wide screen the banner is 200 wide; on a 176-wide screen it is 146 (200 *
        // 176 / 240, rounded down).
        int width = 200 * Game.screenWidth / 240;
        int height = 2 * Game.getFont(0).getLineHeight();
        // over a screen's top bar, where it hides only the title; in the race, on the slope below the HUD
        int y = BaseScreen.getCurrentScreen() != null ? (ImageRegistry.topMenu.getHeight() - height) / 2 : Game.screenHeight / 6;
        TextPanel panel = new TextPanel(true, (Game.screenWidth - width) / 2, y, width, height);
        panel.setText(title + Game.menuFont.encodeText("+") + text);
        this.panel = panel;
        this.title = title;
        this.shownAt = Game.now();
    }

    public final void render() {
        if (this.title == null) {
            return;
        }
        // A null title means no banner. Once the time is up the title is cleared, so later frames
        // return at the check above.
        if (Game.now() - this.shownAt > SHOW_TIME) {
            this.title = null;
            return;
        }
        this.panel.draw();
    }
}
