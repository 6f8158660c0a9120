/*
 * Shows the medals gathered for one country at a time: the country map, its name, and three event
 * rows each holding counts of three medal kinds. medalSetIndex is static, so every instance shares
 * it and a new panel opens on the last country viewed. The left and right keys or arrow tiles step
 * the index with wraparound over the country map list, then reload the map. The constructor loads
 * the map before placing the arrows, because both arrow positions use the map width.
 */
package calsalio.menu;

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

public final class MedalsPanel extends DefaultScreen {
  private static int medalSetIndex = 0;
  private Image2 countryMapImage;

  public MedalsPanel() {
    setSoftKeys(null, null, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
    setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_GATHERED_MEDALS"));
    setTitlePosition(Game.screenWidth / 2, Game.screenHeight / 20, 17);
    this.loadCountryMap();
    // The right arrow is centred in the gap to the right of the map. With width 240 and a map 120
    // wide, the gap is 60 and its centre is 30 from the edge, so x = 240 - (30 + arrowWidth / 2).
    int x = Game.screenWidth - ((Game.screenWidth - (Game.screenWidth / 2
      + this.countryMapImage.getWidth() / 2)) / 2 + ImageRegistry.arrowRight.getWidth() / 2);
    int y = ImageRegistry.topMenu.getHeight() + ImageRegistry.orangeBox.getHeight()
      - ImageRegistry.arrowRight.getHeight() / 2;
    WaveTile arrow;
    (arrow = new WaveTile(x, y, ImageRegistry.arrowRight, ImageRegistry.arrowRightActive,
      101)).setListener(this);
    arrow.setAmplitude(1.0F);
    this.addWidget(arrow);
    x = Game.screenWidth / 2 - this.countryMapImage.getWidth() / 2;
    // The left arrow is centred in the gap left of the map. With the same numbers, x = 60 / 2 -
    // arrowWidth / 2, which mirrors the right arrow.
    x = x / 2 - ImageRegistry.arrowRight.getWidth() / 2;
    (arrow = new WaveTile(x, y, ImageRegistry.arrowLeft, ImageRegistry.arrowLeftActive,
      100)).setListener(this);
    arrow.setAmplitude(-1.0F);
    this.addWidget(arrow);
  }

  public final void layoutContent() {
    this.scrollOffset = 0;
    this.contentHeight = this.height;
  }

  public final void drawBody() {
    DrawUtil.drawSprite(this.countryMapImage, Game.screenWidth / 2,
      ImageRegistry.topMenu.getHeight() - ImageRegistry.orangeBox.getHeight(), 17);
    TextPanel.drawLabel(
      Game.texts.getString(OptionsScreen.languageIndex, CountrySelectMenu.trackCountryIds[medalSetIndex]), 0,
      Game.screenWidth, ImageRegistry.topMenu.getHeight(), 40);
    // Rows stack upward from the bottom menu: event 0 at rowY, event 1 one medal height higher,
    // and event 2 two heights higher.
    int rowY = Game.screenHeight - ImageRegistry.bottomMenu.getHeight();
    int rowHeight = ImageRegistry.eventMedals[0].getHeight();
    DrawUtil.drawSprite(ImageRegistry.eventMedals[0], 0, rowY + ImageRegistry.eventMedals[2].getHeight() / 4, 36);

    int i;
    for(i = 0; i < 3; ++i) {
      // Since * binds before <<, the icon x is 2 * w * i + iconWidth and the count x is w * (2i +
      // 1) + iconWidth. With w = 16 and iconWidth 20, icons sit at 20, 52 and 84, and counts at
      // 36, 68 and 100.
      DrawUtil.drawSprite(ImageRegistry.medals[i], (ImageRegistry.medals[0].getWidth() * i << 1)
        + ImageRegistry.iconBase.getWidth(), rowY, 36);
      TextUtils.draw(Game.menuFont.encodeText("x" + Game.wallOfFame.getMedalCount(medalSetIndex, 0, i)),
        ImageRegistry.medals[0].getWidth() * (i << 1 | 1) + ImageRegistry.iconBase.getWidth(), rowY, 36, 2);
    }

    DrawUtil.drawSprite(ImageRegistry.eventMedals[1], 0,
      rowY - rowHeight + ImageRegistry.eventMedals[2].getHeight() / 4, 36);

    for(i = 0; i < 3; ++i) {
      DrawUtil.drawSprite(ImageRegistry.medals[i],
        (ImageRegistry.medals[0].getWidth() * i << 1) + ImageRegistry.iconBase.getWidth(), rowY - rowHeight,
        36);
      TextUtils.draw(Game.menuFont.encodeText("x" + Game.wallOfFame.getMedalCount(medalSetIndex, 1, i)),
        ImageRegistry.medals[0].getWidth() * (i << 1 | 1) + ImageRegistry.iconBase.getWidth(), rowY - rowHeight,
        36, 2);
    }

    DrawUtil.drawSprite(ImageRegistry.eventMedals[2], 0,
      rowY - (rowHeight << 1) + ImageRegistry.eventMedals[2].getHeight() / 4, 36);

    for(i = 0; i < 3; ++i) {
      DrawUtil.drawSprite(ImageRegistry.medals[i],
        (ImageRegistry.medals[0].getWidth() * i << 1) + ImageRegistry.iconBase.getWidth(), rowY - (rowHeight << 1),
        36);
      TextUtils.draw(Game.menuFont.encodeText("x" + Game.wallOfFame.getMedalCount(medalSetIndex, 2, i)),
        ImageRegistry.medals[0].getWidth() * (i << 1 | 1) + ImageRegistry.iconBase.getWidth(),
        rowY - (rowHeight << 1), 36, 2);
    }

  }

  public final boolean handleAction(int id, boolean pressed) {
    if (super.handleAction(id, pressed)) {
      return true;
    } else {
      // A release deselects all widgets, and the arrow ids map to the left and right keys.
      if (!pressed) {
        this.deselectAll();
        if (id == 100) {
          this.onLeftKey();
          return true;
        }

        if (id == 101) {
          this.onRightKey();
          return true;
        }
      }

      return false;
    }
  }

  public final boolean onRightSoftKey() {
    BaseScreen.setCurrentScreen(new WallOfFameScreen());
    return true;
  }

  /**
   * No left soft key is set, so left and select both return false.
   */
  public final boolean onLeftSoftKey() {
    return false;
  }

  public final boolean onRightKey() {
    ++medalSetIndex;
    // Moving past the last country wraps to 0, and moving before 0 wraps to the last country.
    if (medalSetIndex >= CountrySelectMenu.countryMapFiles.length) {
      medalSetIndex = 0;
    }

    this.loadCountryMap();
    return true;
  }

  public final boolean onLeftKey() {
    --medalSetIndex;
    if (medalSetIndex < 0) {
      medalSetIndex = CountrySelectMenu.countryMapFiles.length - 1;
    }

    this.loadCountryMap();
    return true;
  }

  public final boolean onLeftRelease() {
    Widget button;
    if ((button = this.findWidget(100)) != null) {
      button.setPressed(true);
      return true;
    } else {
      return false;
    }
  }

  public final boolean onRightRelease() {
    Widget button;
    if ((button = this.findWidget(101)) != null) {
      button.setPressed(true);
      return true;
    } else {
      return false;
    }
  }

  public final boolean onSelectKey() {
    return this.onLeftSoftKey();
  }

  private void loadCountryMap() {
    // Any exception while loading is ignored, so countryMapImage keeps its previous image.
    try {
      if (Game.bestResults.countriesReached[medalSetIndex]) {
        this.countryMapImage = ImageLoader.load(CountrySelectMenu.countryMapFiles[medalSetIndex]);
        return;
      }

      this.countryMapImage = ImageLoader.load(CountrySelectMenu.countryMapFiles[medalSetIndex]);
    } catch (Exception e) {
    }
  }
}
