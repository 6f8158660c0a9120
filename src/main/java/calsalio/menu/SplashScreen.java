package calsalio.menu;

import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.io.BaseScreen;
import calsalio.system.OptionsScreen;

/**
 * The title after the logos; it creates the game data, then opens the main menu.
 */
public final class SplashScreen
            extends BaseScreen {

    private int frameCount = 0;

    public final void drawBody() {

        TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "GAME_TITLE"),
            Game.screenWidth / 2, Game.screenHeight / 2, 33, 0);
        TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_LOADING"),
            Game.screenWidth / 2, Game.screenHeight / 2, 17, 0);
    }

    public final void update(float delta) {

        // the title is drawn once before the long load
        if (++frameCount < 2)
            return;

        Game.resetGame();
        Game.showMenu();
    }
}
