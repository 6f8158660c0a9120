/*
 * Shows one localized information message with only an OK soft key.
 */
package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class InfoDialog extends ScreenMenu {
    public InfoDialog(boolean modal, int style, boolean scrollable, BaseScreen parent) {
        super(false, 2, false, parent);
        this.layoutContent();
        this.setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_INFO"));
        this.setText(Game.texts.getString(OptionsScreen.languageIndex, "ID_STRING_EXISTS"));
        this.setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, null, null);
    }

    /**
     * OK closes the dialog by setting done only when a parent exists; otherwise the key is
     * reported unhandled.
     */
    public final boolean onLeftSoftKey() {
        if (this.parent != null) {
            this.done = true;
            return true;
        }
        return false;
    }

    public final boolean onRightSoftKey() {
        return false;
    }
}
