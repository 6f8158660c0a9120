/*
 * End-of-run summary box showing finishing position, points, combo and a three-star rank inside a
 * tiled window frame. setResults stores the numbers and converts points to cash; in gameMode 1 on
 * round 1 it replaces them with medal money for the player's place plus cash for both round
 * scores. update counts the shown points up toward that total, drawBody lays out rows according to
 * game mode and track type, and the left soft key moves on to the next screen or player.
 */
package calsalio.menu;

import calsalio.data.GameState;
import calsalio.data.RaceResults;
import calsalio.data.MissionEntry;
import calsalio.data.SkierRun;
import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class RankSummaryPanel extends BaseScreen 
{
    /**
     * Box rectangle in screen pixels, set once in the constructor and used by drawBody for both
     * the frame and the text layout.
     */
    private int boxLeft;
    private int top2;
    private int width2;
    private int height2;
    private long ranking;
    private int combo;
    private int points;
    private int starRank;
    private Image2 emptyStarImage = null,  starImage = null;
    /**
     * pointsValue is the animated number on screen; pointsIncrement is the rate per unit of
     * deltaTime. Because it is half the target, the count reaches the total after two units of
     * accumulated deltaTime.
     */
    private float pointsValue = 0,  pointsIncrement = 0;

    public void setResults(long ranking, int combo, int points, int starRank) 
    {
        this.ranking = ranking;
        this.combo = combo;
        this.points = points;
        this.starRank = starRank;

        // Converts points to cash; the cast truncates, so 150 points at a rate of 0.5 gives 75.
        this.points = (int) (this.points * SkierRun.cashPerPoint);

        if (CareerMenu.gameMode == 1) 
        {
            if (GameState.instance.getRaceResults().round == 1) 
            {
                RaceResults raceResults = GameState.instance.getRaceResults();

                // A single player is ranked against 20 entries and is entry 0. With several
                // players, only players up to and including the current one are ranked, and the
                // target is the current player.
                int n1 = raceResults.playerCount == 1 ? 20 : raceResults.currentPlayer + 1;
                int targetPos = raceResults.playerCount == 1 ? 0 : raceResults.currentPlayer;

                int[] arr = new int[n1];
                for (int i = 0; i < n1; i++) 
                {
                    // Each entry's total is its round-1 time plus its round-2 time; a lower total
                    // ranks higher.
                    arr[i] = raceResults.times[0][i] + raceResults.times[1][i];
                }
                // place of the current entry when ordered by ascending total
                int[] order = new int[n1];
                int position = -1;
                // Partial selection sort. Each pass picks the smallest remaining total, with ties
                // going to the lowest index because the comparison is strict. The loop stops once
                // the target is picked, so position is its 0-based place. For example, with totals
                // {50, 40, 60} and target 0, pass 0 picks index 1, and pass 1 picks index 0,
                // giving position 1.
                for (int i = 0; i < n1; i++) 
                {
                    int value = arr[0];
                    int pos = 0;
                    for (int j = 1; j < n1; j++) 
                    {
                        if (arr[j] < value) 
                        {
                            value = arr[j];
                            pos = j;
                        }
                    }

                    order[i] = pos;

                    if (pos == targetPos) 
                    {
                        position = i;
                        break;
                    }

                    // Marks the picked entry with a large sentinel so later passes skip it.
                    arr[pos] = 1000000;
                }

                if (position >= 0) 
                {
                    MissionEntry trackInfo = GameState.instance.getMissions().current();
                    // Places 0 to 2 earn their own medal prize; every lower place earns the shared
                    // medalMoney[3].
                    if (position <= 2) 
                    {
                        this.points = trackInfo.medalMoney[position];
                    } 
                    else 
                    {
                        this.points = trackInfo.medalMoney[3];
                    }

                    // The round bonus adds the cash value of both round scores to the place prize.
                    this.points += (int) (SkierRun.cashPerPoint * (GameState.instance.getRaceResults().roundScores[0] + GameState.instance.getRaceResults().roundScores[1]));
                }
            }
        }
        // Set after all branches, so the count-up speed always matches the final cash amount.
        pointsIncrement = (float) this.points / 2;
    }

    public RankSummaryPanel(int left, int top, int width, int height) 
    {
        super();

        boxLeft = left;
        this.top2 = top;
        width2 = width;
        height2 = height;

        emptyStarImage = ImageLoader.load("/empty_star_rank.png");
        starImage = ImageLoader.load("/star_rank.png");

        setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, null, null);
    }

    public void update(float deltaTime) 
    {
        // Advances the shown value and clamps it at the target so it never overshoots.
        pointsValue += deltaTime * pointsIncrement;

        if (pointsValue > points) 
        {
            pointsValue = points;
        }
    }

    public void drawBody() 
    {
    	int width = width2;
    	int height = height2;
    	int dx = boxLeft;
    	int dy = top2;
    	
        // Tile counts use integer division, so leftover pixels stay unframed. For example, a width
        // of 100 with 16-pixel tiles gives 6 tiles covering 96 pixels.
        int wcount1 = width / ImageRegistry.windowBackgroundTiles[0].getWidth();
        int hcount1 = height / ImageRegistry.windowBackgroundTiles[0].getHeight();

        for (int w1 = 0; w1 < wcount1; w1++) 
        {
            for (int h1 = 0; h1 < hcount1; h1++) 
            {
                int index;
                // Picks a nine-patch tile: 0, 1 and 2 form the top row (left, middle, right), 3, 4
                // and 5 the bottom row, 6 and 7 the left and right edges, and 8 the interior.
                // Corners are tested before edges so they win. With a single column, the left-side
                // pieces are used.
                if (w1 == 0 && h1 == 0) 
                {
                    index = 0;
                } 
                else if (w1 == wcount1 - 1 && h1 == 0) 
                {
                    index = 2;
                } 
                else if (w1 > 0 && h1 == 0) 
                {
                    index = 1;
                } 
                else if (w1 == 0 && h1 == hcount1 - 1) 
                {
                    index = 3;
                } 
                else if (w1 == wcount1 - 1 && h1 == hcount1 - 1) 
                {
                    index = 5;
                } 
                else if (w1 > 0 && h1 == hcount1 - 1) 
                {
                    index = 4;
                } 
                else if (w1 == 0) 
                {
                    index = 6;
                } 
                else if (w1 == wcount1 - 1) 
                {
                    index = 7;
                } 
                else
                {
                    index = 8;
                }

                int x1 = dx + w1 * (ImageRegistry.windowBackgroundTiles[0].getWidth());
                int y1 = dy + h1 * (ImageRegistry.windowBackgroundTiles[0].getHeight());

                DrawUtil.drawSprite(ImageRegistry.windowBackgroundTiles[index], x1, y1, 0);
            }
        }
        
        Image2 image = null;
        int sory = 0;
        int txtLn = 0;
        int max = 0;
        int starX = 0;
        int starYy = 0;

        if (CareerMenu.gameMode == 1)
        {
            int fontHeight = Game.getFont(0).getLineHeight();
            int medalInc = 5 * fontHeight;
            // sory is a reference line one font line above the box's vertical middle. Rows are
            // spread over medalInc (five line heights) centred on it.
            sory = dy + (height / 2 - fontHeight);

            // Four rows: position, points, combo and rank. With fontHeight 10 (medalInc 50), they
            // fall at sory-25, sory-9, sory+8 and sory+25, and the stars one line lower at
            // sory+35.
            if (GameState.instance.getMissions().current().track.type != 2) 
            {
                txtLn = sory - medalInc / 2;
                TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_SUMMARY_POS"), dx + width / 25, txtLn, 20, 0);
                Game.defaultFont.drawNumber((int) ranking, dx + (width / 2), txtLn, 20);

                txtLn = sory - medalInc / 2 + medalInc / 3;
                TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_SUMMARY_POINTS"), dx + width / 25, txtLn, 20, 0);
                Game.defaultFont.drawNumber((int) pointsValue, dx + (width / 2), txtLn, 20);

                txtLn = sory - medalInc / 2 + (2 * medalInc / 3);
                TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_SUMMARY_COMBO"), dx + width / 25, txtLn, 20, 0);
                Game.defaultFont.drawNumber(combo, dx + (width / 2), txtLn, 20);

                // rank stars
                txtLn = sory - medalInc / 2 + medalInc;
                TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_SUMMARY_RANK"), dx + width / 25, txtLn, 20, 0);

                max = 3;

                int w = starImage.getWidth();

                starX = dx + (width / 2);
                starYy = sory - medalInc / 2 + medalInc + fontHeight;

                // Three star slots, drawn left to right one star width apart; slot i is filled
                // when i is at most starRank, so starRank 2 shows two filled stars and one empty.
                for (int i1 = 1; i1 <= max; i1++) 
                {
                    //if rank >= i draw star
                    if (i1 <= starRank) 
                    {
                        image = starImage;
                    } 
                    else 
                    {
                        image = emptyStarImage;
                    }

                    DrawUtil.drawSprite(image, starX, starYy, 20);
                    starX += w;
                }
            } 
            else 
            {
                // On a track of type 2 with zero points, only position and rank are drawn, on the
                // second and third row slots, and the method returns early.
                if (points == 0) 
                {
                	fontHeight = Game.getFont(0).getLineHeight();
                    medalInc = 5 * fontHeight;
                    sory = dy + (height / 2 - fontHeight);

                    txtLn = sory - medalInc / 2 + medalInc / 3;
                    TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_SUMMARY_POS"), dx + width / 25, txtLn, 20, 0);
                    Game.defaultFont.drawNumber((int) ranking, dx + (width / 2), txtLn, 20);

                    txtLn = sory - medalInc / 2 + (2 * medalInc / 3);
                    TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_SUMMARY_RANK"), dx + width / 25, txtLn, 20, 0);

                    max = 3;

                    int w = starImage.getWidth();

                    starX = dx + (width / 2);
                    starYy = sory - medalInc / 2 + (2 * medalInc / 3) + fontHeight;

                    for (int i1 = 1; i1 <= max; i1++) 
                    {
                        //if rank >= i draw star
                        if (i1 <= starRank) 
                        {
                            image = starImage;
                        } 
                        else 
                        {
                            image = emptyStarImage;
                        }

                        DrawUtil.drawSprite(image, starX, starYy, 20);
                        starX += w;
                    }
                    return;
                }
                // On a track of type 2 with points, position, points and rank are drawn on three
                // rows; the combo row is left out.
                fontHeight = Game.getFont(0).getLineHeight();
                medalInc = 5 * fontHeight;
                sory = dy + (height / 2 - fontHeight);

                txtLn = sory - medalInc / 2;
                TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_SUMMARY_POS"), dx + width / 25, txtLn, 20, 0);
                Game.defaultFont.drawNumber((int) ranking, dx + (width / 2), txtLn, 20);

                txtLn = sory - medalInc / 2 + medalInc / 3;
                TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_SUMMARY_POINTS"), dx + width / 25, txtLn, 20, 0);
                Game.defaultFont.drawNumber((int) pointsValue, dx + (width / 2), txtLn, 20);

                // rank stars
                txtLn = sory - medalInc / 2 + (2 * medalInc / 3);
                TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_SUMMARY_RANK"), dx + width / 25, txtLn, 20, 0);

                max = 3;

                int w = starImage.getWidth();

                starX = dx + (width / 2);
                starYy = sory - medalInc / 2 + (2 * medalInc / 3) + fontHeight;

                for (int i1 = 1; i1 <= max; i1++) 
                {
                    //if rank >= i draw star
                    if (i1 <= starRank) 
                    {
                        image = starImage;
                    } 
                    else 
                    {
                        image = emptyStarImage;
                    }

                    DrawUtil.drawSprite(image, starX, starYy, 20);
                    starX += w;
                }
            }
        } 
        else 
        {

            // Modes other than 1 show only position and rank, using the same layout as the
            // zero-points case.
            int fontHeight = Game.getFont(0).getLineHeight();
            int medalInc = 5 * fontHeight;
            sory = dy + (height / 2 - fontHeight);

            txtLn = sory - medalInc / 2 + medalInc / 3;
            TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_SUMMARY_POS"), dx + width / 25, txtLn, 20, 0);
            Game.defaultFont.drawNumber((int) ranking, dx + (width / 2), txtLn, 20);

            txtLn = sory - medalInc / 2 + (2 * medalInc / 3);
            TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_SUMMARY_RANK"), dx + width / 25, txtLn, 20, 0);

            max = 3;

            int w = starImage.getWidth();

            starX = dx + (width / 2);
            starYy = sory - medalInc / 2 + (2 * medalInc / 3) + fontHeight;

            for (int i1 = 1; i1 <= max; i1++) 
            {
                //if rank >= i draw star
                if (i1 <= starRank) 
                {
                    image = starImage;
                } 
                else 
                {
                    image = emptyStarImage;
                }

                DrawUtil.drawSprite(image, starX, starYy, 20);
                starX += w;
            }
        }
    }

    public boolean onLeftSoftKey() 
    {
        // Mode 2 and mode 1 go straight to round results. In mode 3, the next player starts a
        // fresh run until every player has raced.
        if (CareerMenu.gameMode == 2) 
        {
            BaseScreen.setCurrentScreen(new RoundResultsScreen());
        } 
        else if (CareerMenu.gameMode == 3) 
        {
            RaceResults raceResults = GameState.instance.getRaceResults();
            if (raceResults.currentPlayer + 1 < raceResults.playerCount) 
            {
                // Advances to the next player and resets the game state. Returning early skips the
                // phase change below, so play continues rather than showing results.
                raceResults.currentPlayer++;
                GameState.instance.reset();
                BaseScreen.setCurrentScreen(null);

                return true;
            } 
            else 
            {
                BaseScreen.setCurrentScreen(new RoundResultsScreen());
            }
        } 
        else if (CareerMenu.gameMode == 1) 
        {
            BaseScreen.setCurrentScreen(new RoundResultsScreen());
        }

        // Set after the screen change in every path that shows results.
        Game.getState().phase = 3;

        return true;
    }

    public void preDraw() 
    {
    }

    public void postDraw() 
    {
    }

    public boolean onSelectKey() 
    {
        return onLeftSoftKey();
    }
}
