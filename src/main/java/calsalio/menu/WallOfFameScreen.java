/*
 * Hub for choosing between two categories, one opening TrophiesPanel and one opening MedalsPanel,
 * using the left/right keys or two toggle buttons. The selected index drives both the description
 * in the text panel and which button (id 200 or 201) has focus. The left soft key or select opens
 * the matching panel; the right soft key returns to CareerMenu.
 */
package calsalio.menu;

import calsalio.draw.DrawUtil;
import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.io.TextPanel;
import calsalio.io.ToggleWidget;
import calsalio.io.Widget;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class WallOfFameScreen extends DefaultScreen {
    private TextPanel list;
    private int selected = 1;
    private String[] menuKeys = new String[]{"ID_ACHIEVEMENT_TROPHIES", "ID_ACHIEVEMENT_MEDALS", "ID_ACHIEVEMENT_OTHERS"};

    public WallOfFameScreen() {
        int barY;
        int x;
        this.setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
        this.setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_WALL_OF_FAME"));
        this.setTitlePosition(Game.screenWidth / 2, Game.screenHeight / 20, 17);
        // The text panel fills the space between the top menu and the gradient bar above the
        // bottom menu.
        this.list = new TextPanel(false, 0, ImageRegistry.topMenu.getHeight(), Game.screenWidth, Game.screenHeight - ImageRegistry.topMenu.getHeight() - ImageRegistry.bottomMenu.getHeight() - ImageRegistry.gradient.getHeight());
        this.list.setText(Game.texts.getString(OptionsScreen.languageIndex, this.menuKeys[this.selected]));
        int buttonWidth = ImageRegistry.buttonBase.getWidth();
        // The two buttons sit on either side of the screen centre, separated by one twentieth of a
        // button width. For a 240-pixel screen and 80-pixel buttons, the gap is 4, the left button
        // starts at (240 - 4) / 2 - 80 = 38 and the right one at (240 + 4) / 2 = 122.
        int gap = buttonWidth / 20;
        ImageRegistry.bottomMenu.getHeight();
        ImageRegistry.gradient.getHeight();
        ImageRegistry.arrowRight.getHeight();
        // barY is the vertical middle of the gradient bar, and both buttons are centred on it.
        barY = Game.screenHeight - ImageRegistry.bottomMenu.getHeight() - ImageRegistry.gradient.getHeight() / 2;
        x = (Game.screenWidth - gap) / 2 - ImageRegistry.buttonBase.getWidth();
        int y = barY - ImageRegistry.buttonBase.getHeight() / 2;
        ToggleWidget widget = new ToggleWidget(x, y, ImageRegistry.buttonBase, ImageRegistry.buttonBaseActive, ImageRegistry.buttonBase, 200);
        widget.setOverlay(ImageRegistry.achievementImages[0]);
        this.addWidget(widget);
        x = (Game.screenWidth + gap) / 2;
        y = barY - ImageRegistry.buttonBase.getHeight() / 2;
        widget = new ToggleWidget(x, y, ImageRegistry.buttonBase, ImageRegistry.buttonBaseActive, ImageRegistry.buttonBase, 201);
        widget.setOverlay(ImageRegistry.achievementImages[1]);
        this.addWidget(widget);
        // Selection starts at index 1, matching the text set above and the focused button 201.
        this.selected = 1;
        this.findWidget(201).setFocused(true);
    }

    public final void layoutContent() {
        this.scrollOffset = 0;
        // Content height equals the screen height, and the scroll offset resets to the top on each
        // layout.
        this.contentHeight = this.height;
    }

    public final void drawBody() {
        DrawUtil.drawSprite(ImageRegistry.gradient, Game.screenWidth >> 1, Game.screenHeight - ImageRegistry.bottomMenu.getHeight(), 33);
        this.list.draw();
    }

    public final boolean handleAction(int n, boolean bl) {
        // When the flag is set, focus is cleared before the base class handles the action, so the
        // widget it focuses decides the new selection.
        if (bl) {
            this.clearFocus();
        }
        if (super.handleAction(n, bl)) {
            if (this.findWidget(200).isFocused()) {
                this.selected = 0;
            } else if (this.findWidget(201).isFocused()) {
                this.selected = 1;
            }
            this.list.setText(Game.texts.getString(OptionsScreen.languageIndex, this.menuKeys[this.selected]));
            return true;
        }
        // Unhandled actions without the flag map id 100 to onLeftKey, 101 to onRightKey and 200 to
        // 201 to opening the selected panel.
        if (!bl) {
            this.deselectAll();
            if (n == 100) {
                this.onLeftKey();
                return true;
            }
            if (n == 101) {
                this.onRightKey();
                return true;
            }
            if (n >= 200 && n <= 201) {
                return this.onLeftSoftKey();
            }
        }
        return false;
    }

    public final boolean onRightSoftKey() {
        BaseScreen.setCurrentScreen(new CareerMenu());
        return true;
    }

    public final boolean onLeftSoftKey() {
        // Only indices 0 and 1 open a panel; the key is reported handled either way.
        switch (this.selected) {
            case 0: {
                BaseScreen.setCurrentScreen(new TrophiesPanel());
                break;
            }
            case 1: {
                BaseScreen.setCurrentScreen(new MedalsPanel());
                break;
            }
        }
        return true;
    }

    public final boolean onRightKey() {
        // selected wraps between 0 and 1: from 1 it becomes 2 and resets to 0. The focused button
        // id is 200 plus the selection, so the button ids must follow that order.
        ++this.selected;
        if (this.selected >= 2) {
            this.selected = 0;
        }
        this.list.setText(Game.texts.getString(OptionsScreen.languageIndex, this.menuKeys[this.selected]));
        this.clearFocus();
        this.findWidget(200 + this.selected).setFocused(true);
        return true;
    }

    public final boolean onLeftKey() {
        --this.selected;
        if (this.selected < 0) {
            this.selected = 1;
        }
        this.list.setText(Game.texts.getString(OptionsScreen.languageIndex, this.menuKeys[this.selected]));
        this.clearFocus();
        this.findWidget(200 + this.selected).setFocused(true);
        System.out.println(new StringBuffer().append("Menu item:").append(this.selected).toString());
        return true;
    }

    public final boolean onLeftRelease() {
        Widget widget;
        // Presses the widget with id 100 if one is registered; otherwise the release is left
        // unhandled.
        if ((widget = this.findWidget(100)) != null) {
            widget.setPressed(true);
            return true;
        }
        return false;
    }

    public final boolean onRightRelease() {
        Widget widget;
        if ((widget = this.findWidget(101)) != null) {
            widget.setPressed(true);
            return true;
        }
        return false;
    }

    public final boolean onSelectKey() {
        return this.onLeftSoftKey();
    }
}
