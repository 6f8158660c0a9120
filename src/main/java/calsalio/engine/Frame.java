package calsalio.engine;

/*
 * One frame of an Animation: the id its Sprites carry, the frame's
 * x and y offsets (read into width and height) and its duration in ms.
 */
public final class Frame 
{
	public int id;
	public int width;
	public int height;
	public int duration;
}
