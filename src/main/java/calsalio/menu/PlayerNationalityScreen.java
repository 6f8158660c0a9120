package calsalio.menu;

import static calsalio.engine.Game.screenHeight;
import static calsalio.engine.Game.screenWidth;
import static calsalio.system.OptionsScreen.languageIndex;

import calsalio.engine.Game;
import calsalio.data.GameState;
import calsalio.draw.DrawUtil;
import calsalio.system.ImageRegistry;
import calsalio.io.BaseScreen;
import calsalio.io.TextPanel;
import calsalio.io.WaveTile;
import calsalio.io.Widget;

/**
 * Per-player nationality picker. All reads and writes go through the shared static
 * PlayerNamesScreen.playerIndex.
 */
public final class PlayerNationalityScreen extends DefaultScreen {

	public static int[] nationalityIndexes = new int[8];

	/**
	 * Clears all eight slots, matching the eight slots of PlayerNamesScreen.playerNames.
	 */
	public static void resetNationalities() {
		for (int i = 0; i < 8; i++) {
			nationalityIndexes[i] = 0;
		}
	}

	public PlayerNationalityScreen() {
		setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
		setTitle(Game.texts.getString(languageIndex, "ID_CHOOSE_NATIONALITY"));
		int leftWidgetX = screenWidth / 4 - ImageRegistry.arrowLeft.getWidth() / 2;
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
		TextPanel.drawLabel(Game.texts.getString(languageIndex, "ID_NATIONALITY_" + nationalityIndexes[PlayerNamesScreen.playerIndex]), 0, screenWidth >> 1, (screenHeight >> 1) - 3 * ImageRegistry.careerSkier.getHeight() / 4, 33);
		DrawUtil.drawSprite(ImageRegistry.flagSpace, screenWidth >> 1, (screenHeight >> 1) + ImageRegistry.careerSkier.getHeight() / 2, 17);
		DrawUtil.drawSprite(ImageRegistry.flags[nationalityIndexes[PlayerNamesScreen.playerIndex]], screenWidth >> 1, (screenHeight >> 1) + ImageRegistry.careerSkier.getHeight() / 2, 17);
	}

	/**
	 * Back keeps playerIndex, so the name screen reopens for the same player.
	 */
	public final boolean onRightSoftKey() {
		BaseScreen.setCurrentScreen(new PlayerNamesScreen());
		return true;
	}

	public final boolean onLeftSoftKey() {
		// Advances while another player remains. With playerCount 3, indices 0, 1 and 2 each get a
		// name and nationality, and then CountrySelectMenu opens.
		if (PlayerNamesScreen.playerIndex + 1 < GameState.instance.getRaceResults().playerCount) {
			PlayerNamesScreen.playerIndex++;
			BaseScreen.setCurrentScreen(new PlayerNamesScreen());
		} else {
			BaseScreen.setCurrentScreen(new CountrySelectMenu());
		}
		return true;
	}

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
		// Same wrapping as CountryScreen: 21 is skipped, 0 wraps to the last flag, and the end
		// wraps to 0, applied per player.
		nationalityIndexes[PlayerNamesScreen.playerIndex]--;
		// nationality 21 is skipped
		if (nationalityIndexes[PlayerNamesScreen.playerIndex] == 21) {
			nationalityIndexes[PlayerNamesScreen.playerIndex] = 20;
		}
		if (nationalityIndexes[PlayerNamesScreen.playerIndex] < 0) {
			nationalityIndexes[PlayerNamesScreen.playerIndex] = ImageRegistry.flags.length - 1;
		}
		return true;
	}

	public final boolean onRightKey() {
		nationalityIndexes[PlayerNamesScreen.playerIndex]++;
		// nationality 21 is skipped
		if (nationalityIndexes[PlayerNamesScreen.playerIndex] == 21) {
			nationalityIndexes[PlayerNamesScreen.playerIndex] = 22;
		}
		if (nationalityIndexes[PlayerNamesScreen.playerIndex] >= ImageRegistry.flags.length) {
			nationalityIndexes[PlayerNamesScreen.playerIndex] = 0;
		}
		return true;
	}

	public final boolean onSelectKey() {
		return onLeftSoftKey();
	}
}
