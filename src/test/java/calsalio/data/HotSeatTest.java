/*
 * Plays a two-player downhill race end to end with GameDriver's key presses. It sets the player
 * count, the names and the flags, chooses the country and the track, and then plays four runs that
 * alternate the players within each round. Each run's time is checked against the shared
 * RaceResults table at [round][player]. The per-player totals decide which name the winner screen
 * must show, and the replay must restart at round 1 with player 1.
 */
package calsalio.data;

import static calsalio.engine.GameDriver.*;
import static org.junit.Assert.*;

import calsalio.engine.Game;
import calsalio.menu.CountrySelectMenu;
import calsalio.menu.PlayerCountMenu;
import calsalio.menu.PlayerNamesScreen;
import calsalio.menu.PlayerNationalityScreen;
import calsalio.menu.RankSummaryPanel;
import calsalio.menu.ResultsScreen;
import calsalio.menu.RoundResultsScreen;
import calsalio.menu.TrackSelectMenu;
import calsalio.menu.WinnerMenu;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;
import org.junit.Test;

/** A hot-seat downhill race of two players, both rounds, the winner, and its replay (four runs, ~4-5 min). */
public class HotSeatTest {
    /** One player's run, tucked, checked to be that player's: returns the run's total time. */
    private static int run(RaceResults db, int round, int player) {
        waitForRace();
        // Round and turn are read from the shared results before skiing, so a wrong hand-over
        // between players fails here rather than in the totals.
        assertEquals("round", round, db.round);
        assertEquals("player " + (player + 1) + "'s turn", player, db.currentPlayer);
        assertEquals("the HUD names the player", PlayerNamesScreen.playerNames[player], GameState.instance.getHud().getPlayerName());
        skiRun(true);
        waitFor(RankSummaryPanel.class);
        int time = GameState.instance.getSkier().getTotalTime();
        assertTrue(time > 10000);
        // The skier's total must be the value filed under this round and player, e.g. times[1][0]
        // for player 1's second run.
        assertEquals("the time is the player's", time, db.times[round][player]);
        // Dismissing the summary leads to the next player's run or, after the second player, to
        // the round results.
        leftSoftKey();
        return time;
    }

    @Test
    public void twoPlayersRaceBothRoundsInTurnThenReplay() throws Exception {
        toMainMenu();
        choose(2);
        passHint();
        waitFor(PlayerCountMenu.class);
        // OK keeps the offered player count, which is asserted below to be two.
        leftSoftKey();
        RaceResults db = GameState.instance.getRaceResults();
        assertEquals("two players", 2, db.playerCount);

        // player 1 keeps the given name and takes the third flag
        waitFor(PlayerNamesScreen.class);
        String name1 = PlayerNamesScreen.playerNames[0];
        leftSoftKey();
        pick(PlayerNationalityScreen.class, 2);
        assertEquals(2, PlayerNationalityScreen.nationalityIndexes[0]);

        // player 2 erases the given name (the '#' key) and types B; then the last flag
        waitFor(PlayerNamesScreen.class);
        assertEquals(1, PlayerNamesScreen.playerIndex);
        press(UP);
        press(LEFT);
        // One SELECT per character of the offered name erases all of it, whatever its length.
        for (int i = PlayerNamesScreen.playerNames[1].length(); i > 0; i--) {
            press(SELECT);
        }
        press(DOWN);
        press(RIGHT);
        press(RIGHT);
        press(SELECT);
        leftSoftKey();
        waitFor(PlayerNationalityScreen.class);
        assertEquals("the typed name", Game.menuFont.encodeText("B"), PlayerNamesScreen.playerNames[1]);
        assertEquals(name1, PlayerNamesScreen.playerNames[0]);
        // One step left from the offered flag lands on the last flag.
        press(LEFT);
        leftSoftKey();
        assertEquals(ImageRegistry.flags.length - 1, PlayerNationalityScreen.nationalityIndexes[1]);

        // Austria, locked for a single race, is open here; downhill
        waitFor(CountrySelectMenu.class);
        assertEquals(0, CountrySelectMenu.selectedIndex);
        // Accepts the first country, which a single race refuses.
        leftSoftKey();
        pick(TrackSelectMenu.class, 2);
        waitForRace();
        assertEquals(2, GameState.instance.currentTrackInfo().type);
        assertEquals(0, GameState.instance.currentTrackInfo().country);

        int[] total = new int[2];
        // Both players run within each round before its results, and leaving the second round's
        // results leads on to the race results.
        for (int round = 0; round < 2; round++) {
            for (int player = 0; player < 2; player++) {
                total[player] += run(db, round, player);
            }
            waitFor(RoundResultsScreen.class);
            assertEquals(round, db.round);
            leftSoftKey();
        }
        waitFor(ResultsScreen.class);
        leftSoftKey();
        WinnerMenu winner = waitFor(WinnerMenu.class);
        // The lower total wins, and on equal totals player 1 is expected.
        String name = PlayerNamesScreen.playerNames[total[1] < total[0] ? 1 : 0];
        // The encoded '+' breaks the line on the text screen, so the winner's name must end the
        // first line.
        String winnerIs = Game.texts.getString(OptionsScreen.languageIndex, "ID_WINNER_IS") + name + Game.menuFont.encodeText("+");
        assertTrue("the winner is named", ((String) field(winner, calsalio.io.TextListScreen.class, "text")).startsWith(winnerIs));

        // replay: the same race from round 1, player 1, in the race phase
        leftSoftKey();
        waitForRace();
        // Phase 4 is the race phase, the same phase waitForRace requires.
        assertEquals(4, Game.getState().phase);
        assertEquals(0, db.round);
        assertEquals(0, db.currentPlayer);
        assertEquals(2, GameState.instance.currentTrackInfo().type);
        SkierRun skier = GameState.instance.getSkier();
        // State 0 is the weather box, which is shown before each run.
        assertEquals("the skier is back at the top", 0, skier.getState());
        assertEquals(PlayerNamesScreen.playerNames[0], GameState.instance.getHud().getPlayerName());
        // OK closes the weather box, and down starts the countdown that must bring the skier to
        // state 3 or above.
        leftSoftKey();
        press(DOWN);
        waitUntil("the replay's start", new Condition() {
            public boolean holds() {
                return GameState.instance.getSkier().getState() >= 3;
            }
        });
    }
}
