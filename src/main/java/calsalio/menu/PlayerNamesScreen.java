/*
 * Name entry for several players, one at a time, with playerIndex marking whose name is being
 * edited. OK rejects empty text and any name already taken by a lower index. Otherwise it stores
 * the name and opens PlayerNationalityScreen. Back from the first player opens PlayerCountMenu;
 * later players step back one index first.
 */
package calsalio.menu;

import static calsalio.system.OptionsScreen.languageIndex;

import calsalio.engine.Game;
import calsalio.system.ImageRegistry;
import calsalio.io.BaseScreen;

public final class PlayerNamesScreen extends TextEntryScreen {

    /**
     * Eight slots. loadPlayerNames fills only indexes 0-3 with localized defaults.
     */
    public static String[] playerNames = new String[8];
    public static int playerIndex = 0;

    public static void loadPlayerNames() {
        for (int i = 0; i < 4; i++) {
            playerNames[i] = new String(Game.texts.getString(languageIndex, "ID_PLAYER_" + i));
        }
    }

    public PlayerNamesScreen() {
        super(playerNames[playerIndex]);
        setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
        setTitle(Game.texts.getString(languageIndex, "ID_ENTER_PLAYER_NAME"));
    }

    public final boolean onRightSoftKey() {
        if (playerIndex == 0) {
            BaseScreen.setCurrentScreen(new PlayerCountMenu());
        } else {
            playerIndex--;
            BaseScreen.setCurrentScreen(new PlayerNationalityScreen());
        }
        return true;
    }

    public final boolean onLeftSoftKey() {
        if (text.length() > 0) {
            boolean flag = true;
            // Checks only players before the current one. Their slots must be non-null here, or
            // intern() would throw.
            for (int i = 0; i < playerIndex; i++) {
                // Both sides are interned, so the identity check matches equal strings; a repeated
                // name sets flag to false.
                if (playerNames[i].intern() == text.intern()) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                playerNames[playerIndex] = text;
                BaseScreen.setCurrentScreen(new PlayerNationalityScreen());
                return true;
            }
            BaseScreen.setCurrentScreen(new InfoDialog(false, 2, false, this));
            return true;
        }
        BaseScreen.setCurrentScreen(new InfoMenu(false, 2, false, this));
        return true;
    }
}
