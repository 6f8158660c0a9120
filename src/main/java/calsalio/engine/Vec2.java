/*
 * Mutable pair of float coordinates, both zero until set.
 */
package calsalio.engine;

public final class Vec2 
{
	public float x;
	public float y;
	
	public Vec2() 
	{
	}
}
