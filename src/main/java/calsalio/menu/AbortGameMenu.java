/*
 * Confirmation dialog shown with localized abort text and OK/Cancel soft keys. Confirming drops
 * the running screen, sets the shared game state's phase to 3, restarts the menu music and shows
 * the main menu.
 */
package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class AbortGameMenu
            extends ScreenMenu {

    public AbortGameMenu() {
    	super(false);

        layoutContent();

        setText(Game.texts.getString(OptionsScreen.languageIndex, "ABORT_GAME_TEXT"));

        setSoftKeys(ImageRegistry.sbOk,
            ImageRegistry.sbOkActive,
            ImageRegistry.sbCancel,
            ImageRegistry.sbCancelActive);
    }

    public final boolean onLeftSoftKey() {

        // Abort the game
    	BaseScreen.setCurrentScreen(null);

    	Game.getState().phase = 3;

    	// Play music
        Game.sound.playMidi("/mainMenu.mid");

        // Load main menu
        Game.showMenu();

        return true;
    }
}
