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
		init();
		String text = Game.texts.get(OptionsScreen.languageIndex, "ID_WINNER_IS") + player + Game.menuScreen.format("++")
						+ Game.texts.get(OptionsScreen.languageIndex, "ID_REPEAT_QUESTION") + Game.menuScreen.format("+");
		setResourceName(Game.texts.get(OptionsScreen.languageIndex, "ID_INFO"));
		setText(text);
		setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbCancel, ImageRegistry.sbCancelActive);
	}

	public boolean onLeftSoftKey() {
		// reset game data
		GameState.instance.getTrackDb().count = 0;
		GameState.instance.getTrackDb().pointCount = 0;

		GameState.instance.getSkier().reset();

		BaseScreen.show((BaseScreen) null);

		return true;
	}

	public boolean onRightSoftKey() {
		BaseScreen.show((BaseScreen) null);

		Game.loader.play("/mainMenu.mid");
		Game.loader.play("/mainMenu.mid");
		Game.showMenu();

		return true;
	}
}
