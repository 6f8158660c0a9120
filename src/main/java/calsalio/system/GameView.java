/*
 * Full-screen game canvas that provides the drawing surface and screen size, and reports whether
 * touch input exists. When hidden it may end the running game, clears the held-key flags, stops
 * music and sets the static paused flag that Application.startApp reads. When shown again after
 * the first time it resumes music. The held-key queries return true when either a flag is set or
 * the polled key state has the bit.
 */
package calsalio.system;

import calsalio.io.BaseScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameView extends GameCanvas {
    private boolean firstShow = true;
    public boolean shown = true;
    protected boolean upHeld = false;
    protected boolean downHeld = false;
    protected boolean leftHeld = false;
    protected boolean rightHeld = false;
    public static boolean paused = false;

    /**
     * The false argument keeps key events flowing to the key callbacks instead of suppressing
     * them.
     */
    public GameView() { super(false); setFullScreenMode(true); calsalio.engine.Game.touchControls = hasPointerEvents(); }

    protected void hideNotify() {
        shown = false;
        // Ends the game only when no BaseScreen is current and the phase is not 3.
        if (calsalio.engine.Game.getState().phase != 3 && BaseScreen.getCurrentScreen() == null) { calsalio.engine.Game.getState().gameOver(); }
        // Clearing the flags stops a key from staying held after the canvas returns.
        downHeld = false; upHeld = false; leftHeld = false; rightHeld = false;
        if (calsalio.engine.Game.sound != null) { calsalio.engine.Game.sound.stopMusic(); }
        paused = true;
    }

    /**
     * firstShow stops music from resuming on the very first show; it is resumed only on later
     * returns.
     */
    protected void showNotify() { shown = true; if (calsalio.engine.Game.sound != null && !firstShow) { calsalio.engine.Game.sound.resumeMusic(); } firstShow = false; }

    public final int screenHeight() { return getHeight(); }

    public final int screenWidth() { return getWidth(); }

    public final Graphics graphics() { return getGraphics(); }

    public final void flushScreen() { super.flushGraphics(); }

    // key state masks: 4 = LEFT_PRESSED, 32 = RIGHT_PRESSED, 64 = DOWN_PRESSED
    public final boolean isLeftHeld() { if (!leftHeld && (getKeyStates() & LEFT_PRESSED) == 0) { return false; } return true; }

    public final boolean isRightHeld() { if (!rightHeld && (getKeyStates() & RIGHT_PRESSED) == 0) { return false; } return true; }

    public final boolean isDownHeld() { if (!downHeld && (getKeyStates() & DOWN_PRESSED) == 0) { return false; } return true; }

    public int getGameAction(int keyCode) { return super.getGameAction(keyCode); }

    public boolean isShown() { return super.isShown(); }
}
