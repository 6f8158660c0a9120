package calsalio.menu;

import calsalio.data.GameState;
import calsalio.data.RaceResults;
import calsalio.data.MissionEntry;
import calsalio.data.TrackInfo;
import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.io.BaseScreen;
import calsalio.system.OptionsScreen;

/**
 * Loads the chosen track and starts the race.
 */
public final class LoadingScreen
            extends BaseScreen {

    private int frameCount = 0;

    public final void drawBody() {

        TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_LOADING"),
            Game.screenWidth / 2, Game.screenHeight / 2, 3, 0);
    }

    public final void update(float delta) {

        // "loading" is drawn once before the track is loaded
        if (++frameCount < 2)
            return;

        GameState state = GameState.instance;

        int country;
        int type;
        // A career race takes its track from the current mission. Other modes use the menu
        // selections.
        if (CareerMenu.gameMode == 1) {
            MissionEntry mission = state.getMissions().current();
            country = mission.track.country;
            type = mission.track.type;
        } else {
            country = CountrySelectMenu.selectedIndex;
            type = TrackSelectMenu.trackIndex;
        }

        // new race: round 1, first player; hot seat keeps its player count
        RaceResults raceResults = state.getRaceResults();
        // Must run before generateRiderTimes, which fills these results.
        raceResults.reset(CareerMenu.gameMode == 3 ? raceResults.playerCount : 1);

        state.selectTrack(country, type);

        // the other riders' times
        TrackInfo track = state.currentTrackInfo();
        raceResults.generateRiderTimes(track.maxAiTime, track.minAiTime);

        // HUD and phase 4
        state.reset();
        Game.getState().resumeGame();

        // race sounds instead of the menu music
        Game.sound.handleCommand(2);

        // With no screen set, the race takes over the frames.
        BaseScreen.setCurrentScreen(null);
    }
}
