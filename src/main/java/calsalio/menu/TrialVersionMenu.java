/*
 * Notice that a feature is unavailable in the trial. Only the Back soft key is shown; Back sets
 * done when a parent exists, and the left key is always reported as unhandled.
 */
package calsalio.menu;

import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;
import calsalio.engine.Game;

public final class TrialVersionMenu extends ScreenMenu
{
	public TrialVersionMenu(boolean top, int width, boolean customHeight, BaseScreen parent) {
		super(false, 2, false, parent);
		layoutContent();
		setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_TRIAL_VERSION"));
		setText(Game.texts.getString(OptionsScreen.languageIndex, "ID_NOT_AVAILABLE_IN_TRIAL"));

		setSoftKeys(null, null, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
	}

	public boolean onRightSoftKey() {
		if (parent != null) {
			done = true;
			return true;
		}

		return false;
	}

	public boolean onLeftSoftKey() {
		// No left soft key image is set, so the key does nothing.
		return false;
	}
}
