/*
 * Career hub screen shown between races. The constructor reads the current mission from GameState
 * to get the country, track category and continent, loads the images it draws, and lays out three
 * toggle buttons with ids 200, 201 and 202 in a row above the bottom menu. selectedIndex tracks
 * the focused toggle as its id minus 200. Left/right keys and handleAction keep it in step with
 * focus. Confirming with select, the left soft key or a release on a toggle opens the garage, the
 * race loading screen or the championship results. The right soft key returns to the main menu.
 */
package calsalio.menu;

import static calsalio.engine.Game.screenHeight;
import static calsalio.engine.Game.screenWidth;
import static calsalio.system.OptionsScreen.languageIndex;

import calsalio.engine.Game;
import calsalio.engine.TextUtils;
import calsalio.data.GameState;
import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.system.ImageRegistry;
import calsalio.io.BaseScreen;
import calsalio.io.ToggleWidget;

public final class CareerScreen extends DefaultScreen {

	/**
	 * Ranges over 0..2. It picks both the label drawn under the buttons and the screen
	 * onLeftSoftKey opens.
	 */
	private int selectedIndex = 0;
	private Image2 flagImage;
	private Image2 yellowBar = null;
	private Image2 blueBar = null;
	private Image2 lightBlueBar = null;
	private Image2 lightBlueSquare = null;
	private Image2 background = null;
	private int categoryIndex = 0;
	private int countryIndex = 0;
	private int continentIndex = 0;
	/**
	 * Label keys indexed by selectedIndex. drawBody uses newCareerMenuIds while mission 0 is
	 * current, which changes only the middle label.
	 */
	private String[] careerMenuIds = { "ID_CAREER_GARAGE", "ID_CAREER_NEXT_RACE", "ID_CAREER_RANKING" };
	private String[] newCareerMenuIds = { "ID_CAREER_GARAGE", "ID_CAREER_FIRST_RACE", "ID_CAREER_RANKING" };

	public CareerScreen() {
		GameState.riderGender = GameState.instance.getMissions().gender;
		countryIndex = GameState.instance.getMissions().current().track.country;
		categoryIndex = GameState.instance.getMissions().current().track.type;
		// Countries 0-4 map to continent 0, 5-7 to continent 1 and all higher ones to continent 2,
		// so country 6 gives continent 1.
		continentIndex = countryIndex < 5 ? 0 : (countryIndex < 8 ? 1 : 2);

		setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack, ImageRegistry.sbBackActive);
		setTitle(Game.texts.getString(languageIndex, "ID_CAREER_SCREEN_HEADER"));
		setTitlePosition(screenWidth / 2, screenHeight / 20, 17);
		this.flagImage = ImageLoader.load(CountrySelectMenu.countryMapFiles[this.countryIndex]);
		ImageLoader.load(CountrySelectMenu.continentMapFiles[this.continentIndex]);
		this.yellowBar = ImageLoader.load("/yellow_bar.png");
		this.blueBar = ImageLoader.load("/blue_bar.png");
		this.lightBlueBar = ImageLoader.load("/light_blue_bar.png");
		this.background = ImageLoader.load("/bg.png");
		this.lightBlueSquare = ImageLoader.load("/light_blue_square.png");

		// Base line for the buttons. Each toggle's y is placed dy, half a button height, above it.
		int y = screenHeight - ImageRegistry.bottomMenu.getHeight() - ImageRegistry.gradient.getHeight() / 2;
		int dx = ImageRegistry.buttonBase.getWidth() / 20;
		// Left button x; the middle one is centred and the right one mirrors this. With
		// screenWidth 240 and a 40-pixel button, dx is 2, so x is 58, 100 and 142, leaving 2-pixel
		// gaps between buttons.
		int x = screenWidth / 2 - ImageRegistry.buttonBase.getWidth() / 2 - dx - ImageRegistry.buttonBase.getWidth();
		int dy = ImageRegistry.buttonBase.getHeight() / 2;
		ToggleWidget toggleWidget = new ToggleWidget(x, y - dy, ImageRegistry.buttonBase, ImageRegistry.buttonBaseActive, ImageRegistry.buttonBase, 200);
		toggleWidget.setOverlay(ImageRegistry.raceButtons[1]);
		this.addWidget(toggleWidget);

		x = screenWidth / 2 - ImageRegistry.buttonBase.getWidth() / 2;
		toggleWidget = new ToggleWidget(x, y - dy, ImageRegistry.buttonBase, ImageRegistry.buttonBaseActive, ImageRegistry.buttonBase, 201);
		toggleWidget.setOverlay(ImageRegistry.raceButtons[0]);
		this.addWidget(toggleWidget);

		x = screenWidth / 2 + ImageRegistry.buttonBase.getWidth() / 2 + dx;
		toggleWidget = new ToggleWidget(x, y - dy, ImageRegistry.buttonBase, ImageRegistry.buttonBaseActive, ImageRegistry.buttonBase, 202);
		toggleWidget.setOverlay(ImageRegistry.raceButtons[2]);
		this.addWidget(toggleWidget);
		// Starts on the middle button, so confirming without moving starts the race.
		this.selectedIndex = 1;
		this.findWidget(201).setFocused(true);
		Game.bestResults.setCountry(this.countryIndex);
	}

	public final void layoutContent() {
		// The body fits in one screen height and never scrolls.
		scrollOffset = 0;
		contentHeight = height;
	}

	public final void preDraw() {
		DrawUtil.setColor(-1);
		DrawUtil.fillRect(0, 0, screenWidth, screenHeight);
		DrawUtil.drawSprite(background, 0, screenHeight - ImageRegistry.sbOkActive.getHeight(), 36);
		DrawUtil.drawSprite(ImageRegistry.topMenu, screenWidth >> 1, 0, 17);
		DrawUtil.drawSprite(ImageRegistry.bottomMenu, screenWidth >> 1, screenHeight, 33);
	}

	public final void drawBody() {
		DrawUtil.drawSprite(lightBlueBar, screenWidth, ImageRegistry.topMenu.getHeight() - 2, 40);
		DrawUtil.drawSprite(lightBlueSquare, 0, screenHeight / 2, 6);
		DrawUtil.drawSprite(flagImage, screenWidth, screenHeight / 2 + flagImage.getHeight() / 5, 10);
		int yellowBarY = screenHeight - ImageRegistry.sbOkActive.getHeight();
		DrawUtil.drawSprite(yellowBar, 0, yellowBarY, 6);
		lightBlueSquare.getWidth();
		ImageRegistry.eventMedals[0].getWidth();
		lightBlueSquare.getHeight();
		ImageRegistry.eventMedals[0].getHeight();
		DrawUtil.drawSprite(blueBar, 0, ImageRegistry.topMenu.getHeight(), 20);
		TextUtils.draw(Game.texts.getString(languageIndex, "ID_TRACK_COUNTRY_" + countryIndex), 3, ImageRegistry.topMenu.getHeight() + blueBar.getHeight() / 2, 6, 0);
		// Mission counter is one-based, so index 0 of 10 missions reads "1/10".
		TextUtils.draw(Game.menuFont.encodeText((GameState.instance.getMissions().currentIndex + 1) + "/" + GameState.instance.getMissions().getMissionCount()), screenWidth, ImageRegistry.topMenu.getHeight() + blueBar.getHeight() / 2, 10, 0);
		TextUtils.draw(Game.texts.getString(languageIndex, "ID_CONTINENT_" + continentIndex), screenWidth, ImageRegistry.topMenu.getHeight() - 2 - lightBlueBar.getHeight() / 2, 10, 0);
		TextUtils.draw(Game.texts.getString(languageIndex, TrackSelectMenu.trackTypeIds[categoryIndex]), 2, screenHeight / 2 - lightBlueSquare.getHeight() / 2 + 2, 20, 0);
		TextUtils.draw(Game.menuFont.encodeText("$" + Career.cash), 2 * lightBlueSquare.getWidth() / 3, screenHeight / 2 + lightBlueSquare.getHeight() / 2 - Game.getFont(0).getLineHeight(), 24, 0);
		String labelText;

		if (GameState.instance.getMissions().currentIndex == 0) {
			labelText = Game.texts.getString(languageIndex, this.newCareerMenuIds[this.selectedIndex]);
		} else {
			labelText = Game.texts.getString(languageIndex, this.careerMenuIds[this.selectedIndex]);
		}
		TextUtils.draw(labelText, screenWidth >> 1, yellowBarY, 3, 0);
	}

	/**
	 * A press clears focus before the base class runs. If the base class consumes the event,
	 * selectedIndex is re-synced from whichever toggle is focused afterwards. A release the base
	 * class does not consume is mapped directly: arrow ids 100 and 101 step the selection, and
	 * toggle ids 200-202 confirm it.
	 */
	public final boolean handleAction(int actionId, boolean down) {
		if (down) {
			clearFocus();
		}
		if (super.handleAction(actionId, down)) {
			if (findWidget(200).isFocused()) {
				this.selectedIndex = 0;
			} else {
				if (findWidget(201).isFocused()) {
					this.selectedIndex = 1;
				} else {
					if (findWidget(202).isFocused()) {
						this.selectedIndex = 2;
					}
				}
			}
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
			if (actionId >= 200 && actionId <= 202) {
				return onLeftSoftKey();
			}
		}
		return false;
	}

	public final boolean onRightSoftKey() {
		BaseScreen.setCurrentScreen(new MainMenu());
		return true;
	}

	/**
	 * Index 0 opens the garage and 2 opens the championship results, which get this screen to
	 * return to. Any other value, in practice 1, resets the animals-hit count and starts the race
	 * load.
	 */
	public final boolean onLeftSoftKey() {
		if (selectedIndex == 0) {
			BaseScreen.setCurrentScreen(new GarageUpgradePanel());
		} else {
			if (selectedIndex == 2) {
				BaseScreen.setCurrentScreen(new ChampionshipResultsScreen(this));
			} else {
				Game.wallOfFame.animalsHit = 0;
				Game.showLoadingScreen();
			}
		}
		return true;
	}

	/**
	 * Wraps from 2 back to 0, then moves focus to toggle 200 + selectedIndex so focus and index
	 * stay matched.
	 */
	public final boolean onRightKey() {
		selectedIndex++;
		if (selectedIndex >= 3) {
			selectedIndex = 0;
		}
		clearFocus();
		this.findWidget(200 + this.selectedIndex).setFocused(true);
		return true;
	}

	/**
	 * Wraps from 0 to 2, then refocuses the matching toggle the same way as onRightKey.
	 */
	public final boolean onLeftKey() {
		selectedIndex--;
		if (selectedIndex < 0) {
			selectedIndex = 2;
		}
		clearFocus();
		this.findWidget(200 + this.selectedIndex).setFocused(true);
		return true;
	}

	public final boolean onSelectKey() {
		return onLeftSoftKey();
	}
}
