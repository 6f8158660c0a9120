package calsalio.engine;

/*
 * One frame of an Animation: the id its Sprites carry, the frame's
 * x and y offsets and its duration in ms.
 */
public final class Frame 
{
	/**
	 * Matches the id carried by the Animation's Sprites; the class does not check it.
	 */
	public int id;
	public int offsetX;
	public int offsetY;
	public int duration;
}
