/*
 * Trial information dialog. Its text is the localized info, plus a time line and a race-count line
 * when each demo limit is on. OK shows the single-race hint before GenderScreen; Back returns to
 * MainMenu.
 */
package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class TrialInfoMenu
		extends ScreenMenu {

	public TrialInfoMenu() {
		super(false);

		layoutContent();
		
		setTitle(Game.texts.getString(
				OptionsScreen.languageIndex,
				"ID_TRIAL_INFO_HEADER"));

		String s = Game.texts.getString(
				OptionsScreen.languageIndex,
				"ID_TRIAL_INFO_TEXT");

		if (Game.demoTimerOn)
		{
			// Integer division drops the remainder, e.g. 90500 gives "+90 ". Each limit is wrapped
			// in "+" pieces encoded with the menu font.
			s = s + Game.menuFont.encodeText("+" + (Game.demoTimeLeft / 1000) + " ");
			s = s + Game.texts.getString(OptionsScreen.languageIndex, "ID_DEMO_TIME_LIMIT");
			s = s + Game.menuFont.encodeText("+");
		}

		if (Game.demoCountOn)
		{
			s = s + Game.menuFont.encodeText("+" + Game.demoCount + " ");
			s = s + Game.texts.getString(OptionsScreen.languageIndex, "ID_DEMO_LEVEL_LIMIT");
			s = s + Game.menuFont.encodeText("+");
		}
				
		setText(s);
		
		setSoftKeys(ImageRegistry.sbOk,
				ImageRegistry.sbOkActive,
				ImageRegistry.sbBack,
				ImageRegistry.sbBackActive);
	}

	public final boolean onLeftSoftKey() {

		HintScreen.showHint(
			new GenderScreen(),
				HintScreen.HINT_SINGLE_RACE);

		return true;
	}

    public final boolean onRightSoftKey() {

        BaseScreen.setCurrentScreen(new MainMenu());

        return true;
    }
}
