/*
 * Career name entry built on TextEntryScreen. It pre-fills the last stored playerName. OK with
 * non-empty text saves the name and opens GenderScreen, while empty text opens an InfoMenu that
 * returns here. Back shows the career hint.
 */
package calsalio.menu;

import static calsalio.engine.Game.screenHeight;
import static calsalio.engine.Game.screenWidth;
import static calsalio.system.OptionsScreen.languageIndex;

import calsalio.engine.Game;
import calsalio.system.ImageRegistry;
import calsalio.io.BaseScreen;

public final class PlayerNameScreen extends TextEntryScreen {

	public static String playerName;

	public PlayerNameScreen() {
		super(playerName);
		setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
		setTitle(Game.texts.getString(languageIndex, "ID_ENTER_PLAYER_NAME"));
		setTitlePosition(screenWidth / 2, screenHeight / 20, 17);
	}

	public final boolean onRightSoftKey() {
		HintScreen.showHint(this, HintScreen.HINT_CAREER);
		return true;
	}

	public final boolean onLeftSoftKey() {
		// An empty name is never stored, so playerName keeps its previous value.
		if (text.length() > 0) {
			PlayerNameScreen.playerName = text;
			BaseScreen.setCurrentScreen(new GenderScreen());
			return true;
		}
		BaseScreen.setCurrentScreen(new InfoMenu(false, 2, false, this));
		return true;
	}
}
