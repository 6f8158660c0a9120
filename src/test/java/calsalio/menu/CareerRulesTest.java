/*
 * Tests that drive the game through the statically imported GameDriver helpers, or call Career,
 * Counter, BestResults and MissionList directly. Methods run in name order and share static game
 * state, so several of them call Career.resetCareer before or after their checks. Saved records
 * are read as raw bytes through bytes(...). bestTime walks the BestResults layout to pull out a
 * single track's time.
 */
package calsalio.menu;

import static calsalio.engine.GameDriver.*;
import static org.junit.Assert.*;

import calsalio.data.GameState;
import calsalio.data.MissionEntry;
import calsalio.data.MissionList;
import calsalio.data.UpgradeEntry;
import calsalio.engine.Game;
import calsalio.io.TextListScreen;
import calsalio.system.OptionsScreen;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Played from the main menu (a career saved at its last mission, one real race), then the rules of
 * Career, Counter, BestResults and MissionList that the career rests on, called as the screens call them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CareerRulesTest {

    @Test
    public void j15_lastRaceEndsTheSeasonWithATrophyAndWipesTheCareer() {
        home();
        // a career saved before its last race, far ahead in the standings
        MissionList missions = GameState.instance.getMissions();
        Career.resetCareer();
        // The index is set straight to the last mission, so the one race below is the final race
        // of the season.
        missions.currentIndex = missions.getMissionCount() - 1;
        // 1000 points for the player aims at the first place overall, which the gold-championship
        // hint checked below expects.
        Career.seasonPoints[0] = 1000;
        choose(0);
        choose(0); // continue
        waitFor(CareerScreen.class);
        leftSoftKey(); // next race
        raceBothRuns();
        // After both runs the screens come in this order: podium, championship standings, then the
        // end of the season. Each left soft key advances one screen.
        waitFor(PodiumResultsScreen.class);
        leftSoftKey();
        waitFor(ChampionshipResultsScreen.class);
        leftSoftKey();
        ChampionshipResultScreen end = waitFor(ChampionshipResultScreen.class);
        // The end screen's private text field is read by reflection and compared with the gold
        // hint in the current language.
        assertEquals(Game.texts.getString(OptionsScreen.languageIndex, "ID_HINT_GOLD_IN_CHAMPIONSHIPS"),
            field(end, TextListScreen.class, "text"));
        assertEquals("gold trophy counted", "1", Game.wallOfFame.getTrophyText(0, 0));
        leftSoftKey();
        waitFor(MainMenu.class);
        // Ending the season leaves the state a new career starts from: no saved game, the start
        // cash, zero points and the default player name in the current language.
        assertFalse("career wiped", GameInputHandler.hasGame());
        assertEquals(Career.startCash, Career.cash);
        assertEquals(0, Career.seasonPoints[0]);
        assertEquals(Game.texts.getString(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER"), PlayerNameScreen.playerName);

        // Without a saved career the career menu has no continue item, so index 1 opens the wall
        // of fame.
        choose(0);
        choose(1); // no career: new career, wall of fame
        waitFor(WallOfFameScreen.class);
        // From the wall of fame, each right soft key steps back one screen until the main menu is
        // reached.
        press(LEFT); // trophies
        leftSoftKey();
        waitFor(TrophiesPanel.class);
        rightSoftKey();
        waitFor(WallOfFameScreen.class);
        rightSoftKey();
        waitFor(CareerMenu.class);
        rightSoftKey();
        waitFor(MainMenu.class);
    }

    @Test
    public void j19_resetApplicationDataClearsProgressButNotTheTrialCounters() throws Exception {
        home();
        // a career in progress beside the trophy, medals and best time of the season just ended
        Career.cash = 999;
        GameState.instance.getMissions().currentIndex = 3;
        // Arguments are country 4, type 2 and place 1, the same triple read back by getMedalCount
        // below.
        Game.wallOfFame.addMedal(4, 2, 1);
        Game.wallOfFame.unlock(0);
        Game.bestResults.addScore(7, PlayerNameScreen.playerName, 61000);
        Game.bestResults.setCountry(7);
        Game.demoTimeLeft = 12345;
        Game.demoCount = 4;
        choose(3); // options
        // Options item 2 resets the application data; the left soft key on ResetAppMenu confirms
        // and returns to Options.
        choose(2); // reset application data
        waitFor(ResetAppMenu.class);
        leftSoftKey();
        waitFor(OptionsScreen.class);
        assertFalse(GameInputHandler.hasGame());
        assertEquals(Career.startCash, Career.cash);
        assertEquals("0", Game.wallOfFame.getTrophyText(0, 0));
        assertEquals(0, Game.wallOfFame.getMedalCount(4, 2, 1));
        assertFalse(Game.wallOfFame.isUnlocked(0));
        assertFalse(Game.bestResults.countriesReached[7]);
        // Best times are checked in the saved record, so the reset state is saved first; track 7's
        // time must be 0 in it.
        Game.bestResults.save();
        assertEquals(0, bestTime(7));
        assertEquals(12345, Game.demoTimeLeft);
        assertEquals(4, Game.demoCount);
        rightSoftKey();
        waitFor(MainMenu.class);
    }

    @Test
    public void ruleBuyUpgradeAnswersMinusTwoMinusOneOrTheNewLevel() {
        home();
        Career.resetCareer();
        // Upgrade type 0 starts at level 0 after a reset, so its next upgrade is level 1.
        UpgradeEntry first = Career.getNextUpgrade(0);
        assertEquals(1, first.level);
        assertTrue("the start cash buys a first upgrade", first.cost <= Career.startCash);
        assertEquals(1, Career.buyUpgrade(0));
        assertEquals(Career.startCash - first.cost, Career.cash);
        // A purchase rebuilds the stats from the levels, so agility[0] must equal the bought
        // entry's params[0][2].
        assertEquals(first.params[0][2], Career.stats.agility[0], 1e-6f);

        UpgradeEntry second = Career.getNextUpgrade(0);
        assertEquals(2, second.level);
        // One below the cost: the purchase answers -2 and leaves both cash and level as they were.
        Career.cash = second.cost - 1;
        assertEquals("not enough money", -2, Career.buyUpgrade(0));
        assertEquals(second.cost - 1, Career.cash);
        assertEquals(1, Career.getUpgradeLevel(0));
        // Exactly the cost is enough and leaves 0 cash. The third level is then bought the same
        // way, after which there is no next upgrade.
        Career.cash = second.cost;
        assertEquals(2, Career.buyUpgrade(0));
        assertEquals(0, Career.cash);
        Career.cash = Career.getNextUpgrade(0).cost;
        assertEquals(3, Career.buyUpgrade(0));
        assertNull(Career.getNextUpgrade(0));
        // With plenty of cash but no next level the answer is -1 and nothing is charged. Type 1
        // stays at level 0, and a reset brings type 0 back to its first level.
        Career.cash = 100000;
        assertEquals("no more upgrades", -1, Career.buyUpgrade(0));
        assertEquals(100000, Career.cash);
        assertEquals(0, Career.getUpgradeLevel(1));
        Career.resetCareer();
        assertEquals(1, Career.getNextUpgrade(0).level);
    }

    @Test
    public void ruleSeasonPointsFallWithThePlaceAndTiesKeepThePlayerAhead() {
        home();
        // Points are positive and strictly falling across all 20 places, so every place earns
        // something and no two places earn the same.
        for (int i = 1; i < 20; i++) {
            assertTrue("points for place " + (i + 1), Career.positionPoints[i] > 0 && Career.positionPoints[i] < Career.positionPoints[i - 1]);
        }
        Career.resetCareer();
        // Places are zero-based and count only riders with strictly more points than rider 0, so
        // after a reset, with everyone on 0, the player is place 0.
        assertEquals(0, Career.playerPlace());
        Career.seasonPoints[0] = 60;
        Career.seasonPoints[4] = 100;
        // Worked example: the player has 60, rider 4 has 100 and rider 9 has 60, which gives place
        // 1, because the tie does not count. Rider 12 then gets 61 and pushes the player to place
        // 2.
        Career.seasonPoints[9] = 60;
        assertEquals(1, Career.playerPlace());
        Career.seasonPoints[12] = 61;
        assertEquals(2, Career.playerPlace());
        Career.resetCareer();
    }

    @Test
    public void ruleCounterKeepsMedalsTrophiesUnlocksAndEvents() throws Exception {
        home();
        Counter c = new Counter();
        // A new Counter starts with 3, 4, 5 and 9 unlocked and 0 and 10 locked.
        assertTrue(c.isUnlocked(3) && c.isUnlocked(4) && c.isUnlocked(5) && c.isUnlocked(9));
        assertFalse(c.isUnlocked(0) || c.isUnlocked(10));
        c.unlock(0);
        assertTrue(c.isUnlocked(0));
        c.addMedal(2, 1, 0);
        c.addMedal(2, 1, 0);
        c.addMedal(2, 1, 2);
        // Country 10, type 3 and place 3 must be accepted without throwing; none of the counts
        // read below includes them.
        c.addMedal(10, 0, 0);
        c.addMedal(0, 3, 0);
        c.addMedal(0, 0, 3);
        assertEquals(2, c.getMedalCount(2, 1, 0));
        assertEquals(1, c.getMedalCount(2, 1, 2));
        c.addTrophy(0, 1);
        c.addTrophy(0, 3);
        // Trophy 3 must likewise not throw. Trophy counts come back as text, so trophy 1 reads as
        // "1".
        assertEquals("1", c.getTrophyText(0, 1));

        // a class is complete with gold in every career race of its type
        MissionList missions = GameState.instance.getMissions();
        assertFalse(c.firstClassComplete());
        // firstClassComplete is asserted false before each gold is added, so it may turn true only
        // after the gold of the last type-0 mission.
        for (int i = 0; i < missions.getMissionCount(); i++) {
            MissionEntry m = missions.missionAt(i);
            if (m.track.type == 0) {
                assertFalse(c.firstClassComplete());
                c.addMedal(m.track.country, 0, 0);
            }
        }
        assertTrue(c.firstClassComplete());
        assertFalse(c.secondClassComplete());

        // an event is announced once
        Game.achievementPanel = new AchievementPanel();
        // The first winAchievement sets the panel's title. A fresh panel given the same event
        // stays without a title, so each event is announced once per Counter.
        c.winAchievement(11);
        assertNotNull(field(Game.achievementPanel, AchievementPanel.class, "title"));
        Game.achievementPanel = new AchievementPanel();
        c.winAchievement(11);
        assertNull(field(Game.achievementPanel, AchievementPanel.class, "title"));

        // saved only once loaded, and read back by the next load
        c.save();
        // A save before any load writes nothing, which shows as a null record. After load the same
        // Counter does save, and a new Counter loading that record sees the medals, the trophy,
        // the unlock and the already won event.
        assertNull("not loaded, not saved", bytes("Counter"));
        c.load();
        c.save();
        Counter next = new Counter();
        next.load();
        assertEquals(2, next.getMedalCount(2, 1, 0));
        assertEquals("1", next.getTrophyText(0, 1));
        assertTrue(next.isUnlocked(0));
        Game.achievementPanel = new AchievementPanel();
        next.winAchievement(11);
        assertNull(field(Game.achievementPanel, AchievementPanel.class, "title"));

        // setEnabled(true) brings counts and unlocks back to the defaults of a new Counter, with 3
        // still unlocked.
        next.setEnabled(true);
        assertEquals(0, next.getMedalCount(2, 1, 0));
        assertEquals("0", next.getTrophyText(0, 1));
        assertFalse(next.isUnlocked(0));
        assertTrue(next.isUnlocked(3));
    }

    @Test
    public void ruleBestResultsKeepTheLowestTime() throws Exception {
        home();
        BestResults best = new BestResults();
        best.addScore(4, "A", 70000);
        best.addScore(4, "B", 75000);
        // Track 4 keeps the lowest of 70000, 75000 and 65000. Track 5 stores 0. Track index 30
        // lies past the 30 tracks held in the record.
        best.addScore(4, "C", 65000);
        best.addScore(5, "D", 0);
        best.addScore(30, "E", 1000);
        best.setCountry(2);
        best.save();
        assertEquals(65000, bestTime(4));
        assertEquals(0, bestTime(5));

        BestResults loaded = new BestResults();
        loaded.load();
        assertTrue(loaded.countriesReached[2]);
        byte[] saved = bytes("BestResults");
        loaded.save();
        // Loading and saving again must give a byte-identical record.
        assertArrayEquals("save and load give the same record", saved, bytes("BestResults"));

        // clear and reset divide the record between them: clear forgets the countries and keeps
        // the times, reset does the opposite.
        loaded.clear();
        assertFalse("clear forgets the countries", loaded.countriesReached[2]);
        loaded.save();
        assertEquals("and keeps the times", 65000, bestTime(4));
        best.reset();
        assertTrue("reset keeps the countries", best.countriesReached[2]);
        best.save();
        assertEquals("and forgets the times", 0, bestTime(4));
    }

    @Test
    public void ruleCareerSaveAndLoadRoundTrip() {
        home();
        MissionList missions = GameState.instance.getMissions();
        Career.resetCareer();
        Career.cash = 5000;
        // With 5000 cash, upgrade types 3 and 4 are each bought once, to level 1.
        Career.buyUpgrade(3);
        Career.buyUpgrade(4);
        Career.seasonPoints[0] = 42;
        Career.seasonPoints[19] = 7;
        missions.currentIndex = 5;
        missions.nationality = 7;
        missions.gender = 1;
        int cash = Career.cash;
        // speed[1] is taken after the purchases; after loading, it shows that the stats were
        // rebuilt from the saved levels.
        float speed = Career.stats.speed[1];
        Career.saveCareer();

        Career.resetCareer();
        // resetCareer and refresh clear everything before loadCareer, so each value checked
        // afterwards came from the saved record.
        missions.refresh();
        assertEquals("refresh forgets the gender too", 0, missions.gender);
        Career.loadCareer();
        assertEquals(cash, Career.cash);
        assertEquals(42, Career.seasonPoints[0]);
        assertEquals(7, Career.seasonPoints[19]);
        assertEquals(1, Career.getUpgradeLevel(3));
        assertEquals(1, Career.getUpgradeLevel(4));
        assertEquals("stats rebuilt from the levels", speed, Career.stats.speed[1], 1e-6f);
        assertEquals(5, missions.currentIndex);
        assertEquals(7, missions.nationality);
        assertEquals(1, missions.gender);

        // the last mission has no next one; no career is saved as none
        missions.currentIndex = missions.getMissionCount() - 1;
        assertNull(missions.next());
        missions.resetIndex();
        assertEquals("resetIndex keeps the gender", 1, missions.gender);
        // After resetIndex the save holds no career: loading it, even with the index first moved
        // to 2, must leave hasGame false.
        Career.saveCareer();
        missions.currentIndex = 2;
        Career.loadCareer();
        assertFalse(GameInputHandler.hasGame());
        Career.resetCareer();
    }

    /** The saved best time of a track: BestResults holds 30 tracks of (int time, UTF name). */
    private static int bestTime(int track) throws Exception {
        // Skips the (int, UTF) pairs of the earlier tracks; for example, track 4's time is the int
        // read after four pairs.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes("BestResults")));
        for (int i = 0; i < track; i++) {
            in.readInt();
            in.readUTF();
        }
        return in.readInt();
    }
}
