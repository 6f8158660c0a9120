/*
 * Drives one running game from its first launch screens to its exit with GameDriver's taps, key
 * presses and waits. It checks each screen change and the static state it leaves: language, sound
 * volume, hints seen and pause. The tap helpers compute screen positions from the images and font
 * metrics the menus are drawn with. item reads a menu's private item list under its lock, while
 * the game thread may be rebuilding it. Later methods rely on earlier ones; g_ reads back the high
 * volume set in c_ and the hints marked seen in e_.
 */
package calsalio.menu;

import static calsalio.engine.GameDriver.*;
import static org.junit.Assert.*;

import calsalio.data.GameState;
import calsalio.data.SkierRun;
import calsalio.engine.Game;
import calsalio.system.Application;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;
import calsalio.system.SoundPlayer;
import java.io.DataInputStream;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * In one MIDlet: the start by taps, the main menu, Options, the hints, an
 * interrupted race and the exit. The methods run in name order, each from the main menu back to it (the last one quits).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * Positions of the main menu's rows, as passed to choose and tapRow.
     */
    private static final int ITEM_START = 0, ITEM_SINGLE = 1, ITEM_HOT_SEAT = 2, ITEM_OPTIONS = 3, ITEM_ABOUT = 4, ITEM_EXIT = 5;

    @Test
    public void a_firstScreensAnswerTaps() {
        start();
        waitFor(LanguageMenu.class);
        // The English text is kept to show that the tapped language changes what getString
        // returns.
        String english = Game.texts.getString(0, "ID_OPTIONS");
        tapRow(1);
        waitFor(SoundToggle.class);
        assertEquals("the tapped row is German", 1, OptionsScreen.languageIndex);
        assertNotEquals("the texts are German", english, Game.texts.getString(1, "ID_OPTIONS"));

        tapLeftSoftKey();
        waitFor(LogoScreen.class);
        assertTrue("'yes' turns the sound on", Game.sound.isSoundEnabled());

        // Timed from before the taps, both logos must be gone in under 3000 ms, less than the 3 s
        // of one logo left alone.
        long shown = System.currentTimeMillis();
        tap(Game.screenWidth / 2, Game.screenHeight / 2);
        tap(Game.screenWidth / 2, Game.screenHeight / 2);
        waitUntil("the logos to end", () -> !(screen() instanceof LogoScreen));
        assertTrue("two taps skip both logos (3 s each)", System.currentTimeMillis() - shown < 3000);
        waitFor(MainMenu.class);
    }

    @Test
    public void b_mainMenuReachesEachScreen() {
        choose(ITEM_START);
        waitFor(CareerMenu.class);
        rightSoftKey();

        MainMenu menu = waitFor(MainMenu.class);
        tapRow(ITEM_OPTIONS);
        waitFor(OptionsScreen.class);
        // The tapped row becomes the menu's selectedIndex, which confirms tapRow's position
        // arithmetic.
        assertEquals("the tap chose the row", ITEM_OPTIONS, menu.selectedIndex);
        rightSoftKey();

        menu = waitFor(MainMenu.class);
        choose(ITEM_ABOUT);
        CreditsScreen credits = waitFor(CreditsScreen.class);
        // The left soft key on the credits does nothing; only Back leaves.
        leftSoftKey();
        assertSame("About has no OK", credits, screen());
        rightSoftKey();
        assertSame("Back returns to the same menu", menu, waitFor(MainMenu.class));
    }

    @Test
    public void c_soundVolumeCycles() {
        choose(ITEM_OPTIONS);
        final OptionsScreen options = waitFor(OptionsScreen.class);
        // German, chosen in a_, is still current, so the first label is read in language 1.
        assertEquals(SoundPlayer.VOLUME_LOW, SoundPlayer.volumeLevel);
        assertEquals(Game.texts.getString(1, "OPTIONS_SOUND_LOW"), item(options, 0));
        // Each OK advances the volume one step through low, medium, high, off and back again,
        // ending on high.
        String[] labels = {"OPTIONS_SOUND_MEDIUM", "OPTIONS_SOUND_HIGH", "OPTIONS_SOUND_OFF", "OPTIONS_SOUND_LOW", "OPTIONS_SOUND_MEDIUM", "OPTIONS_SOUND_HIGH"};
        int[] levels = {SoundPlayer.VOLUME_MID, SoundPlayer.VOLUME_HIGH, SoundPlayer.VOLUME_OFF, SoundPlayer.VOLUME_LOW, SoundPlayer.VOLUME_MID, SoundPlayer.VOLUME_HIGH};
        for (int i = 0; i < labels.length; i++) {
            leftSoftKey();
            final String label = Game.texts.getString(OptionsScreen.languageIndex, labels[i]);
            // The label is rebuilt on the game thread, so the test waits for it before checking
            // the level.
            waitUntil(labels[i], () -> label.equals(item(options, 0)));
            assertEquals(levels[i], SoundPlayer.volumeLevel);
            assertEquals("off is silent", levels[i] != SoundPlayer.VOLUME_OFF, Game.sound.isSoundEnabled());
        }
        rightSoftKey();
        waitFor(MainMenu.class);
    }

    @Test
    public void d_languageChangesTexts() {
        choose(ITEM_OPTIONS);
        final OptionsScreen options = waitFor(OptionsScreen.class);
        String german = Game.texts.getString(1, "ID_OPTIONS");
        // DOWN reaches the language item, and each OK moves to the next language. German (1)
        // becomes Spanish (2); six more presses go 3 through 7 and wrap to 0.
        press(DOWN);
        leftSoftKey();
        // The item reads the language label followed by the language name, both in the new
        // language.
        waitUntil("the item naming Spanish", () -> item(options, 1).equals(Game.texts.getString(2, "ID_LANGUAGE") + Game.texts.getString(2, "ID_LANGUAGE_SPANISH")));
        assertEquals("German -> Spanish", 2, OptionsScreen.languageIndex);
        assertNotEquals("the texts are Spanish", german, Game.texts.getString(2, "ID_OPTIONS"));
        for (int i = 3; i < 9; i++) {
            leftSoftKey();
        }
        waitUntil("the item naming English", () -> item(options, 1).equals(Game.texts.getString(0, "ID_LANGUAGE") + Game.texts.getString(0, "ID_LANGUAGE_ENGLISH")));
        assertEquals("after Russian comes English", 0, OptionsScreen.languageIndex);
        rightSoftKey();
        // Back on the main menu, the options row no longer shows the German text.
        assertNotEquals("the main menu is German no more", german, item(waitFor(MainMenu.class), ITEM_OPTIONS));
    }

    @Test
    public void e_eachHintShownOncePerMode() {
        // The single-race hint (mode 2) is shown once; the second time the menu goes straight to
        // the gender screen.
        choose(ITEM_SINGLE);
        waitFor(HintScreen.class);
        assertEquals(2, CareerMenu.gameMode);
        leftSoftKey();
        waitFor(GenderScreen.class);
        rightSoftKey();
        waitFor(MainMenu.class);
        choose(ITEM_SINGLE);
        waitFor(GenderScreen.class);
        rightSoftKey();
        waitFor(MainMenu.class);

        choose(ITEM_HOT_SEAT);
        waitFor(HintScreen.class);
        assertEquals(3, CareerMenu.gameMode);
        // Leaving the hot-seat hint with Back does not mark it seen, so it appears again; only OK
        // does.
        rightSoftKey();
        waitFor(MainMenu.class);
        choose(ITEM_HOT_SEAT);
        waitFor(HintScreen.class);
        leftSoftKey();
        waitFor(PlayerCountMenu.class);
        rightSoftKey();
        waitFor(MainMenu.class);
        choose(ITEM_HOT_SEAT);
        waitFor(PlayerCountMenu.class);
        rightSoftKey();

        waitFor(MainMenu.class);
        // Career mode (1) shows its hint before the name screen the first time only.
        choose(ITEM_START);
        waitFor(CareerMenu.class);
        choose(0);
        waitFor(HintScreen.class);
        assertEquals(1, CareerMenu.gameMode);
        leftSoftKey();
        waitFor(PlayerNameScreen.class);
        rightSoftKey();
        waitFor(CareerMenu.class);
        choose(0);
        waitFor(PlayerNameScreen.class);
        rightSoftKey();
        waitFor(CareerMenu.class);
        rightSoftKey();
        waitFor(MainMenu.class);
    }

    @Test
    public void f_interruptionPausesTheRace() throws Exception {
        choose(ITEM_SINGLE);
        waitFor(GenderScreen.class);
        leftSoftKey();
        waitFor(CountrySelectMenu.class);
        press(LEFT);
        // LEFT from the first country wraps to index 9, the USA.
        waitUntil("the USA (open for a single race)", () -> CountrySelectMenu.selectedIndex == 9);
        leftSoftKey();
        waitFor(TrackSelectMenu.class);
        leftSoftKey();
        waitForRace();
        final SkierRun skier = GameState.instance.getSkier();
        // State 0 is the weather box; after OK and DOWN the test waits for state 4, the run.
        waitUntil("the weather box", () -> skier.getState() == 0);
        leftSoftKey();
        press(DOWN);
        waitUntil("the run", () -> skier.getState() == 4);

        Display display = Display.getDisplay(Application.getInstance());
        // Showing another Displayable interrupts the game, which must pause and show PauseMenu.
        display.setCurrent(new Form("call"));
        PauseMenu pause = waitFor(PauseMenu.class);
        assertTrue(Game.getState().isPaused());
        long time = skier.getRunTime();
        float y = skier.getPosY();
        // Ten frames while paused must leave the run time and the skier's position unchanged.
        frames(10);
        assertEquals("the clock stands still", time, skier.getRunTime());
        assertEquals("the skier stands still", y, skier.getPosY(), 0.0f);
        // Giving the display back to the game keeps the pause menu instead of resuming.
        display.setCurrent(Application.core);
        frames(3);
        assertSame("back from the call, the pause menu waits", pause, screen());

        leftSoftKey();
        waitForRace();
        assertFalse("Continue resumes the run", Game.getState().isPaused());
        waitUntil("the skier moving", () -> skier.getRunTime() > 0 && skier.getPosY() != 0);
        // Back during the run opens the pause menu. Item 3 asks to abort, and OK on AbortGameMenu
        // returns to the main menu with phase 3.
        rightSoftKey();
        choose(3);
        waitFor(AbortGameMenu.class);
        leftSoftKey();
        waitFor(MainMenu.class);
        assertEquals(3, Game.getState().phase);
    }

    @Test
    public void g_exitSavesTheSettings() throws Exception {
        choose(ITEM_EXIT);
        waitUntil("the MIDlet to quit", () -> !Game.running && Application.instance == null);
        // Configuration record: a boolean, the volume int, two UTF strings, then the hot-seat,
        // career and single-race hint flags.
        DataInputStream in = record("Configuration");
        in.readBoolean();
        assertEquals("the volume chosen in Options", SoundPlayer.VOLUME_HIGH, in.readInt());
        in.readUTF();
        in.readUTF();
        assertTrue("hot-seat hint seen", in.readBoolean());
        assertTrue("career hint seen", in.readBoolean());
        assertTrue("single-race hint seen", in.readBoolean());
    }

    /** The text of item n of a list menu ("" while the game thread rebuilds the list). */
    private static Object item(MenuBackdropScreen menu, int n) {
        Vector items = (Vector) field(menu, MenuBackdropScreen.class, "items");
        // Locks the Vector because the game thread may be refilling it; a list that is too short
        // gives "" instead of an exception.
        synchronized (items) {
            return items.size() > n ? items.elementAt(n) : "";
        }
    }

    /** Taps row n of the current list menu where MenuBackdropScreen draws it (the first 4 rows are visible on 176x220). */
    private static void tapRow(int n) {
        waitFor(MenuBackdropScreen.class);
        int line = Game.getFont(0).getLineHeight();
        // Row height is the larger of the font line and the highlight image, plus half a line. The
        // rows that fit between the top and bottom images are centred, and the tap lands mid-row.
        // For example, on a 220-pixel-high screen with 30-pixel bars, a 16-pixel line and a
        // 20-pixel highlight give 28-pixel rows. That leaves a height of 160 and 5 rows, so row 1
        // is tapped at 30 + 10 + 28 + 14 = 82.
        int rowHeight = Math.max(line, ImageRegistry.highlight == null ? 0 : ImageRegistry.highlight.getHeight()) + line / 2;
        int top = ImageRegistry.topMenu.getHeight();
        int height = Game.screenHeight - top - ImageRegistry.bottomMenu.getHeight();
        int rows = Math.max(height / rowHeight, 1);
        tap(Game.screenWidth / 2, top + (height - rows * rowHeight) / 2 + n * rowHeight + rowHeight / 2);
    }

    /** Taps inside the left soft key's image in the bottom left corner. */
    private static void tapLeftSoftKey() {
        // Taps the centre of the sbOk image, drawn against the screen's bottom left corner.
        tap(ImageRegistry.sbOk.getWidth() / 2, Game.screenHeight - ImageRegistry.sbOk.getHeight() / 2);
    }
}
