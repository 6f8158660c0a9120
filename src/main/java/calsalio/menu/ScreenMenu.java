package calsalio.menu;

import calsalio.io.BaseScreen;
import calsalio.io.TextListScreen;

/*
 * A page of text with a title and two soft keys. Subclasses call layoutContent() after super(..) to lay it out.
 * ScreenMenu(bordered) returns to the screen that was current when it was made.
 */
public class ScreenMenu extends TextListScreen {
    /**
     * Both constructors pass the parent to TextListScreen, which OK and Back return to.
     */
    public ScreenMenu(boolean bordered) {
        // The parent is the screen current at construction, so build this before making it
        // current.
        super(bordered, BaseScreen.getCurrentScreen());
    }

    // fontIndex as in Game.getFont; the lines scroll whenever they do not fit
    public ScreenMenu(boolean bordered, int fontIndex, boolean scrollable, BaseScreen parent) {
        super(bordered, parent);
        this.fontIndex = fontIndex;
    }

    // the text in the font's encoding; '+' breaks the line
    public final void setText(String text) {
        setSplitText(text, "+");
    }

    // Cancel / Back: return to the parent, as TextListScreen's OK does
    public boolean onRightSoftKey() {
        return super.onLeftSoftKey();
    }
}
