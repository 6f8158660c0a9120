package calsalio.io;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;

/*
 * A tappable image on a screen. x, y is the top-left corner; the size is the image's.
 * A tap calls listener.handleAction(id, true) on press and (id, false) on release.
 */
public class Widget {
    // how long a pressed widget keeps its pressed look (seconds)
    private static final float PRESS_TIME = 0.2f;

    /**
     * These package-private fields are read and set directly by BaseScreen and the subclasses.
     */
    int x;
    int y;
    int id;
    Image2 image;
    Image2 activeImage;
    BaseScreen listener = null;
    boolean focused = false;
    boolean pressed = false;
    boolean visible = true;
    private float pressTime = 0.0f;

    Widget(int x, int y, Image2 image, Image2 activeImage, int id) {
        this.x = x;
        this.y = y;
        this.image = image;
        this.activeImage = activeImage;
        this.id = id;
    }

    public final void setListener(BaseScreen listener) {
        this.listener = listener;
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
    }

    public final boolean isFocused() {
        return focused;
    }

    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
        // Pressing restarts the 0.2 s timer; releasing clears it.
        pressTime = pressed ? PRESS_TIME : 0.0f;
    }

    // hidden and not tappable when false
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setLeft(int x) {
        this.x = x;
    }

    public final void setImage(Image2 image) {
        this.image = image;
    }

    int getWidth() {
        // With no image the widget has zero size, so contains is always false.
        return image != null ? image.getWidth() : 0;
    }

    int getHeight() {
        return image != null ? image.getHeight() : 0;
    }

    boolean contains(int px, int py) {
        return px >= x && px < x + getWidth() && py >= y && py < y + getHeight();
    }

    void update(float seconds) {
        if (pressed) {
            pressTime -= seconds;
            // The pressed look ends after PRESS_TIME even if the pointer is still down. The
            // release still acts through BaseScreen's pressedWidget.
            if (pressTime <= 0.0f) {
                pressed = false;
            }
        }
    }

    void draw() {
        // The base widget shows the active image for focus and press alike.
        DrawUtil.drawSprite((focused || pressed) && activeImage != null ? activeImage : image, x, y, 20);
    }
}
