package calsalio.io;

import java.util.Vector;

import calsalio.draw.DrawUtil;
import calsalio.engine.Game;
import calsalio.engine.PadEvent;
import calsalio.engine.TextUtils;
import calsalio.system.ImageRegistry;

/*
 * A message: wrapped lines in a box (with the window frame when bordered), scrolled with up/down or
 * by dragging when they do not fit. With setDrawOverParent(true) it is drawn over its parent.
 * The left soft key (OK) ends it, and Game returns to the parent.
 */
public class TextListScreen extends BaseScreen {
    protected int fontIndex = 0;
    protected boolean bordered;
    protected boolean centered = true;
    // the lines do not fit the box: they scroll, with the up and down arrows in the bottom bar
    protected boolean hasScrollButtons = false;
    protected Vector lines = new Vector();
    // 0 or negative: how far the lines are scrolled up
    protected float scrollY = 0.0f;

    private String text = null;
    private String separator = null;
    private int wrapWidth = -1;
    private boolean drawOverParent = false;
    private boolean dragging = false;
    private int dragY;

    public TextListScreen(boolean bordered, BaseScreen parent) {
        this.bordered = bordered;
        this.parent = parent;
    }

    // the text (font encoding) broken into lines at every separator (plain text, e.g. "+") and at the box's width
    public final void setSplitText(String text, String separator) {
        this.text = text;
        // The separator is encoded with this screen's font so that it matches the encoded text.
        // Changing fontIndex later leaves it in the old encoding.
        this.separator = Game.getFont(fontIndex).encodeText(separator);
        // -1 forces the next computeLayout to wrap again even if the width has not changed.
        wrapWidth = -1;
        scrollY = 0.0f;
        computeLayout();
    }

    // draw the parent screen under this one
    public final void setDrawOverParent(boolean drawOverParent) {
        this.drawOverParent = drawOverParent;
    }

    // number of text rows of the content
    protected int rowCount() {
        return lines.size();
    }

    // the box (left, top, width, height), the wrapped lines and the scroll range
    protected void computeLayout() {
        int frameWidth = 0;
        int frameHeight = 0;
        // The tile size is the border added on each side; without tile images the box gets no
        // border space.
        if (bordered && ImageRegistry.windowBackgroundTiles[0] != null) {
            frameWidth = ImageRegistry.windowBackgroundTiles[0].getWidth();
            frameHeight = ImageRegistry.windowBackgroundTiles[0].getHeight();
        }
        // Resets top and height to the area between the bars before the box is cut from it.
        placeContent();
        int margin = Game.screenWidth / 20;
        // For example, 240 wide with 8 px tiles gives margin 12, left 20 and width 200.
        left = margin + frameWidth;
        width = Game.screenWidth - 2 * left;
        // Wraps again only when the width changed, since wrapping measures every word.
        if (text != null && width != wrapWidth) {
            lines = TextUtils.wrap(text, separator, width, fontIndex);
            wrapWidth = width;
        }
        top += margin + frameHeight;
        height -= 2 * (margin + frameHeight);
        contentHeight = rowCount() * Game.getFont(fontIndex).getLineHeight();
        // Only a framed box shrinks; an unframed one keeps its full height, and drawBody centres
        // the lines in it.
        if (bordered && contentHeight < height) {
            // a framed box only as high as its text, in the middle
            top += (height - contentHeight) / 2;
            height = contentHeight;
        }
        hasScrollButtons = contentHeight > height;
        if (hasScrollButtons) {
            // whole rows in the box: the last one is not cut in half
            height -= height % Game.getFont(fontIndex).getLineHeight();
        }
        // Clamps scrollY again to the new range after the box or the text changed.
        scrollBy(0);
    }

    // scrolls by dy pixels, within the scroll range
    protected final void scrollBy(int dy) {
        scrollY += dy;
        // The lower bound is negative when the text overflows. When the text fits it is positive,
        // and the check for > 0 that follows resets scrollY to 0, so fitting text never scrolls;
        // the order of the two checks matters.
        if (scrollY < height - contentHeight) {
            scrollY = height - contentHeight;
        }
        if (scrollY > 0.0f) {
            scrollY = 0.0f;
        }
    }

    // the point is inside the box
    protected final boolean inBox(int px, int py) {
        return px >= left && px < left + width && py >= top && py < top + height;
    }

    public void layoutContent() {
        computeLayout();
    }

    public void preDraw() {
        if (drawOverParent && parent != null) {
            // paint leaves out the parent's soft keys, so only this screen's keys are drawn.
            parent.paint();
        } else {
            super.preDraw();
        }
    }

    // the window frame around the box
    protected void drawBorder() {
        TextPanel.drawFrame(left, top, width, height);
    }

    public void drawBody() {
        int lineHeight = Game.getFont(fontIndex).getLineHeight();
        if (bordered) {
            drawBorder();
        }
        DrawUtil.setClip(left, top, width, height);
        int y = top;
        if (!hasScrollButtons) {
            // Fitting text is centred vertically; scrolling text starts at the top.
            y += (height - lineHeight * lines.size()) / 2;
        }
        for (int i = 0; i < lines.size(); i++) {
            int rowY = y + i * lineHeight + (int) scrollY;
            // Rows wholly outside the box are skipped; the clip cuts the partly visible ones.
            if (rowY + lineHeight >= top && rowY <= top + height) {
                if (centered) {
                    TextUtils.draw((String) lines.elementAt(i), left + width / 2, rowY, 17, fontIndex);
                } else {
                    TextUtils.draw((String) lines.elementAt(i), left, rowY, 20, fontIndex);
                }
            }
        }
    }

    // the title, and the scroll arrows side by side in the middle of the bottom bar
    public void postDraw() {
        super.postDraw();
        if (hasScrollButtons) {
            // Anchors 40 and 36 put the arrows on either side of a 2 px gap at the centre.
            DrawUtil.drawSprite(ImageRegistry.arrowUp, Game.screenWidth / 2 - 1, Game.screenHeight, 40);
            DrawUtil.drawSprite(ImageRegistry.arrowDown, Game.screenWidth / 2 + 1, Game.screenHeight, 36);
        }
    }

    // -1 on the up arrow, 1 on the down arrow, else 0
    private int scrollArrowAt(int px, int py) {
        if (!hasScrollButtons || ImageRegistry.arrowUp == null || ImageRegistry.arrowDown == null) {
            return 0;
        }
        // These hit areas match the arrows drawn in postDraw.
        if (px >= Game.screenWidth / 2 - 1 - ImageRegistry.arrowUp.getWidth() && px < Game.screenWidth / 2
                && py >= Game.screenHeight - ImageRegistry.arrowUp.getHeight()) {
            return -1;
        }
        if (px > Game.screenWidth / 2 && px <= Game.screenWidth / 2 + 1 + ImageRegistry.arrowDown.getWidth()
                && py >= Game.screenHeight - ImageRegistry.arrowDown.getHeight()) {
            return 1;
        }
        return 0;
    }

    public boolean onUpKey() {
        scrollBy(Game.getFont(fontIndex).getLineHeight());
        return true;
    }

    public boolean onDownKey() {
        scrollBy(-Game.getFont(fontIndex).getLineHeight());
        return true;
    }

    public boolean onLeftSoftKey() {
        // Without a parent, OK does nothing, as there is no screen to return to.
        if (parent != null) {
            done = true;
            return true;
        }
        return false;
    }

    // dragging inside the box or tapping the arrows scrolls it
    public boolean handlePointerEvent(PadEvent event) {
        if (event.type == 1) {
            int arrow = scrollArrowAt(event.x, event.y);
            if (arrow != 0) {
                // The up arrow (-1) moves the text down a row, as onUpKey does.
                scrollBy(-arrow * Game.getFont(fontIndex).getLineHeight());
                return true;
            }
            // A press outside the box starts no drag, but it still goes on to the base for soft
            // keys and widgets.
            dragging = inBox(event.x, event.y);
            dragY = event.y;
        } else if (event.type == 2) {
            if (dragging) {
                scrollBy(event.y - dragY);
                dragY = event.y;
            }
            // Drags are consumed here and never reach the base.
            return true;
        } else {
            // A release ends the drag, then the base handles it.
            dragging = false;
        }
        return super.handlePointerEvent(event);
    }
}
