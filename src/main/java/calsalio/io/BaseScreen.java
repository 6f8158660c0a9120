package calsalio.io;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.engine.Game;
import calsalio.engine.KeyEvent;
import calsalio.engine.PadEvent;
import calsalio.engine.Snow;
import calsalio.engine.TextUtils;
import calsalio.system.ImageRegistry;

/*
 * A screen of the game. One screen is current; null means none (the race alone).
 * Each frame Game.update calls layout(), layoutContent(), update(seconds) and render(), and hands every key
 * and pointer event to handleKeyEvent / handlePointerEvent, which call the hooks below.
 * When the current screen is done, its parent becomes current and gets onEnter().
 */
public class BaseScreen {
    // menu background behind the snow
    private static final int BACKGROUND_COLOR = 0x1E5A96;

    /**
     * Only assigned here: setting a screen calls neither onEnter nor layout.
     */
    private static BaseScreen currentScreen = null;

    protected BaseScreen parent = null;
    protected boolean done = false;

    // the content rectangle between the top and bottom bars (set by layout)
    protected int left;
    protected int top;
    protected int width;
    protected int height;
    protected int scrollOffset = 0;
    protected int contentHeight = 0;
    // seconds since the screen was made
    protected float elapsed = 0.0f;

    private String title = null;
    private int titleX;
    private int titleY;
    /**
     * 17 is TOP | HCENTER in Graphics anchors.
     */
    private int titleAnchor = 17;
    private boolean titlePlaced = false;

    private Image2 leftSoftKey = null;
    private Image2 leftSoftKeyActive = null;
    private Image2 rightSoftKey = null;
    private Image2 rightSoftKeyActive = null;
    private boolean leftSoftKeyDown = false;
    private boolean rightSoftKeyDown = false;

    private Vector widgets = new Vector();
    private Widget pressedWidget = null;

    public BaseScreen() {
        // The content rectangle is valid from construction, before the first layout() call.
        placeContent();
    }

    public static BaseScreen getCurrentScreen() {
        return currentScreen;
    }

    public static void setCurrentScreen(BaseScreen screen) {
        currentScreen = screen;
    }

    public final BaseScreen getParent() {
        return parent;
    }

    public final void setParent(BaseScreen parent) {
        this.parent = parent;
    }

    public final boolean isDone() {
        return done;
    }

    // called when a child screen is done and this one is current again
    public void onEnter() {
        // Press state is cleared too, so a key or touch still held when the child closed cannot
        // fire here on release.
        done = false;
        leftSoftKeyDown = false;
        rightSoftKeyDown = false;
        pressedWidget = null;
    }

    public void layout() {
        placeContent();
    }

    // the content rectangle between the top and bottom bars
    void placeContent() {
        left = 0;
        // A missing bar image counts as height 0.
        top = ImageRegistry.topMenu != null ? ImageRegistry.topMenu.getHeight() : 0;
        width = Game.screenWidth;
        // For example, 240x320 with bars 30 and 40 high gives top 30 and height 250.
        height = Game.screenHeight - top - (ImageRegistry.bottomMenu != null ? ImageRegistry.bottomMenu.getHeight() : 0);
    }

    // after layout(): subclasses place their content
    public void layoutContent() {
    }

    public void update(float seconds) {
        elapsed += seconds;
        // Widgets lose their timed pressed look here; without this call they stay pressed.
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget) widgets.elementAt(i)).update(seconds);
        }
    }

    public void render() {
        paint();
        // The clip is reset because paint's hooks may leave it narrower, and the soft keys must
        // reach the corners.
        DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // Anchor 36 is BOTTOM | LEFT and 40 is BOTTOM | RIGHT, so the keys sit in the bottom
        // corners.
        DrawUtil.drawSprite(leftSoftKeyDown && leftSoftKeyActive != null ? leftSoftKeyActive : leftSoftKey, 0, Game.screenHeight, 36);
        DrawUtil.drawSprite(rightSoftKeyDown && rightSoftKeyActive != null ? rightSoftKeyActive : rightSoftKey, Game.screenWidth, Game.screenHeight, 40);
    }

    // everything but the soft keys
    void paint() {
        // Each hook starts with the full screen as clip because the one before may narrow it
        // (TextListScreen.drawBody does).
        DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        preDraw();
        DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        drawBody();
        DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // Widgets draw in the order they were added, so later ones are on top; handlePointerEvent
        // searches in reverse to match.
        for (int i = 0; i < widgets.size(); i++) {
            Widget widget = (Widget) widgets.elementAt(i);
            if (widget.visible) {
                widget.draw();
            }
        }
        DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        postDraw();
    }

    // background: colour, snow, top and bottom bars
    public void preDraw() {
        DrawUtil.setColor(BACKGROUND_COLOR);
        DrawUtil.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Snow.draw();
        DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // 17 is TOP | HCENTER and 33 is BOTTOM | HCENTER: the bars are centred on the top and
        // bottom edges.
        DrawUtil.drawSprite(ImageRegistry.topMenu, Game.screenWidth >> 1, 0, 17);
        DrawUtil.drawSprite(ImageRegistry.bottomMenu, Game.screenWidth >> 1, Game.screenHeight, 33);
    }

    public void drawBody() {
    }

    // the title
    public void postDraw() {
        if (title == null) {
            return;
        }
        if (titlePlaced) {
            TextUtils.draw(title, titleX, titleY, titleAnchor, 0);
        } else {
            // An unplaced title is centred a twentieth of the height down, e.g. y 16 on a 320-high
            // screen.
            TextUtils.draw(title, Game.screenWidth / 2, Game.screenHeight / 20, 17, 0);
        }
    }

    // the title text (already in the font's encoding)
    public final void setTitle(String title) {
        this.title = title;
    }

    // where the title is drawn
    public final void setTitlePosition(int x, int y, int anchor) {
        titleX = x;
        titleY = y;
        titleAnchor = anchor;
        titlePlaced = true;
    }

    // images of the left and right soft key (null: no key), normal and pressed
    public final void setSoftKeys(Image2 left, Image2 leftActive, Image2 right, Image2 rightActive) {
        leftSoftKey = left;
        leftSoftKeyActive = leftActive;
        rightSoftKey = right;
        rightSoftKeyActive = rightActive;
    }

    public final void addWidget(Widget widget) {
        // A listener set before adding is kept; otherwise the screen handles its own widgets'
        // actions.
        if (widget.listener == null) {
            widget.listener = this;
        }
        widgets.addElement(widget);
    }

    public final Widget findWidget(int id) {
        for (int i = 0; i < widgets.size(); i++) {
            Widget widget = (Widget) widgets.elementAt(i);
            if (widget.id == id) {
                return widget;
            }
        }
        return null;
    }

    public final void clearFocus() {
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget) widgets.elementAt(i)).setFocused(false);
        }
    }

    public final void deselectAll() {
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget) widgets.elementAt(i)).setPressed(false);
        }
    }

    /*
     * A widget was pressed (down) or released (!down) over it. The base focuses a pressed button
     * and answers true for it; everything else is left to the subclass (false).
     */
    public boolean handleAction(int id, boolean down) {
        if (down) {
            Widget widget = findWidget(id);
            // Only a ToggleWidget counts as a button here; other widgets fall through to false.
            if (widget instanceof ToggleWidget) {
                widget.setFocused(true);
                return true;
            }
        }
        return false;
    }

    // a soft key acts on release, and only if the screen shows it; arrows and select act on press, with release hooks
    public boolean handleKeyEvent(KeyEvent event) {
        int key = event.keyCode;
        if (key == Game.leftSoftKeyCode) {
            if (event.pressed) {
                // With no key image the press is ignored, so its release triggers nothing.
                leftSoftKeyDown = leftSoftKey != null;
            } else if (leftSoftKeyDown) {
                leftSoftKeyDown = false;
                onLeftSoftKey();
            }
        } else if (key == Game.rightSoftKeyCode) {
            if (event.pressed) {
                rightSoftKeyDown = rightSoftKey != null;
            } else if (rightSoftKeyDown) {
                rightSoftKeyDown = false;
                onRightSoftKey();
            }
        } else if (event.pressed) {
            if (key == Canvas.KEY_NUM4) {
                onLeftKey();
            } else if (key == Canvas.KEY_NUM6) {
                onRightKey();
            } else if (key == Canvas.KEY_NUM2) {
                onUpKey();
            } else if (key == Canvas.KEY_NUM8) {
                onDownKey();
            } else if (key == Canvas.KEY_NUM5) {
                onSelectKey();
            }
        } else {
            if (key == Canvas.KEY_NUM4) {
                onLeftRelease();
            } else if (key == Canvas.KEY_NUM6) {
                onRightRelease();
            } else if (key == Canvas.KEY_NUM5) {
                onSelectRelease();
            }
        }
        // a screen takes every key, so none reaches the race behind it
        return true;
    }

    // PadEvent: x and y on the screen, type 1 press, 2 drag, 0 release
    public boolean handlePointerEvent(PadEvent event) {
        int px = event.x;
        int py = event.y;
        if (event.type == 1) {
            // Soft keys are tested before widgets, so a widget under a soft-key corner cannot be
            // tapped there.
            if (isOnSoftKey(leftSoftKey, false, px, py)) {
                leftSoftKeyDown = true;
                return true;
            }
            if (isOnSoftKey(rightSoftKey, true, px, py)) {
                rightSoftKeyDown = true;
                return true;
            }
            // Reverse order: the last-added widget, drawn on top, wins.
            for (int i = widgets.size() - 1; i >= 0; i--) {
                Widget widget = (Widget) widgets.elementAt(i);
                if (widget.visible && widget.contains(px, py)) {
                    pressedWidget = widget;
                    widget.setPressed(true);
                    widget.listener.handleAction(widget.id, true);
                    return true;
                }
            }
        } else if (event.type == 0) {
            // A release acts only over the soft key that was pressed; sliding off cancels it.
            if (leftSoftKeyDown) {
                leftSoftKeyDown = false;
                if (isOnSoftKey(leftSoftKey, false, px, py)) {
                    onLeftSoftKey();
                }
            } else if (rightSoftKeyDown) {
                rightSoftKeyDown = false;
                if (isOnSoftKey(rightSoftKey, true, px, py)) {
                    onRightSoftKey();
                }
            } else if (pressedWidget != null) {
                Widget widget = pressedWidget;
                pressedWidget = null;
                // A release off the widget, or after it was hidden, cancels the action; the
                // pressed look still times out in update.
                if (widget.visible && widget.contains(px, py)) {
                    widget.listener.handleAction(widget.id, false);
                }
            }
        }
        // Drags (type 2) are consumed with no effect here.
        return true;
    }

    // the point is on the soft key's image in its bottom corner
    private static boolean isOnSoftKey(Image2 key, boolean right, int px, int py) {
        // For example, a 40x30 right key on a 240x320 screen is hit when px >= 200 and py >= 290.
        return key != null && (right ? px >= Game.screenWidth - key.getWidth() : px < key.getWidth()) && py >= Game.screenHeight - key.getHeight();
    }

    /**
     * The hooks report whether they handled the key, but handleKeyEvent ignores the result.
     */
    public boolean onLeftSoftKey() {
        return false;
    }

    public boolean onRightSoftKey() {
        return false;
    }

    public boolean onSelectKey() {
        return false;
    }

    public boolean onSelectRelease() {
        return false;
    }

    public boolean onLeftKey() {
        return false;
    }

    public boolean onRightKey() {
        return false;
    }

    public boolean onUpKey() {
        return false;
    }

    public boolean onDownKey() {
        return false;
    }

    public boolean onLeftRelease() {
        return false;
    }

    public boolean onRightRelease() {
        return false;
    }
}
