/*
 * Turns touch and key input during a run into actions on the skier held by GameState.instance, and
 * draws the in-game OK, pause and arrow controls. Input handlers set static press flags such as
 * leftArrowPressed, rightArrowPressed, pointerHeld and okPressed, and draw() reads them to pick
 * the normal or pressed sprite. Pausing works in two steps: a press in the pause corner, or on the
 * right soft key, sets pointerHeld, and the matching release calls pauseGame and opens a
 * PauseMenu. While paused, update() does nothing and draw() hides the controls until resumeGame
 * clears the flag.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.data.RoundHud;
import calsalio.draw.DrawUtil;
import calsalio.engine.Game;
import calsalio.engine.KeyEvent;
import calsalio.engine.PadEvent;
import calsalio.engine.Snow;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;

public final class GameInputHandler {

    /**
     * Set by pauseGame and cleared by resumeGame; update() returns early and draw() hides the soft
     * keys while it is true.
     */
    private boolean paused = false;

    /**
     * Number of update steps per frame
     */
    private static float speed = 1.0F;

    public static boolean flag = false;

    public static boolean startNewGame = false;

    public static boolean leftPressed = false;

    /**
     * set while the on-screen left arrow is pressed
     */
    public static boolean leftArrowPressed = false;

    /**
     * set while the on-screen right arrow is pressed
     */
    public static boolean rightArrowPressed = false;

    /**
     * used for pause button to indicate the button is pressed
     */
    public static boolean pointerHeld = false;

    /**
     * set while the ok button is pressed
     */
    private static boolean okPressed = false;

    public int phase = 3;

    /**
     * pointerHeld is cleared so the pause sprite is not left drawn in its pressed state.
     */
    private void pauseGame() {
        paused = true;
        pointerHeld = false;

        // stop all the sounds
        Game.sound.stopMusic();
    }

    public final void resumeGame() {
        paused = false;
        pointerHeld = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * Replaces the whole GameState, so all skier and mission progress from the previous run is
     * dropped; init must run before the instance is used.
     */
    public final void startNewGame() {
        GameState.instance = new GameState();
        GameState.instance.init();

        Snow.init();

        phase = 3;
    }

    /**
     * Resets every static press flag in one chained assignment, so no arrow, OK or pause sprite
     * stays drawn as pressed.
     */
    private static void clearFlags() {
        rightArrowPressed = leftArrowPressed = leftPressed = flag = pointerHeld = okPressed = false;
    }

    /**
     * Does nothing until a GameState with a skier exists. Types 1 and 2 handle presses on the
     * arrows, jump band, pause, OK and boost areas, and any other type is handled as a release.
     */
    public final void onPointerEvent(final PadEvent pad) {

        if(null == GameState.instance || null == GameState.instance.getSkier()) return;

        if (pad.type != 1 && pad.type != 2) {

            if (pad.type == 2) {
                final int y = (19 * Game.screenHeight / 28)-ImageRegistry.ingameLeft[0].getHeight()/2;
            
                final int yb = y + ImageRegistry.ingameLeft[0].getHeight();
                final int xb = ImageRegistry.ingameLeft[0].getWidth();
                final int xe = Game.screenWidth - ImageRegistry.ingameLeft[0].getWidth();

                if ((pad.y < y) || (pad.y > yb)) {
                    clearFlags();
                    return;
                }

                if (pad.x <= xb) {
                    leftArrowPressed = true;
                }
                else if (pad.x >= xe) {
                    rightArrowPressed = true;
                }
                else {
                    clearFlags();
                }
            }
            else {
                // Release half of the pause gesture: it only pauses if pointerHeld was set by an
                // earlier press in the same bottom-right corner and no menu screen is open.
                if ((BaseScreen.getCurrentScreen() == null) &&
                    (GameState.instance.getSkier().getState() != 0) &&
                    (pointerHeld && pad.y > Game.screenHeight - ImageRegistry.sbPause.getHeight()) &&
                    (pad.x > Game.screenWidth - ImageRegistry.sbPause.getWidth())) {
                    // pause button...
                    pointerHeld = false;
                    pauseGame();
                    BaseScreen.setCurrentScreen(new PauseMenu());
                }
                else {
                    clearFlags();
                }
            }
        }
        else {
            // The arrow band is centred on 19/28 of the screen height; for example, with
            // screenHeight 320 and 40-pixel arrows, 6080 / 28 = 217, so the band is y 197..237.
            final int y = (19 * Game.screenHeight / 28)-ImageRegistry.ingameLeft[0].getHeight()/2;
        
            final int yb = y + ImageRegistry.ingameLeft[0].getHeight();
            final int xb = ImageRegistry.ingameLeft[0].getWidth();
            final int xe = Game.screenWidth - ImageRegistry.ingameLeft[0].getWidth();

            if ((pad.y >= y) && (pad.y <= yb)) {
                if (pad.x <= xb) {
                    leftArrowPressed = true;
                }
                else if (pad.x >= xe) {
                    rightArrowPressed = true;
                }
                else {
                    // A press between the two arrows clears any held arrow, then jumps if the
                    // skier can, or otherwise runs a skier update with the current elapsed value.
                    clearFlags();

                    if (GameState.instance.getSkier().canJump()) {
                        GameState.instance.getSkier().jump();
                    }
                    else {
                        GameState.instance.getSkier().update(GameState.instance.elapsed);
                    }
                }
            }
            else {

                // A press in the bottom-right corner only marks the pause key as held; the pause
                // itself waits for the release.
                if ((BaseScreen.getCurrentScreen() == null) &&
                    (GameState.instance.getSkier().getState() != 0) &&
                    (pad.y > Game.screenHeight - ImageRegistry.sbPause.getHeight()) &&
                    (pad.x > Game.screenWidth - ImageRegistry.sbPause.getWidth())) {
                
                    // pause button held
                    pointerHeld = true;
                }
                else if ((BaseScreen.getCurrentScreen() == null) &&
                    (GameState.instance.getSkier().getState() == 0) &&
                    (pad.y > Game.screenHeight - ImageRegistry.sbOk.getHeight()) &&
                    (pad.x < ImageRegistry.sbOk.getWidth())) {

                    okPressed = true;

                    GameState.instance.getSkier().restart();
                }
                else {
                    clearFlags();

                    // boost area
                    if(pad.y > RoundHud.boostY1 && pad.y < RoundHud.boostY2 && pad.x > RoundHud.boostX1 && pad.x < RoundHud.boostX2
                            && GameState.instance.getSkier().canJump()) {
                        GameState.instance.getSkier().jump();
                    }
                    else if (pad.y > 0) {
                        GameState.instance.getSkier().update(GameState.instance.elapsed);
                    }
                }
            }
        }
    }

    /**
     * Key presses mirror the pointer controls. Left soft or 53 restarts in state 0, 6 or 56 jumps,
     * and the right soft key pauses on release after marking pointerHeld on press.
     */
    public final void onKeyEvent(final KeyEvent key) {

        if(null == GameState.instance || null == GameState.instance.getSkier()) return;

        if (key.pressed) {
            if ((GameState.instance.getSkier().getState() == 0) &&
                ((key.keyCode == Game.leftSoftKeyCode) || (key.keyCode == 53))) {

                GameState.instance.getSkier().restart();

                okPressed = false;
            }
            else if (key.keyCode == 6 || key.keyCode == 56) {
                if (GameState.instance.getSkier().canJump()) {
                    GameState.instance.getSkier().jump();
                }
                else if (GameState.instance.getSkier().getState() == 1) {
                    GameState.instance.getSkier().update(GameState.instance.elapsed);
                }
            }
            else if ((BaseScreen.getCurrentScreen() == null) && (GameState.instance.getSkier().getState() != 0) &&
                     (key.keyCode == Game.rightSoftKeyCode)) {

                pointerHeld = true;
            }
        }
        else {
            // The release pauses only when no screen is open and the skier is not in state 0, the
            // same conditions the press used to set pointerHeld.
            if ((BaseScreen.getCurrentScreen() == null) && (GameState.instance.getSkier().getState() != 0) &&
                (key.keyCode == Game.rightSoftKeyCode)) {
                pointerHeld = false;
                pauseGame();

                BaseScreen.setCurrentScreen(new PauseMenu());
            }
        }
    }

    /**
     * Returns false while paused so the caller can skip the frame. Otherwise it returns true, and
     * only when DebugFlags.enabled is set does it push the frame time into GameState and apply
     * held steering.
     */
    public final boolean update(final float elapsedTime) {
        if (paused) {
            return false;
        }

        if (DebugFlags.enabled) {
            // The float count rounds up, so speed 1.0 runs once and 1.5 would run twice, each time
            // with the same elapsedTime.
            for (int i = 0; i < speed; i++) {
                final float finalElapsed = elapsedTime;

                if (GameState.instance != null) {
                    GameState.instance.speed = finalElapsed;
                    // timeStep is the frame time truncated to thousandths; for example, 0.033
                    // gives 33.
                    GameState.instance.timeStep = (int) (finalElapsed * 1000.0F);

                    if (Game.isSteerLeftHeld()) {
                        GameState.instance.getSkier().turnLeft();
                    }
                    else {
                        // Each side is released whenever its steer key is not held, so steering
                        // stops on the first frame after the key is let go.
                        GameState.instance.getSkier().releaseLeft();
                    }

                    if (Game.isSteerRightHeld()) {
                        GameState.instance.getSkier().turnRight();
                    }
                    else {
                        GameState.instance.getSkier().releaseRight();
                    }

                    if (Game.isDownHeld()) {
                        GameState.instance.getSkier().update(GameState.instance.elapsed);
                    }
                }
            }
        }

        return true;
    }

    public final void gameOver() {
        // pause the game rendering and show the pause screen
        pauseGame();

        // The parent is set to null before the menu becomes current.
        PauseMenu pm;
        (pm = new PauseMenu()).setParent(null);

        BaseScreen.setCurrentScreen(pm);
    }
    
    /**
     * A game counts as present only when a GameState with missions exists and the mission index is
     * 0 or more.
     */
    public static boolean hasGame()
    {
        boolean hasGame = false;
        if (null != GameState.instance) {
            if (null != GameState.instance.getMissions()) {
                if (GameState.instance.getMissions().currentIndex >= 0) {
                    hasGame = true;
                }
            }
        }
        
        return hasGame;
    }

    public final void draw() {
        try {
            
            if(null != GameState.instance) {
                GameState.instance.render();
            }

            // Controls are drawn only when not paused and no menu screen is on top; skier state 0
            // shows OK at the bottom left, and any other state shows pause at the bottom right.
            if (!paused && (BaseScreen.getCurrentScreen() == null)) {
                // in-game softkeys
                if (GameState.instance.getSkier().getState() == 0) {
                    if (okPressed) {
                        DrawUtil.drawSpriteAt(ImageRegistry.sbOkActive, 0, Game.screenHeight - ImageRegistry.sbPauseActive.getHeight(), 0);
                    }
                    else {
                        DrawUtil.drawSpriteAt(ImageRegistry.sbOk, 0, Game.screenHeight - ImageRegistry.sbPause.getHeight(), 0);
                    }
                }
                else {
                    if (pointerHeld) {
                        DrawUtil.drawSpriteAt(ImageRegistry.sbPauseActive,
                                              Game.screenWidth - ImageRegistry.sbPauseActive.getWidth(),
                                              Game.screenHeight - ImageRegistry.sbPauseActive.getHeight(),
                                              0);
                    }
                    else {
                        DrawUtil.drawSpriteAt(ImageRegistry.sbPause, Game.screenWidth - ImageRegistry.sbPause.getWidth(),
                                              Game.screenHeight - ImageRegistry.sbPause.getHeight(), 0);
                    }
                }

                // The arrows are drawn only with touch controls and only while the skier can jump,
                // at the same 19/28 height that onPointerEvent tests for presses.
                if (Game.touchControls && GameState.instance.getSkier().canJump()) {
                    // draw the arrows
                    if (leftArrowPressed) {
                        DrawUtil.drawSprite(ImageRegistry.ingameLeft[1], 0, 19 * Game.screenHeight / 28, 6);
                    }
                    else {
                        DrawUtil.drawSprite(ImageRegistry.ingameLeft[0], 0, 19 * Game.screenHeight / 28, 6);
                    }

                    if (rightArrowPressed) {
                        DrawUtil.drawSprite(ImageRegistry.ingameRight[1], Game.screenWidth, 19 * Game.screenHeight / 28, 10);
                    }
                    else {
                        DrawUtil.drawSprite(ImageRegistry.ingameRight[0], Game.screenWidth, 19 * Game.screenHeight / 28, 10);
                    }
                }
            }

            DebugFlags.init();
        }
        catch (Exception e) {
            // Any exception during rendering is printed and swallowed, so a failing frame does not
            // stop the caller's loop.
            e.printStackTrace();
        }
    }
}
