/*
 * Localized dialog reporting that the trial has expired. It has only an OK soft key, which opens
 * FullVersionMenu; the right soft key has no image and is not overridden here.
 */
package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class TrialExpiredMenu
		extends ScreenMenu {

	public TrialExpiredMenu() {
		super(false);

		layoutContent();
		
		setTitle(Game.texts.getString(
				OptionsScreen.languageIndex,
				"ID_TRIAL_EXPIRED_HEADER"));

		setText(Game.texts.getString(
				OptionsScreen.languageIndex,
				"ID_TRIAL_EXPIRED_TEXT"));

		setSoftKeys(ImageRegistry.sbOk,
				ImageRegistry.sbOkActive,
				null,
				null);
	}

	public final boolean onLeftSoftKey() {

		BaseScreen.setCurrentScreen(new FullVersionMenu());

		return true;
	}
}
