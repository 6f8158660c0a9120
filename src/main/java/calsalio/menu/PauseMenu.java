/*
 * Pause list over a running race with four entries at fixed positions 0 to 3. The left soft key
 * and a tap release both lead to onItemChosen, and the right soft key picks position 0, so Back
 * resumes play. Resuming calls Game.getState().resumeGame() and then clears the current screen so
 * that no menu stays on top.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class PauseMenu
            extends MenuBackdropScreen {

    public PauseMenu() {

        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_CONTINUE"));
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_RESTART"));
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_OPTIONS"));
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_QUIT_RACE"));

        setSoftKeys(ImageRegistry.sbOk,
            ImageRegistry.sbOkActive,
            ImageRegistry.sbBack,
            ImageRegistry.sbBackActive);

        setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_PAUSE"));
    }

    /**
     * Restarts the current run.
     */
    public final void restartRun() {

        // Resets the shared race state and resumes, without selecting the track or generating
        // rider times again as LoadingScreen does.
        GameState.instance.reset();

        Game.getState().resumeGame();
        BaseScreen.setCurrentScreen(null);
    }

	public final void onItemChosen(int selectedIndex)
	{
		switch (selectedIndex)
		{
			case 0:
			{
				Game.getState().resumeGame();
				BaseScreen.setCurrentScreen(null);
				break;
			}
			case 1:
			{
				// its parent is this menu: OK calls restartRun(), Cancel comes back
				BaseScreen.setCurrentScreen(new RepeatQuestionMenu());
				break;
			}
			case 2:
			{
				// its Back opens a new PauseMenu while racing
				BaseScreen.setCurrentScreen(new OptionsScreen());
				break;
			}
			case 3:
			{
				// its Cancel comes back here
				BaseScreen.setCurrentScreen(new AbortGameMenu());
				break;
			}
		}
	}

    public final boolean handleAction(int id, boolean selected)
    {
        // A release on item n arrives as id 1000+n; presses only move the selection in the base.
        if (!selected) {
        	onItemChosen(id - 1000);
            return true;
        }

        return super.handleAction(id, selected);
    }

    public final boolean onRightSoftKey() {

        onItemChosen(0);

        return true;
    }

    public final boolean onLeftSoftKey() {

    	onItemChosen(selectedIndex);

        return true;
    }
}
