package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.BaseScreen;

/**
 * The "enable sound?" prompt at start-up; either answer leads to the logos.
 */
public final class SoundToggle extends MessageBox {

    public SoundToggle(String title, String text, int backgroundColor, String iconPrefix, int iconCount, long frameTime) {
        super(title, text, backgroundColor, iconPrefix, iconCount);
    }

    /**
     * Both answers go on to the logos, so only the sound command differs.
     */
    public final boolean onLeftSoftKey() {
        // sound on, menu music
        Game.sound.handleCommand(14);
        BaseScreen.setCurrentScreen(new LogoScreen());
        return true;
    }

    public final boolean onRightSoftKey() {
        // sound off
        Game.sound.handleCommand(15);
        BaseScreen.setCurrentScreen(new LogoScreen());
        return true;
    }

    /**
     * Select answers yes and turns the sound on.
     */
    public final boolean onSelectKey() {
        return onLeftSoftKey();
    }
}
