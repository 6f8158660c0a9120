/*
 * Shows the championship standings as a table of place, rider name and season points, ranked from
 * Career.seasonPoints, with the player's row (rider index 0) highlighted. The constructor ranks
 * the twenty riders, sets up the columns and captions, then fills the rows from that ranking. When
 * given a return screen it only offers Back. Without one, it is the step after a race: OK either
 * moves on to the next career mission or, after the last mission, records a trophy for a top-three
 * place and opens ChampionshipResultScreen.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.engine.Game;
import calsalio.io.TableColumn;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;
import java.util.Vector;

public final class ChampionshipResultsScreen extends ResultsTable {
    private int[] sortedScores = null;
    private int[] rankOrder = null;
    private BaseScreen navigator = null;

    public ChampionshipResultsScreen() {
        super(0, true);
        initLayout();
    }

    /**
     * The return screen is stored before initLayout runs, because initLayout picks the soft keys
     * depending on whether it is set.
     */
    public ChampionshipResultsScreen(BaseScreen return_to) {
        super(0, true);
        this.navigator = return_to;
        initLayout();
    }

    public final void onChoose() {
        onLeftSoftKey();
    }

    private void initLayout() {
        this.sortedScores = new int[20];
        this.rankOrder = new int[20];

        // working aliases sortedScores, so the copy of the season points is consumed in place.
        // Marking picked riders with -1 leaves Career.seasonPoints untouched, which fillRows reads
        // later.
        int[] working = this.sortedScores;
        for (int idx = 0; idx < 20; ++idx) {
            working[idx] = Career.seasonPoints[idx];
        }
        // rank riders by season points, highest first
        for (int rank = 0; rank < 20; ++rank) {
            int max = working[0];
            int maxIdx = 0;
            for (int idx = 1; idx < 20; ++idx) {
                // Using <= keeps the earliest index on ties: with points 10, 15, 15 for riders 0,
                // 1, 2 the order becomes 1, 2, 0.
                if (working[idx] <= max) {
                    continue;
                }
                max = working[idx];
                maxIdx = idx;
            }
            this.rankOrder[rank] = maxIdx;
            // Rider index 0 is the player, so the player's place gets the highlighted row.
            if (maxIdx == 0) {
                this.highlightRow(rank);
            }
            working[maxIdx] = -1;
        }
        this.sortedScores = null;
        this.columns = new Vector();
        this.columns.addElement(new TableColumn(0.15f, 20));
        this.columns.addElement(new TableColumn(0.45f, 20));
        this.columns.addElement(new TableColumn(0.35f, 17));
        this.captions.addElement(Game.menuFont.encodeText(""));
        this.captions.addElement(Game.texts.getString(OptionsScreen.languageIndex, "ID_RESULTS_NICK"));
        this.captions.addElement(Game.texts.getString(OptionsScreen.languageIndex, "ID_RESULTS_CREDITS"));
        this.showCaptions = true;
        this.focused = false;
        this.setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_CHAMPIONSHIPS_RESULTS"));
        this.setTitlePosition(Game.screenWidth / 2, Game.screenHeight / 20, 17);
        this.fillRows();
        if (this.navigator != null) {
            this.setSoftKeys(null, null, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
        } else {
            this.setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, null, null);
        }
    }

    private void fillRows() {
        this.clearCells();
        for (int rank = 0; rank < 20; ++rank) {
            this.addItem(Game.menuFont.encodeText(new StringBuffer().append(rank + 1).append(". ").toString()), 0);
            int idx = this.rankOrder[rank];
            if (idx == 0) {
                if (CareerMenu.gameMode == 1) {
                    this.addItem(PlayerNameScreen.playerName, 1);
                } else {
                    this.addItem(Game.texts.getString(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER"), 1);
                }
            } else {
                this.addItem(Game.texts.getString(OptionsScreen.languageIndex, new StringBuffer().append("RIDER_NAME_").append(GameState.riderGender).append("_").append(idx).toString()), 1);
            }
            this.addItem(Game.menuFont.encodeText(String.valueOf(Career.seasonPoints[idx])), 2);
        }
    }

    public final boolean onRightSoftKey() {
        if (this.navigator != null) {
            BaseScreen.setCurrentScreen(this.navigator);
            return true;
        }
        return false;
    }

    public final boolean onLeftSoftKey() {
        int rank;
        if (this.navigator != null) {
            return false;
        }
        // A non-null next mission means the career continues; the mission index is advanced before
        // the new CareerScreen is built.
        if (GameState.instance.getMissions().next() != null) {
            System.out.println("GO TO THE NEXT MISSION...");
            GameState.instance.getMissions().currentIndex++;
            Game.sound.playMidi("/mainMenu.mid");
            BaseScreen.setCurrentScreen(new CareerScreen());
        } else {
            // Places 0, 1 and 2 earn a trophy; both branches open the same result screen with that
            // place.
            if ((rank = Career.playerPlace()) < 3) {
                Game.wallOfFame.addTrophy(0, rank);
                BaseScreen.setCurrentScreen(new ChampionshipResultScreen(rank));
            } else {
                BaseScreen.setCurrentScreen(new ChampionshipResultScreen(rank));
            }
        }
        return true;
    }
}
