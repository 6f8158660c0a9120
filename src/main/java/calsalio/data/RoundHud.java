/*
 * Draws the in-race overlay and holds the small per-run state it needs. loadImages loads the
 * sprites, clears the timed overlays and builds the wrapped hint text; actualizePlayerName picks
 * the shown name by game mode and rolls random weather for the run. draw runs each frame and reads
 * the skier and clock from GameState.instance: in skier state 0 it shows a forecast window,
 * otherwise the top bar, boost meter, timer, flag, combo counter, bonus split, boost pop-up and
 * countdown. Timed overlays are started by setComboStartTime, showBonus and showBoost with a start
 * time on the GameState.instance.elapsed clock; 0 means hidden, and draw writes 0 back once the
 * animation ends.
 */
package calsalio.data;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.menu.CareerMenu;
import calsalio.menu.PlayerNameScreen;
import calsalio.menu.PlayerNationalityScreen;
import calsalio.menu.PlayerNamesScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

import java.util.Vector;

public final class RoundHud {
   /**
    * Screen bounds of the blinking boost icon, rewritten only on frames where it is drawn; static,
    * so they can be read without a RoundHud instance.
    */
   public static int boostX1 = 0;
   public static int boostX2 = 0;
   public static int boostY1 = 0;
   public static int boostY2 = 0;
   private Image2 topBar = null;
   private Image2 topWave = null;
   private Image2 whiteBox = null;
   private Image2 orangeBox = null;
   private Image2 flagSpace = null;
   private Image2 timeIcon = null;
   private Image2 comboImage = null;
   private Image2[] comboDigits = null;
   private Image2 boostBarEmpty = null;
   private Image2 boostFillGreen = null;
   private Image2 boostFillYellow = null;
   private Image2 boostIcon = null;
   private Image2 comboZeroImage = null;
   private Image2[] countdownImages = null;
   private Image2[] dirArrows = null;
   private Image2 polishFlag = null;
   private Image2 forecastIcon = null;
   private Image2[] boostMessages = null;
   /**
    * Index into boostMessages: 0 for the minus-50 image, 1 to 3 for plus 10, 30 and 50, chosen by
    * showBoost.
    */
   private int boostIndex;
   private boolean showTimer;
   private boolean showFlag;
   /**
    * This and the other start times use the GameState.instance.elapsed clock in milliseconds, and
    * 0 marks the overlay as inactive.
    */
   private int comboStartTime;
   private int bonusStartTime;
   private int bonusTime;
   /**
    * Split difference in milliseconds; values of 1000000 or more suppress the white delta box
    * under the bonus time.
    */
   private int splitDelta;
   private int boostStartTime;
   private String playerName;
   private int temperature;
   /**
    * Holds the already converted figure from actualizePlayerName, not the raw random roll.
    */
   private int windSpeed;
   private int snowLevel;
   private Vector startHints = new Vector();
   private Vector boostHints = new Vector();
   private Particles weatherEffect = null;

   public final void loadImages() {
      this.forecastIcon = ImageLoader.load("/pogodynka.png", 0, 0, null, null);
      this.topBar = ImageLoader.load("/top.png", 0, 0, null, null);
      this.topWave = ImageLoader.load("/top_wave.png", 0, 0, null, null);
      this.whiteBox = ImageLoader.load("/white_box.png", 0, 0, null, null);
      this.orangeBox = ImageLoader.load("/orange_box.png", 0, 0, null, null);
      this.flagSpace = ImageLoader.load("/flag_space.png", 0, 0, null, null);
      this.timeIcon = ImageLoader.load("/time.png", 0, 0, null, null);
      // Ordered three, two, one, go, so whole seconds since the countdown began index straight
      // into the array.
      this.countdownImages = new Image2[4];
      this.countdownImages[0] = ImageLoader.load("/three.png", 0, 0, null, null);
      this.countdownImages[1] = ImageLoader.load("/two.png", 0, 0, null, null);
      this.countdownImages[2] = ImageLoader.load("/one.png", 0, 0, null, null);
      this.countdownImages[3] = ImageLoader.load("/go.png", 0, 0, null, null);
      this.comboImage = ImageLoader.load("/combo.png", 0, 0, null, null);
      // Indexed by digit value, so a combo count or its tens and ones digits pick the image
      // directly.
      this.comboDigits = new Image2[10];
      this.comboDigits[0] = ImageLoader.load("/combo_0.png", 0, 0, null, null);
      this.comboDigits[1] = ImageLoader.load("/combo_1.png", 0, 0, null, null);
      this.comboDigits[2] = ImageLoader.load("/combo_2.png", 0, 0, null, null);
      this.comboDigits[3] = ImageLoader.load("/combo_3.png", 0, 0, null, null);
      this.comboDigits[4] = ImageLoader.load("/combo_4.png", 0, 0, null, null);
      this.comboDigits[5] = ImageLoader.load("/combo_5.png", 0, 0, null, null);
      this.comboDigits[6] = ImageLoader.load("/combo_6.png", 0, 0, null, null);
      this.comboDigits[7] = ImageLoader.load("/combo_7.png", 0, 0, null, null);
      this.comboDigits[8] = ImageLoader.load("/combo_8.png", 0, 0, null, null);
      this.comboDigits[9] = ImageLoader.load("/combo_9.png", 0, 0, null, null);
      this.boostBarEmpty = ImageLoader.load("/boost_bar_empty.png", 0, 0, null, null);
      this.boostFillGreen = ImageLoader.load("/boost_fill_green.png", 0, 0, null, null);
      this.boostFillYellow = ImageLoader.load("/boost_fill_yellow.png", 0, 0, null, null);
      ImageLoader.load("/boost_ico.png", 0, 0, null, null);
      this.boostIcon = ImageLoader.load("/boost.png", 0, 0, null, null);
      this.boostMessages = new Image2[4];
      this.boostMessages[0] = ImageLoader.load("/minus_50.png", 0, 0, null, null);
      this.boostMessages[1] = ImageLoader.load("/plus_10.png", 0, 0, null, null);
      this.boostMessages[2] = ImageLoader.load("/plus_30.png", 0, 0, null, null);
      this.boostMessages[3] = ImageLoader.load("/plus_50.png", 0, 0, null, null);
      // Kept apart from comboDigits and drawn as the blinking placeholder while a combo change is
      // being announced.
      this.comboZeroImage = ImageLoader.load("/combo_0.png", 0, 0, null, null);
      this.dirArrows = new Image2[3];
      this.dirArrows[0] = ImageLoader.load("/dir_arrow_down.png", 0, 0, null, null);
      this.dirArrows[1] = ImageLoader.load("/dir_arrow_left.png", 0, 0, null, null);
      this.dirArrows[2] = ImageLoader.load("/dir_arrow_right.png", 0, 0, null, null);
      // Clears the timer and overlay start times before the first draw, then builds the hint
      // lines.
      this.reset();
      this.loadHints();
   }

   /**
    * The hint text is fixed when this runs, so a later change of language or of Game.touchControls
    * shows only after calling it again.
    */
   public final void loadHints() {
      this.boostHints = TextUtils.wrap(
         Game.texts.getString(OptionsScreen.languageIndex, Game.touchControls ? "ID_TAP_TO_BOOST" : "ID_PRESS_KEY_TO_BOOST"),
         Game.menuFont.encodeText("+"),
         Game.screenWidth,
         2
      );
      this.startHints = TextUtils.wrap(
         Game.texts.getString(OptionsScreen.languageIndex, Game.touchControls ? "ID_TAP_TO_START" : "ID_PRESS_KEY_TO_START"),
         Game.menuFont.encodeText("+"),
         Game.screenWidth,
         2
      );
   }

   /**
    * Each line is drawn one pauseFont line height below the previous one, starting at y, with
    * anchor 17 passed to every line.
    */
   private static void drawLines(Vector lines, int x, int y) {
      int lineHeight = Game.pauseFont.getLineHeight();

      for (int line = 0; line < lines.size(); line++) {
         TextUtils.draw((String)lines.elementAt(line), x, lineHeight * line + y, 17, 2);
      }
   }

   public final void loadPolishFlag() {
      this.polishFlag = ImageLoader.load("/polish_flag.png", 0, 0, null, null);
   }

   /**
    * Pads minutes and seconds to two digits and appends truncated tenths: 83456 ms gives seconds
    * 83, minutes 1, seconds 23 and tenths 4, so "01:23.4".
    */
   public static String formatTime(long millis) {
      StringBuffer buffer = new StringBuffer();
      long seconds = millis / 1000L;
      long minutes = seconds / 60L;
      seconds %= 60L;
      // Tenths are truncated, not rounded: 1999 ms shows as "00:01.9".
      long tenths = millis % 1000L / 100L;
      if (minutes < 10L) {
         buffer.append("0");
      }

      buffer.append(minutes);
      buffer.append(":");
      if (seconds < 10L) {
         buffer.append("0");
      }

      buffer.append(seconds);
      buffer.append(".");
      buffer.append(tenths);
      return buffer.toString();
   }

   /**
    * Adds "+" or "-" only for a nonzero delta and leaves out minutes under one minute: -1234 gives
    * "-1.2", 65400 gives "+01:05.4" and 0 gives "0.0".
    */
   public static String formatTimeDelta(long millis) {
      StringBuffer buffer = new StringBuffer();
      long abs = Math.abs(millis);
      if (millis < 0L) {
         buffer.append("-");
      } else if (millis > 0L) {
         buffer.append("+");
      }

      long seconds = abs / 1000L;
      long minutes = seconds / 60L;
      seconds %= 60L;
      long tenths = abs % 1000L / 100L;
      if (minutes >= 1L) {
         if (minutes < 10L) {
            buffer.append("0");
         }

         buffer.append(minutes);
         buffer.append(":");
      }

      // Seconds get a leading zero only when minutes are printed, so short deltas stay compact, as
      // in "+5.3".
      if (minutes >= 1L && seconds < 10L) {
         buffer.append("0");
      }

      buffer.append(seconds);
      buffer.append(".");
      buffer.append(tenths);
      return buffer.toString();
   }

   public final void actualizePlayerName() {
      System.out.println("ActualizePlayerName...");
      // Mode 1 uses the single entered name, mode 3 uses the current player's entry, and mode 2
      // uses a localized default; any other mode keeps the previous name.
      if (CareerMenu.gameMode == 1) {
         this.playerName = PlayerNameScreen.playerName;
      } else if (CareerMenu.gameMode == 3) {
         this.playerName = PlayerNamesScreen.playerNames[GameState.instance.getRaceResults().currentPlayer];
      } else if (CareerMenu.gameMode == 2) {
         this.playerName = "EDIT_PLAYERS_DEFAULT_PLAYER";
         this.playerName = Game.texts.getString(OptionsScreen.languageIndex, this.playerName);
      }

      // nextInt(15) yields 0 to 14, so the temperature ranges from 2 down to -12.
      this.temperature = -Game.random.nextInt(15) + 2;
      // A roll of 1 to 5 is scaled by 3600/1000 with integer division: 1 gives 3, 2 gives 7, 3
      // gives 10, 4 gives 14 and 5 gives 18.
      this.windSpeed = 1 + Game.random.nextInt(5);
      this.windSpeed = this.windSpeed * 3600;
      this.windSpeed = this.windSpeed / 1000;
      // snowLevel is 0 to 2 and later indexes snowKeys in draw; level 0 creates no particles,
      // while 1 or 2 give 50 or 100.
      this.snowLevel = Game.random.nextInt(3);
      if (this.snowLevel > 0) {
         this.weatherEffect = new Particles();
         // Wind is scaled down by 5 before reaching the particles, so a displayed 10 becomes 2.0.
         this.weatherEffect.init(this.snowLevel * 50, this.windSpeed / 5.0F, 3 / GameState.gameScale);
      } else {
         this.weatherEffect = null;
      }
   }

   public final void draw() {
      // Particles advance only as often as draw is called and are painted before the HUD, so they
      // sit behind it.
      if (this.weatherEffect != null) {
         this.weatherEffect.update();
         this.weatherEffect.draw();
      }

      DrawUtil.drawSprite(this.topBar, 0, 0, 0);
      if (GameState.instance.getSkier().getState() == 0) {
         // weather forecast window shown before the run
         int lineHeight = Game.getFont(0).getLineHeight();
         // The window takes 200/240 of the screen width, for example 200 px on a 240 px screen or
         // 400 px on 480.
         int boxWidth = 200 * Game.screenWidth / 240;
         // The height matches the text layout below: a half-line top margin, the spacing after
         // each of the four stepped lines, and two more lines for the snow line and bottom margin.
         int boxHeight = lineHeight * 2 / 4 + (lineHeight + lineHeight / 6) + (lineHeight * 2 + lineHeight / 6)
            + (lineHeight + lineHeight / 6) + (lineHeight + lineHeight / 6) + lineHeight * 2;
         int boxX = Game.screenWidth / 2 - boxWidth / 2;
         int boxY = Game.screenHeight / 2 - boxHeight / 2;
         // Integer division trims the window to whole tiles, so with 16 px tiles a 200 px box is
         // drawn 12 tiles, or 192 px, wide.
         int cols = boxWidth / ImageRegistry.windowBackgroundTiles[0].getWidth();
         int rows = boxHeight / ImageRegistry.windowBackgroundTiles[0].getHeight();

         for (int col = 0; col < cols; col++) {
            for (int row = 0; row < rows; row++) {
               // pick corner, edge or middle tile
               int tile;
               // Tiles 0 to 2 form the top row, 3 to 5 the bottom row, 6 and 7 the left and right
               // edges and 8 the interior; top-row cases are tested first, so a single row uses
               // only top tiles.
               if (col == 0 && row == 0) {
                  tile = 0;
               } else if (col == cols - 1 && row == 0) {
                  tile = 2;
               } else if (col > 0 && row == 0) {
                  tile = 1;
               } else if (col == 0 && row == rows - 1) {
                  tile = 3;
               } else if (col == cols - 1 && row == rows - 1) {
                  tile = 5;
               } else if (col > 0 && row == rows - 1) {
                  tile = 4;
               } else if (col == 0) {
                  tile = 6;
               } else if (col == cols - 1) {
                  tile = 7;
               } else {
                  tile = 8;
               }

               int tileX = col * ImageRegistry.windowBackgroundTiles[0].getWidth();
               int tileY = row * ImageRegistry.windowBackgroundTiles[0].getHeight();
               DrawUtil.drawSprite(ImageRegistry.windowBackgroundTiles[tile], tileX + boxX, tileY + boxY, 0);
            }
         }

         // The stored round is zero-based, so it is shown as 1 or 2 out of 2.
         int round = GameState.instance.getRaceResults().round + 1;
         int textY = boxY + lineHeight * 2 / 4;
         // The round and heading lines sit to the right of the forecast icon, measured from the
         // screen's left edge, not from boxX like the weather lines.
         TextUtils.draw(
            Game.texts.getString(OptionsScreen.languageIndex, "ID_ROUND_OF_COMPETITION")
               + Game.menuFont.encodeText(" " + round + " / 2"),
            this.forecastIcon.getWidth() + boxWidth / 30,
            textY,
            20,
            0
         );
         textY += lineHeight + lineHeight / 6;
         TextUtils.draw(
            Game.texts.getString(OptionsScreen.languageIndex, "ID_WEATHER_FORECAST"), this.forecastIcon.getWidth() + boxWidth / 30, textY, 20, 0
         );
         textY += lineHeight * 2 + lineHeight / 6;
         TextUtils.draw(
            Game.texts.getString(OptionsScreen.languageIndex, "ID_WEATHER_TEMPERATURE") + Game.menuFont.encodeText(" " + this.temperature + "C"),
            boxX + boxWidth / 20,
            textY,
            20,
            0
         );
         textY += lineHeight + lineHeight / 6;
         TextUtils.draw(
            Game.texts.getString(OptionsScreen.languageIndex, "ID_WEATHER_WIND") + Game.menuFont.encodeText(" " + this.windSpeed + " Mph"),
            boxX + boxWidth / 20,
            textY,
            20,
            0
         );
         // Indexed by snowLevel, so the order must match the 0 to 2 range rolled in
         // actualizePlayerName.
         String[] snowKeys = new String[]{"ID_WEATHER_SNOWING_NONE", "ID_WEATHER_SNOWING_MEDIUM", "ID_WEATHER_SNOWING_HEAVY"};
         textY += lineHeight + lineHeight / 6;
         TextUtils.draw(
            Game.texts.getString(OptionsScreen.languageIndex, "ID_WEATHER_SNOWING") + Game.texts.getString(OptionsScreen.languageIndex, snowKeys[this.snowLevel]),
            boxX + boxWidth / 20,
            textY,
            20,
            0
         );
         // Raises the icon by a fifth of its height above the window, clamped at 0 so it never
         // starts above the screen.
         int iconY = boxY - this.forecastIcon.getHeight() / 5;
         if (iconY < 0) {
            iconY = 0;
         }

         DrawUtil.drawSprite(this.forecastIcon, 0, iconY, 20);
         // Restores a full-screen clip after the window is drawn.
         DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
      } else {
         // Right-aligns the wave, leaving half the time icon's width of margin.
         int waveX = Game.screenWidth - this.topWave.getWidth() - this.timeIcon.getWidth() / 2;
         int waveY = this.topWave.getHeight() / 8;
         DrawUtil.drawSprite(this.topWave, waveX, waveY, 0);
         int nameX = Game.screenWidth / 2;
         TextUtils.draw(this.playerName, nameX, 0, 17, 0);
         int barX = Game.screenWidth - this.boostBarEmpty.getWidth();
         int barY = Game.screenHeight / 2 - this.boostBarEmpty.getHeight();
         DrawUtil.drawSprite(this.boostBarEmpty, barX, barY, 0);
         if (GameState.instance.getSkier().isBoostEnabled()) {
            // Maps a 0 to 100 charge onto the fill image height so the bar fills from the bottom
            // up.
            float scale = this.boostFillYellow.getHeight() / 100.0F;
            if (GameState.instance.getSkier().getBoostState() == 0) {
               int charge = GameState.instance.getSkier().getBoostCharge();
               // At full charge the whole yellow fill is drawn, and the icon and hint blink,
               // showing on elapsed%500 above 250, roughly half of each 500 ms.
               if (charge >= 100) {
                  DrawUtil.drawSprite(this.boostFillYellow, barX, barY, 0);
                  if (GameState.instance.elapsed % 500 > 250) {
                     int iconX = Game.screenWidth - this.boostIcon.getWidth() / 2 - this.boostBarEmpty.getWidth();
                     int iconY = barY + 8 * this.boostBarEmpty.getHeight() / 10;
                     DrawUtil.drawSprite(this.boostIcon, iconX, iconY, 3);
                     // The icon is drawn centred (anchor 3), so its top-left corner is the centre
                     // minus half its size.
                     boostX1 = iconX - this.boostIcon.getWidth() / 2;
                     boostY1 = iconY - this.boostIcon.getHeight() / 2;
                     boostX2 = boostX1 + this.boostIcon.getWidth();
                     boostY2 = boostY1 + this.boostIcon.getHeight();
                     drawLines(this.boostHints, Game.screenWidth / 2, 16 * Game.screenHeight / 20);
                  }
               } else {
                  // Only the lower part of the green image is drawn: with an 80 px fill and charge
                  // 25, scale is 0.8 and offset 60, so the bottom 20 px appear at barY+60.
                  int fillOffset = (int)((100 - charge + 0.0F) * scale);
                  DrawUtil.drawSpriteRegion(
                     this.boostFillGreen, 0, fillOffset, this.boostFillGreen.getWidth(), this.boostFillGreen.getHeight() - fillOffset, 0, barX, barY + fillOffset, 0
                  );
               }
            } else {
               // While boost is active the yellow fill shrinks with the remaining boost on the
               // same 0 to 100 scale.
               int fillOffset = (int)((100 - GameState.instance.getSkier().getBoostLeft() + 0.0F) * scale);
               DrawUtil.drawSpriteRegion(
                  this.boostFillYellow, 0, fillOffset, this.boostFillYellow.getWidth(), this.boostFillYellow.getHeight() - fillOffset, 0, barX, barY + fillOffset, 0
               );
               int iconY = barY + 8 * this.boostBarEmpty.getHeight() / 10;
               DrawUtil.drawSprite(this.boostIcon, Game.screenWidth - this.boostBarEmpty.getWidth(), iconY, 10);
            }
         }

         int timeX = Game.screenWidth - Game.screenWidth / 10;
         DrawUtil.drawSprite(this.timeIcon, timeX, 0, 0);
         // The time box starts 90/240 of the screen width in from the right and overlaps the lower
         // quarter of the time icon.
         int timeBoxX = Game.screenWidth - 90 * Game.screenWidth / 240;
         int timeBoxY = 0 + (this.timeIcon.getHeight() - this.timeIcon.getHeight() / 4);
         DrawUtil.drawSprite(this.orangeBox, timeBoxX, timeBoxY, 0);
         if (this.showTimer) {
            int textX = timeBoxX + this.orangeBox.getWidth() / 2;
            int textY = timeBoxY + this.orangeBox.getHeight() / 2;
            TextUtils.draw(Game.menuFont.encodeText(formatTime(GameState.instance.getSkier().getRunTime())), textX, textY, 3, 0);
         }

         // polishFlag's width positions the flag slot, so loadPolishFlag must have run before draw
         // reaches this branch.
         int flagX = Game.screenWidth - this.topWave.getWidth() - this.polishFlag.getWidth();
         if (this.showFlag) {
            // Mode 1 shows the mission nationality, mode 2 shows no flag, and other modes show the
            // current player's chosen nationality.
            if (CareerMenu.gameMode == 1) {
               DrawUtil.drawSprite(this.flagSpace, flagX, 2, 0);
               DrawUtil.drawSprite(ImageRegistry.flags[GameState.instance.getMissions().nationality], flagX, 2, 0);
            } else if (CareerMenu.gameMode != 2) {
               DrawUtil.drawSprite(this.flagSpace, flagX, 2, 0);
               int nationality = PlayerNationalityScreen.nationalityIndexes[GameState.instance.getRaceResults().currentPlayer];
               DrawUtil.drawSprite(ImageRegistry.flags[nationality], flagX, 2, 0);
            }
         }

         // The combo counter appears only in game mode 1 and not on trackType 2.
         if (CareerMenu.gameMode == 1 && GameState.trackType != 2) {
            int comboY = 9 * Game.screenHeight / 30;
            if (GameState.instance.getSkier().getCombo() > 1) {
               DrawUtil.drawSprite(this.comboImage, 0, comboY, 0);
               int digitX = Game.screenWidth / 30;
               // Two-digit combos are split, so 23 draws the tens digit 2 centred on digitX and
               // the ones digit 3 directly to its right.
               int tens = GameState.instance.getSkier().getCombo() / 10;
               int digitY = comboY + Game.screenHeight / 16;
               if (tens > 0) {
                  int tensX = digitX - this.comboDigits[tens].getWidth() / 2;
                  DrawUtil.drawSprite(this.comboDigits[tens], tensX, digitY, 0);
                  int onesX = tensX + this.comboDigits[tens].getWidth();
                  int ones = GameState.instance.getSkier().getCombo() % 10;
                  DrawUtil.drawSprite(this.comboDigits[ones], onesX, digitY, 0);
               } else if (this.comboStartTime > 0) {
                  int elapsed = GameState.instance.elapsed - this.comboStartTime;
                  if (elapsed > 1500) {
                     this.comboStartTime = 0;
                     DrawUtil.drawSprite(this.comboDigits[GameState.instance.getSkier().getCombo()], digitX, digitY, 0);
                  } else if (elapsed % 400 > 200) {
                     DrawUtil.drawSprite(this.comboZeroImage, digitX, digitY, 0);
                  }
               } else {
                  DrawUtil.drawSprite(this.comboDigits[GameState.instance.getSkier().getCombo()], digitX, digitY, 0);
               }
            } else if (GameState.instance.getSkier().getCombo() == 0 && this.comboStartTime > 0) {
               DrawUtil.drawSprite(this.comboImage, 0, comboY, 0);
               int digitX = Game.screenWidth / 30;
               int digitY = comboY + Game.screenHeight / 16;
               int elapsed = GameState.instance.elapsed - this.comboStartTime;
               if (elapsed > 1500) {
                  this.comboStartTime = 0;
                  DrawUtil.drawSprite(this.comboDigits[GameState.instance.getSkier().getCombo()], digitX, digitY, 0);
               } else if (elapsed % 400 > 200) {
                  DrawUtil.drawSprite(this.comboZeroImage, digitX, digitY, 0);
               }
            }
         }

         // The bonus panel lives 3000 ms: it slides in from -screenWidth over 500 ms, holds, and
         // slides out over the last 500 ms.
         if (this.bonusStartTime > 0) {
            int elapsed = GameState.instance.elapsed - this.bonusStartTime;
            int bonusY = 9 * Game.screenHeight / 20;
            int bonusX = 0;
            int hiddenX = -Game.screenWidth;
            if (elapsed < 3000) {
               // slide in during the first half second and out during the last one
               if (elapsed < 500) {
                  // On a 240 px screen at 250 ms, hiddenX is -240 and bonusX is -240 + 240*250/500
                  // = -120.
                  bonusX = hiddenX + (int)((0 - hiddenX) * elapsed / 500.0F);
               } else if (elapsed >= 2500 && elapsed < 3000) {
                  elapsed -= 2500;
                  bonusX = 0 + (int)(hiddenX * elapsed / 500.0F);
               }

               DrawUtil.drawSprite(this.orangeBox, bonusX, bonusY, 0);
               TextUtils.draw(
                  Game.menuFont.encodeText(formatTime(this.bonusTime)), bonusX + this.orangeBox.getWidth() / 2, bonusY + this.orangeBox.getHeight() / 2, 3, 0
               );
               // The delta box appears only under this threshold; callers can pass a larger delta
               // to show the time alone.
               if (this.splitDelta < 1000000) {
                  int deltaX = bonusX + this.orangeBox.getWidth() / 4;
                  int deltaY = bonusY + this.orangeBox.getHeight();
                  DrawUtil.drawSprite(this.whiteBox, deltaX, deltaY, 0);
                  long delta = this.splitDelta;
                  TextUtils.draw(
                     Game.menuFont.encodeText(formatTimeDelta(delta)),
                     deltaX + this.whiteBox.getWidth() / 2,
                     deltaY + this.whiteBox.getHeight() / 2,
                     3,
                     2
                  );
               }
            } else {
               this.bonusStartTime = 0;
            }
         }

         // Game mode 1 shows every boost message, other modes only the minus-50 one, each for 500
         // ms.
         if ((CareerMenu.gameMode == 1 || this.boostIndex == 0) && this.boostStartTime > 0) {
            int elapsed = GameState.instance.elapsed - this.boostStartTime;
            if (elapsed < 500) {
               int messageX = Game.screenWidth / 8;
               int messageY = Game.screenHeight / 5;
               if (elapsed < 400) {
                  DrawUtil.drawSprite(this.boostMessages[this.boostIndex], messageX, messageY, 0);
               } else {
                  elapsed -= 400;
                  // For its last 100 ms the message slides left to x = 10: with messageX 30 at 450
                  // ms it sits at 30 + (10-30)*50/100 = 20.
                  int movedX = messageX + (int)((10 - messageX) * elapsed / 100.0F);
                  DrawUtil.drawSprite(this.boostMessages[this.boostIndex], movedX, messageY, 0);
               }
            } else {
               this.boostStartTime = 0;
            }
         }

         // The direction arrow shows only in skier state 4 for a nonzero direction, blinking on
         // for 200 of every 400 ms, centred on screen.
         if (GameState.instance.getSkier().getState() == 4
            && GameState.instance.getSkier().direction > 0
            && GameState.instance.elapsed % 400 < 200) {
            DrawUtil.drawSprite(this.dirArrows[GameState.instance.getSkier().direction], Game.screenWidth / 2, Game.screenHeight / 2, 3);
         }

         int state = GameState.instance.getSkier().getState();
         if (state == 1) {
            // The start prompt is visible on even seconds of the elapsed clock and hidden on odd
            // ones.
            int blink = GameState.instance.elapsed / 1000 % 2;
            if (blink == 0) {
               drawLines(this.startHints, Game.screenWidth / 2, 2 * Game.screenHeight / 3);
            }
         } else if (state == 2) {
            // Whole seconds since the state began choose the image: 0, 1 and 2 give three, two and
            // one.
            int countdown = (GameState.instance.elapsed - GameState.instance.getSkier().getStateStartTime()) / 1000;
            DrawUtil.drawSprite(this.countdownImages[countdown], Game.screenWidth / 2, Game.screenHeight / 2, 3);
         } else if ((state == 3 || state == 4)
            && GameState.instance.getSkier().getStateStartTime() > 0
            && GameState.instance.elapsed - GameState.instance.getSkier().getStateStartTime() < 1000) {
            // "Go" stays up for the first second of state 3 or 4, and only when that state
            // recorded a nonzero start time.
            DrawUtil.drawSprite(this.countdownImages[3], Game.screenWidth / 2, Game.screenHeight / 2, 3);
         }
      }
   }

   /**
    * Hides the timer and every timed overlay and shows the flag again; the player name and weather
    * are not touched.
    */
   public final void reset() {
      this.showTimer = false;
      this.showFlag = true;
      this.bonusStartTime = 0;
      this.boostStartTime = 0;
      this.comboStartTime = 0;
   }

   public final void enableTimer(boolean enabled) {
      this.showTimer = enabled;
   }

   public final void setComboStartTime(int startTime) {
      this.comboStartTime = startTime;
   }

   /**
    * startTime must be nonzero, because a 0 start time is read as no bonus to show.
    */
   public final void showBonus(int startTime, int time, int delta) {
      this.bonusStartTime = startTime;
      this.bonusTime = time;
      this.splitDelta = delta;
   }

   /**
    * Amounts of 10, 30 and 50 map to indexes 1 to 3, and zero or negative amounts to 0; any other
    * positive amount, such as 20, keeps the previous index.
    */
   public final void showBoost(int amount, int startTime) {
      this.boostStartTime = startTime;
      if (amount > 0) {
         if (amount == 10) {
            this.boostIndex = 1;
         } else if (amount == 30) {
            this.boostIndex = 2;
         }

         if (amount == 50) {
            this.boostIndex = 3;
         }
      } else {
         this.boostIndex = 0;
      }
   }

   public final String getPlayerName() {
      return this.playerName;
   }
}
