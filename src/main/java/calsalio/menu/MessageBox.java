/*
 * Full-screen message with a solid background, a title at the top, body text wrapped to the screen
 * width and an icon below it. The constructor wraps the text once and loads icon frames named by
 * prefix and index. drawBody then centres the lines and the icon vertically on each draw.
 */
package calsalio.menu;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.system.ImageRegistry;
import java.util.Vector;

public class MessageBox extends DefaultScreen {
    private Vector lines = new Vector();
    private int backgroundColor;
    private String title;
    private Image2 icon;
    private Image2[] iconFrames;
    private int scrollOffset3;

    public MessageBox(String title, String text, int backgroundColor, String iconPrefix, int iconCount) {
        this.scrollOffset3 = 0;
        this.width = Game.screenWidth;
        this.height = Game.screenHeight;
        this.backgroundColor = backgroundColor;
        this.title = title;
        this.lines = TextUtils.wrap(text, Game.menuFont.encodeText("+"), this.width, 0);
        this.setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbCancel, ImageRegistry.sbCancelActive);
        this.iconFrames = new Image2[iconCount];
        // Frames are loaded as prefix + index + ".png": prefix "/ok" with count 2 gives "/ok0.png"
        // and "/ok1.png". An exception ends the loop early and leaves the later slots null.
        try {
            for (int i = 0; i < iconCount; ++i) {
                this.iconFrames[i] = ImageLoader.load(new StringBuffer().append(iconPrefix).append(i).append(".png").toString());
            }
        } catch (Exception exception) {
            // missing frames are handled below
        }
        boolean allLoaded = true;
        int index = 0;
        while (index < iconCount) {
            if (this.iconFrames[index] == null) {
                allLoaded = false;
                break;
            }
            ++index;
        }
        // If any frame is missing, the whole set is replaced by frame 0 alone.
        if (!allLoaded) {
            this.iconFrames = new Image2[1];
            this.iconFrames[0] = ImageLoader.load(new StringBuffer().append(iconPrefix).append(0).append(".png").toString());
        }
    }

    public final void layout() {
    }

    public final void preDraw() {
        DrawUtil.setColor(this.backgroundColor);
        DrawUtil.fillRect(0, 0, this.width, this.height);
    }

    public final void postDraw() {
    }

    public final void drawBody() {
        int y;
        int line;
        if (this.iconFrames != null) {
            this.icon = this.iconFrames[0];
        }
        int lineHeight = Game.getFont(2).getLineHeight();
        // The text block plus the icon is centred: with height 320, line height 20, three lines
        // and a 40-pixel icon, top is (320 - 60 - 40) / 2 = 110.
        int top = (this.height - lineHeight * this.lines.size() - (this.icon != null ? this.icon.getHeight() : 0)) / 2;
        TextUtils.draw(this.title, this.width >> 1, lineHeight, 17, 2);
        y = 0;
        line = 0;
        while (line < this.lines.size()) {
            y = 0 + line * lineHeight + top;
            TextUtils.draw((String)this.lines.elementAt(line), this.width >> 1, y, 17, 2);
            ++line;
        }
        if (this.icon != null) {
            // Only frame 0 is drawn. It sits two line heights below the top of the last line, so
            // in the example above it lands at 150 + 40 = 190.
            DrawUtil.drawSprite(this.icon, this.width >> 1, y + (lineHeight << 1), 17);
        }
    }
}
