/*
 * Keeps a set of square particles that fall down the screen and wrap to the top, like snow. init
 * must run before draw or update, since it allocates the position and layer arrays and scatters
 * the particles at random. update moves each particle down by a step that grows with its layer,
 * and draw paints each one in the color its layer picks.
 */
package calsalio.data;

import calsalio.draw.DrawUtil;
import calsalio.engine.Game;

//******************************************************************************
// Class
//******************************************************************************

/**
 *  This class implements falling particles effect like snow.
 */
public final class Particles {
  
  //****************************************************************************
  // Private Attributes
  //****************************************************************************
  
  /** Particles count. */
  private int     count   = 10;
  
  /** Size in pixels. */
  private int     size    = 1;
  
  /** X-coordinates. */
  private float[] xs;
  
  /** Y-coordinates. */
  private float[] ys;
  
  /** Layers. */
  private int[]   layers;
  
  /** Falling speed. */
  private float   speed   = 1.0f;
    
  /** Colors related to layer. */
  private int[] colors = new int[] { 0xffd0d0ff,
                                     0xffd8d8ff,
                                     0xfff0f0ff,
                                     0xfff8f8ff,
                                     0xffffffff };
  
  //****************************************************************************
  // Public Methods
  //****************************************************************************

  /**
   *  Initializes emitter.
   */
  public final boolean init(int aCount, float aSpeed, int aSize) {
    count = aCount;
	size  = aSize; 

    speed = aSpeed;
	// A speed below 1.0 is raised to 1.0, so every particle moves on each update.
	if (speed<1.0f)
	  speed = 1.0f;

    xs      = new float[count];
    ys      = new float[count];
    layers  = new int[count];
	  
    // Initial position
   	for (int i=0; i<count; i++) {
      xs[i]     = Game.random.nextInt(Game.screenWidth);
      ys[i]     = Game.random.nextInt(Game.screenHeight);
      // Layers run 1 to 5; draw subtracts 1 to index the five colors.
      layers[i] = Game.random.nextInt(5)+1;
	}

    return true;
  }
  
  /**
   *  Renders current view of particles. 
   */
  public final void draw() {
   	for (int i=0; i<count; i++) {
      DrawUtil.setColor( colors[layers[i]-1] );
      DrawUtil.fillRect( (int)xs[i], (int)ys[i], size, size);
	}
  }
  
  /**
   *  Moves particle positions.
   */
  public final void update() {
   	for (int i=0; i<count; i++) {
      // The step is layer times 2 times speed and x never changes: layer 3 at speed 1.5 moves 9
      // pixels, and on a 600-pixel screen y 595 becomes 604 % 600 = 4.
      ys[i] += (layers[i] << 1) * speed;
      ys[i] %= (float)Game.screenHeight;
	}
  }
}
