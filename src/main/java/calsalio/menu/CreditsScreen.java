/*
 * Builds the credits screen: a title plus one text block. The block joins the localized game
 * title, the font-encoded "+" marker, a version label, the application version and the localized
 * credits text.
 */
package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.Application;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class CreditsScreen extends ScreenMenu {
    public CreditsScreen(boolean modal, int style, boolean scrollable, BaseScreen parent) {
        super(false, 2, scrollable, parent);
        this.layoutContent();
        this.setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_AUTHORS"));
        String text = Game.texts.getString(OptionsScreen.languageIndex, "GAME_TITLE");
        text = new StringBuffer().append(text).append(Game.menuFont.encodeText("+")).toString();
        text = new StringBuffer().append(text).append(Game.texts.getString(OptionsScreen.languageIndex, "GAME_VERSION")).toString();
        text = new StringBuffer().append(text).append(Game.menuFont.encodeText(Application.version)).toString();
        this.setText(new StringBuffer().append(text).append(Game.texts.getString(OptionsScreen.languageIndex, "ID_CREDITS_TEXT")).toString());
        this.setTitlePosition(Game.screenWidth / 2, Game.screenHeight / 20, 17);
        this.setSoftKeys(null, null, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
    }

    /**
     * Back closes the screen by setting done only when it was opened from a parent; with no parent
     * the key is reported unhandled.
     */
    public final boolean onRightSoftKey() {
        if (this.parent != null) {
            this.done = true;
            return true;
        }
        return false;
    }

    public final boolean onLeftSoftKey() {
        return false;
    }
}
