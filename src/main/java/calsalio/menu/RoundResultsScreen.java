/*
 * Shows one round's standings as a table of place, name and time, then moves the race on when OK
 * is pressed. The constructor reads the shared race results and ranks the riders by that round's
 * times into rankOrder. It then fills the rows from that order, so computeRanks must run before
 * fillRows. OK after the first round advances the shared round and returns to the race. After the
 * second round it opens the podium or the final results, depending on the game mode.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.data.RaceResults;
import calsalio.data.RoundHud;
import calsalio.engine.Game;
import calsalio.io.TableColumn;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;
import java.util.Vector;

/**
 * The standings of the round just run; round 1 leads to round 2, round 2 to the race results.
 */
public final class RoundResultsScreen extends ResultsTable {
    private int[] rankOrder = null;
    private int rankCount = 20;
    private int round = 0;

    public RoundResultsScreen() {
        super(0, true);
        RaceResults raceResults = GameState.instance.getRaceResults();
        this.round = raceResults.round;
        // With one player the table lists twenty riders, the player and the named rivals;
        // otherwise it lists only the players, e.g. two rows for two players.
        if (raceResults.playerCount != 1) {
            this.rankCount = raceResults.playerCount;
        }
        this.computeRanks(raceResults);
        this.columns = new Vector();
        this.columns.addElement(new TableColumn(0.15f, 20));
        this.columns.addElement(new TableColumn(0.45f, 20));
        this.columns.addElement(new TableColumn(0.35f, 17));
        this.captions.addElement(Game.menuFont.encodeText(""));
        this.captions.addElement(Game.texts.getString(OptionsScreen.languageIndex, "ID_RESULTS_NICK"));
        this.captions.addElement(Game.texts.getString(OptionsScreen.languageIndex, "ID_ROUND_TIMES"));
        this.showCaptions = true;
        this.focused = false;
        // round is zero-based, so round 0 is titled " 1 / 2".
        this.setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_ROUND_OF_COMPETITION")
                + Game.menuFont.encodeText(new StringBuffer().append(" ").append(this.round + 1).append(" / 2").toString()));
        this.setTitlePosition(Game.screenWidth / 2, Game.screenHeight / 20, 17);
        this.setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, null, null);
        this.fillRows(raceResults);
    }

    public final void onChoose() {
        this.onLeftSoftKey();
    }

    private void computeRanks(RaceResults raceResults) {
        int[] times = new int[this.rankCount];
        for (int idx = 0; idx < this.rankCount; ++idx) {
            // The round's times are copied so taken riders can be overwritten with
            // Integer.MAX_VALUE while raceResults stays untouched.
            times[idx] = raceResults.times[this.round][idx];
        }
        this.rankOrder = new int[this.rankCount];
        // rank riders by the round's time, lowest first
        for (int rank = 0; rank < this.rankCount; ++rank) {
            int min = Integer.MAX_VALUE;
            int idx = 0;
            for (int scan = 0; scan < this.rankCount; ++scan) {
                // Only a strictly lower time replaces the minimum, so ties rank the lower index
                // first: times {50, 40, 40} give the order 1, 2, 0.
                if (times[scan] >= min) {
                    continue;
                }
                min = times[scan];
                idx = scan;
            }
            this.rankOrder[rank] = idx;
            // Rider 0's row is marked only in the twenty-rider single-player table.
            if (idx == 0 && this.rankCount == 20) {
                this.highlightRow(rank);
            }
            // Removing the taken rider keeps later passes from choosing it again.
            times[idx] = Integer.MAX_VALUE;
        }
    }

    private void fillRows(RaceResults raceResults) {
        this.clearCells();
        for (int rank = 0; rank < this.rankCount; ++rank) {
            this.addItem(Game.menuFont.encodeText(new StringBuffer().append(rank + 1).append(". ").toString()), 0);
            int idx = this.rankOrder[rank];
            // Mode 3 names every row from the players' names; otherwise rivals get localized names
            // keyed by gender and index, such as RIDER_NAME_<gender>_5, and rider 0 gets the
            // entered name in mode 1 or the default player text.
            if (CareerMenu.gameMode == 3) {
                this.addItem(PlayerNamesScreen.playerNames[idx], 1);
            } else if (idx != 0) {
                this.addItem(Game.texts.getString(OptionsScreen.languageIndex, new StringBuffer().append("RIDER_NAME_").append(GameState.riderGender).append("_").append(idx).toString()), 1);
            } else if (CareerMenu.gameMode == 1) {
                this.addItem(PlayerNameScreen.playerName, 1);
            } else {
                this.addItem(Game.texts.getString(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER"), 1);
            }
            // The time is looked up by rider index, not by rank, so it matches the name in the
            // same row.
            this.addItem(Game.menuFont.encodeText(RoundHud.formatTime(raceResults.times[this.round][idx])), 2);
        }
    }

    public final boolean onRightSoftKey() {
        // Returning false leaves the right soft key without an action.
        return false;
    }

    public final boolean onLeftSoftKey() {
        RaceResults raceResults = GameState.instance.getRaceResults();
        // round is advanced before reset so the next run is filed under round 2, and clearing the
        // current screen hands control back to the race.
        if (raceResults.round == 0) {
            // round 2: the first player starts again from the top
            raceResults.round++;
            raceResults.currentPlayer = 0;
            GameState.instance.reset();
            BaseScreen.setCurrentScreen(null);
        } else if (CareerMenu.gameMode == 1) {
            // Mode 1 ends on the podium; other modes end on the results table.
            BaseScreen.setCurrentScreen(new PodiumResultsScreen());
        } else {
            BaseScreen.setCurrentScreen(new ResultsScreen());
        }
        return true;
    }
}
