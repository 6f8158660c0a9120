/*
 * Runs the trial build's menus in one emulator session, so each test method begins on the screen
 * and with the demo counters the previous one left, and the name-ordering annotation keeps a, b
 * and c in sequence. Test a checks that the JAD locale fixes the language. Test b spends the two
 * trial races and watches the counters reach expiry. Test c checks that the expired trial blocks
 * play, survives a data reset, makes a browser request from the buy screen and is written to the
 * Configuration record on exit.
 */
package calsalio.menu;

import static calsalio.engine.GameDriver.*;
import static org.junit.Assert.*;

import calsalio.engine.Game;
import calsalio.engine.StringTable;
import calsalio.io.TextListScreen;
import calsalio.system.Application;
import calsalio.system.OptionsScreen;
import java.io.DataInputStream;
import java.io.File;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The trial build, started with src/test/resources/trial.jad (Glu-Locale fr,
 * 2 races, 3600 s). The methods run in name order in one MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrialTest {
    /**
     * Main-menu item indices passed to choose.
     */
    private static final int ITEM_START = 0, ITEM_SINGLE = 1, ITEM_HOT_SEAT = 2, ITEM_OPTIONS = 3, ITEM_FULL_VERSION = 5, ITEM_EXIT = 6;
    /**
     * Filled by the emulator message listener registered in test c, where the buy screen's browser
     * request appears as message text.
     */
    private static final StringBuffer requests = new StringBuffer();

    @Test
    public void a_gluLocaleFixesTheLanguage() {
        // Passes the trial JAD to the emulator, so its properties reach the MIDlet.
        start("--propertiesjad", new File("src/test/resources/trial.jad").getAbsolutePath());
        // The JAD locale skips the language menu, so the sound prompt is already the first screen.
        assertTrue("no language menu with Glu-Locale", screen() instanceof SoundToggle);
        assertEquals("fr is French in the menu's order", 4, OptionsScreen.languageIndex);
        assertEquals(4, StringTable.currentLanguage);
        rightSoftKey();
        waitFor(LogoScreen.class);
        press(SELECT);
        waitFor(MainMenu.class);

        choose(ITEM_OPTIONS);
        waitFor(OptionsScreen.class);
        // DOWN and the left soft key act on the language item; with the language fixed by the JAD,
        // the index must still be 4 after leaving.
        press(DOWN);
        leftSoftKey();
        rightSoftKey();
        waitFor(MainMenu.class);
        assertEquals("the language item did nothing", 4, OptionsScreen.languageIndex);
    }

    @Test
    public void b_trialAllowsSingleRacesOnly() {
        // demoTimeLeft is in milliseconds, so 3600 s is 3600000 and a value above 3500000 means
        // less than 100 s have passed; it is kept to show at the end that the clock counted down.
        int timeLeft = Game.demoTimeLeft;
        assertTrue(Game.demoEnabled && Game.demoTimerOn && Game.demoCountOn);
        assertTrue("the time limit of the JAD", timeLeft > 3500000 && timeLeft <= 3600000);
        assertEquals("the race limit of the JAD", 2, Game.demoCount);

        // Start, hot seat and the full-version item each open their own screen and return to the
        // main menu by the right soft key.
        choose(ITEM_START);
        waitFor(TrialVersionMenu.class);
        rightSoftKey();
        waitFor(MainMenu.class);
        choose(ITEM_HOT_SEAT);
        waitFor(TrialVersionMenu.class);
        rightSoftKey();
        waitFor(MainMenu.class);
        choose(ITEM_FULL_VERSION);
        waitFor(FullVersionMenu.class);
        rightSoftKey();
        waitFor(MainMenu.class);

        choose(ITEM_SINGLE);
        // The info text must hold "+2 " in the menu font's encoding followed by the localized
        // race-limit string.
        assertTrue("races left are shown", ((String) field(waitFor(TrialInfoMenu.class), TextListScreen.class, "text")).indexOf(Game.menuFont.encodeText("+2 ")
                + Game.texts.getString(OptionsScreen.languageIndex, "ID_DEMO_LEVEL_LIMIT")) >= 0);
        rightSoftKey();
        waitFor(MainMenu.class);

        // Each quit race still counts: 2 becomes 1, then 0, and reaching 0 sets demoExpired and
        // shows the expired menu instead of the main menu.
        singleRaceQuit();
        assertEquals(1, Game.demoCount);
        assertFalse(Game.demoExpired);
        waitFor(MainMenu.class);

        singleRaceQuit();
        assertEquals(0, Game.demoCount);
        assertTrue("the last race used up the trial", Game.demoExpired);
        waitFor(TrialExpiredMenu.class);
        assertTrue("the clock runs", Game.demoTimeLeft < timeLeft);
    }

    @Test
    public void c_expiredTrialRefusesPlayAndOffersTheFullVersion() throws Exception {
        // Continues on the expired menu where b ended.
        waitFor(TrialExpiredMenu.class);
        leftSoftKey();
        waitFor(FullVersionMenu.class);
        leftSoftKey();
        waitFor(MainMenu.class);
        // Items 0 to 2 cover start, single race and hot seat; each must now lead to the expired
        // menu and on to the full-version offer.
        for (int item = ITEM_START; item <= ITEM_HOT_SEAT; item++) {
            choose(item);
            waitFor(TrialExpiredMenu.class);
            leftSoftKey();
            waitFor(FullVersionMenu.class);
            rightSoftKey();
            waitFor(MainMenu.class);
        }

        choose(ITEM_OPTIONS);
        waitFor(OptionsScreen.class);
        // Options item 2 opens the reset dialog and the left soft key confirms it, yet demoCount
        // must stay 0 afterwards.
        choose(2);
        waitFor(ResetAppMenu.class);
        leftSoftKey();
        waitFor(OptionsScreen.class);
        rightSoftKey();
        waitFor(MainMenu.class);
        assertEquals("reset application data keeps the trial count", 0, Game.demoCount);
        choose(ITEM_SINGLE);
        waitFor(TrialExpiredMenu.class);

        // Registered before the buy item is chosen, so the request made by the buy screen is
        // captured in requests.
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                requests.append(title).append(text);
            }
        });
        leftSoftKey();
        waitFor(FullVersionMenu.class);
        // DOWN moves to the second item of the full-version menu, the one that opens the buy
        // screen.
        press(DOWN);
        leftSoftKey();
        waitFor(BuyFullScreen.class);
        waitUntil("the browser request", () -> requests.indexOf("http://localhost/calsalio") >= 0);
        leftSoftKey();
        waitFor(TrialExpiredMenu.class);

        leftSoftKey();
        waitFor(FullVersionMenu.class);
        leftSoftKey();
        waitFor(MainMenu.class);
        choose(ITEM_EXIT);
        // The saved configuration is read only after the MIDlet has quit and cleared
        // Application.instance.
        waitUntil("the MIDlet to quit", () -> Application.instance == null);
        // Skips the record's leading fields in their written order to reach the time left and the
        // race count, so any change to that layout breaks these reads.
        DataInputStream in = record("Configuration");
        in.readBoolean();
        in.readInt();
        in.readUTF();
        in.readUTF();
        in.readBoolean();
        in.readBoolean();
        in.readBoolean();
        int timeLeft = in.readInt();
        assertTrue("the time left is saved", timeLeft > 0 && timeLeft < 3600000);
        assertEquals("the used-up race count is saved", 0, in.readInt());
    }

    /** A single race through the trial info, started and quit through the pause menu. */
    private static void singleRaceQuit() {
        choose(ITEM_SINGLE);
        waitFor(TrialInfoMenu.class);
        leftSoftKey();
        // Gets past the hint that follows the trial info before the gender screen appears.
        passHint();
        waitFor(GenderScreen.class);
        leftSoftKey();
        waitFor(CountrySelectMenu.class);
        // Presses LEFT until index 9 is selected and fails after 12 presses, so a changed country
        // list cannot loop forever.
        for (int i = 0; CountrySelectMenu.selectedIndex != 9; i++) {
            assertTrue("the USA (open for a single race)", i < 12);
            press(LEFT);
        }
        leftSoftKey();
        waitFor(TrackSelectMenu.class);
        leftSoftKey();
        waitForRace();
        // The two soft keys lead into the pause menu, whose item 3 opens the abort dialog, which
        // the left soft key confirms.
        leftSoftKey();
        rightSoftKey();
        choose(3);
        waitFor(AbortGameMenu.class);
        leftSoftKey();
    }

}
