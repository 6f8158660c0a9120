/*
 * Drives single-player races through the running game with the keys. It also checks three engine
 * parts directly: reading settings files, loading a track cell and intersecting two segments. All
 * tests share one game instance per JVM and run in name order. The giant slalom test meets the
 * language menu on the first start and leaves the game at the main menu, where the slalom test
 * picks it up. The helpers read positions from the shared GameState and compare them with the
 * track's edge markers and gates while keys steer the skier.
 */
package calsalio.data;

import static calsalio.engine.GameDriver.*;
import static org.junit.Assert.*;

import calsalio.engine.Game;
import calsalio.engine.KeyEvent;
import calsalio.menu.Career;
import calsalio.menu.AbortGameMenu;
import calsalio.menu.CountrySelectMenu;
import calsalio.menu.GenderScreen;
import calsalio.menu.MainMenu;
import calsalio.menu.PauseMenu;
import calsalio.menu.RankSummaryPanel;
import calsalio.menu.RepeatQuestionMenu;
import calsalio.menu.ResultsScreen;
import calsalio.menu.RoundResultsScreen;
import calsalio.menu.TrackSelectMenu;
import calsalio.system.Application;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Single races steered with the keys, from the main menu to the results (each full run takes ~70 s). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceTest {
    private static SkierRun skier() {
        return GameState.instance.getSkier();
    }

    /**
     * Both coordinates carry fixed offsets from the skier's position, and this class compares them
     * only with the edge and the gates.
     */
    private static float x() {
        return skier().getPosX() + 44;
    }

    private static float y() {
        return skier().getPosY() + 10;
    }

    /** Main menu -> single race -> hint -> gender -> country -> race type; returns when the race is shown. */
    private static void singleRace(int type) {
        // toMainMenu works only from the first start because it waits for the language menu; later
        // calls find the main menu left by the previous test.
        if (!(screen() instanceof MainMenu)) {
            toMainMenu();
        }
        choose(1);
        passHint();
        waitFor(GenderScreen.class);
        leftSoftKey();
        waitFor(CountrySelectMenu.class);
        // For the giant slalom, the first country is tried first, and after OK the country menu
        // must stay.
        if (type == 0) {
            while (CountrySelectMenu.selectedIndex != 0) {
                press(RIGHT);
            }
            leftSoftKey();
            frames(5);
            assertTrue("Austria is locked for a single race", screen() instanceof CountrySelectMenu);
        }
        // The chooser then moves right until country 3 is selected, which the loaded race must
        // match.
        while (CountrySelectMenu.selectedIndex != 3) {
            press(RIGHT);
        }
        leftSoftKey();
        pick(TrackSelectMenu.class, type);
        waitForRace();
        assertEquals("the chosen race type is loaded", type, GameState.instance.currentTrackInfo().type);
        assertEquals(3, GameState.instance.currentTrackInfo().country);
    }

    /** OK closes the weather box, down starts the countdown; returns at GO. */
    private static void startRun() {
        // The start is the same as in skiRun, but this helper returns at GO so the caller can
        // steer by hand.
        waitUntil("the weather box", new Condition() {
            public boolean holds() {
                return skier().getState() == 0;
            }
        });
        leftSoftKey();
        press(DOWN);
        waitUntil("the start", new Condition() {
            public boolean holds() {
                return skier().getState() >= 3;
            }
        });
    }

    private static void waitForY(final float feetY) {
        waitUntil("the skier at y " + feetY, new Condition() {
            public boolean holds() {
                return y() > feetY;
            }
        });
    }

    /** X of the track's left edge at y, interpolated between the edge markers. */
    private static float leftEdge(float y) {
        // The edge markers store y in time and x in position.
        RankingList edge = GameState.instance.getRenderer().getSolidMap();
        RankingEntry prev = edge.getEntry(0);
        // Walks to the first marker at or below y. Markers (y 0, x 10) and (y 100, x 30) give x 20
        // at y 50. A y at or above the first marker, or past the last, gets that marker's x.
        for (int i = 1; i < edge.size() && y > prev.time; i++) {
            RankingEntry e = edge.getEntry(i);
            if (y <= e.time) {
                return prev.position + (e.position - prev.position) * (y - prev.time) / (e.time - prev.time);
            }
            prev = e;
        }
        return prev.position;
    }

    /** Run time plus penalties, less the race clock: rises only by penalties (to a frame). */
    private static int penalties() {
        // elapsed is the race clock, so it cancels the running time and the rest grows only when a
        // penalty is added; the two values are read apart, so they may differ by about a frame.
        return skier().getTotalTime() - GameState.instance.elapsed;
    }

    @Test
    public void giantSingleRaceSteeredThroughBothRoundsToTheResults() {
        singleRace(0);
        RaceResults db = GameState.instance.getRaceResults();
        assertEquals("round 1", 0, db.round);
        startRun();

        // steering: held left turns left, the release reaches the race and the skier runs straight again
        float x0 = x();
        // Eight frames of left must shift x by more than 5. After the release, 15 frames let the
        // turn settle, and x may then move less than 0.5 over 8 frames.
        hold(LEFT);
        frames(8);
        assertTrue("holding left moves the skier left", x() < x0 - 5);
        release(LEFT);
        frames(15);
        float x1 = x();
        frames(8);
        assertEquals("after the release the skier runs straight down", x1, x(), 0.5f);

        // the left edge holds the skier
        Application.core.keyPressed(LEFT);
        // LEFT was pressed directly, without the helper's frame wait, so the skier keeps turning
        // left until it nears the edge.
        waitUntil("the left edge", new Condition() {
            public boolean holds() {
                return x() < leftEdge(y()) + 30;
            }
        });
        for (int i = 0; i < 20; i++) {
            frames(1);
            // For 20 frames x must stay at least 22 right of the interpolated edge, a margin of 2
            // under 24.
            assertTrue("the edge holds the skier", x() >= leftEdge(y()) + 24 - 2);
        }
        Application.core.keyReleased(LEFT);

        // gate 0 (red, at x -40) is passed on the left; gate 1 (blue, at x -3) is missed on the left
        RankingEntry red = GameState.instance.getRenderer().getHazard(0);
        // The gates' finished flags are checked as the track sets them up, before either gate is
        // reached.
        RankingEntry blue = GameState.instance.getRenderer().getHazard(1);
        assertTrue(!red.finished && blue.finished);
        assertTrue("the skier keeps left of the red gate", x() < red.position - 50);
        // Waiting until y is 20 past the gate lets the game judge it.
        waitForY(red.time + 20);
        assertEquals("a gate passed starts the combo", 1, skier().getCombo());
        assertEquals("a gate passed gives 10 points", 10, skier().getScore());
        int before = penalties();
        assertTrue("the skier keeps left of the blue gate", x() < blue.position - 50);
        waitForY(blue.time + 20);
        // The tolerance of 41 allows for the frame of drift noted in penalties.
        assertEquals("a missed gate adds its penalty to the total", SkierRun.missedGatePenalty, penalties() - before, 41);
        assertEquals("a missed gate resets the combo", 0, skier().getCombo());
        // The score was 10, so losing 50 must stop at 0 rather than go negative.
        assertEquals("a missed gate takes 50 points", 0, skier().getScore());

        steerToFinish(false);
        waitFor(RankSummaryPanel.class);
        int round1 = skier().getTotalTime();
        assertTrue(round1 > SkierRun.missedGatePenalty);
        assertEquals("round 1's time is the player's", round1, db.times[0][0]);
        leftSoftKey();
        waitFor(RoundResultsScreen.class);
        assertEquals(0, db.round);
        // The single race holds times for all 19 rivals, the rows the twenty-rider round results
        // list with the player.
        for (int i = 1; i < 20; i++) {
            assertTrue("rider " + i + " has a time", db.times[0][i] > 10000);
        }

        leftSoftKey();
        waitForRace();
        assertEquals("round 2", 1, db.round);
        assertEquals("the skier is back at the top", 0, skier().getState());
        // Round 2 restarts the skier's total at zero, while times[0][0] keeps round 1's time, as
        // checked below.
        assertEquals(0, skier().getTotalTime());
        skiRun(false);
        waitFor(RankSummaryPanel.class);
        assertTrue(skier().getTotalTime() > 10000);
        assertEquals("round 2's time is the player's", skier().getTotalTime(), db.times[1][0]);
        assertEquals(round1, db.times[0][0]);
        leftSoftKey();
        waitFor(RoundResultsScreen.class);
        assertEquals(1, db.round);
        leftSoftKey();
        waitFor(ResultsScreen.class);
        leftSoftKey();
        waitFor(MainMenu.class);
        // Phase 3 must be set once the main menu returns.
        assertEquals("menus again", 3, Game.getState().phase);
    }

    @Test
    public void slalomRunPausedResumedRestartedThenQuitInRound2() {
        singleRace(1);
        startRun();
        frames(10);

        rightSoftKey();
        waitFor(PauseMenu.class);
        assertTrue(Game.getState().isPaused());
        // paused is final so the anonymous condition below can read it; the clock must not move
        // during ten frames of pause.
        final int paused = GameState.instance.elapsed;
        frames(10);
        assertEquals("the race clock stops in the pause", paused, GameState.instance.elapsed);

        choose(0);
        waitUntil("the race resumed", new Condition() {
            public boolean holds() {
                // More than 200 clock units past the pause, with no screen shown, proves the race
                // runs again.
                return screen() == null && GameState.instance.elapsed > paused + 200;
            }
        });
        assertFalse(Game.getState().isPaused());
        assertTrue("the run goes on", skier().getState() >= 3 && skier().getTotalTime() > 0);

        // restart: Cancel keeps the pause menu, OK starts the run over
        rightSoftKey();
        // The right soft key on the question returns to the pause menu, and the second OK confirms
        // the restart.
        waitFor(PauseMenu.class);
        choose(1);
        waitFor(RepeatQuestionMenu.class);
        rightSoftKey();
        waitFor(PauseMenu.class);
        choose(1);
        waitFor(RepeatQuestionMenu.class);
        leftSoftKey();
        waitForRace();
        assertFalse(Game.getState().isPaused());
        assertEquals("the run starts over at the weather box", 0, skier().getState());
        assertEquals(0, skier().getTotalTime());
        // A restart stays in round 1.
        assertEquals(0, GameState.instance.getRaceResults().round);

        skiRun(false);
        waitFor(RankSummaryPanel.class);
        int round1 = skier().getTotalTime();
        assertEquals(round1, GameState.instance.getRaceResults().times[0][0]);
        leftSoftKey();
        waitFor(RoundResultsScreen.class);
        leftSoftKey();
        waitForRace();

        // quit: Cancel keeps the pause menu, OK drops the race for the main menu
        leftSoftKey();
        // OK first closes round 2's weather box, and the right soft key then pauses.
        rightSoftKey();
        waitFor(PauseMenu.class);
        choose(3);
        waitFor(AbortGameMenu.class);
        rightSoftKey();
        waitFor(PauseMenu.class);
        choose(3);
        waitFor(AbortGameMenu.class);
        leftSoftKey();
        waitFor(MainMenu.class);
        assertEquals("menus again", 3, Game.getState().phase);
        // Quitting in round 2 stores no time for that round.
        assertEquals("round 2 left no time", 0, GameState.instance.getRaceResults().times[1][0]);
        // Ten more frames confirm that nothing replaces the main menu.
        frames(10);
        assertTrue(screen() instanceof MainMenu);
    }

    @Test
    public void settingsFilesWithLineFeedEndsAndALineWithoutEqualsRead() {
        SkierConfigFile skiers = new SkierConfigFile();
        skiers.load("/lf_skier.txt");
        // Skier 1's speed comes from the file with line-feed ends.
        assertEquals(510.0f, skiers.getSkier(1).maxVelocityPerSec, 0.0f);
        try {
            ParamLoader.loadParams("/lf_params.txt");
            assertEquals("the setting after the comment line", 123, Career.startCash);
        } finally {
            // Reloading the normal parameters restores Career.startCash and the other shared
            // settings for later tests, even when an assertion fails.
            ParamLoader.loadParams("/game_params.txt");
        }
    }

    @Test
    public void trackCellSkipsAnObjectWithNoDefinition() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Each object is a type byte followed by an int that packs 10 into the high 16 bits and 20
        // into the low bits: five bytes per object after the four-byte count.
        out.writeInt(2);
        for (int i = 0; i < 2; i++) {
            out.writeByte(100 + i); // no such type in the (empty) object registry
            out.writeInt((10 << 16) | 20);
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        ObjectCell cell = new ObjectCell();
        assertEquals(1, cell.load(in));
        assertEquals(0, cell.size());
        // No bytes left proves the loader read past both unknown objects, 14 bytes in all.
        assertEquals("both objects read", 0, in.available());
    }

    @Test
    public void segmentCrossingAHorizontalSegmentMeetsIt() {
        // The second segment climbs from y 0 to 0.7 as x goes from 1 to 2. It reaches y 0.3 at x 1
        // + 3/7 = 10/7, which is 1/7 of the way along 0..10.
        float t = KeyEvent.segmentIntersect(0.0f, 0.3f, 10.0f, 0.3f, 1.0f, 0.0f, 2.0f, 0.7f);
        assertEquals("at x 1 + 3/7 of 0..10", 1.0f / 7, t, 0.0001f);
    }
}
