/*
 * Animates 30 falling snowflakes using shared static arrays of positions and speeds. init must run
 * before draw and update do anything. Each flake gets a random on-screen position and a speed from
 * 1 to 5.
 */
package calsalio.engine;

import java.util.Random;
import calsalio.draw.DrawUtil;
import calsalio.system.ImageRegistry;

public abstract class Snow 
{
	private static Random random = new Random();
	private static float xs[]; 
	private static float ys[];
	private static float speeds[];
	private static final int flakes = 3*10;
	private static boolean initialized = false;
	
	public static boolean init() 
	{
		xs = new float[flakes];
		ys = new float[flakes];
		speeds = new float[flakes];
		
		for (int i = 0; i < flakes; i++)
		{
			xs[i] = Math.abs(random.nextInt(Game.screenWidth));
			ys[i] = Math.abs(random.nextInt(Game.screenHeight));
			speeds[i] = Math.abs(random.nextInt(5) + 1);
		}
		initialized = true;
		return true;
	}
	
	public static void draw() 
	{
		if (!initialized)
			return;
		
		DrawUtil.setClip(0, 0, Game.screenWidth, Game.screenHeight);
		
		for (int i = 0; i < flakes; i++)
		{
			//anchor 3: horizontal and vertical centre
			if (speeds[i] < 2)
				DrawUtil.drawSprite(ImageRegistry.snowFlakes[1], (int) xs[i], (int) ys[i], 3);
			else
				DrawUtil.drawSprite(ImageRegistry.snowFlakes[0], (int) xs[i], (int) ys[i], 3);
		}
	}

	public static void update(float deltaMs) 
	{
		if (!initialized)
			return;
		
		int screenHeight = Game.screenHeight;
		
		for (int i = 0; i < flakes; i++)
		{
			// Moves speed * deltaMs * 15 / 1000 pixels, so speed 2 at 40 ms moves 1.2 pixels; a
			// flake past the bottom wraps to the top by modulo.
			ys[i] += speeds[i] * deltaMs * 15 / 1000.0f;
			if (ys[i] > screenHeight)
				ys[i] = ys[i] % screenHeight;
		}
	}
}
