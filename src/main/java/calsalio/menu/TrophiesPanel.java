/*
 * Shows three trophy counts taken from row 0 of the wall of fame, each beside its trophy sprite in
 * one of three equal columns. The texts are read once in the constructor, so they do not change
 * while the panel is open. The back key returns to the wall of fame screen.
 */
package calsalio.menu;

import calsalio.draw.DrawUtil;
import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.io.BaseScreen;
import calsalio.io.Widget;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class TrophiesPanel extends DefaultScreen {
  private int trophyPage = 0;
  private String[] trophyTexts = new String[3];

  public TrophiesPanel() {
    this.trophyPage = 0;
    // Concatenating "" turns each returned value into a String before the menu font encodes it.
    this.trophyTexts[0] = Game.menuFont
      .encodeText("" + Game.wallOfFame.getTrophyText(0, 0));
    this.trophyTexts[1] = Game.menuFont
      .encodeText("" + Game.wallOfFame.getTrophyText(0, 1));
    this.trophyTexts[2] = Game.menuFont
      .encodeText("" + Game.wallOfFame.getTrophyText(0, 2));
    this.setSoftKeys(null, null, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
    this.setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_GATHERED_TROPHIES"));
    this.setTitlePosition(Game.screenWidth / 2, Game.screenHeight / 20, 17);
  }

  public final void layoutContent() {
    this.scrollOffset = 0;
    this.contentHeight = this.height;
  }

  public final void drawBody() {
    DrawUtil.drawSprite(ImageRegistry.gradient, Game.screenWidth >> 1,
      Game.screenHeight - ImageRegistry.bottomMenu.getHeight(), 33);
    TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_WC_TROPHIES"),
      Game.screenWidth / 2, ImageRegistry.topMenu.getHeight(), 17, 2);
    // The columns are centred at spacing * (2i + 1). A 240-wide screen gives spacing 40 and
    // centres at 40, 120 and 200.
    int spacing = Game.screenWidth / 6;

    for(int i = 0; i < 3; ++i) {
      // Each text and its sprite share one anchor point at mid-screen and are placed apart by
      // their different anchor values.
      TextUtils.draw(this.trophyTexts[i], (spacing * i << 1) + spacing, Game.screenHeight / 2,
        33, 2);
      DrawUtil.drawSprite(ImageRegistry.trophies[i], (spacing * i << 1) + spacing,
        Game.screenHeight / 2, 17);
    }

  }

  public final boolean handleAction(int id, boolean pressed) {
    if (super.handleAction(id, pressed)) {
      return true;
    } else {
      // A release only deselects widgets, and every unhandled action returns false.
      if (!pressed) {
        this.deselectAll();
      }

      return false;
    }
  }

  public final boolean onRightSoftKey() {
    BaseScreen.setCurrentScreen(new WallOfFameScreen());
    return true;
  }

  public final boolean onLeftSoftKey() {
    return false;
  }

  public final boolean onSelectKey() {
    return this.onLeftSoftKey();
  }

  /**
   * These handlers return false when no widget with id 100 or 101 is on the screen.
   */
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
}
