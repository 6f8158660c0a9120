/*
 * Lays out a scrolling table whose cells are stored by column, one Vector per column. The row
 * count is the longest column, plus one when the caption row is shown. highlightRow() arms a
 * single scroll in computeLayout() that brings the marked row into view once the box size is
 * known. drawBody() draws the visible rows cell by cell, clipping each cell to its column. A press
 * and release inside the box, moved less than half a line, counts as a tap and calls onChoose().
 */
package calsalio.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import calsalio.draw.DrawUtil;
import calsalio.engine.Game;
import calsalio.engine.PadEvent;
import calsalio.engine.TextUtils;
import calsalio.io.TableColumn;
import calsalio.io.TextListScreen;

/*
 * A results table: columns (io.TableColumn: width fraction and text anchor), an optional caption row,
 * cells added column by column, one highlighted row. It scrolls like TextListScreen;
 * with focused set, up/down move the highlighted row instead. Select or a tap on a row calls onChoose().
 */
public class ResultsTable extends TextListScreen {
    private static final int HIGHLIGHT_COLOR = 0xF08000;

    public Vector columns = new Vector();
    public Vector captions = new Vector();
    public boolean showCaptions = false;
    public boolean focused = false;

    // one Vector of cell texts per column
    private Vector cells = new Vector();
    private int highlightedRow = -1;
    /**
     * highlightRow() sets this back to false, so the next layout pass scrolls to the row once and
     * later passes leave the user's scrolling alone.
     */
    private boolean highlightShown = false;
    private int pressY = -1;

    public ResultsTable(int fontIndex, boolean bordered) {
        super(bordered, null);
        this.fontIndex = fontIndex;
    }

    // highlights row n (the player's row)
    public void highlightRow(int row) {
        highlightedRow = row;
        highlightShown = false;
    }

    public final void clearCells() {
        cells.removeAllElements();
    }

    // appends a cell (font encoding) to the column
    public final void addItem(String text, int column) {
        // Columns grow on demand; addItem("x", 2) on an empty table creates three column Vectors,
        // with columns 0 and 1 empty.
        while (cells.size() <= column) {
            cells.addElement(new Vector());
        }
        ((Vector) cells.elementAt(column)).addElement(text);
    }

    // select, or a tap on a row
    public void onChoose() {
    }

    private int rows() {
        int rows = 0;
        for (int i = 0; i < cells.size(); i++) {
            int size = ((Vector) cells.elementAt(i)).size();
            if (size > rows) {
                rows = size;
            }
        }
        // Columns may differ in length; drawRow leaves the text of a missing cell null.
        return rows;
    }

    protected int rowCount() {
        return rows() + (showCaptions ? 1 : 0);
    }

    protected void computeLayout() {
        super.computeLayout();
        if (!highlightShown && highlightedRow >= 0 && highlightedRow < rows()) {
            highlightShown = true;
            showRow(highlightedRow);
        }
    }

    // scrolls so that the row is in the box
    private void showRow(int row) {
        int lineHeight = Game.getFont(fontIndex).getLineHeight();
        int rowTop = (row + (showCaptions ? 1 : 0)) * lineHeight;
        if (rowTop + (int) scrollY < 0) {
            scrollY = -rowTop;
        }
        if (rowTop + lineHeight + (int) scrollY > height) {
            scrollY = height - rowTop - lineHeight;
        }
        scrollBy(0);
    }

    private void drawRow(Vector texts, int row, int y) {
        float total = 0.0f;
        for (int c = 0; c < columns.size(); c++) {
            total += ((TableColumn) columns.elementAt(c)).widthFraction;
        }
        // Columns whose fractions sum to less than 1 are centred; fractions 0.3 and 0.4 at width
        // 200 start at left+30.
        float x = left + width * (1.0f - total) / 2;
        for (int c = 0; c < columns.size(); c++) {
            TableColumn column = (TableColumn) columns.elementAt(c);
            int columnWidth = (int) (width * column.widthFraction);
            String text = null;
            if (texts != null) {
                if (c < texts.size()) {
                    text = (String) texts.elementAt(c);
                }
            } else if (c < cells.size() && row < ((Vector) cells.elementAt(c)).size()) {
                text = (String) ((Vector) cells.elementAt(c)).elementAt(row);
            }
            int textX = (int) x;
            // The anchor point moves to the column's middle or right edge so that it matches the
            // anchor passed to TextUtils.draw.
            if ((column.anchor & Graphics.HCENTER) != 0) {
                textX += columnWidth / 2;
            } else if ((column.anchor & Graphics.RIGHT) != 0) {
                textX += columnWidth;
            }
            // a cell is cut at its column's edges
            DrawUtil.setClip((int) x, top, columnWidth, height);
            TextUtils.draw(text, textX, y, column.anchor, fontIndex);
            // x advances by the unrounded width, so rounding does not add up across columns.
            x += width * column.widthFraction;
        }
    }

    public void drawBody() {
        int lineHeight = Game.getFont(fontIndex).getLineHeight();
        if (bordered) {
            drawBorder();
        }
        DrawUtil.setClip(left, top, width, height);
        int y = top + (int) scrollY;
        if (showCaptions) {
            drawRow(captions, 0, y);
            y += lineHeight;
        }
        int rows = rows();
        for (int row = 0; row < rows; row++) {
            // Only rows that overlap the box are drawn, but y still advances for every row.
            if (y + lineHeight >= top && y <= top + height) {
                if (row == highlightedRow) {
                    // The clip is reset because drawRow leaves it on the last column's strip.
                    DrawUtil.setClip(left, top, width, height);
                    DrawUtil.setColor(HIGHLIGHT_COLOR);
                    DrawUtil.fillRect(left, y, width, lineHeight);
                }
                drawRow(null, row, y);
            }
            y += lineHeight;
        }
        // Restores the full-screen clip for whatever draws next.
        DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    }

    public boolean onUpKey() {
        // When focused, the highlight moves and stays within the rows; at either end the key falls
        // through to the base scrolling.
        if (focused && highlightedRow > 0) {
            showRow(--highlightedRow);
            return true;
        }
        return super.onUpKey();
    }

    public boolean onDownKey() {
        if (focused && highlightedRow < rows() - 1) {
            showRow(++highlightedRow);
            return true;
        }
        return super.onDownKey();
    }

    public boolean onSelectKey() {
        onChoose();
        return true;
    }

    // a tap (press and release without dragging) inside the table chooses
    public boolean handlePointerEvent(PadEvent event) {
        boolean inside = inBox(event.x, event.y);
        if (event.type == 1) {
            // A press outside the box stores -1, so its release cannot count as a tap.
            pressY = inside ? event.y : -1;
        }
        boolean handled = super.handlePointerEvent(event);
        if (event.type == 0) {
            int lineHeight = Game.getFont(fontIndex).getLineHeight();
            // A tap must move less than half a line; with a line of 12 that is under 6 pixels, so
            // drags only scroll.
            if (pressY >= 0 && inside && Math.abs(event.y - pressY) < lineHeight / 2) {
                onChoose();
            }
            pressY = -1;
        }
        return handled;
    }
}
