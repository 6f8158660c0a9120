/*
 * Nationality picker in career setup. Arrow tiles or left/right keys step the static
 * nationalityIndex through ImageRegistry.flags with wraparound. drawBody shows the skier, the
 * localized nationality name and the flag at that index. Confirming stores the choice in the
 * mission list, rewinds to the first mission and opens CareerScreen; going back opens
 * GenderScreen. Both exits reset nationalityIndex to 0, so the next visit starts at the first
 * flag.
 */
package calsalio.menu;

import static calsalio.engine.Game.screenHeight;
import static calsalio.engine.Game.screenWidth;
import static calsalio.system.OptionsScreen.languageIndex;

import calsalio.engine.Game;
import calsalio.data.GameState;
import calsalio.data.MissionList;
import calsalio.draw.DrawUtil;
import calsalio.system.ImageRegistry;
import calsalio.io.BaseScreen;
import calsalio.io.TextPanel;
import calsalio.io.WaveTile;
import calsalio.io.Widget;

public final class CountryScreen extends DefaultScreen {

	public static int unusedIndex = 0;

	/**
	 * Indexes ImageRegistry.flags and the ID_NATIONALITY_ text keys, so it must stay within
	 * 0..flags.length-1.
	 */
	public static int nationalityIndex = 0;

	public CountryScreen() {
		setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
		setTitle(Game.texts.getString(languageIndex, "ID_CHOOSE_NATIONALITY"));
		setTitlePosition(screenWidth / 2, screenHeight / 20, 17);
		int leftWidgetX = screenWidth / 4 - ImageRegistry.arrowLeft.getWidth() / 2;
		// The arrows sit at one and three quarters of the width, level with the bottom edge of the
		// centred skier. They get amplitudes of opposite sign.
		int widgetY = screenHeight / 2 + ImageRegistry.careerSkier.getHeight() / 2;
		WaveTile leftTile = new WaveTile(leftWidgetX, widgetY, ImageRegistry.arrowLeft, ImageRegistry.arrowLeftActive, 100);
		leftTile.setListener(this);
		leftTile.setAmplitude(1.0f);
		addWidget(leftTile);
		int rightWidgetX = screenWidth - screenWidth / 4 - ImageRegistry.arrowRight.getWidth() / 2;
		WaveTile rightTile = new WaveTile(rightWidgetX, widgetY, ImageRegistry.arrowRight, ImageRegistry.arrowRightActive, 101);
		rightTile.setListener(this);
		rightTile.setAmplitude(-1.0f);
		addWidget(rightTile);
	}

	public final void layoutContent() {
		scrollOffset = 0;
		contentHeight = height;
	}

	public final void drawBody() {
		DrawUtil.drawSprite(ImageRegistry.careerSkier, screenWidth >> 1, screenHeight >> 1, 3);
		TextPanel.drawLabel(Game.texts.getString(languageIndex, "ID_NATIONALITY_" + nationalityIndex), 0, screenWidth >> 1, (screenHeight >> 1) - 3 * ImageRegistry.careerSkier.getHeight() / 4, 33);
		DrawUtil.drawSprite(ImageRegistry.flagSpace, screenWidth >> 1, (screenHeight >> 1) + ImageRegistry.careerSkier.getHeight() / 2, 17);
		DrawUtil.drawSprite(ImageRegistry.flags[nationalityIndex], screenWidth >> 1, (screenHeight >> 1) + ImageRegistry.careerSkier.getHeight() / 2, 17);
	}

	public final boolean onRightSoftKey() {
		BaseScreen.setCurrentScreen(new GenderScreen());
		nationalityIndex = 0;
		return true;
	}

	public final boolean onLeftSoftKey() {
		MissionList ml = GameState.instance.getMissions();
		// The mission index is rewound before CareerScreen is built, because its constructor reads
		// the current mission's track.
		ml.currentIndex = 0;
		GameState.instance.getMissions().nationality = nationalityIndex;
		nationalityIndex = 0;
		BaseScreen.setCurrentScreen(new CareerScreen());
		return true;
	}

	/**
	 * Releases of the arrow ids the base class does not consume step the nationality: 100 goes
	 * left and 101 goes right.
	 */
	public final boolean handleAction(int actionId, boolean down) {
		if (super.handleAction(actionId, down)) {
			return true;
		}
		if (!down) {
			deselectAll();
			if (actionId == 100) {
				onLeftKey();
				return true;
			}
			if (actionId == 101) {
				onRightKey();
				return true;
			}
		}
		return false;
	}

	/**
	 * Marks the left arrow tile pressed and reports the event handled. It returns false when no
	 * widget with id 100 is present.
	 */
	public final boolean onLeftRelease() {
		Widget leftWidget = findWidget(100);
		if (leftWidget != null) {
			leftWidget.setPressed(true);
			return true;
		}
		return false;
	}

	public final boolean onRightRelease() {
		Widget rightWidget = findWidget(101);
		if (rightWidget != null) {
			rightWidget.setPressed(true);
			return true;
		}
		return false;
	}

	public final boolean onLeftKey() {
		// Stepping left from 22 lands on 21 and is moved on to 20; stepping left from 0 gives -1
		// and wraps to the last flag.
		nationalityIndex--;
		// nationality 21 is skipped
		if (nationalityIndex == 21) {
			nationalityIndex = 20;
		}
		if (nationalityIndex < 0) {
			nationalityIndex = ImageRegistry.flags.length - 1;
		}
		return true;
	}

	public final boolean onRightKey() {
		// Stepping right from 20 lands on 21 and is moved on to 22; stepping past the last flag
		// wraps to 0.
		nationalityIndex++;
		// nationality 21 is skipped
		if (nationalityIndex == 21) {
			nationalityIndex = 22;
		}
		if (nationalityIndex >= ImageRegistry.flags.length) {
			nationalityIndex = 0;
		}
		return true;
	}

	public final boolean onSelectKey() {
		return onLeftSoftKey();
	}
}
