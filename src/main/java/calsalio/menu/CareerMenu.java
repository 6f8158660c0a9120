/*
 * Start-of-career menu that lists Continue (only while GameInputHandler.hasGame() is true), New
 * Career and Wall of Fame. Touch releases and the OK soft key both go through onItemChosen, which
 * maps the list position to an action. Back returns to MainMenu. The static gameMode set here is
 * read later by CountrySelectMenu.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class CareerMenu
            extends MenuBackdropScreen {

    /**
     * Shared mode flag read by CountrySelectMenu, where 2 picks the single-race saved index and 3
     * bypasses the unlock check. Both career paths here set it to 1.
     */
    public static int gameMode = 0;

    public CareerMenu() {

        if (GameInputHandler.hasGame())
        {
        	addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_CONTINUE"));
        }

        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_NEW_CAREER"));
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_WALL_OF_FAME"));

        setSoftKeys(ImageRegistry.sbOk,
            ImageRegistry.sbOkActive,
            ImageRegistry.sbBack,
            ImageRegistry.sbBackActive);

        setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_START"));
    }

	public final void onItemChosen(int selectedIndex)
	{
		// If continue not available, increase selected index by one
		if (!GameInputHandler.hasGame())
			selectedIndex += 1;

		switch (selectedIndex)
		{
			case 0:
			{
				gameMode = 1;
				BaseScreen.setCurrentScreen(new CareerScreen());
				break;
			}
			case 1:
			{
				gameMode = 1;
				// With no game, a new career resets career, missions and player defaults, then
				// shows the career hint before PlayerNameScreen. With a game, ResetGameDataMenu(1)
				// is shown instead.
				if (!GameInputHandler.hasGame())
				{
					Career.resetCareer();
                    GameState.instance.getMissions().resetIndex();

					PlayerNameScreen.playerName =
									Game.texts.getString(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");
					CountryScreen.nationalityIndex = 0;

					HintScreen.showHint(
                        new PlayerNameScreen(),
							HintScreen.HINT_CAREER);

					break;
				}

				BaseScreen.setCurrentScreen(new ResetGameDataMenu(1));
				break;
			}
			case 2:
			{
				try
				{
					BaseScreen.setCurrentScreen(new WallOfFameScreen());
				}
				catch (Exception e)
				{
					// If WallOfFameScreen fails to construct, the message is printed and this menu
					// stays current.
					System.out.println(e.getMessage());
				}
				break;
			}
		}
	}

    public final boolean handleAction(int id, boolean selected)
    {
        // Item widgets carry ids of 1000 plus their position, and an item fires on release
        // (selected false); pressed events go to the superclass.
        if (!selected) {
        	onItemChosen(id - 1000);
            return true;
        }

        return super.handleAction(id, selected);
    }

    public final boolean onRightSoftKey() {

        BaseScreen.setCurrentScreen(new MainMenu());

        return true;
    }

    public final boolean onLeftSoftKey() {
    	
    	onItemChosen(selectedIndex);

        return true;
    }
}
