package calsalio.engine;

import calsalio.io.BaseScreen;
import calsalio.system.Application;

/**
 * Runs the real MIDlet in MicroEmulator's headless host inside the test JVM (one MIDlet per JVM: surefire forks a JVM
 * per test class) and plays it through the canvas, as the emulator's keys and taps would.
 */
public final class GameDriver {
    /**
     * MIDP Canvas key codes of the keypad digits 4, 6, 2, 8 and 5, the keys the game steers and
     * selects with.
     */
    public static final int LEFT = 52, RIGHT = 54, UP = 50, DOWN = 56, SELECT = 53;
    /**
     * started keeps the host to one per JVM; reachedMenu tells home() that the language, sound and
     * logo screens of the first start are already behind.
     */
    private static boolean started, reachedMenu;

    private GameDriver() {
    }

    /** Starts the MIDlet (once per JVM; hostArgs go to the host, e.g. a JAD's properties) and waits for its first screen. */
    public static synchronized void start(String... hostArgs) {
        // Set under the lock before the thread starts, so a second call never launches a second
        // host; later calls only wait for a screen.
        if (!started) {
            started = true;
            // Host arguments in order: the class loader option and its value, the caller's
            // arguments, then the MIDlet class last. Two host arguments give an array of 5.
            final String[] args = new String[hostArgs.length + 3];
            args[0] = "--appclassloader";
            args[1] = "system";
            System.arraycopy(hostArgs, 0, args, 2, hostArgs.length);
            args[args.length - 1] = "calsalio.system.Application";
            Thread host = new Thread(new Runnable() {
                public void run() {
                    org.microemu.app.Headless.main(args);
                }
            }, "microemulator");
            // Daemon, so the test JVM can exit when its tests end while the host thread still
            // runs.
            host.setDaemon(true);
            host.start();
        }
        // Also runs on later calls, so start() returns only once the game runs and a screen is
        // current.
        waitUntil("the first screen", new Condition() {
            public boolean holds() {
                return Game.running && BaseScreen.getCurrentScreen() != null;
            }
        });
    }

    public interface Condition {
        boolean holds();
    }

    public static void waitUntil(String what, Condition condition) {
        // Each wait gives up after 20 s with an AssertionError that names the screen then current.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; screen is " + screenName());
            }
            sleep(5);
        }
    }

    public static BaseScreen screen() {
        return BaseScreen.getCurrentScreen();
    }

    public static String screenName() {
        BaseScreen s = BaseScreen.getCurrentScreen();
        // No screen is current while a race is played, so null here is not an error.
        return s == null ? "none (race)" : s.getClass().getSimpleName();
    }

    /** Waits until the current screen is of the given class and returns it. */
    public static <T> T waitFor(final Class<T> screenClass) {
        waitUntil(screenClass.getSimpleName(), new Condition() {
            public boolean holds() {
                return screenClass.isInstance(BaseScreen.getCurrentScreen());
            }
        });
        return screenClass.cast(BaseScreen.getCurrentScreen());
    }

    /** Waits until no screen is current: the race is being played. */
    public static void waitForRace() {
        waitUntil("the race", new Condition() {
            public boolean holds() {
                // Both are required: no current screen and phase 4.
                return BaseScreen.getCurrentScreen() == null && Game.getState().phase == 4;
            }
        });
    }

    /** Presses and releases a key on the canvas, leaving the game a few frames for each. */
    public static void press(int keyCode) {
        hold(keyCode);
        release(keyCode);
    }

    public static void hold(int keyCode) {
        Application.core.keyPressed(keyCode);
        // About 135 ms, so the game loop has seen the press before the release comes.
        frames(3);
    }

    public static void release(int keyCode) {
        Application.core.keyReleased(keyCode);
        frames(3);
    }

    public static void leftSoftKey() {
        press(Game.leftSoftKeyCode);
    }

    public static void rightSoftKey() {
        press(Game.rightSoftKeyCode);
    }

    public static void tap(int x, int y) {
        Application.core.pointerPressed(x, y);
        frames(3);
        Application.core.pointerReleased(x, y);
        frames(3);
    }

    /** From the first start to the main menu: English, sound off, logos skipped. */
    public static void toMainMenu() {
        start();
        waitFor(calsalio.menu.LanguageMenu.class);
        // The left soft key picks English; the right soft key turns the sound off; select skips
        // the logos.
        leftSoftKey();
        waitFor(calsalio.menu.SoundToggle.class);
        rightSoftKey();
        waitFor(calsalio.menu.LogoScreen.class);
        press(SELECT);
        waitFor(calsalio.menu.MainMenu.class);
        reachedMenu = true;
    }

    /** The main menu: from the first start, or from wherever the previous test of the class left the game. */
    public static void home() {
        if (!reachedMenu) {
            toMainMenu();
        } else if (!(screen() instanceof calsalio.menu.MainMenu)) {
            // Any later test starts from wherever the previous one left the game and returns to
            // the menu from there.
            Game.showMenu();
        }
        waitFor(calsalio.menu.MainMenu.class);
    }

    /** A private field of the game's, for what a screen shows but does not hand out. */
    public static Object field(Object o, Class<?> c, String name) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            // A missing or inaccessible field fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The one record of a record store, or null if there is no such store. */
    public static byte[] bytes(String store) throws Exception {
        javax.microedition.rms.RecordStore rs;
        try {
            // false: the store is not created, so a missing store gives null rather than an empty
            // one.
            rs = javax.microedition.rms.RecordStore.openRecordStore(store, false);
        } catch (javax.microedition.rms.RecordStoreNotFoundException e) {
            return null;
        }
        try {
            // Only the first id the enumeration yields is read; an empty store throws instead of
            // returning null.
            return rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId());
        } finally {
            // Closed even when the read fails, so every open is matched by a close.
            rs.closeRecordStore();
        }
    }

    public static java.io.DataInputStream record(String store) throws Exception {
        // On a missing store bytes() gives null and this constructor throws NullPointerException.
        return new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes(store)));
    }

    /** Chooses item n of the current list menu with the arrows and the left soft key. */
    public static void choose(int item) {
        calsalio.menu.MenuBackdropScreen menu = waitFor(calsalio.menu.MenuBackdropScreen.class);
        for (int i = 0; menu.selectedIndex != item; i++) {
            // At most 12 presses; fails as soon as the screen is no longer the menu it started on.
            if (i >= 12 || menu != screen()) {
                throw new AssertionError("item " + item + " not reached on " + screenName());
            }
            // The direction is taken afresh on each press from the current selection.
            press(menu.selectedIndex < item ? DOWN : UP);
        }
        leftSoftKey();
    }

    /** Moves a left/right chooser n steps to the right, then confirms with the left soft key. */
    public static void pick(Class<? extends BaseScreen> screen, int stepsRight) {
        waitFor(screen);
        for (int i = 0; i < stepsRight; i++) {
            press(RIGHT);
        }
        leftSoftKey();
    }

    /** Confirms the one-time hint if it is shown. */
    public static void passHint() {
        // Gives the hint two frames to appear before looking for it.
        frames(2);
        if (screen() instanceof calsalio.menu.HintScreen) {
            leftSoftKey();
        }
    }

    /**
     * Skis the run now on the track as a player does: OK closes the weather box, down starts the countdown, then the
     * rest of the run as steerToFinish.
     */
    public static void skiRun(boolean tuck) {
        waitForRace();
        final calsalio.data.SkierRun skier = calsalio.data.GameState.instance.getSkier();
        waitUntil("the weather box", new Condition() {
            public boolean holds() {
                return skier.getState() == 0;
            }
        });
        leftSoftKey();
        press(DOWN);
        waitUntil("the start", new Condition() {
            public boolean holds() {
                // Any state from 3 on means the countdown has started.
                return skier.getState() >= 3;
            }
        });
        steerToFinish(tuck);
    }

    /**
     * The rest of the run now on the track: the skier follows the game's direction arrow with the steering keys,
     * holding down to tuck when tuck is set. Returns when the run is over and a screen (the run's summary) is shown.
     */
    public static void steerToFinish(boolean tuck) {
        calsalio.data.SkierRun skier = calsalio.data.GameState.instance.getSkier();
        int held = 0;
        if (tuck) {
            // Down stays pressed the whole run; it is sent again on every pass and released once
            // at the end.
            Application.core.keyPressed(DOWN);
        }
        // A run gets at most 240 s; the loop also ends as soon as a screen (the summary) is
        // current.
        long end = System.currentTimeMillis() + 240000;
        while (BaseScreen.getCurrentScreen() == null && System.currentTimeMillis() < end) {
            // Steers only in state 4: direction 1 holds LEFT, any other holds RIGHT; in other
            // states no key is held.
            int want = skier.getState() == 4 ? (skier.direction == 1 ? LEFT : RIGHT) : 0;
            // Keys change only when the wanted one changes, and the old one is released first, so
            // LEFT and RIGHT are never held together.
            if (want != held) {
                if (held != 0) {
                    Application.core.keyReleased(held);
                }
                if (want != 0) {
                    Application.core.keyPressed(want);
                }
                held = want;
            }
            if (tuck) {
                Application.core.keyPressed(DOWN);
            }
            sleep(20);
        }
        // Nothing is left held for the next run or screen.
        if (held != 0) {
            Application.core.keyReleased(held);
        }
        if (tuck) {
            Application.core.keyReleased(DOWN);
        }
        // Still no screen here means the 240 s ran out.
        if (BaseScreen.getCurrentScreen() == null) {
            throw new AssertionError("the run did not end");
        }
    }

    /** Skis both runs of the race now starting, tucked, past each run's summary and round results to the race results. */
    public static void raceBothRuns() {
        for (int round = 0; round < 2; round++) {
            skiRun(true);
            waitFor(calsalio.menu.RankSummaryPanel.class);
            leftSoftKey();
            waitFor(calsalio.menu.RoundResultsScreen.class);
            leftSoftKey();
        }
    }

    /** Lets the game loop run about n frames. */
    public static void frames(int n) {
        // Assumes about 45 ms per frame: 3 frames sleep 135 ms.
        sleep(n * 45L);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
