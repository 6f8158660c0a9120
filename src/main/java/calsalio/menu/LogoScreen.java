/*
 * Shows two logos in turn, centred on a per-logo background fill. A logo advances after more than
 * 3 units of accumulated update time, on a key release, or on a pointer event of type 1. Each
 * advance resets the timer. After the last logo, all three paths release both images, clear the
 * current screen and call Game.showTitleScreen.
 */
package calsalio.menu;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.engine.Game;
import calsalio.engine.KeyEvent;
import calsalio.engine.PadEvent;
import calsalio.io.BaseScreen;

/**
 * The intro which cycles through the logo images.
 */
public final class LogoScreen
            extends BaseScreen {

    private int currentLogo;
    private Image2[] logoImages = new Image2[2];
    /**
     * One background colour per logo, parallel to logoImages.
     */
    private int[] logoBackgroundColors = new int[] {
        -1, -1
    };

    /**
     * Time the current logo has been shown, in the units of update's delta.
     */
    private float pictureTime = 0.0f;

    public LogoScreen() {

        // Load logo images
        logoImages[0] = ImageLoader.load("/logo_calsalio.png");
        logoImages[1] = ImageLoader.load("/logo_xendex.png");

        // Reset logo picture time
        pictureTime = 0.0f;
        currentLogo = 0;
    }

    /**
     * Empty overrides, so only drawBody paints this screen.
     */
    public final void preDraw() {
    }

    public final void postDraw() {
    }

    public final void drawBody() {

        DrawUtil.setColor(logoBackgroundColors[currentLogo]);
        DrawUtil.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

        // A logo that failed to load shows just the background fill.
        if (logoImages[currentLogo] != null)
            DrawUtil.drawSprite(logoImages[currentLogo],
                Game.screenWidth / 2, Game.screenHeight / 2,
                3);
    }

    public final boolean handleKeyEvent(KeyEvent event) {

        // Presses are swallowed, so a single key tap advances one logo, on its release.
        if (event.pressed)
        	return true;

        pictureTime = 0.0f;
        currentLogo++;
        // Passing the last index marks the screen done and hands over to the title screen after
        // freeing both logos.
        if (currentLogo >= logoImages.length) {
            done = true;

            if (logoImages[0] != null)
	            ImageLoader.release(logoImages[0]);
            if (logoImages[1] != null)
	            ImageLoader.release(logoImages[1]);

            BaseScreen.setCurrentScreen(null);

            Game.showTitleScreen();
        }

        return true;
    }

    public final boolean handlePointerEvent(PadEvent event) {

        final int evtType = event.type;

        // Only pointer type 1 advances; other types return false, unhandled.
        if (evtType == 1)
        {
	        pictureTime = 0.0f;
    	    currentLogo++;
        	if (currentLogo >= logoImages.length) {
	            done = true;

            	if (logoImages[0] != null)
		            ImageLoader.release(logoImages[0]);
            	if (logoImages[1] != null)
		            ImageLoader.release(logoImages[1]);

	            BaseScreen.setCurrentScreen(null);

    	        Game.showTitleScreen();
        	}

	        return true;
        }

        return false;
    }

    public final void update(float delta) {

        // Update picture time
        pictureTime += delta;
        // The test is strict and any excess time is dropped: with delta 0.5, the seventh update
        // reaches 3.5 and advances, while exactly 3.0 does not.
        if (pictureTime > 3.0f) {

            pictureTime = 0.0f;
            currentLogo++;
            if (currentLogo >= logoImages.length) {
                done = true;

                if (logoImages[0] != null)
    	            ImageLoader.release(logoImages[0]);
                if (logoImages[1] != null)
	    	        ImageLoader.release(logoImages[1]);

                BaseScreen.setCurrentScreen(null);

                Game.showTitleScreen();
            }

        }
    }
}
