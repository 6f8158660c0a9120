/*
 * Gender picker shared by career and single-race setup, with CareerMenu.gameMode 1 meaning career.
 * Both arrows flip genderIndex between 0 and 1 and refresh the localized label drawn below centre.
 * Confirming writes the choice to the store for the current mode and to riderGender. It then opens
 * CountryScreen in career mode or CountrySelectMenu otherwise. Going back resets riderGender to 0
 * and returns to name entry or the single-race hint.
 */
package calsalio.menu;

import static calsalio.engine.Game.screenHeight;
import static calsalio.engine.Game.screenWidth;
import static calsalio.system.OptionsScreen.languageIndex;

import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.data.GameState;
import calsalio.system.ImageRegistry;
import calsalio.io.BaseScreen;
import calsalio.io.WaveTile;
import calsalio.io.Widget;

public final class GenderScreen extends DefaultScreen {

	private int genderIndex = GameState.riderGender;
	private String genderLabel;

	public GenderScreen() {
		this.updateGenderLabel();
		// Career mode starts from riderGender and single race from singleRaceGender.
		if (CareerMenu.gameMode == 1) {
			this.genderIndex = GameState.riderGender;
			setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
		} else {
			this.genderIndex = GameState.singleRaceGender;
			setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
		}
		setTitle(Game.texts.getString(languageIndex, "ID_CHOOSE_GENDER"));
		setTitlePosition(screenWidth / 2, screenHeight / 20, 17);
		// On screens 128 pixels wide or less, each arrow is pushed 20 pixels further out.
		int offset = screenWidth <= 128 ? 20 : 0;
		int rightArrowX = screenWidth - (screenWidth >> 2) - ImageRegistry.arrowRight.getWidth() / 2;
		int widgetY = screenHeight / 2;
		WaveTile rightTile = new WaveTile(rightArrowX + offset, widgetY, ImageRegistry.arrowRight, ImageRegistry.arrowRightActive, 101);
		rightTile.setListener(this);
		rightTile.setAmplitude(1.0f);
		this.addWidget(rightTile);
		int leftArrowX = (screenWidth >> 2) - ImageRegistry.arrowLeft.getWidth() / 2;
		WaveTile leftTile = new WaveTile(leftArrowX - offset, widgetY, ImageRegistry.arrowLeft, ImageRegistry.arrowLeftActive, 100);

		leftTile.setListener(this);
		leftTile.setAmplitude(-1.0f);
		this.addWidget(leftTile);
		// A second refresh is needed because the first call ran before the mode-specific
		// genderIndex was set.
		this.updateGenderLabel();
	}

	public final void layoutContent() {
		scrollOffset = 0;
		contentHeight = height;
	}

	public final void drawBody() {
		TextUtils.draw(genderLabel,
				screenWidth / 2, (screenHeight + ImageRegistry.arrowLeft.getHeight()) / 2,
				3, 2);
	}

	public final boolean onRightSoftKey() {
		GameState.riderGender = 0;
		if (CareerMenu.gameMode == 1) {
			BaseScreen.setCurrentScreen(new PlayerNameScreen());
		} else {
			HintScreen.showHint(this, HintScreen.HINT_SINGLE_RACE);
		}
		return true;
	}

	/**
	 * Career mode stores the gender in the mission list as well as riderGender. Single race stores
	 * it in singleRaceGender instead.
	 */
	public final boolean onLeftSoftKey() {
		if (CareerMenu.gameMode == 1) {
			GameState.instance.getMissions().gender = this.genderIndex;
			GameState.riderGender = this.genderIndex;
			BaseScreen.setCurrentScreen(new CountryScreen());
		} else {
			GameState.singleRaceGender = this.genderIndex;
			GameState.riderGender = this.genderIndex;
			BaseScreen.setCurrentScreen(new CountrySelectMenu());
		}
		return true;
	}

	public final boolean onLeftKey() {
		// 1 - genderIndex turns 0 into 1 and 1 into 0, so both arrows do the same thing. This
		// relies on the index being 0 or 1.
		genderIndex = 1 - genderIndex;
		updateGenderLabel();
		return true;
	}

	public final boolean onRightKey() {
		genderIndex = 1 - genderIndex;
		updateGenderLabel();
		return true;
	}

	public final boolean onSelectKey() {
		return onLeftSoftKey();
	}

	public final boolean onLeftRelease() {
		Widget leftWidget = this.findWidget(100);
		if (leftWidget != null) {
			leftWidget.setPressed(true);
			return true;
		}
		return false;
	}

	public final boolean onRightRelease() {
		Widget rightWidget = this.findWidget(101);
		if (rightWidget != null) {
			rightWidget.setPressed(true);
			return true;
		}
		return false;
	}

	/**
	 * Releases of the arrow ids the base class does not consume flip the gender, just like the
	 * keys.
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

	private void updateGenderLabel() {
		if (genderIndex == 0) {
			genderLabel = Game.texts.getString(languageIndex, "ID_GENDER_MALE");
		} else {
			genderLabel = Game.texts.getString(languageIndex, "ID_GENDER_FEMALE");
		}
	}
}
