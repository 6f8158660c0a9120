/*
 * Builds the title menu and maps each shown position to a fixed action through items. The
 * trial-only full-version entry shifts every later position: with the demo on there are 7 entries
 * and Exit is at 6, otherwise there are 6 and Exit is at 5. A tap release and the left soft key
 * both lead to onItemChosen, which sets CareerMenu.gameMode where needed and opens the next
 * screen.
 */
package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class MainMenu
            extends MenuBackdropScreen {

    private static final int ITEM_START = 0;
    private static final int ITEM_SINGLE_RACE = 1;
    private static final int ITEM_HOT_SEAT = 2;
    private static final int ITEM_OPTIONS = 3;
    private static final int ITEM_ABOUT = 4;
    private static final int ITEM_FULL_VERSION = 5;
    private static final int ITEM_EXIT = 6;

    // what each shown item does; the trial adds "get full version"
    private int[] items = new int[7];
    /**
     * Number of positions filled in items; the array's 7 slots match the longer trial list.
     */
    private int itemCount = 0;

    public MainMenu() {

        addMenuItem("ID_START", ITEM_START);
        addMenuItem("GAME_TYPE_SINGLE_RACE", ITEM_SINGLE_RACE);
        addMenuItem("GAME_TYPE_HOT_SEAT", ITEM_HOT_SEAT);
        addMenuItem("ID_OPTIONS", ITEM_OPTIONS);
        addMenuItem("ID_AUTHORS", ITEM_ABOUT);

        if (Game.demoEnabled)
        {
            addMenuItem("ID_GET_FULL_VERSION_HEADER", ITEM_FULL_VERSION);
        }

        addMenuItem("ID_EXIT", ITEM_EXIT);

        setSoftKeys(ImageRegistry.sbOk,
            ImageRegistry.sbOkActive,
            null,
            null);

        setTitle(Game.texts.getString(OptionsScreen.languageIndex, "GAME_TITLE"));
    }

    private void addMenuItem(String key, int item) {
        addItem(Game.texts.getString(OptionsScreen.languageIndex, key));
        items[itemCount++] = item;
    }

	public final void onItemChosen(int selectedIndex)
	{
		// Positions that map to no entry are ignored.
		if (selectedIndex < 0 || selectedIndex >= itemCount)
			return;

		int item = items[selectedIndex];

		// an expired trial reaches no race
		if (Game.demoExpired && item <= ITEM_HOT_SEAT)
		{
			BaseScreen.setCurrentScreen(new TrialExpiredMenu());
			return;
		}

		switch (item)
		{
			case ITEM_START:
			{
				if (Game.demoEnabled)
				{
					BaseScreen.setCurrentScreen(new TrialVersionMenu(false, 2, false, this));
					break;
				}

				BaseScreen.setCurrentScreen(new CareerMenu());
				break;
			}
			case ITEM_SINGLE_RACE:
			{
				// Set before the trial check, so the TrialInfoMenu path also runs in single-race
				// mode.
				CareerMenu.gameMode = 2;
				if (Game.demoEnabled)
				{
					BaseScreen.setCurrentScreen(new TrialInfoMenu());
					break;
				}

				HintScreen.showHint(
                    new GenderScreen(),
						HintScreen.HINT_SINGLE_RACE);
				break;
			}
			case ITEM_HOT_SEAT:
			{
				if (Game.demoEnabled)
				{
					BaseScreen.setCurrentScreen(new TrialVersionMenu(false, 2, false, this));
					break;
				}

				// Unlike single race, hot seat sets the mode only after the trial check.
				CareerMenu.gameMode = 3;
				HintScreen.showHint(new PlayerCountMenu(), 0);
				break;
			}
			case ITEM_OPTIONS:
			{
				BaseScreen.setCurrentScreen(new OptionsScreen());
				break;
			}
			case ITEM_ABOUT:
			{
				BaseScreen.setCurrentScreen(new CreditsScreen(false, 2, true, this));
				break;
			}
			case ITEM_FULL_VERSION:
			{
				BaseScreen.setCurrentScreen(new FullVersionMenu());
				break;
			}
			case ITEM_EXIT:
			{
				Game.stop();
				break;
			}
		}
	}

    public final boolean handleAction(int id, boolean selected)
    {
        if (!selected) {
        	// A release on item n arrives as id 1000+n; presses go to the base, which only moves
        	// the selection.
        	onItemChosen(id - 1000);
            return true;
        }

        return super.handleAction(id, selected);
    }

    public final boolean onLeftSoftKey() {

    	onItemChosen(selectedIndex);

        return true;
    }
}
