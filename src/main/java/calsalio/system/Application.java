/*
 * Entry point of the program as a MIDlet. The constructor stores the singleton, creates the input
 * canvas and reads the version property. On the first startApp it measures the screen, shows the
 * canvas, initialises the game and starts the frame thread. A later startApp after a pause only
 * lets updates run again. The frame thread calls Game.update about every 40 ms until Game.running
 * turns false, then pauses the game and destroys the MIDlet.
 */
package calsalio.system;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Application extends MIDlet implements Runnable {
    public static Application instance = null;
    public static calsalio.engine.InputHandler core = null;
    public static String version = "";

    public Application() { instance = this; core = new calsalio.engine.InputHandler(); version = getStringProperty("MIDlet-Version", "1.0.0"); }

    public static Application getInstance() { return instance; }

    public void startApp() {
        // GameView.paused is set by pauseApp or hideNotify. Resuming therefore skips set-up and
        // never starts a second frame thread.
        if (GameView.paused) { calsalio.engine.Game.skipUpdate = false; return; }
        try {
            calsalio.engine.Game.screenWidth = core.screenWidth();
            calsalio.engine.Game.screenHeight = core.screenHeight();
            // In landscape the measured width and height are swapped before the game uses them.
            if (calsalio.io.TextPanel.isLandscape()) {
                calsalio.engine.Game.screenHeight = core.screenWidth();
                calsalio.engine.Game.screenWidth = core.screenHeight();
            }
            calsalio.draw.DrawUtil.setGraphics(core.graphics());
            Display.getDisplay(this).setCurrent(core);
            calsalio.engine.Game.init();
            System.out.println(" 33333333  startGameTimer()");
            new Thread(this).start();
        } catch (Exception e) { }
    }

    public void pauseApp() { GameView.paused = true; try { System.out.println("               !!!!!!11pauseApp() "); calsalio.engine.Game.requestSkipUpdate(); } catch (Exception e) {} }

    public void destroyApp(boolean unconditional) { try { calsalio.engine.Game.pause(); } catch (Exception e) {} }

    /**
     * Only the exact string "true" yields true; "TRUE" or any other value yields false.
     */
    public final boolean getBooleanProperty(String key, boolean defaultValue) { String value; if ((value = getProperty(key)) == null) { return defaultValue; } if (value.compareTo("true") == 0) { return true; } return false; }

    /**
     * Integer.parseInt throws NumberFormatException for a non-numeric value, and it is not caught
     * here.
     */
    public final int getIntProperty(String key, int defaultValue) { String value; if ((value = getProperty(key)) == null) { return defaultValue; } return Integer.parseInt(value); }

    public final String getStringProperty(String key, String defaultValue) { String value; if ((value = getProperty(key)) == null) { return defaultValue; } return value; }

    /**
     * Any exception from getAppProperty becomes null, so the callers fall back to their defaults.
     */
    private String getProperty(String key) { try { return getAppProperty(key); } catch (Exception e) { return null; } }

    /**
     * Keeps a frame at about 40 ms: if update takes 15 ms, the thread sleeps 25 ms; past 40 ms it
     * does not sleep. Any exception ends the loop silently and skips the shutdown calls.
     */
    public void run() { try { while (calsalio.engine.Game.running) { long frameStart = System.currentTimeMillis(); calsalio.engine.Game.update(); long wait = 40L - (System.currentTimeMillis() - frameStart); if (wait > 0) { Thread.sleep(wait); } } calsalio.engine.Game.pause(); instance.notifyDestroyed(); instance = null; } catch (Exception e) {} }
}
