package calsalio.engine;

import calsalio.draw.Image2;

/*
 * The image one Part shows in the frame with this id, at an offset in world units.
 */
public final class Sprite 
{
	public int id;
	public Image2 image;
	public int offsetX;
	public int offsetY;
}
