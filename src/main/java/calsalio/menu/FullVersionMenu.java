/*
 * Shows the "get full version" prompt: a text panel in the top half and two stacked buttons, No
 * (action id 200) and Yes (action id 201). selectedIndex records which button has focus, and each
 * button's id is 200 + selectedIndex. Up and Down move focus between the two buttons. Select and
 * the left soft key act on the focused button: No returns to MainMenu, Yes opens BuyFullScreen.
 * Pointer input goes through handleAction, which keeps selectedIndex in step with widget focus.
 */
package calsalio.menu;

import calsalio.engine.Game;
import calsalio.io.BaseScreen;
import calsalio.io.TextPanel;
import calsalio.io.ToggleWidget;
import calsalio.system.ImageRegistry;
import calsalio.system.OptionsScreen;

public final class FullVersionMenu extends DefaultScreen
{

	private TextPanel textArea;
	/**
	 * 0 means the No button (id 200) has focus and 1 means the Yes button (id 201); focus lookups
	 * use 200 + selectedIndex.
	 */
	private int selectedIndex = 0;

	public FullVersionMenu() {
		super();

		setSoftKeys(ImageRegistry.sbOk, ImageRegistry.sbOkActive, ImageRegistry.sbBack, ImageRegistry.sbBackActive);

		setTitle(Game.texts.getString(OptionsScreen.languageIndex, "ID_GET_FULL_VERSION_HEADER"));

		// Both buttons are centred horizontally; No sits one button height below the screen middle
		// and Yes two heights below, so they stack without overlapping.
		int noX = Game.screenWidth / 2 - ImageRegistry.inactiveButton.getWidth() / 2;
		int noY = Game.screenHeight / 2 + ImageRegistry.inactiveButton.getHeight();
		ToggleWidget toggle = new ToggleWidget(noX, noY, ImageRegistry.inactiveButton, ImageRegistry.activeButton,
						ImageRegistry.inactiveButton, 200);
		toggle.setText(Game.texts.getString(OptionsScreen.languageIndex, "ID_NO"));
		addWidget(toggle);

		int yesX = Game.screenWidth / 2 - ImageRegistry.inactiveButton.getWidth() / 2;
		int yesY = Game.screenHeight / 2 + 2 * ImageRegistry.inactiveButton.getHeight();
		toggle = new ToggleWidget(yesX, yesY, ImageRegistry.inactiveButtonFlip, ImageRegistry.activeButtonFlip,
						ImageRegistry.inactiveButtonFlip, 201);
		toggle.setText(Game.texts.getString(OptionsScreen.languageIndex, "ID_YES"));
		addWidget(toggle);
		selectedIndex = 0;
		findWidget(200).setFocused(true);

		// The panel runs from just under the top menu bar down to the middle of the screen, so it
		// ends above the buttons.
		textArea = new TextPanel(false, 0, ImageRegistry.topMenu.getHeight(), Game.screenWidth, Game.screenHeight / 2
						- ImageRegistry.topMenu.getHeight());
		textArea.setText(Game.texts.getString(OptionsScreen.languageIndex, "ID_GET_FULL_VERSION_TEXT"));
	}

	public void layoutContent() {
		this.scrollOffset = 0;
		this.contentHeight = this.height;
	}

	public void drawBody() {
		textArea.draw();
	}

	public boolean onRightSoftKey() {
		BaseScreen.setCurrentScreen(new MainMenu());
		return true;
	}

	public boolean onLeftSoftKey() {
		if (selectedIndex == 0) {
			onRightSoftKey();
		} else {
			BaseScreen.setCurrentScreen(new BuyFullScreen());
		}

		return true;
	}

	public boolean onDownKey() {
		// 1 - selectedIndex flips between 0 and 1, so with only two buttons Up and Down do the
		// same thing and wrap around.
		selectedIndex = 1 - selectedIndex;
		clearFocus();
		findWidget(200 + selectedIndex).setFocused(true);
		return true;
	}

	public boolean onUpKey() {
		selectedIndex = 1 - selectedIndex;
		clearFocus();
		findWidget(200 + selectedIndex).setFocused(true);
		return true;
	}

	public boolean onSelectKey() {
		return onLeftSoftKey();
	}

	public boolean handleAction(int action, boolean state) {
		// On a press, focus is cleared first so the base handler can give focus to the touched
		// widget. selectedIndex is then read back from whichever button ended up focused.
		if (state) clearFocus();
		if (super.handleAction(action, state)) {
			if (findWidget(200).isFocused())
				selectedIndex = 0;
			else if (findWidget(201).isFocused()) selectedIndex = 1;
			return true;
		}

		// On release, an action id of 200 or 201 runs the focused choice as if the left soft key
		// had been pressed.
		if (!state) {
			deselectAll();

			if (action >= 200 && action <= 201) return onLeftSoftKey();
		}

		return false;
	}
}
