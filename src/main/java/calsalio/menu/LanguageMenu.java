/*
 * Language picker: the position of the chosen item becomes OptionsScreen.languageIndex. Any index
 * other than 0 reloads Game.texts from the string table for that index. Player names are then
 * reloaded and the sound prompt follows, with no back option.
 */
package calsalio.menu;

import calsalio.engine.Game;
import calsalio.engine.StringTable;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class LanguageMenu
			extends ListMenuScreen {

    public LanguageMenu() {

        // Item order fixes the index passed to StringTable.load, from 0 for English to 7 for
        // Russian.
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_LANGUAGE_ENGLISH"));
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_LANGUAGE_GERMAN"));
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_LANGUAGE_SPANISH"));
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_LANGUAGE_ITALIAN"));
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_LANGUAGE_FRENCH"));
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_LANGUAGE_PORTUGUESE"));
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_LANGUAGE_BRASIL"));
        addItem(Game.texts.getString(OptionsScreen.languageIndex, "ID_LANGUAGE_RUSSIAN"));

        setSoftKeys(
        	ImageRegistry.sbOk,
        	ImageRegistry.sbOkActive,
            null,
            null);

    }

	public final void onItemChosen(int id)
	{
		// Index 0 keeps the already loaded table instead of reloading.
		if (id != 0)
			Game.texts = StringTable.load("/gameTexts.EEE", id);

		OptionsScreen.languageIndex = id;

		PlayerNamesScreen.loadPlayerNames();

		Game.showSoundPrompt();
	}

    public final boolean handleAction(int id, boolean selected)
    {
        // Unlike CareerMenu, this ignores the selected flag, so any event on an item id (1000 plus
        // its position) chooses it.
        if (id >= 1000) {
        	onItemChosen(id - 1000);
            return true;
        }

        return super.handleAction(id, selected);
    }

    public final boolean onRightSoftKey() {

        // Returning false leaves the right soft key unhandled, matching its missing image.
        return false;
    }

    public final boolean onLeftSoftKey() {

    	onItemChosen(selectedIndex);

        return true;
    }
}
