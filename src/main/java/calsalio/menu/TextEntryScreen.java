/*
 * On-screen keyboard for typing a short name, made of a 4 by 7 grid of toggle widgets with ids
 * from 1000 to 1027. A widget id maps to the grid as 1000 + row * 7 + column, and the same formula
 * is used to move focus with the arrow keys. Touch input goes through handleAction and key input
 * through onSelectKey; both append the chosen letter or, for the '#' key in the last cell, delete
 * the last character. The typed string is drawn under the top bar with a blinking cursor.
 */
package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.TextPanel;
import calsalio.io.ToggleWidget;
import calsalio.io.Widget;
import calsalio.system.ImageRegistry;

public class TextEntryScreen extends DefaultScreen {

    protected String text;
    private int maxLength = 8;
    private int selectedColumn = 0, selectedRow = 0;
    private long lastInputTime = 0;

    /**
     * The shared static keyChars table is encoded in place, and this flag stops later screens from
     * encoding the already encoded labels a second time.
     */
    private static boolean keyLabelsEncoded = false;


    private static String [][] keyChars = {
        {"A", "B", "C", "D", "E", "F", "G"},
        {"H", "I", "J", "K", "L", "M", "N"},
        {"O", "P", "Q", "R", "S", "T", "U"},
        {"V", "W", "X", "Y", "Z", " ", "#"} };

    public TextEntryScreen(String text) {

        this.text = text;

        if (!keyLabelsEncoded) {
            keyLabelsEncoded = true;

            // encode the key labels once
            for(int r = 0; r < 4; ++r) {
                for(int c = 0; c < 7; ++c) {
                    keyChars[r][c] = Game.menuFont.encodeText(keyChars[r][c]);
                }
            }

        }

        final int keyboardHeight = ImageRegistry.keyboard.getHeight();
        final int firstAbcDefY = ImageRegistry.topMenu.getHeight() + (ImageRegistry.orangeBox.getHeight() << 1);


        int partHelpId = 1000;

        for(int r = 0; r < 4; ++r) {
            for(int c = 0; c < 7; ++c) {
                // Keys split the screen width into seven equal columns; for example, with width
                // 240 each column is 34 pixels and column 3 starts at x = 102.
                final int curKeyX = (Game.screenWidth/7) * c;

                ToggleWidget w;
                (w = new ToggleWidget(curKeyX, (firstAbcDefY + (keyboardHeight * r)), ImageRegistry.keyboard, ImageRegistry.keyboardActive, ImageRegistry.keyboard, partHelpId)).setText(keyChars[r][c]);
                addWidget(w);

                ++partHelpId;
            }
        }

        // set initial selection
        selectedColumn = selectedRow = 0;
        clearFocus();
        Widget w = findWidget(1000 + selectedRow * 7 + selectedColumn);
        if (w != null) {
            w.setFocused(true);
        }
    }

    @Override
    public final void layoutContent() {
        scrollOffset  = 0;
        contentHeight = height;
    }

    @Override
    public final void drawBody() {
        // blinking cursor after the text

        String disp = text + Game.menuFont.encodeText((((int)elapsed) % 2) == 0 ? " " : "|");

        final int firstAbcDefY = ImageRegistry.topMenu.getHeight();
        // draw the text centred, just under the top bar
        TextPanel.drawLabel(disp, 0, Game.screenWidth >> 1, firstAbcDefY, 17);
    }

    /**
     * Once maxLength is reached, the last character is replaced instead of appended; for example,
     * "ABCDEFGH" plus "X" gives "ABCDEFGX".
     */
    private void appendChar(final String keyc) {
        if(text.length() < maxLength) {
            text += keyc;
        }
        else {
            text = text.substring(0, maxLength - 1) + keyc;
        }
    }

    @Override
    public final boolean handleAction(final int id, final boolean down) {

        if(super.handleAction(id, down)) {

            if(id >= 1000) {

                // small delay to prevent double input
                if((Game.now() - lastInputTime) < 400) return false;

                // set position too
                final int helperId = id - 1000;
                selectedColumn     = helperId % 7;
                selectedRow        = helperId / 7;

                if(selectedColumn == 6 && selectedRow == 3) { // check #
                    if(text.length() > 0)
                        text = text.substring(0, text.length() - 1);
                    lastInputTime = Game.now();
                }
                else {
                    appendChar(keyChars[selectedRow][selectedColumn]);
                    lastInputTime = Game.now();
                }

                clearFocus();
                final Widget tmp = findWidget(id);
                if (tmp != null) {
                    tmp.setFocused(true);
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public final boolean onLeftKey() {

        // Moving left from column 0 wraps to column 6 in the same row, and focus moves to the
        // widget found by the id formula.
        --selectedColumn;
        if (selectedColumn < 0) {
            // wrap around
            selectedColumn = 7 - 1;
        }

        clearFocus();

        final Widget tmp = findWidget(1000 + selectedRow * 7 + selectedColumn);
               if (tmp != null) {
                tmp.setFocused(true);
        }

        return true;
    }

    @Override
    public final boolean onRightKey() {

        ++selectedColumn;
        if (selectedColumn > 7 - 1) {
            // wrap around
            selectedColumn = 0;
        }

        clearFocus();

        final Widget tmp = findWidget(1000 + selectedRow * 7 + selectedColumn);
        if (tmp != null) {
            tmp.setFocused(true);
        }

        return true;
    }

    @Override
    public final boolean onUpKey() {

        // Moving up from row 0 wraps to row 3 while keeping the column.
        --selectedRow;
        if (selectedRow < 0) {
            // wrap around
            selectedRow = 4 - 1;
        }

        clearFocus();

        final Widget tmp = findWidget(1000 + selectedRow * 7 + selectedColumn);
        if (tmp != null) {
            tmp.setFocused(true);
        }

        return true;
    }

    @Override
    public final boolean onDownKey() {

        ++selectedRow;
        if (selectedRow > 4 - 1) {
            // wrap around
            selectedRow = 0;
        }

        clearFocus();

        final Widget tmp = findWidget(1000 + selectedRow * 7 + selectedColumn);
        if (tmp != null) {
            tmp.setFocused(true);
        }

        return true;
    }

    @Override
    public final boolean onSelectRelease() {
        return false;
    }

    @Override
    public final boolean onSelectKey() {

        // Enter on the focused key repeats the touch logic without the input delay; deleting from
        // empty text leaves it empty.
        if(selectedColumn == 6 && selectedRow == 3) { // check #
            if(text.length() > 0)
                text = text.substring(0, text.length() - 1);
        }
        else {
            appendChar(keyChars[selectedRow][selectedColumn]);
        }

        return true;
    }

    static {
        char [] lettersAbc  = new char[] {'A','B','C',};
        char [] lettersDef  = new char[] {'D','E','F',};
        char [] lettersGhi  = new char[] {'G','H','I',};
        char [] lettersJkl  = new char[] {'J','K','L',};
        char [] lettersMno  = new char[] {'M','N','O',};
        char [] lettersPqrs = new char[] {'P','Q','R','S',};
        char [] lettersTuv  = new char[] {'T','U','V',};
        char [] lettersWxyz = new char[] {'W','X','Y','Z',};
    }

}
