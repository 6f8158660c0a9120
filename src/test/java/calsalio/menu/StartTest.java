/*
 * Drives a fresh emulator start through GameDriver key presses and checks what each screen leaves
 * behind: the language index, the loaded texts, the sound flag and the race state.
 */
package calsalio.menu;

import static calsalio.engine.GameDriver.*;
import static org.junit.Assert.*;

import calsalio.data.GameState;
import calsalio.engine.Game;
import calsalio.system.OptionsScreen;
import org.junit.Test;

/** The first start, from the language menu through the sound prompt and the logos to the main menu. */
public class StartTest {
    @Test
    public void firstStartLeadsFromTheLanguageMenuToTheMainMenu() {
        start();
        waitFor(LanguageMenu.class);
        // Read while the first language is still active, so the Spanish text can be compared with
        // it after the switch.
        String englishTitle = Game.texts.getString(0, "GAME_TYPE_SINGLE_RACE");
        // Two DOWN presses from the first item select index 2, which the assertion below expects.
        press(DOWN);
        press(DOWN);
        leftSoftKey();
        waitFor(SoundToggle.class);
        assertEquals("Español is the third language", 2, OptionsScreen.languageIndex);
        assertNotEquals("the texts are Spanish now", englishTitle, Game.texts.getString(2, "GAME_TYPE_SINGLE_RACE"));

        rightSoftKey();
        waitFor(LogoScreen.class);
        assertFalse("'no' turns the sound off", Game.sound.isSoundEnabled());

        press(SELECT);
        waitFor(MainMenu.class);
        assertNotNull("the splash created the race state", GameState.instance);
        assertEquals(3, Game.getState().phase);
    }
}
