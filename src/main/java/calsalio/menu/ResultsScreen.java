/*
 * Race result table that ranks riders by the combined time of their two rounds and shows place,
 * name and formatted total time. computeRanks builds the ranking. When gameMode is 2, it records
 * the player's podium medal on the wall of fame. When gameMode is 3, it remembers the first-placed
 * player's name, which OK passes to WinnerMenu. In other modes OK returns to the main menu and
 * restarts its music.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.data.RoundHud;
import calsalio.engine.Game;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.io.TableColumn;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;
import java.util.Vector;

public final class ResultsScreen extends ResultsTable {
    private int[] sortedTotals = null;
    private int[] rankOrder = null;
    private Image2[] medalImages = null;
    private int podiumIndex = -1;
    private String winnerName = new String("");

    public ResultsScreen() {
        super(0, true);
        this.medalImages = new Image2[3];
        this.medalImages[0] = ImageLoader.load("/gold_medal.png", 0, 0, null, null);
        this.medalImages[1] = ImageLoader.load("/silver_medal.png", 0, 0, null, null);
        this.medalImages[2] = ImageLoader.load("/bronze_medal.png", 0, 0, null, null);
        this.setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, null, null);
        // The ranking is computed before the table is filled, because fillRows reads rankOrder.
        this.computeRanks();
        this.columns = new Vector();
        this.columns.addElement(new TableColumn(0.15f, 20));
        this.columns.addElement(new TableColumn(0.45f, 20));
        this.columns.addElement(new TableColumn(0.35f, 17));
        this.captions.addElement(Game.menuFont.encodeText(""));
        this.captions.addElement(Game.texts.getString(OptionsScreen.languageIndex, "ID_RESULTS_NICK"));
        this.captions.addElement(Game.texts.getString(OptionsScreen.languageIndex, "ID_ROUND_TIMES"));
        this.showCaptions = true;
        this.focused = true;
        this.setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_RACE_RESULTS"));
        this.setTitlePosition(Game.screenWidth / 2, Game.screenHeight / 20, 17);
        this.fillRows();
    }

    public final void onChoose() {
        this.onLeftSoftKey();
    }

    private void computeRanks() {
        // A lone player is ranked against twenty riders; with several players only playerCount
        // entries are ranked, indexed like PlayerNamesScreen.playerNames.
        int rankCount = 20;
        if (GameState.instance.getRaceResults().playerCount == 1) {
            rankCount = 20;
        } else {
            rankCount = GameState.instance.getRaceResults().playerCount;
        }
        this.sortedTotals = new int[20];
        for (int idx = 0; idx < rankCount; ++idx) {
            this.sortedTotals[idx] = GameState.instance.getRaceResults().times[0][idx] + GameState.instance.getRaceResults().times[1][idx];
        }
        this.rankOrder = new int[20];
        // rank riders by total time, lowest first
        for (int rank = 0; rank < rankCount; ++rank) {
            int min = this.sortedTotals[0];
            int idx = 0;
            for (int scan = 1; scan < rankCount; ++scan) {
                if (this.sortedTotals[scan] >= min) {
                    continue;
                }
                min = this.sortedTotals[scan];
                idx = scan;
            }
            this.rankOrder[rank] = idx;
            if (this.rankOrder[rank] == 0 && rankCount == 20) {
                this.highlightRow(rank);
            }
            this.sortedTotals[idx] = 1000000;
        }
        if (CareerMenu.gameMode == 3) {
            // rankOrder[0] is the fastest entry, so its name becomes the winner passed to
            // WinnerMenu.
            this.winnerName = PlayerNamesScreen.playerNames[this.rankOrder[0]];
        }
        if (CareerMenu.gameMode == 2) {
            for (int rank = 0; rank < rankCount; ++rank) {
                int idx = this.rankOrder[rank];
                // Only the player (index 0) placed in the first three earns a medal; podiumIndex
                // holds that place.
                if (idx != 0 || rank > 2) {
                    continue;
                }
                this.podiumIndex = rank;
                Game.wallOfFame.addMedal(CountrySelectMenu.selectedIndex, TrackSelectMenu.trackIndex, this.podiumIndex);
            }
        }
        this.sortedTotals = null;
    }

    private void fillRows() {
        this.clearCells();
        // A lone player sees all twenty rows with localized rider names. With several players only
        // places 0 through currentPlayer are listed, using the entered player names.
        if (GameState.instance.getRaceResults().playerCount == 1 && GameState.instance.getRaceResults().currentPlayer == 0) {
            for (int rank = 0; rank < this.rankOrder.length; ++rank) {
                this.addItem(Game.menuFont.encodeText(new StringBuffer().append(rank + 1).append(". ").toString()), 0);
                int idx = this.rankOrder[rank];
                if (idx == 0) {
                    this.addItem(Game.texts.getString(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER"), 1);
                } else {
                    this.addItem(Game.texts.getString(OptionsScreen.languageIndex, new StringBuffer().append("RIDER_NAME_").append(GameState.riderGender).append("_").append(idx).toString()), 1);
                }
                // The time is recomputed from the raw round times, because computeRanks has
                // already overwritten and released sortedTotals.
                String time = RoundHud.formatTime(GameState.instance.getRaceResults().times[0][idx] + GameState.instance.getRaceResults().times[1][idx]);
                this.addItem(Game.menuFont.encodeText(time), 2);
            }
        } else if (GameState.instance.getRaceResults().playerCount > 1) {
            for (int rank = 0; rank <= GameState.instance.getRaceResults().currentPlayer; ++rank) {
                this.addItem(Game.menuFont.encodeText(new StringBuffer().append(rank + 1).append(". ").toString()), 0);
                int idx = this.rankOrder[rank];
                this.addItem(PlayerNamesScreen.playerNames[idx], 1);
                String time = RoundHud.formatTime(GameState.instance.getRaceResults().times[0][idx] + GameState.instance.getRaceResults().times[1][idx]);
                this.addItem(Game.menuFont.encodeText(time), 2);
            }
        }
    }

    public final boolean onRightSoftKey() {
        return false;
    }

    public final boolean onLeftSoftKey() {
        // gameMode 3 ends with the winner screen; any other mode clears the current screen and
        // shows the main menu.
        if (CareerMenu.gameMode == 3) {
            BaseScreen.setCurrentScreen(new WinnerMenu(this.winnerName));
        } else {
            Game.sound.playMidi("/mainMenu.mid");
            BaseScreen.setCurrentScreen(null);
            Game.showMenu();
        }
        return true;
    }
}
