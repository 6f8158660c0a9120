/*
 * Holds one Part's sprites; getSprite searches them in order and returns the first one whose id
 * equals the frame id, or null.
 */
package calsalio.engine;

import java.util.Vector;

public final class Part 
{
	Vector sprites = new Vector();
	
	public final Sprite getSprite(int frameId) 
	{
		for (int i = 0, count = sprites.size(); i < count; i++) 
		{
			Sprite sprite = (Sprite) sprites.elementAt(i);
			if (sprite.id == frameId)
				return sprite;
		}
		return null;
	}
}
