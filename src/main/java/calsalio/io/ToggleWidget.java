/*
 * Draws a widget button whose base picture changes with its state, then centres an optional icon
 * and label over it; the centre comes from the size of the normal image, not of the state image.
 */
package calsalio.io;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.engine.TextUtils;

/*
 * A button: normal image, active image while focused, pressed image while pressed;
 * an optional icon and label centred on it.
 */
public final class ToggleWidget extends Widget {
    private Image2 pressedImage;
    private Image2 overlay = null;
    private String text = null;

    public ToggleWidget(int x, int y, Image2 image, Image2 activeImage, Image2 pressedImage, int id) {
        super(x, y, image, activeImage, id);
        this.pressedImage = pressedImage;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setOverlay(Image2 overlay) {
        this.overlay = overlay;
    }

    final void draw() {
        Image2 img = image;
        // Pressed takes precedence over focused, and either state falls back to the normal image
        // when its own image is null.
        if (pressed && pressedImage != null) {
            img = pressedImage;
        } else if (focused && activeImage != null) {
            img = activeImage;
        }
        DrawUtil.drawSprite(img, x, y, 20);
        int cx = x + getWidth() / 2;
        int cy = y + getHeight() / 2;
        DrawUtil.drawSprite(overlay, cx, cy, 3);
        TextUtils.draw(text, cx, cy, 3, 0);
    }
}
