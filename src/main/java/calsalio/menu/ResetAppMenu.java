/*
 * Confirmation screen for wiping application data. OK resets the stored options data, clears the
 * best-results list and opens a new OptionsScreen. Cancel opens OptionsScreen with nothing
 * changed.
 */
package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class ResetAppMenu extends ScreenMenu
{

	public ResetAppMenu()
	{
		super(false);
		layoutContent();
		setTitle(Game.texts.getString(OptionsScreen.languageIndex, "OPTIONS_RESETAPP_DATA"));
		// Title is centred horizontally, one twentieth of the screen height from the top, with
		// anchor 17.
		setTitlePosition(Game.screenWidth / 2, Game.screenHeight / 20, 17);
		setText(Game.texts.getString(OptionsScreen.languageIndex, "RESET_APPLICATION_TB"));
		setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbCancel, ImageRegistry.sbCancelActive);
	}

	public boolean onRightSoftKey()
	{
		BaseScreen.setCurrentScreen(new OptionsScreen());
		return true;
	}

	public boolean onLeftSoftKey()
	{
		// reset application data
		OptionsScreen.resetAppData();

		// Best results are cleared separately, after resetAppData runs.
		Game.bestResults.clear();

		// exit to options
		BaseScreen.setCurrentScreen(new OptionsScreen());
		return true;
	}
}
