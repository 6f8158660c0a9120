/*
 * End-of-match dialog naming the winner and asking whether to play again. OK clears the player and
 * round counters and resets the game state for a new match; Cancel leaves the current screen,
 * restarts the main menu music and shows the main menu.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class WinnerMenu extends ScreenMenu
{

	public WinnerMenu(String player) {
		super(false);
		layoutContent();
		// The message joins the winner text, the player string and the repeat question, with
		// separators produced by the menu font's encodeText.
		String text = Game.texts.getString(OptionsScreen.languageIndex, "ID_WINNER_IS") + player + Game.menuFont.encodeText("++")
						+ Game.texts.getString(OptionsScreen.languageIndex, "ID_REPEAT_QUESTION") + Game.menuFont.encodeText("+");
		setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_INFO"));
		setText(text);
		setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbCancel, ImageRegistry.sbCancelActive);
	}

	public boolean onLeftSoftKey() {
		// reset game data
		GameState.instance.getRaceResults().currentPlayer = 0;
		GameState.instance.getRaceResults().round = 0;

		GameState.instance.reset();

		// Setting no current screen returns control to the game itself rather than to another
		// menu.
		BaseScreen.setCurrentScreen(null);

		return true;
	}

	public boolean onRightSoftKey() {
		BaseScreen.setCurrentScreen(null);

		Game.sound.playMidi("/mainMenu.mid");
		Game.sound.playMidi("/mainMenu.mid");
		Game.showMenu();

		return true;
	}
}
