/*
 * Plain info message box with an OK soft key and no right key. OK sets done only when a parent
 * screen exists; otherwise the key is reported as unhandled.
 */
package calsalio.menu;

import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;
import calsalio.engine.Game;

public final class InfoMenu extends ScreenMenu
{

	public InfoMenu(boolean top, int width, boolean customHeight, BaseScreen parent)
	{
		super(false, 2, false, parent);

		layoutContent();
		setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_INFO"));
		setText(Game.texts.getString(OptionsScreen.languageIndex, "ID_EMPTY_STRING_TEXT"));

		setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, null, null);
	}

	public boolean onRightSoftKey()
	{
		// Returning false reports the key as unhandled, since no right soft key is set.
		return false;
	}

	public boolean onLeftSoftKey()
	{
		if (parent != null)
		{
			done = true;
			return true;
		}

		return false;
	}
}
