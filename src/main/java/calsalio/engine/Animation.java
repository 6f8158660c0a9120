/*
 * Loads a frame-based animation from a binary resource and draws it. Each frame holds a sprite id,
 * an offset and a duration. Each layer supplies, through its first part, the sprite for a frame
 * id. Frames and layers exist only after a successful load. The setScale factors multiply frame
 * offsets only, not sprite offsets or image sizes.
 */
package calsalio.engine;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import calsalio.data.GameState;
import calsalio.draw.DrawUtil;

public final class Animation {
  private int totalDuration;
  private Vector frames;
  private float scaleX = 1.0f;
  private float scaleY = 1.0f;
  private Vector layers;

  /**
   * There is no range check, so an index outside 0..size-1 throws from Vector.elementAt.
   */
  public final Frame getFrame(int frameIndex) {
    return (Frame) this.frames.elementAt(frameIndex);
  }


  private void computeDuration() {
    this.totalDuration = 0;
    int count = this.frames.size();
    for (int i = 0; i < count; i++)
      this.totalDuration += this.getFrame(i).duration;
  }

  /**
   * Returns the first frame whose cumulative end time is past time. With durations 100 and 200, a
   * time of 150 gives 1, because 100 is not past 150 but 300 is. Any time at or past the total,
   * such as 300, returns count + 999; draw, getBottom and getCenterX clamp such an index to the
   * last frame.
   */
  public final int getFrameIndexAt(int time) {
    int elapsed = 0;
    int count = this.frames.size();
    for (int i = 0; i < count; i++) {
      elapsed += this.getFrame(i).duration;
      if (elapsed > time)
        return i;
    }
    return count + 1000 - 1;
  }

  /**
   * Returns 1 on success and 0 on any exception, and closes the stream either way. The duration is
   * recomputed only on success, and a failed read can leave frames partly filled.
   */
  public final int load(String name) {
    InputStream inputStream = null;
    try {
        inputStream = calsalio.io.TableColumn.openResource(name);
        this.readFrames(new DataInputStream(inputStream));
    } catch (Exception e) {
        return 0;
    } finally {
        try {
            if (inputStream != null)
                inputStream.close();
        } catch (IOException e) {
        }
    }
    this.computeDuration();
    return 1;
  }

  /**
   * Stream layout, as big-endian ints: the frame count, then id, offsetX, offsetY and duration for
   * each frame, then the layer count, with each layer read by Layer.readFrom.
   */
  private int readFrames(DataInputStream dis) throws IOException {
    this.frames = new Vector();
    int frameCount = dis.readInt();
    for (int i = 0; i < frameCount; i++) {
        Frame frame;
      (frame = new Frame()).id = dis.readInt();
      frame.offsetX = dis.readInt();
      frame.offsetY = dis.readInt();
      frame.duration = dis.readInt();
      this.frames.addElement(frame);
    }
    this.layers = new Vector();
    int layerCount = dis.readInt();
    for (int i = 0; i < layerCount; i++) {
        Layer layer;
      (layer = new Layer()).readFrom(dis);
      this.layers.addElement(layer);
    }
    return 1;
  }

  public final float getFrameOffsetX(int frameIndex) {
    return this.scaleX * ((Frame) this.frames.elementAt(frameIndex)).offsetX;
  }

  public final float getFrameOffsetY(int frameIndex) {
    return this.scaleY * ((Frame) this.frames.elementAt(frameIndex)).offsetY;
  }

  /**
   * The frame offset is scaled and truncated first, then each sprite position is divided by
   * GameState.gameScale with integer division. For example, x 10, offsetX 3.7, scale 1, sprite
   * offsetX -5 and gameScale 2 give (13 - 5) / 2 = 4.
   */
  public final void draw(int frameIndex, int x, int y) {
    if (frameIndex >= this.frames.size())
      frameIndex = this.frames.size() - 1;
        Frame frame;
      int frameId = (frame = (Frame) this.frames.elementAt(frameIndex)).id;
    x += (int) (frame.offsetX * this.scaleX);
    y += (int) (frame.offsetY * this.scaleY);
    int count = this.layers.size();
    for (int i = 0; i < count; i++) {
        Layer layer;
        Part part;
        Sprite sprite;
        DrawUtil.drawSpriteAt((sprite = (part = (layer = (Layer) this.layers.elementAt(i)).getPart(0))
                .getSprite(frameId)).image, (x + sprite.offsetX) / GameState.gameScale, (y +
                sprite.offsetY) / GameState.gameScale, 0);
    }
  }

  /**
   * Returns the lowest image edge relative to the animation origin, with no y added, taken as the
   * maximum over all layers. With no layers, the -1000000 start value is returned.
   */
  public final int getBottom(int frameIndex) {
    if (frameIndex >= this.frames.size())
      frameIndex = this.frames.size() - 1;
    Frame frame;
    int frameId = (frame = (Frame) this.frames.elementAt(frameIndex)).id;
    int ret = -1000000;
    int offsetY = (int) (this.scaleY * frame.offsetY);
    int count = this.layers.size();
    for (int i = 0; i < count; i++) {
        Layer layer;
        Part part;
        Sprite sprite;
      int bottom = (sprite = (part = (layer = (Layer) this.layers.elementAt(i)).getPart(0))
              .getSprite(frameId)).offsetY + offsetY + sprite.image.getHeight();
      if (bottom > ret)
        ret = bottom;
    }
    return ret;
  }

  /**
   * Reads only layer 0, so at least one layer must exist. Half the image width uses integer
   * division.
   */
  public final int getCenterX(int frameIndex) {
    if (frameIndex >= this.frames.size())
      frameIndex = this.frames.size() - 1;
      Frame frame;
    int frameId = (frame = (Frame) this.frames.elementAt(frameIndex)).id;
    int offsetX = (int) (this.scaleX * frame.offsetX);
        Layer layer;
        Part part;
        Sprite sprite;
    return offsetX + (sprite = (part = (layer = (Layer) this.layers.elementAt(0)).getPart(0))
            .getSprite(frameId)).offsetX + sprite.image.getWidth() / 2;
  }

  public final void setScale(float x, float y) {
    this.scaleX = x;
    this.scaleY = y;
  }
}
