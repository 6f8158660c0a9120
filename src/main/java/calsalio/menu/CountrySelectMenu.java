/*
 * Country picker for a race: ten countries are described by parallel static tables indexed by
 * selectedIndex. Left/right keys and two arrow tiles (ids 100 and 101) cycle the index with
 * wraparound, and each step calls loadMaps. loadMaps loads the country and continent images and
 * decides whether the country is locked via the wall of fame, except in gameMode 3. OK on an
 * unlocked country stores the index per mode and opens TrackSelectMenu. Back returns to
 * GenderScreen in mode 2, else to PlayerNationalityScreen.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.io.BaseScreen;
import calsalio.io.TextPanel;
import calsalio.io.WaveTile;
import calsalio.io.Widget;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class CountrySelectMenu
			extends DefaultScreen {

	/**
	 * Current country, 0 to 9, restored from the per-mode saved index by the constructor.
	 */
	public static int selectedIndex = 0;

	/**
	 * Last confirmed country per mode; the constructor uses the single-race value only for
	 * gameMode 2 and the hot-seat value for every other mode.
	 */
	private static int savedIndexSingleRace = 0;
	private static int savedIndexHotSeat = 0;

	private Image2 mapImage;
	private Image2 continentImage;

	private Image2 barImage = null;
	private Image2 backgroundImage = null;
	private Image2 noMoneyImage = null;

	/**
	 * False while the shown country is locked; onLeftSoftKey then does nothing, and drawBody
	 * overlays the no-money image.
	 */
	private boolean mapUnlocked = true;

	/**
	 * Ten rows of three entries; TrackSelectMenu uses only a row's length as the number of track
	 * types, which must match its three buttons with ids 200 to 202.
	 */
	public static int[][] optionIndices;

	public static String[] continentMapFiles;

	private static String[] continentTextIds;
	public static String[] trackCountryIds;
	public static String[] countryMapFiles;

	static
	{
		optionIndices = new int[][] {new int[] {0, 1, 2}, new int[] {0, 1, 2}, new int[] {0, 1, 2}, new int[] {0, 1, 2},
				new int[] {0, 1, 2}, new int[] {0, 1, 2}, new int[] {0, 1, 2}, new int[] {0, 1, 2},
				new int[] {0, 1, 2}, new int[] {0, 1, 2}};

		// All tables below have ten entries and share one index, e.g. index 6 gives
		// "/norway_map.png", the second continent map, "ID_CONTINENT_1" and "ID_TRACK_COUNTRY_6".
		String[] continents;
		continents = new String[] {"/europe_map.png", "/scandyna_map.png",
				"/america_map.png"};
		continentMapFiles = new String[] {
				continents[0],
				continents[0],
				continents[0],
				continents[0],
				continents[0],
				continents[1],
				continents[1],
				continents[1],
				continents[2],
				continents[2]};
		continentTextIds = new String[] {
				"ID_CONTINENT_0",
				"ID_CONTINENT_0",
				"ID_CONTINENT_0",
				"ID_CONTINENT_0",
				"ID_CONTINENT_0",
				"ID_CONTINENT_1",
				"ID_CONTINENT_1",
				"ID_CONTINENT_1",
				"ID_CONTINENT_2",
				"ID_CONTINENT_2"};
		trackCountryIds = new String[] {
				"ID_TRACK_COUNTRY_0",
				"ID_TRACK_COUNTRY_1",
				"ID_TRACK_COUNTRY_2",
				"ID_TRACK_COUNTRY_3",
				"ID_TRACK_COUNTRY_4",
				"ID_TRACK_COUNTRY_5",
				"ID_TRACK_COUNTRY_6",
				"ID_TRACK_COUNTRY_7",
				"ID_TRACK_COUNTRY_8",
				"ID_TRACK_COUNTRY_9"};
		countryMapFiles = new String[] {
				"/austria_map.png",
				"/switz_map.png",
				"/france_map.png",
				"/germany_map.png",
				"/italy_map.png",
				"/finland_map.png",
				"/norway_map.png",
				"/sweden_map.png",
				"/canada_map.png",
				"/usa_map.png"};
	}

	public CountrySelectMenu() {

		selectedIndex = ((CareerMenu.gameMode == 2) ?
				savedIndexSingleRace : savedIndexHotSeat);

		mapUnlocked = true;

		setSoftKeys(
            ImageRegistry.sbOk,
            ImageRegistry.sbOkActive,
            ImageRegistry.sbBack,
            ImageRegistry.sbBackActive);

		setTitle(Game.texts.getString(
			OptionsScreen.languageIndex, "ID_CHOOSE_COUNTRY"));

        // Must run before the arrow layout below, because x is computed from mapImage's width.
        loadMaps();

        backgroundImage = ImageLoader.load("/bg.png");

        barImage = ImageLoader.load("/yellow_bar.png");

        noMoneyImage = ImageLoader.load("/no_money.png");

        WaveTile wt;
        // Puts the arrow centres at x and screenWidth - x, halfway into each side margin of the
        // map. With width 240 and map width 100: (240 - (120 + 50)) / 2 = 35, so the arrows are
        // centred at 35 and 205.
        int x = (Game.screenWidth - 
        		(Game.screenWidth / 2 +
        				mapImage.getWidth() / 2)) / 2;
        // Same vertical band as the map drawn in drawBody: one third up from the bottom, raised by
        // the arrow height.
        int y = Game.screenHeight - Game.screenHeight / 3 -
                ImageRegistry.arrowRight.getHeight();
        wt = new WaveTile(
        	Game.screenWidth - x - ImageRegistry.arrowRight.getWidth() / 2,
        	y,
            ImageRegistry.arrowRight,
            ImageRegistry.arrowRightActive,
        	101);
        wt.setListener(this);
        wt.setAmplitude(1.0f);
        addWidget(wt);

        wt = new WaveTile(x - ImageRegistry.arrowLeft.getWidth() / 2,
            y,
            ImageRegistry.arrowLeft,
            ImageRegistry.arrowLeftActive,
            100);
        wt.setListener(this);
        wt.setAmplitude(-1.0f);
        addWidget(wt);
    }

	public final void layoutContent()
	{
		// Content is fixed to the screen height, with no scrolling.
		scrollOffset = 0;
		contentHeight = height;
	}

	public final void drawBody() {

        DrawUtil.drawSprite(backgroundImage,
            0,
            Game.screenHeight - ImageRegistry.bottomMenu.getHeight(),
            36);

		// Continent map
        DrawUtil.drawSprite(continentImage,
        		Game.screenWidth - 2 * (ImageRegistry.orangeBox.getWidth() / 3),
        		ImageRegistry.topMenu.getHeight(),
        		10);

        TextPanel.drawLabel(Game.texts.getString(
			OptionsScreen.languageIndex,
				continentTextIds[selectedIndex]),
        		0,
                Game.screenWidth,
        		ImageRegistry.topMenu.getHeight(),
        		40);

        DrawUtil.drawSprite(barImage,
            Game.screenWidth >> 1,
            Game.screenHeight - ImageRegistry.bottomMenu.getHeight(),
            33);

        TextUtils.draw(Game.texts.getString(
			OptionsScreen.languageIndex,
				trackCountryIds[selectedIndex]),
             Game.screenWidth >> 1,
             Game.screenHeight - ImageRegistry.bottomMenu.getHeight(),
             33, 0);

        // Draw selected country map
        DrawUtil.drawSprite(mapImage,
            Game.screenWidth >> 1,
            Game.screenHeight - Game.screenHeight / 3 - ImageRegistry.arrowRight.getHeight() / 2,
            3);

        if (mapUnlocked != true)
        {
        	DrawUtil.drawSprite(noMoneyImage,
        			Game.screenWidth >> 1,
        			Game.screenHeight >> 1,
        			3);
        }

    }

    public final boolean onRightSoftKey() {

    	// Outside mode 2, the last player (playerCount - 1) becomes the current player index
    	// before returning to the nationality screen.
    	if (CareerMenu.gameMode == 2)
    		BaseScreen.setCurrentScreen(new GenderScreen());
    	else
    	{
    		PlayerNamesScreen.playerIndex = GameState.instance.getRaceResults().playerCount - 1;
    		BaseScreen.setCurrentScreen(new PlayerNationalityScreen());
    	}

        return true;
    }

    public final boolean onLeftSoftKey() {

		// A locked country consumes the key without leaving the screen or saving the index.
		if (mapUnlocked == false)
			return true;

		if (CareerMenu.gameMode == 2) {
			savedIndexSingleRace = selectedIndex;
		}
		else {
			savedIndexHotSeat = selectedIndex;
		}

		BaseScreen.setCurrentScreen(new TrackSelectMenu(selectedIndex));

        return true;
    }

    public final boolean onRightKey() {

    	selectedIndex++;
    	// Wraps from the last country (9) back to 0; onLeftKey wraps 0 to 9.
    	if (selectedIndex >= CountrySelectMenu.countryMapFiles.length)
    		selectedIndex = 0;

    	loadMaps();

    	return true;
    }

    public final boolean onLeftKey() {

    	selectedIndex--;
    	if (selectedIndex < 0)
    		selectedIndex = CountrySelectMenu.countryMapFiles.length - 1;

    	loadMaps();

    	return true;
    }

    public final boolean onSelectKey() {

    	return onLeftSoftKey();

    }

    /**
     * Shows the left arrow tile as pressed when the key is released; returns false only if no
     * widget with id 100 exists.
     */
    public final boolean onLeftRelease()
	{
		Widget w;
		w = findWidget(100);
		if (w != null)
		{
			w.setPressed(true);
			return true;
		}

		return false;
	}

    public final boolean onRightRelease()
	{
		Widget w;
		w = findWidget(101);
		if (w != null)
		{
			w.setPressed(true);
			return true;
		}

		return false;
	}

    /**
     * Every branch loads the same two images for selectedIndex; only mapUnlocked differs. It is
     * true in gameMode 3 or when Game.wallOfFame.isUnlocked(selectedIndex) holds, false otherwise.
     * An exception returns silently, keeping whatever fields were already set.
     */
    private void loadMaps() {

    	try
        {
    		if (CareerMenu.gameMode == 3)
    		{
    			mapImage = ImageLoader.load(CountrySelectMenu.countryMapFiles[selectedIndex]);
    			continentImage = ImageLoader.load(CountrySelectMenu.continentMapFiles[selectedIndex]);
    			mapUnlocked = true;
    			return;
    		}
    		
    		if (Game.wallOfFame.isUnlocked(selectedIndex))
    		{
    			mapImage = ImageLoader.load(CountrySelectMenu.countryMapFiles[selectedIndex]);
    			continentImage = ImageLoader.load(CountrySelectMenu.continentMapFiles[selectedIndex]);
    			mapUnlocked = true;
    			return;
    		}
    		else
    		{
    			mapImage = ImageLoader.load(CountrySelectMenu.countryMapFiles[selectedIndex]);
    			continentImage = ImageLoader.load(CountrySelectMenu.continentMapFiles[selectedIndex]);
    			mapUnlocked = false;
    			return;
    		}
        }
        catch (Exception e)
        {
            return;
        }
    }

	/**
	 * The superclass handles the action first. On an unhandled release, the arrow tiles 100 and
	 * 101 act like the left and right keys after all widgets are deselected.
	 */
	public final boolean handleAction(int id, boolean down)
	{
		if (super.handleAction(id, down))
			return true;

		if (!down)
		{
			deselectAll();

			if (id == 100)
			{
				onLeftKey();
				return true;
			}

			if (id == 101)
			{
				onRightKey();
				return true;
			}
		}

		return false;
	}
}
