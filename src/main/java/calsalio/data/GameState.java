/*
 * Holds the race state and publishes it through the static instance field. init loads the sprite
 * packs, game parameters, skier settings and the track and mission databases. selectTrack loads
 * one track's map and skier config, and render draws each frame while advancing the skier. Splits,
 * boosts, penalties and the finish go through here to the HUD and to RaceResults, whose inUse,
 * hitTimes and times arrays are read and written directly. init must run first: the renderer,
 * skier, HUD and databases are only created there, and render is the only method that checks
 * started.
 */
package calsalio.data;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.draw.PageLoader;
import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.menu.CareerMenu;
import calsalio.menu.RankSummaryPanel;
import calsalio.system.OptionsScreen;

// Singleton class responsible for initializing, updating and rendering
// gameplay, including resource loading and game state management
public final class GameState {
	/**
	 * Recomputed from the screen height by init; 3 holds only until init runs.
	 */
	public static int loadScale = 3;
	/**
	 * init sets this to 2 and uses it both in the loadScale formula and as the loader scale of the
	 * sprite packs.
	 */
	public static int gameScale = 2;
	/**
	 * Set by init; until then render returns without drawing.
	 */
	private boolean started;
	private WorldMap screenRenderer;
    private SkierConfigFile skierParams;   // Parameters of the skiers
	private SkierRun skier;
	private RoundHud hud;
	private RaceResults raceResults;
	private TrackList tracks;
	private MissionList missions;
    public float distance;
    public float speed;     // Frame time in seconds, read by the skier
	public int timeStep;    // Added to elapsed on every rendered frame
	/**
	 * Running clock in timeStep units, zeroed by init and selectTrack; HUD bonus and boost
	 * displays are stamped with it.
	 */
	public int elapsed;
	/**
	 * Area and level of the selected track, stored by selectTrack and used together as the key
	 * into the track database.
	 */
	private int currentTrack;
	private int currentMission;
	/**
	 * Assigned by each constructor call, so it refers to the most recently built GameState.
	 */
	public static GameState instance;
    public static int trackType = 0;

    public static int riderGender = 0;
    public static int singleRaceGender = 0;
    public static Image2 flatRabbitImage = null;
    public static int resetCounter = 0;

	public GameState() {
		started = false;
		raceResults = null;
		tracks = null;
		missions = null;
		currentTrack = 0;
		currentMission = 0;
		// Publishing the object here lets recordSplitTime and finishRun reach raceResults and
		// tracks through GameState.instance.
		instance = this;
        distance = 0;
	}

	public final TrackList getTracks() {
		return this.tracks;
	}

	public final MissionList getMissions() {
		return this.missions;
	}

    // Returns data about the current track
	public final TrackInfo currentTrackInfo() {
		// Uses currentTrack as the area and currentMission as the level, the same pair that
		// selectTrack stores.
		return this.tracks.findTrackByCountryType(this.currentTrack, this.currentMission);
	}

	// Initializes the Skier and its assets. It also initializes the databases of Tracks and Mission
	public final void init() {
		this.started = true;
		GameState.gameScale = 2;
		// Integer division, e.g. screenHeight 320: 128 / 2 = 64, 320 / 64 = 5, plus 1 gives 6.
		GameState.loadScale = 1 + Game.screenHeight / (128 / GameState.gameScale);
		
		// Each pack is a text and image pair loaded at gameScale, and the loader is cleared after
		// every pack.
		PageLoader pl = new PageLoader();
		PageLoader.scale = GameState.gameScale;
		pl.load("/start_pack.txt", "/start_pack.png");
		pl.clear();
		pl.load("/slalom_pack.txt", "/slalom_pack.png");
		pl.clear();
		pl.load("/break_pack.txt", "/break_pack.png");
		pl.clear();
		pl.load("/happy_pack.txt", "/happy_pack.png");
		pl.clear();
		pl.load("/sad_pack.txt", "/sad_pack.png");
		pl.clear();
		pl.load("/speeding_pack.txt", "/speeding_pack.png");
		pl.clear();
		pl.load("/confetti_pack.txt", "/confetti_pack.png");
		pl.clear();
		pl.load("/ski_snow_pack.txt", "/ski_snow_pack.png");
		pl.clear();
		pl.load("/snow_dust_pack.txt", "/snow_dust_pack.png");
        pl.clear();
        
        // Load all environment packs
		
        int i;
		// Loads environment0 through environment9, ten packs in all.
		for (i = 0; i < 10; i++) {
			pl.load("/environment" + i + "_pack.txt", "/environment" + i + "_pack.png");
			pl.clear();
        }
        
		// The in-game UI pack alone is loaded at scale 1, after the scaled packs.
		PageLoader.scale = 1;
		pl.load("/ingame_ui_pack.txt", "/ingame_ui_pack.png");
		pl.clear();
        this.raceResults = new RaceResults();
        this.raceResults.reset(1);

        this.screenRenderer = new WorldMap();

		this.hud = new RoundHud();
		this.hud.loadImages();
        this.hud.loadPolishFlag();

		this.skier = new SkierRun();
		this.skier.loadResources();
		this.skier.reset();

		// Copies game_params.txt into static Career and SkierRun settings.
		ParamLoader pl2 = new ParamLoader();
		pl2.loadParams("/game_params.txt");

		// selectTrack later picks the skier config from this by level.
		this.skierParams = new SkierConfigFile();
        this.skierParams.load("/skier_params.txt");
        
        this.tracks = new TrackList();
        this.tracks.loadTracks("/tracks_db.txt");

        this.missions = new MissionList();
        this.missions.loadMissions("/missions_db.txt");
        
        flatRabbitImage = ImageLoader.load("/flat_rabbit1.png");
        timeStep = 0;
        elapsed = 0;
	}

	public final void selectTrack(int area, int level) {
        // Looked up before the fields change, so trackType and the map file come from the database
        // entry for this area and level.
        TrackInfo ti = this.tracks.findTrackByCountryType(area, level);
		this.currentTrack = area;
        this.currentMission = level;

        // Loads the param for the track
		this.screenRenderer.clear();
        GameState.trackType = ti.type;
        this.screenRenderer.load(ti.fileName);

		// The config is chosen by level alone, and reset runs after it is applied.
		this.skier.applyConfig(this.skierParams.getSkier(level));
		this.skier.reset();

		// timeStep drops to 0 as well, so elapsed stops advancing in render until timeStep is set
		// again from outside.
		this.timeStep = 0;
		this.elapsed = 0;
	}

	public final RoundHud getHud() {
		return this.hud;
	}

	public final SkierRun getSkier() {
		return this.skier;
	}

	public final WorldMap getRenderer() {
		return this.screenRenderer;
	}

	public final RaceResults getRaceResults() {
		return this.raceResults;
	}

	// Renders one game frame
	public final void render() {
		if (!this.started) {
			return;
		}
		DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);

		this.elapsed += this.timeStep;

		// Read before skier.update, so the world is drawn around the skier's position from before
		// this frame's update.
		float sx = this.skier.getDisplayX();
		float sy = this.skier.getDisplayY();

		// Drawing order sets overlap: tiles and the first layer call go under the skier, the call
		// with the skier and layers 3 to 8 go over it.
		this.screenRenderer.drawTiles(sx, sy);
		this.screenRenderer.drawLayers(sx, sy, 1, 1);

        this.skier.update();

		this.screenRenderer.drawLayer(sx, sy, this.skier);
        this.screenRenderer.drawLayers(sx, sy, 3, 8);

		// Drawn last so the HUD sits above the world.
		this.hud.draw();
	}

	public final void reset() {
		this.skier.reset();
		this.hud.reset();

		this.hud.actualizePlayerName();
		RaceResults lm = this.raceResults;
		int i = 0;
		// Empties all ten split cells, so the next run's splits start from an empty table.
		while (i < 10) {
			lm.inUse[i] = 0;
			++i;
		}
		Game.getState().phase = 4;
	}

	public final void startTimer() {
		this.hud.enableTimer(true);
	}

    // Records the split time at a checkpoint and shows it on the HUD with its gap to the best split
	public final void recordSplitTime() {
		int splitDelta = GameState.instance.raceResults.claim(this.skier.getTotalTime());
		this.hud.showBonus(this.elapsed, this.skier.getTotalTime(), splitDelta);
	}

	/**
	 * Shows the given boost value on the HUD, stamped with the current elapsed clock.
	 */
	public final void onSpeedChange(int i) {
		this.hud.showBoost(i, this.elapsed);
	}

	/**
	 * Shows a fixed boost of -50 on the HUD, whatever value is passed.
	 */
	public final void onPenalty(int i) {
		this.hud.showBoost(-50, this.elapsed);
	}

    // Records the split time at the finish and shows it on the HUD, stores the run time and keeps the split times if they beat the best ones
	public final void finishRun() {
		int splitDelta = GameState.instance.raceResults.claim(this.skier.getTotalTime());
		Game.sound.handleCommand(7);
		this.hud.showBonus(this.elapsed, this.skier.getTotalTime(), splitDelta);
		// Stores the run time under the current round and player; showRanking reads this row to
		// rank the player.
		GameState.instance.raceResults.times[GameState.instance.raceResults.round][GameState.instance.raceResults.currentPlayer] = this.skier.getTotalTime();
		RaceResults lm = GameState.instance.raceResults;
		// the last claimed cell: the one before the first free cell, or the last one when none is free
		int candidatePosition = 9;
		// E.g. inUse starting 12, 25, 0 stops at index 2 and gives 1; if index 0 is already free
		// the result is -1 and no copy is made.
		for (int i = 0; i < 10; ++i) {
			if (lm.inUse[i] != 0) continue;
			candidatePosition = i - 1;
			break;
		}
		// With candidate 1, inUse[1] = 25 and hitTimes[1] = 30, 25 < 30 so all ten cells are
		// copied; an empty hitTimes cell also accepts the copy.
		if (candidatePosition >= 0 && (lm.hitTimes[candidatePosition] == 0 || lm.inUse[candidatePosition] < lm.hitTimes[candidatePosition])) {
			for (int i = 0; i < 10; ++i) {
				lm.hitTimes[i] = lm.inUse[i];
			}
		}
		// Best results are keyed by the track's index in the database, not by the area and level
		// pair.
		int trackId = GameState.instance.tracks.indexOfTrack(this.currentTrack, this.currentMission);
		Game.bestResults.addScore(trackId, this.hud.getPlayerName(), this.skier.getTotalTime());
	}

    public final void showRanking() {
        TrackInfo ti = this.currentTrackInfo();

        // Status before summary
        int status = 0;

        // E.g. minAiTime 100, maxAiTime 200: time 90 gives 3, 140 gives 2 (below 150), 170 gives
        // 1, 210 gives 0; exactly 100 gives 2 and exactly 200 gives 1.
        int delta = ti.maxAiTime - ti.minAiTime;
        if(this.skier.getTotalTime() < ti.minAiTime)
            status = 3;
        else if(this.skier.getTotalTime() > ti.maxAiTime)
            status = 0;
        else if(this.skier.getTotalTime() < ti.minAiTime + delta /2)
            status = 2;
        else
            status = 1;

        // Store the last result in the database before finding the ranking
        RaceResults db = this.raceResults;
        // Score is stored before ranking, and only the time, stored by finishRun, is compared.
        db.roundScores[db.round] = this.skier.getScore();

        // Find the player's entry in the ordered array
        int m = (db.playerCount == 1) ? 20 : db.currentPlayer + 1;
        int i = (db.playerCount == 1) ? 0 : db.currentPlayer;
        int[] n = new int[m];
        int i2 = 0;
        while (i2 < m) {
            n[i2] = db.times[db.round][i2];
            ++i2;
        }
        int[] temp = new int[m];
        int ranking = -1;
        int pos = 0;
        // Selection by repeated minimum: each pass takes the smallest remaining time and stops
        // once that is the player's slot.
        while(pos < m) {
            int r = n[0];
            int c = 0;
            for (int j = 1; j < m; ++j) {
                // Only a strictly smaller time replaces the minimum, so on equal times the lower
                // slot ranks first.
                if (n[j] >= r) continue;
                r = n[j];
                c = j;
            }
            temp[pos] = c;
            if (c == i) {
                ranking = pos;
                break;
            }
            // Marks the taken slot as larger than any time it competes with here so later passes
            // skip it.
            n[c] = 1000000;
            ++pos;
        }
         // Makes the rank 1-based, e.g. times 50, 40, 60 with the player in slot 2: slot 1, then
         // slot 0, then slot 2, so pos 2 becomes rank 3.
         ranking += 1;

        System.out.println("Current ranking position: " + ranking);
        // Shows the panel with the ranking and overall results
        if(CareerMenu.gameMode == 2)
        {
            showRankingDialog(
                    ranking, this.skier.getMaxCombo(), this.skier.getScore(), status
            );
        }
        else if(CareerMenu.gameMode == 3)
        {
            showRankingDialog(
                    ranking, this.skier.getMaxCombo(), this.skier.getScore(), status
            );
        }
        else if(CareerMenu.gameMode == 1)
        {
            showRankingDialog(
                    ranking, this.skier.getMaxCombo(), this.skier.getScore(), status
            );
        }
    }

    private static void showRankingDialog(
            int ranking, int comboCount, int score,
            int status
    ) {
        // E.g. a 240 by 320 screen with 12-pixel lines gives a 200 by 120 panel at x 20, y 100,
        // centred on screen.
        int width = 200 * Game.screenWidth / 240;
        int height = Game.getFont(0).getLineHeight() * 10;
		int x = Game.screenWidth / 2 - width / 2;
		int y = Game.screenHeight / 2 - height / 2;

		RankSummaryPanel panel = new RankSummaryPanel(x, y, width, height);
		panel.setResults(ranking, comboCount, score, status);
        BaseScreen.setCurrentScreen(panel);
    }
}
