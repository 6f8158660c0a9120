package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The hint shown once before the first screen of a game mode.
 */
public final class HintScreen
		extends ScreenMenu {

	// hint ids: career, single race; hot seat is 0
	public static final int HINT_CAREER = 1;
	public static final int HINT_SINGLE_RACE = 2;

	/**
	 * Indexed by hint id: 0 is hot seat, 1 is career and 2 is single race.
	 */
	private static final String[] hintKeys = { "ID_HINT_HOT_SEAT", "ID_HINT_CAREER", "ID_HINT_SINGLE_RACE" };

	// which hints were seen; kept in the "Configuration" record
	private static boolean[] hintSeen = new boolean[3];

	private BaseScreen next;
	private int hint;

	private HintScreen(BaseScreen next, int hint) {
		super(false);

		layoutContent();

		this.next = next;
		this.hint = hint;

		setTitle(Game.texts.getString(
				OptionsScreen.languageIndex,
				"ID_INFO"));

		setText(Game.texts.getString(
				OptionsScreen.languageIndex,
				hintKeys[hint]));

		setSoftKeys(ImageRegistry.sbOk,
				ImageRegistry.sbOkActive,
				ImageRegistry.sbBack,
				ImageRegistry.sbBackActive);
	}

	public static void showHint(BaseScreen next, int hint) {

		// Back from the first screen of a mode
		if (next == BaseScreen.getCurrentScreen()) {
			showModeMenu(hint);
			return;
		}

		// A seen hint is skipped and the next screen opens directly.
		if (hintSeen[hint]) {
			BaseScreen.setCurrentScreen(next);
		} else {
			BaseScreen.setCurrentScreen(new HintScreen(next, hint));
		}
	}

	// the menu the mode was chosen in
	private static void showModeMenu(int hint) {
		// Career goes back to CareerMenu; single race and hot seat go back to MainMenu.
		if (hint == HINT_CAREER) {
			BaseScreen.setCurrentScreen(new CareerMenu());
		} else {
			BaseScreen.setCurrentScreen(new MainMenu());
		}
	}

	public static void loadHintState(DataInputStream stream) throws IOException {
		// Reads exactly three booleans, the same count saveHintState writes. Their place in the
		// "Configuration" record is set by the caller.
		for (int i = 0; i < hintSeen.length; i++) {
			hintSeen[i] = stream.readBoolean();
		}
	}

	public static void saveHintState(DataOutputStream stream) throws IOException {
		for (int i = 0; i < hintSeen.length; i++) {
			stream.writeBoolean(hintSeen[i]);
		}
	}

	public final boolean onLeftSoftKey() {

		// Only OK marks the hint as seen. Back leaves it to show again next time.
		hintSeen[hint] = true;

		BaseScreen.setCurrentScreen(next);

		return true;
	}

	public final boolean onRightSoftKey() {

		showModeMenu(hint);

		return true;
	}
}
