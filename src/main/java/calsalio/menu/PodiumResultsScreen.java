package calsalio.menu;

import calsalio.data.GameState;
import calsalio.data.SkierRun;
import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.engine.Game;
import calsalio.io.Animation;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;
import java.util.Vector;

public final class PodiumResultsScreen extends GameDialog {
    private int[] sortedTotals = null;
    private int[] rankOrder = null;
    private Image2[] medalImages = null;
    private int podiumIndex = -1;

    public PodiumResultsScreen() {
        super(0, true);
        this.medalImages = new Image2[3];
        this.medalImages[0] = ImageLoader.loadImage("/gold_medal.png", 0, 0, null, null);
        this.medalImages[1] = ImageLoader.loadImage("/silver_medal.png", 0, 0, null, null);
        this.medalImages[2] = ImageLoader.loadImage("/bronze_medal.png", 0, 0, null, null);
        int rankCount = 20;
        if (GameState.instance.getTrackDb().playerCount == 1) {
            rankCount = 20;
        } else {
            rankCount = GameState.instance.getTrackDb().currentPlayer + 1;
        }
        this.sortedTotals = new int[20];
        for (int idx = 0; idx < rankCount; ++idx) {
            this.sortedTotals[idx] = GameState.instance.getTrackDb().roundTimes[0][idx] + GameState.instance.getTrackDb().roundTimes[1][idx];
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
                this.removeWidget(rank);
            }
            this.sortedTotals[idx] = 1000000;
        }
        if (GameMode.mode == 2) {
            for (int rank = 0; rank < rankCount; ++rank) {
                int idx = this.rankOrder[rank];
                if (idx != 0 || rank > 2) {
                    continue;
                }
                this.podiumIndex = rank;
                Game.soundPlayer.addMedal(Championship.selectedTrack, GameProfile.selectedClass, this.podiumIndex);
            }
        }
        if (GameMode.mode == 1) {
            for (int rank = 0; rank < rankCount; ++rank) {
                int idx = this.rankOrder[rank];
                if (idx == 0) {
                    int credits = GameState.instance.getMissions().currentMission().rewards[3];
                    if (rank <= 2) {
                        credits = GameState.instance.getMissions().currentMission().rewards[rank];
                        this.podiumIndex = rank;
                        Game.soundPlayer.addMedal(GameState.instance.getMissions().currentMission().race.trackIndex, GameState.instance.getMissions().currentMission().race.classIndex, this.podiumIndex);
                        if (this.podiumIndex == 0) {
                            if (GameState.instance.getMissions().currentMission().race.classIndex == 0) {
                                if (!Game.soundPlayer.isUnlocked(1)) {
                                    Game.soundPlayer.unlock(1);
                                }
                            } else if (GameState.instance.getMissions().currentMission().race.classIndex == 1 && !Game.soundPlayer.isUnlocked(2)) {
                                Game.soundPlayer.unlock(2);
                            }
                            if (GameState.instance.getMissions().currentMission().race.classIndex == 2 && !Game.soundPlayer.isUnlocked(0)) {
                                Game.soundPlayer.unlock(0);
                            }
                            if (GameState.instance.getMissions().currentMission().race.classIndex == 0) {
                                if (!Game.soundPlayer.isUnlocked(7) && Game.soundPlayer.firstClassComplete()) {
                                    Game.soundPlayer.unlock(7);
                                }
                            } else if (GameState.instance.getMissions().currentMission().race.classIndex == 1) {
                                if (!Game.soundPlayer.isUnlocked(6) && Game.soundPlayer.secondClassComplete()) {
                                    Game.soundPlayer.unlock(6);
                                }
                            } else if (GameState.instance.getMissions().currentMission().race.classIndex == 2 && !Game.soundPlayer.isUnlocked(8) && Game.soundPlayer.thirdClassComplete()) {
                                Game.soundPlayer.unlock(8);
                            }
                        }
                    }
                    Career.cash += credits;
                    Career.cash = Career.cash + (int)(SkierRun.bonusRate * (GameState.instance.getTrackDb().bonus[0] + GameState.instance.getTrackDb().bonus[1]));
                }
                Career.seasonPoints[idx] += Career.positionPoints[rank];
            }
        }
        this.sortedTotals = null;
        this.columns = new Vector();
        this.columns.addElement(new Animation(0.15f, 20));
        this.columns.addElement(new Animation(0.45f, 20));
        this.columns.addElement(new Animation(0.35f, 17));
        this.captions.addElement(Game.StringUtil.encode(""));
        this.captions.addElement(Game.Localizer.get(OptionsScreen.languageIndex, "ID_RESULTS_NICK"));
        this.captions.addElement(Game.Localizer.get(OptionsScreen.languageIndex, "ID_CHAMPIONSHIPS_COMP_RESULTS"));
        this.showCaptions = true;
        this.focused = false;
        this.setResourceName(Game.Localizer.get(OptionsScreen.languageIndex, "ID_RACE_RESULTS"));
        this.fillRows();
        this.setSoftKeys(ImageRegistry.okKey, ImageRegistry.okKeyPressed, null, null);
    }

    public final void onChoose() {
        this.onLeftSoftKey();
    }

    private void fillRows() {
        this.clearColumns();
        if (GameState.instance.getTrackDb().playerCount == 1 && GameState.instance.getTrackDb().currentPlayer == 0) {
            for (int rank = 0; rank < this.rankOrder.length; ++rank) {
                this.addItem(Game.StringUtil.encode(new StringBuffer().append(rank + 1).append(". ").toString()), 0);
                int rider = this.rankOrder[rank];
                if (rider == 0) {
                    if (GameMode.mode == 1) {
                        this.addItem(PlayerNameScreen.playerName, 1);
                    } else {
                        this.addItem(Game.Localizer.get(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER"), 1);
                    }
                } else {
                    this.addItem(Game.Localizer.get(OptionsScreen.languageIndex, new StringBuffer().append("RIDER_NAME_").append(GameState.lastRank).append("_").append(rider).toString()), 1);
                }
                String score = new StringBuffer().append("").append(Career.positionPoints[rank]).toString();
                this.addItem(Game.StringUtil.encode(score), 2);
            }
        }
    }

    public final boolean onRightSoftKey() {
        return false;
    }

    public final boolean onLeftSoftKey() {
        if (GameMode.mode == 1) {
            BaseScreen.setCurrent(new ChampionshipResultsScreen());
        } else {
            BaseScreen.setCurrent((BaseScreen) null);
            Game.loader.load("/mainMenu.mid");
            Game.showMenu();
        }
        return true;
    }

    public final void drawBody() {
        super.drawBody();
        if (this.podiumIndex >= 0) {
            DrawUtil.drawSpriteAt(this.medalImages[this.podiumIndex], 200, 50, 0);
        }
    }
}
