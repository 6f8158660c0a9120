/*
 * Race-type picker for the country chosen in CountrySelectMenu. It shows that country's map and
 * name and three toggle buttons (ids 200 to 202) for the types in trackTypeIds. The static
 * trackIndex follows the focused button, whether the player moves with the left/right keys or by
 * touch. OK counts down the demo limit and starts the loading screen. Back recreates
 * CountrySelectMenu.
 */
package calsalio.menu;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.io.BaseScreen;
import calsalio.io.TextPanel;
import calsalio.io.ToggleWidget;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class TrackSelectMenu
			extends DefaultScreen {

	private int countryIndex = 0;
	/**
	 * Selected race type, 0 to 2: it indexes trackTypeIds and gives the button id as 200 +
	 * trackIndex. Each constructor resets it to 0.
	 */
	public static int trackIndex = 0;
	
	private Image2 countryMapImage;
	private Image2 barImage = null;
	private Image2 backgroundImage = null;

	/**
	 * Three entries, matching the three buttons and each optionIndices row length.
	 */
	public static String[] trackTypeIds = {
		"RACE_TYPE_GIANT",
		"RACE_TYPE_SLALOM",
		"RACE_TYPE_DOWNHILL"
	};
	
	public TrackSelectMenu(int countryIndex) {

    	this.countryIndex = countryIndex;
    	
        // countryIndex must be within countryMapFiles, i.e. 0 to 9.
        countryMapImage = ImageLoader.load(CountrySelectMenu.countryMapFiles[countryIndex]);
        
        barImage = ImageLoader.load("/yellow_bar.png");

        backgroundImage = ImageLoader.load("/bg.png");

        ImageLoader.load("/light_blue_bar.png");
        
        // Create buttons
        ToggleWidget wt;

        setSoftKeys(
    		ImageRegistry.sbOk,
    		ImageRegistry.sbOkActive,
            ImageRegistry.sbBack,
            ImageRegistry.sbBackActive);

        setTitle(Game.texts.getString(
			OptionsScreen.languageIndex, "ID_CHOOSE_TRACK"));

        int y;

        trackIndex = 0;

        int bw = ImageRegistry.buttonBase.getWidth();
        // Gap between buttons is one twentieth of the button width, e.g. 60 gives 3.
        int m = bw / 20;

        ImageRegistry.bottomMenu.getHeight();
        ImageRegistry.gradient.getHeight();
        ImageRegistry.arrowRight.getHeight();
        barImage.getHeight();
        
        // Row centre sits half the gradient height and one bar height above the bottom menu.
        y = Game.screenHeight - ImageRegistry.bottomMenu.getHeight() -
           ImageRegistry.gradient.getHeight() / 2 -
           barImage.getHeight();
           
        int offsetY = 0;
        // On screens 128 pixels wide or narrower, the button row moves down by 12 pixels.
        if (Game.screenWidth <= 128)
        	offsetY = 12;
        
        // Middle button centred, the others one gap away on each side. With width 240, button 60
        // and gap 3, the buttons span 27–87, 90–150 and 153–213.
        wt = new ToggleWidget(
            (Game.screenWidth / 2 - ImageRegistry.buttonBase.getWidth() / 2) -
            ImageRegistry.buttonBase.getWidth() - m,
            y - ImageRegistry.buttonBase.getHeight() / 2 + offsetY,
            ImageRegistry.buttonBase,
            ImageRegistry.buttonBaseActive,
            ImageRegistry.buttonBase,
            200);
        wt.setOverlay(ImageRegistry.icons[0]);
        addWidget(wt);

        wt = new ToggleWidget(
            (Game.screenWidth / 2 - ImageRegistry.buttonBase.getWidth() / 2),
            y - ImageRegistry.buttonBase.getHeight() / 2 + offsetY,
            ImageRegistry.buttonBase,
            ImageRegistry.buttonBaseActive,
            ImageRegistry.buttonBase,
            201);
        wt.setOverlay(ImageRegistry.icons[1]);
        addWidget(wt);

        wt = new ToggleWidget(
            (Game.screenWidth / 2 + ImageRegistry.buttonBase.getWidth() / 2) + m,
            y - ImageRegistry.buttonBase.getHeight() / 2 + offsetY,
            ImageRegistry.buttonBase,
            ImageRegistry.buttonBaseActive,
            ImageRegistry.buttonBase,
        	202);
        wt.setOverlay(ImageRegistry.icons[2]);
        addWidget(wt);
        
        trackIndex = 0;
        // Focus starts on the first button, matching trackIndex 0.
        findWidget(200).setFocused(true);
    }

	public final void layoutContent()
	{
		scrollOffset = 0;
		contentHeight = height;
	}

	public final void drawBody() {

        DrawUtil.drawSprite(backgroundImage,
            0,
            Game.screenHeight - ImageRegistry.bottomMenu.getHeight(),
            36);

        // The key is built the same way as CountrySelectMenu.trackCountryIds, so the label matches
        // the country name shown there.
        TextPanel.drawLabel(
        	Game.texts.getString(
    			OptionsScreen.languageIndex,
        		"ID_TRACK_COUNTRY_" + countryIndex),
            0,
            Game.screenWidth,
            ImageRegistry.topMenu.getHeight(),
            40);
            
        // Draw selected country image in right upper corner
        DrawUtil.drawSprite(countryMapImage,
        		Game.screenWidth - countryMapImage.getWidth() / 10,
        		ImageRegistry.topMenu.getHeight(),
        		24);

        DrawUtil.drawSprite(barImage,
            Game.screenWidth >> 1,
            Game.screenHeight - ImageRegistry.bottomMenu.getHeight(),
            33);

        TextUtils.draw(Game.texts.getString(
			OptionsScreen.languageIndex,
				trackTypeIds[trackIndex]),
             Game.screenWidth >> 1,
             Game.screenHeight - ImageRegistry.bottomMenu.getHeight(),
             33, 0);

    }

    public final boolean onRightSoftKey() {

        BaseScreen.setCurrentScreen(new CountrySelectMenu());

        return true;
    }

    public final boolean onLeftSoftKey() {
    	
    	// Track demo
    	if (Game.demoEnabled && Game.demoCountOn && !Game.demoExpired && --Game.demoCount == 0)
    		Game.demoExpired = true;	

        Game.showLoadingScreen();

        return true;
    }

    public final boolean onRightKey() {

    	// Three types per row here, so trackIndex wraps from 2 to 0, or from 0 to 2 in onLeftKey.
    	int trackTypes = CountrySelectMenu.optionIndices[countryIndex].length;
    	
    	trackIndex++;
    	if (trackIndex >= trackTypes)
    		trackIndex = 0;

    	// Focus is cleared first so exactly the button for the new trackIndex ends up focused.
    	clearFocus();
    	findWidget(200 + trackIndex).setFocused(true);
    	
    	return true;
    }

    public final boolean onLeftKey() {

    	int trackTypes = CountrySelectMenu.optionIndices[countryIndex].length;

    	trackIndex--;
    	if (trackIndex < 0)
    		trackIndex = trackTypes - 1;

    	clearFocus();
    	findWidget(200 + trackIndex).setFocused(true);
    	
    	return true;
    }

    public final boolean onSelectKey() {

    	return onLeftSoftKey();

    }
    public final boolean handleAction(int id, boolean down)
    {
		// A press clears focus so the superclass can focus the touched button. trackIndex is then
		// re-read from whichever button holds focus, and stays unchanged if none does.
		if (down)
    	{
    		clearFocus();
    	}
    	
		if (super.handleAction(id, down))
		{
			if (findWidget(200).isFocused())
			{
				trackIndex = 0;
			}
			else if (findWidget(201).isFocused())
			{
				trackIndex = 1;
			}
			else if (findWidget(202).isFocused())
			{
				trackIndex = 2;
			}

			return true;
		}
		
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

			// All track items have ids 200-202.
			if (id >= 200 && id <= 202)
			{
				return onLeftSoftKey();
			}
		}

		return false;
    }
}
