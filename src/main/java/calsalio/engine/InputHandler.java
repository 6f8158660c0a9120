/*
 * Takes device key and pointer callbacks, keeps the held-direction flags, and queues the input in
 * EventQueue for Game.update to dispatch. Direction and select keys are turned into digit-key
 * codes, so later code sees one code for each direction. In landscape, key input and pointer
 * presses and releases are dropped, but drags are still queued.
 */
package calsalio.engine;

import calsalio.draw.DrawUtil;
import calsalio.system.GameView;

public final class InputHandler extends GameView {
    static {
        int[] LEVELUP = { 81, 113, // Q
                87, 119, // W
                69, 101, // E
                82, 114, // R
                84, 116, // T
                89, 121, // Y
                85, 117, // U
                73, 105, // I
                79, 111, // O
                80, 112}; // P

        int[] ATTACK_RESET = { 90, 122, // Z
                88, 120, // X
                67,
                99,
                86,
                118, // C, V
                66,
                98,
                78,
                110, // B, N
                77,
                109,
                44, 46};

        int[] LEFTRIGHT = { 65, 97, // A
                83, 115, // S
                68, 100, // D
                70, 102}; // F

        int[] MOVAMONOP = { 72, 104, // H
                74, 106, // J
                75, 107, // K
                76, 108 // L
        };
    }

  /**
   * Copies the canvas size and graphics into Game and DrawUtil, so drawing works before the first
   * update.
   */
  public InputHandler() {
    Game.screenHeight = super.screenHeight();
    Game.screenWidth = super.screenWidth();
    DrawUtil.setGraphics(super.graphics());
  }

  /**
   * Any key press or release clears touchControls, switching the game back to key control.
   */
  public final void keyReleased(int keyCode) {
    Game.touchControls = false;

    boolean ignoreKey = false;

    if (!ignoreKey) {
      this.handleKey(keyCode, false);
    }
  }

  public final void keyPressed(int keyCode) {
    Game.touchControls = false;

    boolean ignoreKey = false;

    if (!ignoreKey) {
      this.handleKey(keyCode, true);
    }
  }

  /**
   * Held flags are set as follows: up by an up key, '2' (50), code 1 or game action UP (1); left
   * by a left key, '4' (52) or LEFT (2); right by a right key, '6' (54) or RIGHT (5); down by a
   * down key, '8' (56), code 6 or DOWN (6).
   */
  private void handleKey(int keyCode, boolean pressed) {
      if (!calsalio.io.TextPanel.isLandscape()) {
          if (PadEvent.isUpKey(keyCode) || keyCode == 50 || keyCode == 1 || this.getGameAction(keyCode) == 1) {
              this.upHeld = pressed;
          }

          if (PadEvent.isLeftKey(keyCode) || keyCode == 52 || this.getGameAction(keyCode) == 2) {
              this.leftHeld = pressed;
          }
          if ((PadEvent.isRightKey(keyCode) || keyCode == 54) || (this.getGameAction(keyCode) == 5)) {
              this.rightHeld = pressed;
          }
          if ((PadEvent.isDownKey(keyCode) || keyCode == 56 || keyCode == 6 || this.getGameAction(keyCode) == 6)) {
              this.downHeld = pressed;
          }

          // Направления сводятся к кодам цифровых клавиш 8, 2, 4, 6, выбор — к 5.
          if (!PadEvent.isDownKey(keyCode) && (keyCode != 6) && (this.getGameAction(keyCode) != 6)) {
              // Checks run in the order down, up, left, right, then select, and the first match
              // decides the queued code. Down queues KEY_NUM8, up KEY_NUM2, left KEY_NUM4 and
              // right KEY_NUM6. In this chain, the raw codes 1, 2, 5 and 6 count as up, left,
              // right and down.
              if (!PadEvent.isUpKey(keyCode) && (keyCode != 1) && (this.getGameAction(keyCode) != 1)) {
                  if (!PadEvent.isLeftKey(keyCode) && (keyCode != 2) && (this.getGameAction(keyCode) != 2)) {
                      if ((PadEvent.isRightKey(keyCode) || keyCode == 5) || (this.getGameAction(keyCode) == 5)) {
                          EventQueue.addKeyEvent(KEY_NUM6, pressed);
                          this.rightHeld = pressed;
                      } else {
                          // 'D' or 'd' (68, 100), '5' (53), code 8 and game action FIRE (8) all
                          // become KEY_NUM5. Every other key is queued unchanged.
                          if ((((keyCode == 68) || (keyCode == 100) || (keyCode == 53))) || ((keyCode == 8) || (this.getGameAction(keyCode) == 8))) {
                              EventQueue.addKeyEvent(KEY_NUM5, pressed);
                          } else {
                              EventQueue.addKeyEvent(keyCode, pressed);
                          }
                      }
                  } else {
                      EventQueue.addKeyEvent(KEY_NUM4, pressed);
                      this.leftHeld = pressed;
                  }
              } else {
                  EventQueue.addKeyEvent(KEY_NUM2, pressed);
                  this.upHeld = pressed;
              }
          } else {
              EventQueue.addKeyEvent(KEY_NUM8, pressed);
              this.downHeld = pressed;
          }
      }
  }

  /**
   * Queued as type 1 (press), and only in portrait.
   */
  protected final void pointerPressed(int x, int y) {
    if (!calsalio.io.TextPanel.isLandscape()) {
        System.currentTimeMillis();
        EventQueue.addPadEvent(
                x, y, 1);
    }
  }

  /**
   * Queued as type 2 (drag) in either orientation.
   */
  protected final void pointerDragged(int x, int y) {
      EventQueue.addPadEvent(
            x, y, 2);
  }

  /**
   * Queued as type 0 (release), and only in portrait.
   */
  protected final void pointerReleased(int x, int y) {
      if (!calsalio.io.TextPanel.isLandscape()) {
          EventQueue.addPadEvent(
                  x, y, 0);
      }
  }
}
