/*
 * Lets the user pick how many players share one device, from 2 to 4, with the left and right keys
 * or with two on-screen arrow widgets. The count is shown as font-encoded text between the arrows.
 * Confirming writes the count into the shared race results and opens the player names screen at
 * the first player. Arrow touches reach the same key handlers through handleAction, using the
 * widget ids on release.
 */
package calsalio.menu;

public final class PlayerCountMenu extends DefaultScreen {
    /**
     * Static, so the last chosen count is kept when the menu is built again; it starts at 2.
     */
    private static int playerCount = 2;
    private String countLabel;

    public PlayerCountMenu() {
        // countLabel must be set before drawBody first runs.
        updateLabel();
        setSoftKeys(calsalio.system.ImageRegistry.sbOk, calsalio.system.ImageRegistry.sbOkActive, calsalio.system.ImageRegistry.sbBack, calsalio.system.ImageRegistry.sbBackActive);
        setTitle(calsalio.engine.Game.texts.getString(calsalio.system.OptionsScreen.languageIndex, "GAME_TYPE_HOT_SEAT"));
        // Centres the right arrow on the three-quarter mark: with screenWidth 240 and an arrow 20
        // wide, rightX is 240 - 60 - 10 = 170.
        int rightX = calsalio.engine.Game.screenWidth - (calsalio.engine.Game.screenWidth >> 2) - calsalio.system.ImageRegistry.arrowRight.getWidth() / 2;
        int centerY = calsalio.engine.Game.screenHeight / 2;
        // widget id 101 is the right arrow, 100 the left arrow
        calsalio.io.WaveTile rightArrow;
        (rightArrow = new calsalio.io.WaveTile(rightX, centerY, calsalio.system.ImageRegistry.arrowRight, calsalio.system.ImageRegistry.arrowRightActive, 101)).setListener(this);
        rightArrow.setAmplitude(1.0F);
        addWidget(rightArrow);
        // Mirrors the right arrow on the quarter mark: with the same numbers, leftX is 60 - 10 =
        // 50.
        int leftX = (calsalio.engine.Game.screenWidth >> 2) - calsalio.system.ImageRegistry.arrowLeft.getWidth() / 2;
        calsalio.io.WaveTile leftArrow;
        (leftArrow = new calsalio.io.WaveTile(leftX, centerY, calsalio.system.ImageRegistry.arrowLeft, calsalio.system.ImageRegistry.arrowLeftActive, 100)).setListener(this);
        leftArrow.setAmplitude(-1.0F);
        addWidget(leftArrow);
    }

    /**
     * Content is exactly one screen high and never scrolls.
     */
    public final void layoutContent() { scrollOffset = 0; contentHeight = height; }

    public final void drawBody() {
        // The count sits half an arrow height below the vertical centre, and the caption half an
        // arrow height above it.
        calsalio.engine.TextUtils.draw(countLabel, calsalio.engine.Game.screenWidth / 2, (calsalio.engine.Game.screenHeight + calsalio.system.ImageRegistry.arrowLeft.getHeight()) / 2, 3, 2);
        calsalio.engine.TextUtils.draw(calsalio.engine.Game.texts.getString(calsalio.system.OptionsScreen.languageIndex, "EDIT_PLAYERS_NUM_PLAYERS"),
                calsalio.engine.Game.screenWidth / 2, (calsalio.engine.Game.screenHeight - calsalio.system.ImageRegistry.arrowLeft.getHeight()) / 2, 33, 2);
    }

    /**
     * The right soft key opens hint 0 for this screen and does not leave the menu.
     */
    public final boolean onRightSoftKey() { HintScreen.showHint(this, 0); return true; }

    public final boolean onLeftSoftKey() {
        // The count must be stored before the next screen is built, and playerIndex is reset so
        // name entry begins with player 0.
        calsalio.data.GameState.instance.getRaceResults().playerCount = playerCount;
        PlayerNamesScreen.playerIndex = 0;
        calsalio.io.BaseScreen.setCurrentScreen(new PlayerNamesScreen());
        return true;
    }

    // player count cycles through 2..4
    public final boolean onLeftKey() { if (--playerCount < 2) { playerCount = 4; } updateLabel(); return true; }

    /**
     * Stepping right from 4 gives 5, which wraps to 2.
     */
    public final boolean onRightKey() { if (++playerCount > 4) { playerCount = 2; } updateLabel(); return true; }

    /**
     * The select key confirms just like the left soft key.
     */
    public final boolean onSelectKey() { return onLeftSoftKey(); }

    /**
     * Only marks the left arrow as pressed. It returns false when no widget with id 100 exists, so
     * the key is handled elsewhere.
     */
    public final boolean onLeftRelease() { calsalio.io.Widget widget; if ((widget = findWidget(100)) != null) { widget.setPressed(true); return true; } return false; }

    public final boolean onRightRelease() { calsalio.io.Widget widget; if ((widget = findWidget(101)) != null) { widget.setPressed(true); return true; } return false; }

    /**
     * The superclass handles the event first. Arrows act only on release (down false) and after
     * deselectAll, so each tap changes the count by exactly one step.
     */
    public final boolean handleAction(int action, boolean down) { if (super.handleAction(action, down)) return true; if (!down) { deselectAll(); if (action == 100) { onLeftKey(); return true; } else if (action == 101) { onRightKey(); return true; } } return false; }

    /**
     * Turns the count into a string and runs it through the menu font's encoding, the form
     * TextUtils.draw is given.
     */
    private void updateLabel() { countLabel = calsalio.engine.Game.menuFont.encodeText(new StringBuffer().append("").append(playerCount).toString()); }
}
