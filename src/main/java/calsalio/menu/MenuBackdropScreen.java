/*
 * Draws the items as equal-height rows centred in the body and scrolls a window over them so the
 * selection stays visible. firstRowY() is where selectedIndex and firstItem are clamped. Both
 * drawBody() and itemAt() call it first, so a selection left out of range, for example after
 * clearItems(), is corrected before it is used.
 */
package calsalio.menu;

import java.util.Vector;

import calsalio.draw.DrawUtil;
import calsalio.engine.Game;
import calsalio.engine.PadEvent;
import calsalio.engine.TextUtils;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;

/*
 * A titled vertical list of items. Up/down move selectedIndex, select acts as the left soft key.
 * Item n is widget id 1000+n: a tap calls handleAction(1000+n, true) (the base selects it) and,
 * released on it, handleAction(1000+n, false). Subclasses act on an item in onItemChosen(n).
 */
public class MenuBackdropScreen extends BaseScreen {
    /**
     * Fill colour for the selected row when no highlight image is loaded.
     */
    private static final int HIGHLIGHT_COLOR = 0xF08000;

    public int selectedIndex = 0;

    private Vector items = new Vector();
    /**
     * Index of the top visible row; only firstRowY() moves it.
     */
    private int firstItem = 0;
    /**
     * Item under the last press, or -1; a release counts only on that same item.
     */
    private int pressedItem = -1;

    public MenuBackdropScreen() {
        super();
    }

    // the selection is kept
    public final void clearItems() {
        items.removeAllElements();
    }

    // an item's text, in the font's encoding
    public final void addItem(String text) {
        items.addElement(text);
    }

    // item n was chosen
    public void onItemChosen(int index) {
    }

    public boolean handleAction(int id, boolean down) {
        if (down && id >= 1000 && id < 1000 + items.size()) {
            selectedIndex = id - 1000;
            return true;
        }
        return super.handleAction(id, down);
    }

    public boolean onUpKey() {
        if (items.size() > 0) {
            // The size is added before the modulo so that 0 wraps to the last item: with 5 items,
            // (0+5-1)%5 = 4.
            selectedIndex = (selectedIndex + items.size() - 1) % items.size();
        }
        return true;
    }

    public boolean onDownKey() {
        if (items.size() > 0) {
            selectedIndex = (selectedIndex + 1) % items.size();
        }
        return true;
    }

    public boolean onSelectKey() {
        return onLeftSoftKey();
    }

    private int rowHeight() {
        int h = Game.getFont(0).getLineHeight();
        if (ImageRegistry.highlight != null && ImageRegistry.highlight.getHeight() > h) {
            h = ImageRegistry.highlight.getHeight();
        }
        // Uses the taller of a text line and the highlight image, plus half a line of gap; for
        // example, a line of 12 and an image of 20 give 26.
        return h + Game.getFont(0).getLineHeight() / 2;
    }

    private int visibleRows() {
        int rows = height / rowHeight();
        if (rows < 1) {
            rows = 1;
        }
        // At least one row fits by height, never more than there are items, so an empty list gives
        // 0 rows.
        return rows < items.size() ? rows : items.size();
    }

    // the y of the first visible row; keeps the selection in range and visible
    private int firstRowY() {
        if (selectedIndex >= items.size()) {
            selectedIndex = items.size() - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        int rows = visibleRows();
        if (selectedIndex < firstItem) {
            firstItem = selectedIndex;
        }
        if (selectedIndex >= firstItem + rows) {
            // Example: 10 items, 4 rows and selection 9 give firstItem 6, which shows items 6 to
            // 9.
            firstItem = selectedIndex - rows + 1;
        }
        if (firstItem > items.size() - rows) {
            firstItem = items.size() - rows;
        }
        if (firstItem < 0) {
            firstItem = 0;
        }
        // Centres the visible block vertically in the box, so a short list sits in the middle of
        // the body.
        return top + (height - rows * rowHeight()) / 2;
    }

    public void drawBody() {
        int y = firstRowY();
        int rowHeight = rowHeight();
        int rows = visibleRows();
        for (int i = firstItem; i < firstItem + rows; i++) {
            int centerY = y + (i - firstItem) * rowHeight + rowHeight / 2;
            if (i == selectedIndex) {
                if (ImageRegistry.highlight != null) {
                    DrawUtil.drawSprite(ImageRegistry.highlight, Game.screenWidth >> 1, centerY, 3);
                } else {
                    DrawUtil.setColor(HIGHLIGHT_COLOR);
                    DrawUtil.fillRect(0, centerY - rowHeight / 2, Game.screenWidth, rowHeight);
                }
            }
            TextUtils.draw((String) items.elementAt(i), Game.screenWidth >> 1, centerY, 3, 0);
        }
    }

    private int itemAt(int py) {
        int y = firstRowY();
        if (py < y) {
            return -1;
        }
        // Only y is tested, so a tap anywhere across the width hits the row; points below the
        // visible rows give -1.
        int row = (py - y) / rowHeight();
        return row < visibleRows() ? firstItem + row : -1;
    }

    public boolean handlePointerEvent(PadEvent event) {
        if (event.type == 1) {
            int item = itemAt(event.y);
            if (item >= 0) {
                pressedItem = item;
                handleAction(1000 + item, true);
                return true;
            }
        } else if (event.type == 0 && pressedItem >= 0) {
            int item = pressedItem;
            pressedItem = -1;
            // A release over a different row cancels the tap.
            if (itemAt(event.y) == item) {
                handleAction(1000 + item, false);
            }
            return true;
        }
        return super.handlePointerEvent(event);
    }
}
