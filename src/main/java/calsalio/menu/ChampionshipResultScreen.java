/*
 * Shows the end-of-championship message for a zero-based finishing place, and draws a trophy
 * sprite for the first three places. The constructor sets the layout and text once. postDraw and
 * drawBody then paint the message and trophy each frame, and both read championshipPlace. Pressing
 * the left soft key resets career, missions, player name and nationality, then returns to the main
 * menu. Places 0, 1 and 2 replace the generic "place N" text with a gold, silver or bronze
 * message.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.draw.DrawUtil;
import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class ChampionshipResultScreen extends ScreenMenu {

    /**
     * Championship place initialized with value which makes it out of range [0, 1, 2, ...]
     */
    private int championshipPlace = 1000;

    /**
     * The place is zero-based, so the generic text shows place + 1; for example, place 4 reads as
     * 5 between the two localized halves.
     */
    public ChampionshipResultScreen(int place) {
        super(false);
        layoutContent();
        fontIndex    = 2;
        bordered     = false;
        centered     = true;
        // fontIndex, bordered and centered are assigned after layoutContent, so computeLayout must
        // run after them for the layout to use the new values.
        computeLayout(); // recompute the layout after changing bordered and centered

        championshipPlace = place;
        
        setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_INFO"));
        String disp = Game.texts.getString(OptionsScreen.languageIndex, "ID_HINT_END_OF_CHAMPIONSHIPS1") + Game.menuFont.encodeText(" " + (place + 1) + " ") + Game.texts.getString(OptionsScreen.languageIndex, "ID_HINT_END_OF_CHAMPIONSHIPS2");

        // check if the user have won a gold/silver/bronze trophy and check the text
        if(0 == championshipPlace) {
            // Places 0 to 2 discard the generic text built above; any place of 3 or more keeps it.
            disp =  Game.texts.getString(OptionsScreen.languageIndex, "ID_HINT_GOLD_IN_CHAMPIONSHIPS");
        }
        else 
        if(1 == championshipPlace) {
            disp = Game.texts.getString(OptionsScreen.languageIndex, "ID_WON_SILVER_TROPHY");
        }
        else if(2 == championshipPlace) {
            disp = Game.texts.getString(OptionsScreen.languageIndex, "ID_WON_BRONZE_TROPHY");
        }

        setText(disp);

        // Only a left OK key is shown; the right soft key slot is empty and onRightSoftKey reports
        // it as unhandled.
        setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, null, null);
    }

    /**
     * The current screen is cleared before Game.showMenu, so the menu opens with no screen from
     * the finished championship still active.
     */
    @Override
    public final boolean onLeftSoftKey() {
        // was ok
        Career.resetCareer();

        // clear the missions progress
        GameState.instance.getMissions().resetIndex();

        // reset the player name and nationality to defaults
        PlayerNameScreen.playerName   = Game.texts.getString(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");
        CountryScreen.nationalityIndex = 0;
        // reset prev screen to nothing and back to the main menu
        BaseScreen.setCurrentScreen((BaseScreen) null);

        Game.sound.playMidi("/mainMenu.mid");
        // show menu here
        Game.showMenu();
        return true;
    }

    @Override
    public final boolean onRightSoftKey() {
        return false;
    }

    @Override
    public final void postDraw() {
        super.postDraw();
        // The guard keeps the index inside the three trophy sprites; place 2 draws trophies[2]
        // centred horizontally at one third of the screen height.
        if(championshipPlace < 3) {
            DrawUtil.drawSprite(ImageRegistry.trophies[championshipPlace], Game.screenWidth/2, Game.screenHeight/3, 3);
        }
    }

    
    /**
     * When there are no scroll buttons, the text block is centred vertically in the body; for
     * example, height 200 with three 20-pixel lines gives offsetY (200 - 60) / 2 = 70.
     */
    @Override
    public final void drawBody() {
        int drawY;
        
        final int useFontIndex = fontIndex;
        final int lineHeight   = Game.getFont(useFontIndex).getLineHeight();
        int offsetY = 0;
        
        if(!hasScrollButtons){        
            offsetY = (height - lineHeight * lines.size()) / 2;                
        }
        DrawUtil.setClip(left, top, width, height);

        if (true == bordered) {

            // make the clip a little bigger because of the border
            final int wBw = ImageRegistry.windowBackgroundTiles[0].getWidth();
            final int wBh = ImageRegistry.windowBackgroundTiles[0].getHeight();
            
            DrawUtil.setClip(left - wBw, top - wBh, width + (wBw << 1), height + (wBh << 1));

            drawBorder();
        }
        
        // start from sane clip
        DrawUtil.setClip(left, top, width, height);
        
        drawY = top + offsetY;

        // Without a trophy, the clip is widened to the full screen height and the text is centred
        // on the whole screen; for example, screenHeight 320 with three 20-pixel lines starts at
        // 160 - 30 = 130.
        if(championshipPlace >= 3) {
            DrawUtil.setClip(left, 0, width, Game.screenHeight);
            drawY = (Game.screenHeight >> 1) - (lineHeight * lines.size()/2);
        }

        for(int i = 0; i < lines.size(); ++i) {
            // scrollY shifts every line by the same amount; lines whose y falls outside
            // 0..screenHeight are skipped but still take up their slot.
            final int dy = drawY + i * lineHeight + (int)scrollY;
            // only draw lines within [0 .. screenHeight]
            if (dy >= 0 && dy <= Game.screenHeight) {
                TextUtils.draw(
                        (String) lines.elementAt(i),
                        (left + (width >> 1)),
                        dy,
                        17,
                        useFontIndex);
            }
        }
    }
    
}
