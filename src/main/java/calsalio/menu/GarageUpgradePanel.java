/*
 * Shows a five-slot upgrade carousel in which three slots are visible at a time, and buys the
 * upgrade that is selected. The constructor creates toggle slots with ids 110 to 114 and two arrow
 * tiles with ids 100 and 101. Two fields set the state: slotOffset is the type in the leftmost
 * visible position, and selectedIndex is the focused position. The chosen upgrade type is always
 * (slotOffset + selectedIndex) % 5. Every key, slot or arrow event changes those fields and then
 * runs updateSlots and updateSelection, in that order. drawBody then reads the same type to draw
 * stat bars, the cost and the level pips.
 */
package calsalio.menu;

import calsalio.data.UpgradeEntry;
import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.io.BaseScreen;
import calsalio.io.TextListScreen;
import calsalio.io.ToggleWidget;
import calsalio.io.WaveTile;
import calsalio.io.Widget;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class GarageUpgradePanel extends DefaultScreen {
  private Image2 yellowBar = null;
  private Image2 blueBar = null;
  private Image2 lightBlueBar = null;
  private Image2 cashBar = null;
  private Image2 background = null;
  /**
   * slotStartX is the x of the leftmost visible slot, and slotSpacing is the step to each next
   * visible position.
   */
  private int slotStartX;
  private int slotSpacing;
  /**
   * slotOffset stays in 0..4 and selectedIndex stays in 0..2. For example, offset 4 with index 2
   * selects type (4 + 2) % 5 = 1.
   */
  private int slotOffset = 0;
  private int selectedIndex = 1;

  public GarageUpgradePanel() {
    setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack,
      ImageRegistry.sbBackActive);
    setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_CAREER_GARAGE"));
    setTitlePosition(Game.screenWidth / 2, Game.screenHeight / 20, 17);
    this.yellowBar = ImageLoader.load("/yellow_bar.png");
    this.blueBar = ImageLoader.load("/blue_bar.png");
    this.lightBlueBar = ImageLoader.load("/light_blue_bar.png");
    this.background = ImageLoader.load("/bg.png");
    this.cashBar = ImageLoader.load("/cash_bar.png");
    int slotY = Game.screenHeight - ImageRegistry.bottomMenu.getHeight()
      - ImageRegistry.gradient.getHeight() / 2;
    // The layout centres the middle visible slot. With screen width 240 and both button images 40
    // wide, step = 2, pos = 120 - 20 - 2 = 98, slotStartX = 58 and slotSpacing = 120 - 20 - 58 =
    // 42. Slots then sit at 58, 100 and 142, and 100 + 20 is the centre.
    int pos = ImageRegistry.buttonBase.getWidth();
    int step = pos / 20;
    pos = Game.screenWidth / 2 - pos / 2 - step;
    this.slotStartX = pos - ImageRegistry.buttonBaseActive.getWidth();
    this.slotSpacing = Game.screenWidth / 2 - ImageRegistry.buttonBaseActive.getWidth() / 2
      - this.slotStartX;
    // Raising slotY by half the active button height centres the slots vertically on the line
    // above the bottom menu.
    slotY -= ImageRegistry.buttonBaseActive.getHeight() / 2;

    ToggleWidget slot;
    // The x given here is only provisional, because updateSlots moves each slot to its window
    // position with setLeft.
    for(pos = 0; pos < 5; ++pos) {
      (slot = new ToggleWidget(this.slotStartX + pos * this.slotSpacing, slotY,
        ImageRegistry.buttonBase, ImageRegistry.buttonBaseActive, ImageRegistry.buttonBaseGrey,
        110 + pos)).setOverlay(ImageRegistry.equipmentButtons[pos]);
      addWidget(slot);
    }

    // updateSlots clears slot focus, so updateSelection has to run after it to leave the middle
    // slot focused.
    this.selectedIndex = 1;
    this.slotOffset = 0;
    this.updateSlots();
    this.updateSelection();
    pos = ImageRegistry.buttonBase.getWidth();
    step = pos / 20;
    // The arrows sit just outside the three slots. With a button width of 40, arrowOffset = 40 + 2
    // + 20 = 62. On a 240-wide screen the right arrow is at x 182, and the left arrow ends at 58.
    int arrowOffset = pos + step + pos / 2;
    pos = Game.screenWidth / 2 + arrowOffset;
    // The arrows are vertically centred on the same line as the slots.
    step = Game.screenHeight - ImageRegistry.bottomMenu.getHeight() - ImageRegistry.gradient
      .getHeight() / 2 - ImageRegistry.arrowRight.getHeight() / 2;
    WaveTile arrow;
    (arrow = new WaveTile(pos, step, ImageRegistry.arrowRight, ImageRegistry.arrowRightActive,
      101)).setListener(this);
    arrow.setAmplitude(1.0F);
    this.addWidget(arrow);
    pos = Game.screenWidth / 2 - arrowOffset - ImageRegistry.arrowLeft.getWidth();
    (arrow = new WaveTile(pos, step, ImageRegistry.arrowLeft, ImageRegistry.arrowLeftActive, 100))
      .setListener(this);
    arrow.setAmplitude(-1.0F);
    this.addWidget(arrow);
  }

  // Shows the three visible upgrade slots starting at the current offset.
  private void updateSlots() {
    int i;
    Widget slot;
    // Hiding and unfocusing all five slots first makes any slot that leaves the window disappear.
    for(i = 0; i < 5; ++i) {
      if ((slot = this.findWidget(110 + i)) != null) {
        slot.setVisible(false);
        slot.setFocused(false);
      }
    }

    for(i = 0; i < 3; ++i) {
      // The window wraps around. Offset 4 shows types 4, 0 and 1.
      int index = (this.slotOffset + i) % 5;
      if ((slot = this.findWidget(110 + index)) != null) {
        slot.setVisible(true);
        slot.setLeft(this.slotStartX + i * this.slotSpacing);
        UpgradeEntry upgrade;
        if ((upgrade = Career.getNextUpgrade(index)) != null) {
          // A slot is greyed when it has no next upgrade or when the cost is above the cash. A
          // cost equal to the cash counts as affordable.
          if (upgrade.cost <= Career.cash) {
            slot.setImage(ImageRegistry.buttonBase);
          } else {
            slot.setImage(ImageRegistry.buttonBaseGrey);
          }
        } else {
          slot.setImage(ImageRegistry.buttonBaseGrey);
        }
      }
    }

  }

  private void updateSelection() {
    int i;
    Widget slot;
    for(i = 0; i < 5; ++i) {
      if ((slot = this.findWidget(110 + i)) != null) {
        slot.setFocused(false);
      }
    }

    // clearFocus runs before the slot is focused, so only the selected slot ends up focused.
    if ((slot = this.findWidget(110 + (this.slotOffset + this.selectedIndex) % 5)) != null) {
      this.clearFocus();
      slot.setFocused(true);
    }

  }

  /**
   * The screen never scrolls, because its content height is the screen height.
   */
  public final void layoutContent() {
    this.scrollOffset = 0;
    this.contentHeight = this.height;
  }

  public final void preDraw() {
    DrawUtil.setColor(-1);
    DrawUtil.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
    DrawUtil.drawSprite(this.background, 0,
      Game.screenHeight - ImageRegistry.sbOkActive.getHeight(), 36);
    DrawUtil.drawSprite(ImageRegistry.topMenu, Game.screenWidth >> 1, 0, 17);
    DrawUtil.drawSprite(ImageRegistry.bottomMenu, Game.screenWidth >> 1, Game.screenHeight, 33);
  }

  public final void drawBody() {
    // upgrade is null when the selected type has no next upgrade. In that case each stat row shows
    // only its current bar.
    UpgradeEntry upgrade = Career.getNextUpgrade((this.slotOffset + this.selectedIndex) % 5);
    DrawUtil.drawSprite(ImageRegistry.careerSkier, 0, ImageRegistry.topMenu.getHeight(), 20);
    int barOffset = ImageRegistry.careerSkier.getWidth() / 5;
    int y = ImageRegistry.topMenu.getHeight() - ImageRegistry.iconBase.getHeight() / 2
      + this.cashBar.getHeight() / 2;
    y += this.lightBlueBar.getHeight() / 2;
    DrawUtil.drawSprite(this.lightBlueBar, Game.screenWidth, y, 24);
    DrawUtil.drawSprite(ImageRegistry.powerIcon, Game.screenWidth - this.lightBlueBar.getWidth(),
      y + this.lightBlueBar.getHeight(), 3);
    TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_CAREER_POWER_LEVEL"),
      Game.screenWidth, y - 1, 24, 0);
    DrawUtil.drawSprite(ImageRegistry.emptyBar, Game.screenWidth - barOffset,
      y + this.lightBlueBar.getHeight(), 10);
    if (upgrade != null) {
      // The clip width is the bar width times (stat + upgrade gain) times 3, so a value of 1/3
      // fills the whole bar. With width 60, power 0.2 and gain 0.1, the clip is 60 * 0.3 * 3 = 54
      // pixels.
      DrawUtil.setClip(Game.screenWidth - barOffset - ImageRegistry.filledBar.getWidth(),
        y + this.lightBlueBar.getHeight() - ImageRegistry.filledBar.getHeight() / 2,
        (int)(ImageRegistry.filledBar.getWidth()
          * (Career.stats.power[0] + upgrade.params[0][1]) * 3.0F),
        ImageRegistry.filledBar.getHeight());
      // The upgrade bar is drawn before the current-level bar. The filled bar clipped to the
      // current stat then covers it, which leaves only the gained part showing.
      DrawUtil.drawSprite(ImageRegistry.upgradeBar, Game.screenWidth - barOffset,
        y + this.lightBlueBar.getHeight(), 10);
      DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    }

    DrawUtil.setClip(Game.screenWidth - barOffset - ImageRegistry.filledBar.getWidth(),
      y + this.lightBlueBar.getHeight() - ImageRegistry.filledBar.getHeight() / 2,
      (int)(ImageRegistry.filledBar.getWidth() * Career.stats.power[0] * 3.0F),
      ImageRegistry.filledBar.getHeight());
    DrawUtil.drawSprite(ImageRegistry.filledBar, Game.screenWidth - barOffset,
      y + this.lightBlueBar.getHeight(), 10);
    DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    // Each stat row sits 1.5 light-blue bar heights below the previous one.
    y += 3 * this.lightBlueBar.getHeight() / 2;
    DrawUtil.drawSprite(this.lightBlueBar, Game.screenWidth, y, 24);
    DrawUtil.drawSprite(ImageRegistry.cunningIcon, Game.screenWidth - this.lightBlueBar.getWidth(),
      y + this.lightBlueBar.getHeight(), 3);
    TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_CAREER_AGILITY_LEVEL"),
      Game.screenWidth, y - 1, 24, 0);
    DrawUtil.drawSprite(ImageRegistry.emptyBar, Game.screenWidth - barOffset,
      y + this.lightBlueBar.getHeight(), 10);
    // Gains come from row 0 of params: agility uses column 2, power column 1 and speed column 0.
    if (upgrade != null) {
      DrawUtil.setClip(Game.screenWidth - barOffset - ImageRegistry.filledBar.getWidth(),
        y + this.lightBlueBar.getHeight() - ImageRegistry.filledBar.getHeight() / 2,
        (int)(ImageRegistry.filledBar.getWidth()
          * (Career.stats.agility[0] + upgrade.params[0][2]) * 3.0F),
        ImageRegistry.filledBar.getHeight());
      DrawUtil.drawSprite(ImageRegistry.upgradeBar, Game.screenWidth - barOffset,
        y + this.lightBlueBar.getHeight(), 10);
    }

    DrawUtil.setClip(Game.screenWidth - barOffset - ImageRegistry.filledBar.getWidth(),
      y + this.lightBlueBar.getHeight() - ImageRegistry.filledBar.getHeight() / 2,
      (int)(ImageRegistry.filledBar.getWidth() * Career.stats.agility[0] * 3.0F),
      ImageRegistry.filledBar.getHeight());
    DrawUtil.drawSprite(ImageRegistry.filledBar, Game.screenWidth - barOffset,
      y + this.lightBlueBar.getHeight(), 10);
    DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    y += 3 * this.lightBlueBar.getHeight() / 2;
    DrawUtil.drawSprite(this.lightBlueBar, Game.screenWidth, y, 24);
    DrawUtil.drawSprite(ImageRegistry.speedIcon, Game.screenWidth - this.lightBlueBar.getWidth(),
      y + this.lightBlueBar.getHeight(), 3);
    TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_CAREER_SPEED_LEVEL"),
      Game.screenWidth, y - 1, 24, 0);
    DrawUtil.drawSprite(ImageRegistry.emptyBar, Game.screenWidth - barOffset,
      y + this.lightBlueBar.getHeight(), 10);
    if (upgrade != null) {
      DrawUtil.setClip(Game.screenWidth - barOffset - ImageRegistry.filledBar.getWidth(),
        y + this.lightBlueBar.getHeight() - ImageRegistry.filledBar.getHeight() / 2,
        (int)(ImageRegistry.filledBar.getWidth()
          * (Career.stats.speed[0] + upgrade.params[0][0]) * 3.0F),
        ImageRegistry.filledBar.getHeight());
      DrawUtil.drawSprite(ImageRegistry.upgradeBar, Game.screenWidth - barOffset,
        y + this.lightBlueBar.getHeight(), 10);
    }

    DrawUtil.setClip(Game.screenWidth - barOffset - ImageRegistry.filledBar.getWidth(),
      y + this.lightBlueBar.getHeight() - ImageRegistry.filledBar.getHeight() / 2,
      (int)(ImageRegistry.filledBar.getWidth() * Career.stats.speed[0] * 3.0F),
      ImageRegistry.filledBar.getHeight());
    DrawUtil.drawSprite(ImageRegistry.filledBar, Game.screenWidth - barOffset,
      y + this.lightBlueBar.getHeight(), 10);
    DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    DrawUtil.drawSprite(this.cashBar, Game.screenWidth,
      ImageRegistry.topMenu.getHeight() - ImageRegistry.iconBase.getHeight() / 2, 10);
    // The cash is drawn 2 pixels from the right edge, over the cash bar.
    TextUtils.draw(Game.menuFont.encodeText("$" + Career.cash), Game.screenWidth - 2,
      ImageRegistry.topMenu.getHeight() - ImageRegistry.iconBase.getHeight() / 2, 10, 0);
    DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    y = Game.screenHeight - ImageRegistry.sbOkActive.getHeight();
    DrawUtil.drawSprite(this.yellowBar, 0, y, 6);
    // The text key ends in the type index, so each of the five types needs its own text. The cost
    // is appended only when a next upgrade exists.
    String label = Game.texts.getString(OptionsScreen.languageIndex,
      "ID_CAREER_UPGRADE_TYPE_" + (this.slotOffset + this.selectedIndex) % 5);
    if (upgrade != null) {
      label = label + Game.menuFont.encodeText("   $" + upgrade.cost);
    }

    TextUtils.draw(label, Game.screenWidth >> 1, y, 3, 0);
    DrawUtil.drawSprite(this.blueBar, 0,
      Game.screenHeight - ImageRegistry.sbOkActive.getHeight() - ImageRegistry.buttonBase.getHeight()
        - 3 * this.blueBar.getHeight() / 2, 20);
    int levelWidth = ImageRegistry.levelFull.getWidth();
    // level is the upgrade level plus 1, and that many of the four pips are drawn full. A returned
    // level of 1 gives two full pips and two empty ones.
    int level = Career.getUpgradeLevel((this.slotOffset + this.selectedIndex) % 5) + 1;
    int levelX = Game.screenWidth - levelWidth * 4;
    int levelY = Game.screenHeight - ImageRegistry.bottomMenu.getHeight()
      - ImageRegistry.gradient.getHeight();

    for(int i = 0; i < 4; ++i) {
      DrawUtil.drawSprite(i < level ? ImageRegistry.levelFull : ImageRegistry.levelEmpty,
        levelX + i * levelWidth, levelY, 6);
    }

    TextUtils.draw(Game.texts.getString(OptionsScreen.languageIndex, "ID_CAREER_UPGRADE_LEVEL"),
      levelX, levelY, 10, 0);
  }

  /**
   * The back key replaces this screen with a new career screen.
   */
  public final boolean onRightSoftKey() {
    BaseScreen.setCurrentScreen(new CareerScreen());
    return true;
  }

  public final boolean onLeftSoftKey() {
    this.purchaseUpgrade();
    return true;
  }

  /**
   * Moving right shifts focus inside the window until the last position. After that it scrolls the
   * window instead. At index 2 with offset 4, the offset becomes 5 % 5 = 0.
   */
  public final boolean onRightKey() {
    if (this.selectedIndex < 2) {
      ++this.selectedIndex;
    } else {
      ++this.slotOffset;
      this.slotOffset %= 5;
      this.updateSlots();
    }

    this.updateSelection();
    return true;
  }

  /**
   * Moving left at position 0 scrolls the window back. An offset of 0 becomes -1 and is wrapped to
   * 4.
   */
  public final boolean onLeftKey() {
    if (this.selectedIndex > 0) {
      --this.selectedIndex;
    } else {
      --this.slotOffset;
      if (this.slotOffset < 0) {
        this.slotOffset += 5;
      }

      this.updateSlots();
    }

    this.updateSelection();
    return true;
  }

  /**
   * The select key buys the selected upgrade, the same as the left soft key.
   */
  public final boolean onSelectKey() {
    return this.onLeftSoftKey();
  }

  /**
   * These release handlers mark the matching arrow tile as pressed, and return false when that
   * tile is not found.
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

  /**
   * buyUpgrade returns -2 when the cash is too low and -1 when no upgrades are left. Any other
   * result shows the bought message.
   */
  private void purchaseUpgrade() {
    int result;
    if ((result = Career.buyUpgrade((this.slotOffset + this.selectedIndex) % 5)) == -2) {
      this.showMessage("ID_UPGRADE_NO_ENOUGH_MONEY");
    } else if (result == -1) {
      this.showMessage("ID_UPGRADE_NO_MORE_UPGRADES");
    } else {
      this.showMessage("ID_UPGRADE_BOUGHT_NITRO");
    }

    // The slots are refreshed after every attempt because the cash may have changed, which can
    // grey out other slots.
    this.updateSlots();
    this.updateSelection();
  }

  /**
   * The message key is translated, and the text is split on "+". The dialog has only an OK key, is
   * handed this screen, draws over it and becomes the current screen.
   */
  private void showMessage(String message) {
    TextListScreen dialog = new TextListScreen(true, this);
    message = Game.texts.getString(OptionsScreen.languageIndex, message);
    dialog.setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, null, null);
    dialog.layoutContent();
    dialog.setSplitText(message, "+");
    dialog.setDrawOverParent(true);
    BaseScreen.setCurrentScreen(dialog);
  }

  public final boolean handleAction(int id, boolean pressed) {
    if (super.handleAction(id, pressed)) {
      // Pressing a visible slot focuses it by comparing its id with the three visible ids. A
      // hidden slot id leaves selectedIndex unchanged. Releasing a slot buys the selected upgrade.
      if (id >= 110 && id < 115) {
        if (pressed) {
          int firstId = 110 + this.slotOffset;
          int secondId = 110 + (this.slotOffset + 1) % 5;
          int thirdId = 110 + (this.slotOffset + 2) % 5;
          if (id == firstId) {
            this.selectedIndex = 0;
          } else if (id == secondId) {
            this.selectedIndex = 1;
          } else if (id == thirdId) {
            this.selectedIndex = 2;
          }

          this.updateSelection();
        } else {
          this.purchaseUpgrade();
        }
      }

      return true;
    } else {
      int firstId;
      if (id >= 110 && id < 115) {
        if (pressed) {
          firstId = 110 + this.slotOffset;
          int secondId = 110 + (this.slotOffset + 1) % 5;
          int thirdId = 110 + (this.slotOffset + 2) % 5;
          if (id == firstId) {
            this.selectedIndex = 0;
          } else if (id == secondId) {
            this.selectedIndex = 1;
          } else if (id == thirdId) {
            this.selectedIndex = 2;
          }

          this.updateSelection();
        } else {
          this.purchaseUpgrade();
        }
      }

      // On release, every widget is deselected and arrow ids 100 and 101 act like the left and
      // right keys. These arrow ids are checked only when the superclass did not handle the
      // action.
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
}
