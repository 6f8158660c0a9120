package calsalio.io;

import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;

/*
 * An arrow that swings sideways: amplitude +1 swings to the right, -1 to the left.
 */
public final class WaveTile extends Widget {
    private float amplitude = 0.0f;
    private float phase = 0.0f;

    public WaveTile(int x, int y, Image2 image, Image2 activeImage, int id) {
        super(x, y, image, activeImage, id);
    }

    public final void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }

    final void update(float seconds) {
        super.update(seconds);
        // 6 radians per second; wrapping at 2π keeps the float small. With abs(sin), one swing
        // takes π/6 ≈ 0.52 s.
        phase += seconds * 6.0f;
        if (phase > 6.2831855f) {
            phase -= 6.2831855f;
        }
    }

    final void draw() {
        // up to a sixth of the arrow's width, to the right for a positive amplitude, to the left for a negative one
        int offset = (int) (amplitude * (getWidth() / 6) * Math.abs(Math.sin(phase)));
        // Only the pressed state selects the active image; focus does not change it.
        DrawUtil.drawSprite(pressed && activeImage != null ? activeImage : image, x + offset, y, 20);
    }
}
