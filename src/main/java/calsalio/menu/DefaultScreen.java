package calsalio.menu;

import calsalio.io.BaseScreen;

/*
 * Base of the widget screens (buttons, arrows, keyboard): everything is in BaseScreen.
 */
public class DefaultScreen extends BaseScreen {
    public DefaultScreen() {
        super();
    }
}
