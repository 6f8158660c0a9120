package calsalio.system;

import calsalio.engine.StringTable;
import calsalio.menu.CountryScreen;
import calsalio.menu.Career;
import calsalio.menu.HintScreen;
import calsalio.menu.MainMenu;
import calsalio.menu.MenuBackdropScreen;
import calsalio.menu.PauseMenu;
import calsalio.menu.PlayerNameScreen;
import calsalio.menu.PlayerNamesScreen;
import calsalio.menu.PlayerNationalityScreen;
import calsalio.menu.ResetAppMenu;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Options menu with a sound entry, a language entry and, unless the phase is 4, a reset-data
 * entry. Settings live in static fields. loadSettings and saveSettings keep them in the
 * "Configuration" store, and both must use the same field order. Choosing an item changes the
 * setting, then refreshMenu rebuilds the list. When the chosen language differs from the loaded
 * table, refreshMenu also reloads texts, hints and player names.
 */
public final class OptionsScreen extends MenuBackdropScreen {
    /**
     * Item positions in the list. resetDataItem 2 exists only when refreshMenu adds the third
     * entry.
     */
    private static int initialIndex = 0;
    private static int languageItem = 1;
    private static int resetDataItem = 2;
    private static boolean soundOn = true;
    public static int languageIndex = 0;
    private static String playerName = new String();
    /**
     * refreshMenu indexes this array with languageIndex, so the index must stay below its eight
     * entries.
     */
    private static String[] languageKeys = { "ID_LANGUAGE_ENGLISH", "ID_LANGUAGE_GERMAN", "ID_LANGUAGE_SPANISH", "ID_LANGUAGE_ITALIAN", "ID_LANGUAGE_FRENCH", "ID_LANGUAGE_PORTUGUESE", "ID_LANGUAGE_BRASIL", "ID_LANGUAGE_RUSSIAN" };

    public OptionsScreen() { setTitle(calsalio.engine.Game.texts.getString(languageIndex, "ID_OPTIONS")); refreshMenu(); setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack, ImageRegistry.sbBackActive); }

    public static void resetAppData() {
        int language;
        // compares the index with itself, so the texts are never reloaded here
        if ((language = languageIndex) != languageIndex) { calsalio.engine.Game.texts = StringTable.load("/gameTexts.EEE", languageIndex); calsalio.data.GameState.instance.getHud().loadHints(); }
        // These subsystems may not exist yet, so each is reset only if present.
        if (calsalio.engine.Game.bestResults != null) { calsalio.engine.Game.bestResults.reset(); }
        if (calsalio.engine.Game.wallOfFame != null) { calsalio.engine.Game.wallOfFame.setEnabled(true); }
        if (calsalio.data.GameState.instance != null && calsalio.data.GameState.instance.getMissions() != null) { calsalio.data.GameState.instance.getMissions().refresh(); }
        Career.resetCareer();
        PlayerNamesScreen.loadPlayerNames();
        PlayerNationalityScreen.resetNationalities();
        // The default player name is taken from the texts of the current language.
        PlayerNameScreen.playerName = calsalio.engine.Game.texts.getString(languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");
        CountryScreen.nationalityIndex = 0;
    }

    public static boolean loadSettings() {
        // Fields are read in the order saveSettings writes them: boolean, int, two UTF strings,
        // hint state, then two ints.
        SaveStore store = SaveStore.openForRead("Configuration");
        try {
            DataInputStream stream;
            // A missing or empty stream leaves the defaults and still returns true; any exception
            // returns false.
            if ((stream = store.openInput()) != null && stream.available() > 0) {
                soundOn = stream.readBoolean();
                // The stored sound flag is applied to the player right away.
                if (soundOn) { calsalio.engine.Game.sound.enableSound(); } else { calsalio.engine.Game.sound.disableSound(); }
                SoundPlayer.volumeLevel = stream.readInt();
                playerName = stream.readUTF();
                PlayerNameScreen.playerName = stream.readUTF();
                HintScreen.loadHintState(stream);
                calsalio.engine.Game.demoTimeLeft = stream.readInt();
                calsalio.engine.Game.demoCount = stream.readInt();
            }
            store.close(); return true;
        } catch (Exception e) { return false; }
    }

    public static void saveSettings() {
        SaveStore store;
        store = SaveStore.openForWrite("Configuration");
        try {
            DataOutputStream stream;
            // soundOn is refreshed from the player first, so the saved value matches the current
            // state.
            soundOn = calsalio.engine.Game.sound.isSoundEnabled();
            (stream = store.openOutput()).writeBoolean(soundOn);
            stream.writeInt(SoundPlayer.volumeLevel);
            stream.writeUTF(playerName);
            stream.writeUTF(PlayerNameScreen.playerName);
            HintScreen.saveHintState(stream);
            stream.writeInt(calsalio.engine.Game.demoTimeLeft);
            stream.writeInt(calsalio.engine.Game.demoCount);
            store.close();
        } catch (IOException e) {}
    }

    private void refreshMenu() {
        clearItems();
        // Reloads only when languageIndex differs from the loaded table. The title and soft keys
        // are then set again so they use the new language's text.
        if (languageIndex != StringTable.currentLanguage) { calsalio.engine.Game.texts = StringTable.load("/gameTexts.EEE", languageIndex); calsalio.data.GameState.instance.getHud().loadHints(); PlayerNamesScreen.loadPlayerNames(); setTitle(calsalio.engine.Game.texts.getString(languageIndex, "ID_OPTIONS")); setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack, ImageRegistry.sbBackActive); }
        if (calsalio.engine.Game.sound.isSoundEnabled()) { if (SoundPlayer.volumeLevel == SoundPlayer.VOLUME_LOW) { addItem(calsalio.engine.Game.texts.getString(languageIndex, "OPTIONS_SOUND_LOW")); } else if (SoundPlayer.volumeLevel == SoundPlayer.VOLUME_MID) { addItem(calsalio.engine.Game.texts.getString(languageIndex, "OPTIONS_SOUND_MEDIUM")); } else if (SoundPlayer.volumeLevel == SoundPlayer.VOLUME_HIGH) { addItem(calsalio.engine.Game.texts.getString(languageIndex, "OPTIONS_SOUND_HIGH")); } } else { addItem(calsalio.engine.Game.texts.getString(languageIndex, "OPTIONS_SOUND_OFF")); }
        addItem(new StringBuffer().append(calsalio.engine.Game.texts.getString(languageIndex, "ID_LANGUAGE")).append(calsalio.engine.Game.texts.getString(languageIndex, languageKeys[languageIndex])).toString());
        // In phase 4 only two items are shown.
        if (calsalio.engine.Game.getState().phase != 4) { addItem(calsalio.engine.Game.texts.getString(languageIndex, "OPTIONS_RESETAPP_DATA")); }
    }

    public final void onItemChosen(int index) {
        // The reset entry opens its confirm menu and returns without a refresh. The language
        // advances only while Game.localeUnset is true.
        if (index == 0) { calsalio.engine.Game.sound.handleCommand(19); } else if (index == resetDataItem) { calsalio.io.BaseScreen.setCurrentScreen(new ResetAppMenu()); return; } else if (index == languageItem && calsalio.engine.Game.localeUnset) { languageIndex++; }
        // wrap the language index around the available languages
        if (languageIndex < 0) { languageIndex = calsalio.engine.Game.texts.getLanguageCount() - 1; }
        // With eight languages, stepping from 7 gives 8, which wraps to 0.
        if (languageIndex >= calsalio.engine.Game.texts.getLanguageCount()) { languageIndex = 0; }
        refreshMenu();
    }

    public final boolean onRightSoftKey() {
        // Back leads to the pause menu unless the phase is 3, in which case it leads to the main
        // menu.
        if (calsalio.engine.Game.getState().phase != 3) { calsalio.io.BaseScreen.setCurrentScreen(new PauseMenu()); } else { calsalio.io.BaseScreen.setCurrentScreen(new MainMenu()); }
        return true;
    }

    /**
     * The OK soft key acts on the highlighted item.
     */
    public final boolean onLeftSoftKey() { onItemChosen(selectedIndex); return true; }

    /**
     * On release, widget ids are offset by 1000: id 1001 chooses item 1. Presses are passed to the
     * superclass.
     */
    public final boolean handleAction(int id, boolean down) { if (down) { return super.handleAction(id, down); } onItemChosen(id - 1000); return true; }
}
