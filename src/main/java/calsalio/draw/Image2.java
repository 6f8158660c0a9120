/*
 * Describes a rectangle (x, y, width, height) inside an lcdui Image, either the whole image or one
 * region of an atlas. DrawUtil cuts its draws to this rectangle and shifts every draw position by
 * the shared originX/originY, which setOrigin sets.
 */
package calsalio.draw;

import javax.microedition.lcdui.Image;

/*
 * A whole lcdui Image or a region of a pack's atlas.
 */
public final class Image2 {
    /**
     * Static, so one origin applies to every Image2 drawn after setOrigin.
     */
    static int originX = 0;
    static int originY = 0;

    final Image image;
    final int x;
    final int y;
    private final int width;
    private final int height;

    Image2(Image image, int x, int y, int width, int height) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
