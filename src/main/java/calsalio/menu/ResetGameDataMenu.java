/*
 * Confirmation for resetting championship progress, with the outcome set by the constructor's
 * mode. In mode 1, OK clears the career and mission index and restores the default player name and
 * nationality 0. It then shows the career hint followed by name entry. In any other mode, OK just
 * opens OptionsScreen without resetting. Cancel returns to CareerMenu in every mode.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class ResetGameDataMenu extends ScreenMenu 
{

    /**
     * The default of 1 is always overwritten by the constructor argument.
     */
    private int mode = 1;

    public ResetGameDataMenu(int mode) 
    {
        super(false);

        this.mode = mode;

        layoutContent();

        setText(Game.texts.getString(OptionsScreen.languageIndex, "RESET_GAME_DATA"));
        setTitlePosition(Game.screenWidth / 2, Game.screenHeight / 20, 17);

        setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbCancel, ImageRegistry.sbCancelActive);

        setTitle(Game.texts.getString(OptionsScreen.languageIndex, "GAME_TYPE_CHAMPIONSHIPS"));
    }

    public boolean onRightSoftKey() 
    {
        BaseScreen.setCurrentScreen(new CareerMenu());
        return true;
    }

    public boolean onLeftSoftKey() 
    {
        if (mode == 1) 
        {
            // Career and mission progress are cleared before the name defaults, so the name screen
            // opens on a fresh career.
            Career.resetCareer();

            // reset mission data
            GameState.instance.getMissions().resetIndex();

            // The default name comes from the localized text table for the current language.
            PlayerNameScreen.playerName = Game.texts.getString(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");

            CountryScreen.nationalityIndex = 0;

            // enter name for player
            HintScreen.showHint(new PlayerNameScreen(), HintScreen.HINT_CAREER);
        } 
        else 
        {
            // options
            BaseScreen.setCurrentScreen(new OptionsScreen());
        }

        return true;
    }
}
