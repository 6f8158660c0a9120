/*
 * Ranks riders by the sum of their two round times and applies the race's consequences while the
 * screen is built: wall-of-fame medals, unlocks, prize cash and championship points. When gameMode
 * is 2, a podium place gives a medal for the chosen country and track. When it is 1, the current
 * mission's track and prize table are used and every rider's season points grow by place. The
 * table shows place, name and points earned, with a medal image for the player's podium place. OK
 * leads to the championship standings in gameMode 1 and to the main menu otherwise.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.data.SkierRun;
import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.engine.Game;
import calsalio.io.TableColumn;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;
import java.util.Vector;

public final class PodiumResultsScreen extends ResultsTable {
    private int[] sortedTotals = null;
    private int[] rankOrder = null;
    private Image2[] medalImages = null;
    private int podiumIndex = -1;

    public PodiumResultsScreen() {
        super(0, true);
        this.medalImages = new Image2[3];
        this.medalImages[0] = ImageLoader.load("/gold_medal.png", 0, 0, null, null);
        this.medalImages[1] = ImageLoader.load("/silver_medal.png", 0, 0, null, null);
        this.medalImages[2] = ImageLoader.load("/bronze_medal.png", 0, 0, null, null);
        // With a single player, twenty riders are ranked; otherwise only entries up to and
        // including currentPlayer are ranked, so currentPlayer 2 gives three.
        int rankCount = 20;
        if (GameState.instance.getRaceResults().playerCount == 1) {
            rankCount = 20;
        } else {
            rankCount = GameState.instance.getRaceResults().currentPlayer + 1;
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
            // The player (index 0) is highlighted only in the twenty-rider field.
            if (this.rankOrder[rank] == 0 && rankCount == 20) {
                this.highlightRow(rank);
            }
            this.sortedTotals[idx] = 1000000;
        }
        if (CareerMenu.gameMode == 2) {
            for (int rank = 0; rank < rankCount; ++rank) {
                int idx = this.rankOrder[rank];
                if (idx != 0 || rank > 2) {
                    continue;
                }
                // Only the player's place among the first three counts; podiumIndex 0, 1 or 2 also
                // indexes medalImages for drawBody.
                this.podiumIndex = rank;
                Game.wallOfFame.addMedal(CountrySelectMenu.selectedIndex, TrackSelectMenu.trackIndex, this.podiumIndex);
            }
        }
        if (CareerMenu.gameMode == 1) {
            for (int rank = 0; rank < rankCount; ++rank) {
                int idx = this.rankOrder[rank];
                if (idx == 0) {
                    // Off the podium the player gets medalMoney[3]; a podium place takes
                    // medalMoney[rank] instead.
                    int credits = GameState.instance.getMissions().current().medalMoney[3];
                    if (rank <= 2) {
                        credits = GameState.instance.getMissions().current().medalMoney[rank];
                        this.podiumIndex = rank;
                        Game.wallOfFame.addMedal(GameState.instance.getMissions().current().track.country, GameState.instance.getMissions().current().track.type, this.podiumIndex);
                        // A win unlocks an entry chosen by track type (type 0 unlocks 1, type 1
                        // unlocks 2, type 2 unlocks 0). It also unlocks 7, 6 or 8 once the
                        // matching class check reports complete.
                        if (this.podiumIndex == 0) {
                            if (GameState.instance.getMissions().current().track.type == 0) {
                                if (!Game.wallOfFame.isUnlocked(1)) {
                                    Game.wallOfFame.unlock(1);
                                }
                            } else if (GameState.instance.getMissions().current().track.type == 1 && !Game.wallOfFame.isUnlocked(2)) {
                                Game.wallOfFame.unlock(2);
                            }
                            if (GameState.instance.getMissions().current().track.type == 2 && !Game.wallOfFame.isUnlocked(0)) {
                                Game.wallOfFame.unlock(0);
                            }
                            if (GameState.instance.getMissions().current().track.type == 0) {
                                if (!Game.wallOfFame.isUnlocked(7) && Game.wallOfFame.firstClassComplete()) {
                                    Game.wallOfFame.unlock(7);
                                }
                            } else if (GameState.instance.getMissions().current().track.type == 1) {
                                if (!Game.wallOfFame.isUnlocked(6) && Game.wallOfFame.secondClassComplete()) {
                                    Game.wallOfFame.unlock(6);
                                }
                            } else if (GameState.instance.getMissions().current().track.type == 2 && !Game.wallOfFame.isUnlocked(8) && Game.wallOfFame.thirdClassComplete()) {
                                Game.wallOfFame.unlock(8);
                            }
                        }
                    }
                    Career.cash += credits;
                    // On top of the prize, the sum of both round scores times
                    // SkierRun.cashPerPoint is cast to int and added to Career.cash.
                    Career.cash = Career.cash + (int)(SkierRun.cashPerPoint * (GameState.instance.getRaceResults().roundScores[0] + GameState.instance.getRaceResults().roundScores[1]));
                }
                // Every ranked rider, not only the player, gains the points for their place. This
                // runs in the constructor, so the screen is built once per race;
                // ChampionshipResultsScreen then reads the updated totals.
                Career.seasonPoints[idx] += Career.positionPoints[rank];
            }
        }
        this.sortedTotals = null;
        this.columns = new Vector();
        this.columns.addElement(new TableColumn(0.15f, 20));
        this.columns.addElement(new TableColumn(0.45f, 20));
        this.columns.addElement(new TableColumn(0.35f, 17));
        this.captions.addElement(Game.menuFont.encodeText(""));
        this.captions.addElement(Game.texts.getString(OptionsScreen.languageIndex, "ID_RESULTS_NICK"));
        this.captions.addElement(Game.texts.getString(OptionsScreen.languageIndex, "ID_CHAMPIONSHIPS_COMP_RESULTS"));
        this.showCaptions = true;
        this.focused = false;
        this.setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_RACE_RESULTS"));
        this.fillRows();
        this.setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, null, null);
    }

    public final void onChoose() {
        this.onLeftSoftKey();
    }

    private void fillRows() {
        this.clearCells();
        // Rows are filled only for a single player at currentPlayer 0; otherwise the table stays
        // empty. The third column shows the points for each place, not a time.
        if (GameState.instance.getRaceResults().playerCount == 1 && GameState.instance.getRaceResults().currentPlayer == 0) {
            for (int rank = 0; rank < this.rankOrder.length; ++rank) {
                this.addItem(Game.menuFont.encodeText(new StringBuffer().append(rank + 1).append(". ").toString()), 0);
                int rider = this.rankOrder[rank];
                if (rider == 0) {
                    if (CareerMenu.gameMode == 1) {
                        this.addItem(PlayerNameScreen.playerName, 1);
                    } else {
                        this.addItem(Game.texts.getString(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER"), 1);
                    }
                } else {
                    this.addItem(Game.texts.getString(OptionsScreen.languageIndex, new StringBuffer().append("RIDER_NAME_").append(GameState.riderGender).append("_").append(rider).toString()), 1);
                }
                String score = new StringBuffer().append("").append(Career.positionPoints[rank]).toString();
                this.addItem(Game.menuFont.encodeText(score), 2);
            }
        }
    }

    public final boolean onRightSoftKey() {
        return false;
    }

    public final boolean onLeftSoftKey() {
        if (CareerMenu.gameMode == 1) {
            // The championship table is built without a return screen, so its OK key continues the
            // career.
            BaseScreen.setCurrentScreen(new ChampionshipResultsScreen());
        } else {
            BaseScreen.setCurrentScreen(null);
            Game.sound.playMidi("/mainMenu.mid");
            Game.showMenu();
        }
        return true;
    }

    public final void drawBody() {
        super.drawBody();
        if (this.podiumIndex >= 0) {
            // podiumIndex stays -1 unless the player reached the podium, so otherwise no medal is
            // drawn.
            DrawUtil.drawSpriteAt(this.medalImages[this.podiumIndex], 200, 50, 0);
        }
    }
}
