package calsalio.menu;

import calsalio.engine.Game;
import calsalio.system.Application;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

/**
 * Opens the page of the full version (Glu-Demo-URL) in the phone's browser.
 */
public final class BuyFullScreen
		extends ScreenMenu {

	public BuyFullScreen() {
		super(false);

		layoutContent();

		// The screen is built before the request, so it still shows if the browser does not open.
		setTitle(Game.texts.getString(
				OptionsScreen.languageIndex,
				"ID_GET_FULL_VERSION_HEADER"));

		setText(Game.texts.getString(
				OptionsScreen.languageIndex,
				"ID_BUY_FULL_VERSION_TEXT"));

		setSoftKeys(ImageRegistry.sbOk,
				ImageRegistry.sbOkActive,
				null,
				null);

		// A failed request is ignored, and OK then leads to Game.showMenu().
		try {
			// true: the MIDlet must quit before the browser can open
			if (Application.getInstance().platformRequest(Game.demoUrl)) {
				Game.stop();
			}
		} catch (Exception e) {
		}
	}

	public final boolean onLeftSoftKey() {

		Game.showMenu();

		return true;
	}
}
