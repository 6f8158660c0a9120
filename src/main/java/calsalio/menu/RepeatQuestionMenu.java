/*
 * Confirmation asking whether to repeat the run. OK makes the parent screen current again and
 * tells it to restart the run. Cancel is left to ScreenMenu.
 */
package calsalio.menu;

import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.engine.Game;
import calsalio.system.OptionsScreen;

public final class RepeatQuestionMenu extends ScreenMenu
{

	public RepeatQuestionMenu()
	{
		super(false);
		layoutContent();
		setText(Game.texts.getString(OptionsScreen.languageIndex, "ID_REPEAT_QUESTION"));
		setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbCancel, ImageRegistry.sbCancelActive);
	}

	public boolean onLeftSoftKey()
	{
		// The parent is restored as the current screen before the cast; a parent that is not a
		// PauseMenu would throw ClassCastException at the cast.
		BaseScreen.setCurrentScreen(parent);

		((PauseMenu) parent).restartRun();

		return true;
	}
}
