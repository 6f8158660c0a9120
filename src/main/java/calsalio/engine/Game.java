/*
 * Holds the game's global state in static fields and runs its loop. init does the one-time loading
 * of fonts, menu packs, settings, language, texts, trial limits and the state manager, then opens
 * the first screen. update is called once per tick: it advances and draws the game state and the
 * current screen, counts down trial limits, dispatches queued key and pointer events, and returns
 * to the parent screen when the current one is done. Each input event goes to the current screen
 * first and reaches the state manager only if the screen does not handle it. pause writes
 * settings, results, career and wall of fame to storage and releases sound.
 */
package calsalio.engine;

import calsalio.data.GameState;
import calsalio.menu.AchievementPanel;
import calsalio.menu.BestResults;
import calsalio.menu.Career;
import calsalio.menu.Counter;
import calsalio.menu.GameInputHandler;
import calsalio.menu.LanguageMenu;
import calsalio.menu.LoadingScreen;
import calsalio.menu.MainMenu;
import calsalio.menu.PlayerNameScreen;
import calsalio.menu.PlayerNamesScreen;
import calsalio.menu.PlayerNationalityScreen;
import calsalio.menu.SoundToggle;
import calsalio.menu.SplashScreen;
import calsalio.menu.TrialExpiredMenu;
import calsalio.system.Application;
import calsalio.system.OptionsScreen;
import calsalio.system.SoundPlayer;
import calsalio.system.ImageRegistry;
import calsalio.draw.PageLoader;
import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;

import java.util.Random;
import java.util.Vector;


public final class Game {
    /**
     * These hold portrait-oriented dimensions. update refreshes them from the device on every call
     * and swaps them when the device is in landscape.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static boolean touchControls = false;

    public static BitmapFont menuFont = null;
    private static BitmapFont gameFont = null;
    public static BitmapFont pauseFont = null;
    public static BitmapFont defaultFont = null;

    public static StringTable texts = null;
    public static SoundPlayer sound = new SoundPlayer();
    /**
     * Set when the locale property is absent; in that case init opens the language menu instead of
     * the sound prompt.
     */
    public static boolean localeUnset;

    public static int leftSoftKeyCode = -6;
    public static int rightSoftKeyCode = -7;

    private static boolean loaded = false;
    private static long startTime = 0L;
    public static boolean soundOff = false;
    public static String demoUrlCache = null;

    public static boolean demoEnabled = false;
    public static boolean demoExpired = false;
    public static boolean demoTimerOn = false;
    public static boolean demoCountOn = false;
    public static String demoUrl = null;
    /**
     * A value of -1 means not yet set. init fills this and demoCount only while they are negative,
     * so values already present when init runs are kept.
     */
    public static int demoTimeLeft = -1;
    public static int demoCount = -1;

    private static int retryCount = 3;
    private static boolean firstRun = false;
    /**
     * Lets init's loading run only once; every later call just clears skipUpdate.
     */
    private static boolean needsInit = true;
    /**
     * While set, update skips state updates and drawing, but the trial countdown and input
     * dispatch still run.
     */
    public static boolean skipUpdate = false;

    public static Random random = new Random();
    private static boolean firstFrame = true;
    public static boolean running = false;

    private static GameInputHandler stateManager;
    public static BestResults bestResults;
    public static Counter wallOfFame = new Counter();

    public static AchievementPanel achievementPanel = null;
    private static long lastTickTime;
    private static long elapsedTime;
    private static Vector textLines = new Vector();

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Maps 0 to the menu font, 1 to the game font and 2 to the pause font; any other value gives
     * null. After init, all three refer to the same loaded font.
     */
    public static BitmapFont getFont(int font) {
        switch (font) {
            case 0:
                return menuFont;
            case 1:
                return gameFont;
            case 2:
                return pauseFont;
            default:
                return null;
        }
    }

    public static GameInputHandler getState() {
        return stateManager;
    }

    public static void showLoadingScreen() {
        calsalio.io.BaseScreen.setCurrentScreen(new LoadingScreen());
        GameInputHandler.startNewGame = false;
    }

    /**
     * An active trial and a full version both open the main menu, while an expired trial opens the
     * trial-expired menu. Phase 3 is set in every case, the same value init gives the new state
     * manager.
     */
    public static void showMenu() {
        random.nextInt(retryCount);

        if (demoEnabled) {
            if (!demoExpired) {
                calsalio.io.BaseScreen.setCurrentScreen(new MainMenu());
            } else {
                calsalio.io.BaseScreen.setCurrentScreen(new TrialExpiredMenu());
            }
        } else {
            calsalio.io.BaseScreen.setCurrentScreen(new MainMenu());
        }
        stateManager.phase = 3;
    }

    public static void showSoundPrompt() {
        // Builds the prompt from the title and enable-sound texts in the current language.
        calsalio.io.BaseScreen.setCurrentScreen(new SoundToggle(texts.getString(calsalio.system.OptionsScreen.languageIndex, "GAME_TITLE"), texts.getString(calsalio.system.OptionsScreen.languageIndex, "SPLASH_ENABLESOUND"), -1, "/sndTube", 4, 100L));
    }

    public static void showTitleScreen() {
        calsalio.io.BaseScreen.setCurrentScreen(new SplashScreen());
    }

    public static void init() {
        if (needsInit) {
            String fontPath = calsalio.system.FontSettings.fontPath;

            BitmapFont mainFont;
            (mainFont = new BitmapFont()).load(fontPath);
            menuFont = mainFont;
            gameFont = mainFont;
            pauseFont = menuFont;
            defaultFont = menuFont;

            // With a fixed seed, the random sequence is the same on every start.
            random.setSeed(10000000L);

            Image2.setOrigin(0, 0);

            PageLoader pageLoader = new PageLoader();
            PageLoader.scale = 1;

            int screenIndex;

            // Загрузка всех пакетов меню.
            for (screenIndex = 1; screenIndex <= 10; ++screenIndex) {
                // Loads /menu1_pack.txt with /menu1_pack.png, and so on up to /menu10, clearing
                // the loader after each pack.
                pageLoader.load(new StringBuffer().append("/menu").append(screenIndex).append("_pack.txt").toString(),
                        new StringBuffer().append("/menu").append(screenIndex).append("_pack.png").toString());
                pageLoader.clear();
            }

            // Saved settings are loaded before the locale check. A set locale property therefore
            // overrides the saved language index, while an unset one leaves it as saved.
            OptionsScreen.loadSettings();
            sound.detectMixing();

            String locale;

            // The mapping is en 0, de 1, es 2, it 3, fr 4, pt 5, br 6 and ru 7. Any other value
            // keeps index 0.
            if ((locale = Application.getInstance().getStringProperty("Glu-Locale", "NULL")).compareTo("NULL") == 0) {
                localeUnset = true;
                firstRun = true;
            } else {
                localeUnset = false;
                firstRun = false;
                OptionsScreen.languageIndex = 0;
                if (locale.compareTo("en") == 0) {
                    OptionsScreen.languageIndex = 0;
                }

                if (locale.compareTo("fr") == 0) {
                    OptionsScreen.languageIndex = 4;
                }

                if (locale.compareTo("de") == 0) {
                    OptionsScreen.languageIndex = 1;
                }

                if (locale.compareTo("it") == 0) {
                    OptionsScreen.languageIndex = 3;
                }

                if (locale.compareTo("es") == 0) {
                    OptionsScreen.languageIndex = 2;
                }

                if (locale.compareTo("pt") == 0) {
                    OptionsScreen.languageIndex = 5;
                }

                if (locale.compareTo("br") == 0) {
                    OptionsScreen.languageIndex = 6;
                }

                if (locale.compareTo("ru") == 0) {
                    OptionsScreen.languageIndex = 7;
                }
            }

            // Texts load only after the language index is final, since every later lookup passes
            // that index.
            texts = StringTable.load("/gameTexts.EEE", OptionsScreen.languageIndex);

            // A default name is filled in only when none is set, taken from the chosen language.
            if (PlayerNameScreen.playerName == null) {
                PlayerNameScreen.playerName = texts.getString(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");
            }

            // A trial needs both the enabled flag and a URL; without the URL, demoEnabled is
            // turned back off.
            if ((demoEnabled = Application.getInstance().getBooleanProperty("Glu-Demo-Enabled", false))) {
                if ((demoUrl = Application.getInstance().getStringProperty("Glu-Demo-URL", null)) == null) {
                    demoEnabled = false;
                }
            }

            // Trial limits from the JAD; counters saved by an earlier start are kept.
            if (demoEnabled) {
                int limit;
                // The limit is given in seconds and stored in milliseconds. For example, 60
                // becomes 60000, which update's 40 ms ticks use up after 1500 calls.
                if ((limit = Application.getInstance().getIntProperty("Glu-Demo-Time-Limit", 0)) > 0) {
                    demoTimerOn = true;
                    if (demoTimeLeft < 0) {
                        demoTimeLeft = limit * 1000;
                    }
                }

                if ((limit = Application.getInstance().getIntProperty("Glu-Demo-Count-Limit", 0)) > 0) {
                    demoCountOn = true;
                    if (demoCount < 0) {
                        demoCount = limit;
                    }
                }
            }

            PlayerNamesScreen.loadPlayerNames();
            PlayerNationalityScreen.resetNationalities();

            ImageRegistry.loadImages();

            (stateManager = new GameInputHandler()).phase = 3;

            achievementPanel = new AchievementPanel();

            // Timing is reset right before running is set, so time spent loading is not counted.
            lastTickTime = System.currentTimeMillis();
            elapsedTime = 0L;
            running = true;

            needsInit = false;

            // When the locale is unset, the player picks a language first; otherwise the sound
            // prompt opens.
            if (firstRun) {
                calsalio.io.BaseScreen.setCurrentScreen(new LanguageMenu());
            } else {
                showSoundPrompt();
            }
        }

        // Cleared on every call, including calls after the first, so calling init again resumes
        // updates.
        skipUpdate = false;
    }

    /**
     * Starts a new game state and resets the career. It then creates best results, clears them and
     * reloads them from storage, zeroes the reset counter, loads the career, and loads the wall of
     * fame if present. bestResults stays null until this runs, which is why pause checks it.
     */
    public static void resetGame() {
        stateManager.startNewGame();
        Career.resetCareer();
        bestResults = new BestResults();
        bestResults.resetAll();
        bestResults.load();
        GameState.resetCounter = 0;
        Career.loadCareer();
        if (wallOfFame != null) {
            wallOfFame.load();
        }

    }

    /**
     * Combines the device key state with the on-screen arrow flag, so either control steers.
     */
    public static boolean isSteerLeftHeld() {
        return Application.core.isLeftHeld() || GameInputHandler.leftArrowPressed;
    }

    public static boolean isSteerRightHeld() {
        return Application.core.isRightHeld() || GameInputHandler.rightArrowPressed;
    }

    public static boolean isDownHeld() {
        return Application.core.isDownHeld();
    }

    public static void requestSkipUpdate() {
        skipUpdate = true;
    }

    /**
     * Each store is written independently. A null bestResults, wall of fame or sound player is
     * skipped.
     */
    public static void pause() {
        OptionsScreen.saveSettings();
        if (bestResults != null) {
            bestResults.save();
        }

        Career.saveCareer();

        if (wallOfFame != null) {
            wallOfFame.save();
        }

        if (sound != null) {
            sound.releaseAll();
        }
    }

    public static void stop() {
        running = false;
    }

    public static void update() {
        long deltaTime = 0L;
        screenWidth = Application.core.getWidth();
        screenHeight = Application.core.getHeight();
        // In landscape the game does not run. Input is discarded, and a game is ended when the
        // phase is not 3 and no screen is open. A message is drawn instead. Because width and
        // height are swapped to keep portrait meaning, the fill, the wrap width and the horizontal
        // centre use screenHeight, which here is the device width.
        if (calsalio.io.TextPanel.isLandscape()) {
            EventQueue.clearKeyEvents();
            EventQueue.clearPadEvents();
            screenHeight = Application.core.getWidth();
            screenWidth = Application.core.getHeight();
            if (stateManager.phase != 3 && calsalio.io.BaseScreen.getCurrentScreen() == null) {
                stateManager.gameOver();
            }

            DrawUtil.setColor(0);
            DrawUtil.setClip(0, 0, screenHeight, screenWidth);
            DrawUtil.fillRect(0, 0, screenHeight, screenWidth);
            String textToDraw = texts.getString(OptionsScreen.languageIndex, "ID_NO_LANDSCAPE");
            String separator = menuFont.encodeText("+");
            // Text is split on the encoded "+" and wrapped to the device width. The first line
            // starts at the vertical centre, and each following line is one pause-font line lower.
            Vector lines = textLines = TextUtils.wrap(textToDraw, separator, screenHeight, 0);
            int centerX = screenHeight / 2;
            int centerY = screenWidth / 2;
            int lineHeight = pauseFont.getLineHeight();

            int i;
            for(i = 0; i < lines.size(); ++i) {
                TextUtils.draw((String)lines.elementAt(i), centerX, centerY + i * lineHeight, 17, 0);
            }
            DrawUtil.refresh();
        } else {

            // Первый кадр имеет нулевую длительность, далее время кадра фиксировано — 40 миллисекунд.
            long tickTime;
            if (firstFrame) {
                firstFrame = false;
                elapsedTime = 0L;
                long currentTime = System.currentTimeMillis();
                lastTickTime = currentTime;
                tickTime = currentTime;
                deltaTime = currentTime - lastTickTime;
            } else {
                deltaTime = 40L;
                // Time advances by exactly 40 ms per call, not by wall time, so slow calls make
                // the game run slower rather than take larger steps.
                tickTime = lastTickTime + 40L;
            }
            elapsedTime += deltaTime;
            lastTickTime = tickTime;

            // Если обновление не пропускается.
            if (!skipUpdate) {
                // Unpaused order: the state manager updates, then the screen is laid out and
                // updated. The state manager then draws, and the screen and achievement panel
                // render over it before a single refresh.
                if (!stateManager.isPaused()) {
                    // Обновление игрового состояния в режиме 4.
                    if (stateManager.phase == 4) {
                        stateManager.update(deltaTime / 1000.0F);
                    }
                    // Если текущий экран не пустой
                    if (calsalio.io.BaseScreen.getCurrentScreen() != null) {
                        Snow.update(deltaTime);
                        calsalio.io.BaseScreen.getCurrentScreen().layout();
                        calsalio.io.BaseScreen.getCurrentScreen().layoutContent();
                        calsalio.io.BaseScreen.getCurrentScreen().update(deltaTime / 1000.0F);
                    }
                    // Отрисовка игрового состояния в режиме 4.
                    if (stateManager.phase == 4) {
                        stateManager.draw();
                    }
                    // Если текущий экран не пустой
                    if (calsalio.io.BaseScreen.getCurrentScreen() != null) {
                        calsalio.io.BaseScreen.getCurrentScreen().render();
                    }

                    if (achievementPanel != null) {
                        achievementPanel.render();
                    }

                    DrawUtil.refresh();
                } else {
                    /**
                     * Обработка команды "Пауза"
                     */

                    // Сброс времени последнего такта и накопленного времени.
                    lastTickTime = System.currentTimeMillis();
                    elapsedTime = 0L;

                    // Если текущий экран не пустой
                    if (calsalio.io.BaseScreen.getCurrentScreen() != null) {
                        // While paused, the state manager is neither updated nor drawn, but the
                        // current screen still updates and renders over the last frame.
                        Snow.update(deltaTime);
                        calsalio.io.BaseScreen.getCurrentScreen().layout();
                        calsalio.io.BaseScreen.getCurrentScreen().layoutContent();
                        calsalio.io.BaseScreen.getCurrentScreen().update(deltaTime / 1000.0F);
                    }
                    // Если текущий экран не пустой
                    if (calsalio.io.BaseScreen.getCurrentScreen() != null) {
                        calsalio.io.BaseScreen.getCurrentScreen().render();
                    }

                    if (achievementPanel != null) {
                        achievementPanel.render();
                    }

                    DrawUtil.refresh();
                }
            } else {
                // Skipped ticks also reset timing, so the time spent skipped is never counted as
                // game time.
                lastTickTime = System.currentTimeMillis();
                elapsedTime = 0L;
            }

            // Сохранение текущего прошедшего кадра
            long frameDelay = deltaTime;

            // Если демо-версия
            if (demoEnabled && !demoExpired) {
                // Если демок установлен таймер
                if (demoTimerOn) {
                    // Таймер демо-версии уменьшается на время текущего кадра.
                    demoTimeLeft = (int) (demoTimeLeft - frameDelay);
                    // Если время истекло - обнуляем оставшееся время и помечаем демо-версию как истекшую.
                    if (demoTimeLeft <= 0) {
                        // A 100 ms remainder reaches 0 after three 40 ms ticks (100, 60, 20, -20)
                        // and is stored as 0.
                        demoTimeLeft = 0;
                        demoExpired = true;
                    }
                }

                // The count limit is only checked here, not decremented. Once it is at or below 0,
                // the trial expires, which showMenu then uses to pick the expired menu.
                if (demoCountOn && demoCount <= 0) {
                    demoCount = 0;
                    demoExpired = true;
                }
            }

            // Получение события нажатий клавиш и ее обработка.
            KeyEvent keyEvent;
            boolean handled;
            // Each queued key is offered to the current screen; only an unhandled key reaches the
            // state manager. The event is removed after dispatch, and the clear below empties the
            // queue before the next tick.
            while ((keyEvent = EventQueue.peekKeyEvent(false)) != null) {
                handled = false;
                if (calsalio.io.BaseScreen.getCurrentScreen() != null) {
                    handled = calsalio.io.BaseScreen.getCurrentScreen().handleKeyEvent(keyEvent);
                }

                if (!handled) {
                    stateManager.onKeyEvent(keyEvent);
                }

                EventQueue.removeKeyEvent();
            }

            // Очистка очереди клавиш.
            EventQueue.clearKeyEvents();

            // Получение события касания экрана и ее обработка.
            PadEvent padEvent;
            // Pointer events follow the same order as keys: screen first, then the state manager,
            // then removal and a final clear.
            while ((padEvent = EventQueue.peekPadEvent(false)) != null) {
                handled = false;
                if (calsalio.io.BaseScreen.getCurrentScreen() != null) {
                    handled = calsalio.io.BaseScreen.getCurrentScreen().handlePointerEvent(padEvent);
                }

                if (!handled) {
                    stateManager.onPointerEvent(padEvent);
                }

                EventQueue.removePadEvent();
            }

            // Очистка очереди касаний.
            EventQueue.clearPadEvents();

            // Если текущий экран завершил свое исполнение, то берется его предок и переключается на него.
            if (calsalio.io.BaseScreen.getCurrentScreen() != null && calsalio.io.BaseScreen.getCurrentScreen().isDone()) {
                calsalio.io.BaseScreen parent;
                // The parent becomes current before its onEnter runs. A null parent leaves no
                // screen open, so only the state manager draws and receives input.
                calsalio.io.BaseScreen.setCurrentScreen(parent = calsalio.io.BaseScreen.getCurrentScreen().getParent());
                if (parent != null) {
                    parent.onEnter();
                }
            }
        }
    }
}
