/*
 * Plays one career through the game's screens with the statically imported GameDriver helpers.
 * Each test starts from the main menu and returns to it, except the last, which exits. State
 * carries across name order: j05 creates the player MAX as female with nationality 2, and later
 * tests continue that career. j24 compares the saved records with the values in memory and then
 * reloads them. KEYS, row and col follow the name keyboard's layout and cursor so that type can
 * steer by arrow keys.
 */
package calsalio.menu;

import static calsalio.engine.GameDriver.*;
import static org.junit.Assert.*;

import calsalio.data.GameState;
import calsalio.data.RaceResults;
import calsalio.data.MissionEntry;
import calsalio.data.MissionList;
import calsalio.data.SkierRun;
import calsalio.data.UpgradeDb;
import calsalio.engine.Game;
import calsalio.io.TextListScreen;
import calsalio.system.Application;
import calsalio.system.OptionsScreen;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Played from the main menu in one MIDlet, in order: a new career, continuing it, the garage,
 * the standings, a career race with its rewards and medal, then Exit with the progress saved.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CareerTest {
    /**
     * Layout of the name keyboard as type navigates it: four rows, with # as the last key of the
     * bottom row.
     */
    private static final String[] KEYS = { "ABCDEFG", "HIJKLMN", "OPQRSTU", "VWXYZ #" };
    /**
     * Keyboard cursor position that type assumes; it is set back to 0, 0 whenever the keyboard
     * opens.
     */
    private static int row, col;

    @Test
    public void j05_newCareerTakesNameGenderAndNationality() {
        home();
        choose(0);
        choose(0); // no career yet: "new career" is the first item
        passHint();
        PlayerNameScreen name = waitFor(PlayerNameScreen.class);
        row = col = 0;
        // The loop ends only once typing # has emptied the name that is already filled in.
        while (name.text.length() > 0) {
            type('#');
        }
        // OK on an empty name shows an InfoMenu message instead of moving on.
        leftSoftKey();
        waitFor(InfoMenu.class);
        leftSoftKey();
        assertSame("OK on the message returns to the keyboard", name, waitFor(PlayerNameScreen.class));
        for (char c : "MAX".toCharArray()) {
            type(c);
        }
        leftSoftKey();
        waitFor(GenderScreen.class);
        // The name is stored in the menu font's encoding, hence the comparison through encodeText.
        assertEquals(Game.menuFont.encodeText("MAX"), PlayerNameScreen.playerName);
        // RIGHT on the gender screen picks gender 1.
        press(RIGHT);
        leftSoftKey();
        waitFor(CountryScreen.class);
        MissionList missions = GameState.instance.getMissions();
        assertEquals("female", 1, missions.gender);
        // Two RIGHT presses from the first country give nationality 2.
        press(RIGHT);
        press(RIGHT);
        leftSoftKey();
        waitFor(CareerScreen.class);
        assertEquals("first mission", 0, missions.currentIndex);
        assertEquals("nationality", 2, missions.nationality);
        assertTrue(Career.startCash > 0);
        assertEquals(Career.startCash, Career.cash);
        assertTrue(GameInputHandler.hasGame());
        rightSoftKey();
        waitFor(MainMenu.class);
    }

    @Test
    public void j06_continueOpensTheCareer() {
        toCareer();
        assertEquals(0, GameState.instance.getMissions().currentIndex);
        rightSoftKey();
        waitFor(MainMenu.class);
    }

    @Test
    public void j07_garageSellsUpgradesAndRefusesWithAMessage() {
        toCareer();
        press(LEFT); // garage
        leftSoftKey();
        waitFor(GarageUpgradePanel.class);
        press(RIGHT); // from the boots to the skis (upgrade type 2), which raise the speed
        int cash = Career.cash;
        // The cost is read before buying so the charge can be checked exactly.
        int cost = Career.getNextUpgrade(2).cost;
        leftSoftKey();
        // A purchase is confirmed with the ID_UPGRADE_BOUGHT_NITRO text, and OK returns to the
        // panel.
        message("ID_UPGRADE_BOUGHT_NITRO");
        assertEquals(cash - cost, Career.cash);
        assertEquals(1, Career.getUpgradeLevel(2));
        assertTrue(Career.stats.speed[0] > 0);
        leftSoftKey();
        waitFor(GarageUpgradePanel.class);
        // The same upgrade bought again is refused for lack of money, leaving cash and level
        // unchanged.
        leftSoftKey();
        message("ID_UPGRADE_NO_ENOUGH_MONEY");
        assertEquals(cash - cost, Career.cash);
        assertEquals(1, Career.getUpgradeLevel(2));
        leftSoftKey();
        // a career with the money for the last two levels
        Career.cash += Career.getNextUpgrade(2).cost + new UpgradeDb().findUpgrade(2, 3).cost;
        for (int level = 2; level <= 3; level++) {
            waitFor(GarageUpgradePanel.class);
            leftSoftKey();
            message("ID_UPGRADE_BOUGHT_NITRO");
            assertEquals(level, Career.getUpgradeLevel(2));
            leftSoftKey();
        }
        // Past level 3 the answer is the no-more-upgrades message, and the cash stays the same.
        int left = Career.cash;
        waitFor(GarageUpgradePanel.class);
        leftSoftKey();
        message("ID_UPGRADE_NO_MORE_UPGRADES");
        assertEquals(left, Career.cash);
        leftSoftKey();
        waitFor(GarageUpgradePanel.class);
        rightSoftKey();
        waitFor(CareerScreen.class);
        rightSoftKey();
        waitFor(MainMenu.class);
    }

    @Test
    public void j08_standingsListTwentyRiders() {
        CareerScreen career = toCareer();
        press(RIGHT); // ranking
        leftSoftKey();
        ChampionshipResultsScreen table = waitFor(ChampionshipResultsScreen.class);
        // Column 1 of the table's private cells holds the rider names; there are 20 riders and the
        // player is one of them.
        Vector names = column(table, 1);
        assertEquals(20, names.size());
        assertTrue(names.contains(PlayerNameScreen.playerName));
        rightSoftKey();
        assertSame(career, waitFor(CareerScreen.class));
        rightSoftKey();
        waitFor(MainMenu.class);
    }

    @Test
    public void j09_careerRacePaysByPlaceAndPutsTheMedalOnTheWall() {
        toCareer();
        MissionList missions = GameState.instance.getMissions();
        MissionEntry mission = missions.current();
        int cash = Career.cash;
        leftSoftKey(); // next race
        raceBothRuns();
        waitFor(PodiumResultsScreen.class);
        RaceResults results = GameState.instance.getRaceResults();
        // The player is rider 0, and each rider's total is the sum of both runs' times. The place
        // counts riders with a strictly lower total, so it is zero-based.
        int mine = results.times[0][0] + results.times[1][0];
        int place = 0;
        for (int i = 1; i < 20; i++) {
            if (results.times[0][i] + results.times[1][i] < mine) {
                place++;
            }
        }
        // The prize is medalMoney for the place, with every place from the fourth on using index
        // 3, plus cashPerPoint times the two round scores, cast to int. Second place with round
        // scores 10 and 5 pays medalMoney[1] + (int) (cashPerPoint * 15).
        int bonus = (int) (SkierRun.cashPerPoint * (results.roundScores[0] + results.roundScores[1]));
        assertEquals("prize of place " + (place + 1) + " plus bonus", mission.medalMoney[Math.min(place, 3)] + bonus, Career.cash - cash);
        assertEquals(Career.positionPoints[place], Career.seasonPoints[0]);
        // In the season's first race every rider earns positionPoints for one distinct place, so
        // the season totals must add up to the sum over all 20 places.
        int total = 0, given = 0;
        for (int i = 0; i < 20; i++) {
            total += Career.seasonPoints[i];
            given += Career.positionPoints[i];
        }
        assertEquals("every rider scored by place", given, total);
        assertTrue("a clean tucked run on skis reaches the podium", place < 3);
        leftSoftKey();
        waitFor(ChampionshipResultsScreen.class);
        leftSoftKey();
        waitFor(CareerScreen.class);
        assertEquals("next mission", 1, missions.currentIndex);
        rightSoftKey();

        waitFor(MainMenu.class);
        choose(0);
        choose(2); // continue, new career, wall of fame
        waitFor(WallOfFameScreen.class);
        leftSoftKey(); // medals
        waitFor(MedalsPanel.class);
        // The medals panel is stepped with one RIGHT press per country index to reach the raced
        // country.
        for (int i = 0; i < mission.track.country; i++) {
            press(RIGHT);
        }
        for (int p = 0; p < 3; p++) {
            // Only the won place holds a medal, and exactly one of it.
            assertEquals("medals of place " + (p + 1), p == place ? 1 : 0, Game.wallOfFame.getMedalCount(mission.track.country, mission.track.type, p));
        }
        rightSoftKey();
        waitFor(WallOfFameScreen.class);
        rightSoftKey();
        waitFor(CareerMenu.class);
        rightSoftKey();
        waitFor(MainMenu.class);
    }

    @Test
    public void j24_exitSavesTheProgressForTheNextStart() throws Exception {
        home();
        MissionList missions = GameState.instance.getMissions();
        // Values in memory before exit, compared both with the raw records and with what a reload
        // reads back.
        int cash = Career.cash, points = Career.seasonPoints[0], level = Career.getUpgradeLevel(2);
        MissionEntry raced = missions.missionAt(0);
        int medals = medals(raced);
        assertTrue(medals > 0);
        choose(5); // Exit
        // Exit finishes on its own time, so the records are read only after Application.instance
        // has been cleared.
        waitUntil("the MIDlet to end", new Condition() {
            public boolean holds() {
                return Application.instance == null;
            }
        });

        // The Career record starts with cash, then the player's season points. The Configuration
        // record holds a boolean, an int and a UTF string before the player's name.
        DataInputStream career = record("Career");
        assertEquals(cash, career.readInt());
        assertEquals(points, career.readInt());
        DataInputStream config = record("Configuration");
        config.readBoolean();
        config.readInt();
        config.readUTF();
        assertEquals(Game.menuFont.encodeText("MAX"), config.readUTF());
        byte[] best = bytes("BestResults");
        assertTrue("the race's time is kept", hasScore(best));
        assertNotNull(bytes("Counter"));

        // the next start reads them back
        Career.resetCareer();
        // Every holder is reset or replaced with a new object, so the values checked next can only
        // come from the records.
        missions.refresh();
        PlayerNameScreen.playerName = null;
        Game.wallOfFame = new Counter();
        Game.bestResults = new BestResults();
        Career.loadCareer();
        Game.wallOfFame.load();
        Game.bestResults.load();
        OptionsScreen.loadSettings();
        assertEquals(cash, Career.cash);
        assertEquals(points, Career.seasonPoints[0]);
        assertEquals(level, Career.getUpgradeLevel(2));
        assertEquals(1, missions.currentIndex);
        assertEquals(2, missions.nationality);
        assertEquals(1, missions.gender);
        assertEquals(Game.menuFont.encodeText("MAX"), PlayerNameScreen.playerName);
        assertEquals(medals, medals(raced));
        // Saving the reloaded best results must reproduce the record byte for byte.
        Game.bestResults.save();
        assertArrayEquals(best, bytes("BestResults"));
    }

    private static int medals(MissionEntry m) {
        // Sums the medals of all three places for the mission's country and type.
        int n = 0;
        for (int p = 0; p < 3; p++) {
            n += Game.wallOfFame.getMedalCount(m.track.country, m.track.type, p);
        }
        return n;
    }

    private static CareerScreen toCareer() {
        home();
        choose(0);
        choose(0); // continue
        return waitFor(CareerScreen.class);
    }

    /** Moves the keyboard's cursor to the key with the arrows and presses select. */
    private static void type(char c) {
        // Finds the row and column that hold c; c must be one of the KEYS characters.
        int r = 0;
        while (KEYS[r].indexOf(c) < 0) {
            r++;
        }
        int k = KEYS[r].indexOf(c);
        // Moves one key per press, rows first and then columns, updating row and col so the next
        // call starts from this key.
        for (; row != r; row += row < r ? 1 : -1) {
            press(row < r ? DOWN : UP);
        }
        for (; col != k; col += col < k ? 1 : -1) {
            press(col < k ? RIGHT : LEFT);
        }
        press(SELECT);
    }

    /** The garage's message is the one of the key. */
    private static void message(String key) {
        TextListScreen dialog = waitFor(TextListScreen.class);
        // The dialog's private text must equal the key's text in the current language.
        assertEquals(key, Game.texts.getString(OptionsScreen.languageIndex, key), field(dialog, TextListScreen.class, "text"));
    }

    private static Vector column(ResultsTable table, int column) {
        // cells is a Vector of columns, each column a Vector of entries.
        return (Vector) ((Vector) field(table, ResultsTable.class, "cells")).elementAt(column);
    }

    /** BestResults: 30 tracks of (int time, UTF name), then the countries. */
    private static boolean hasScore(byte[] best) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(best));
        boolean any = false;
        for (int i = 0; i < 30; i++) {
            // Reads all 30 (time, name) pairs; any time above zero means a result was kept.
            any |= in.readInt() > 0;
            in.readUTF();
        }
        return any;
    }
}
