/*
 * Holds a 2×2 rotation matrix built from a sine and cosine and applies it to vectors.
 */
package calsalio.engine;

final class Matrix2 
{		
	static 
	{		
		Vec2 m = new Vec2();
	}
	private float m00, m10, m01, m11;

	public final void apply(Vec2 src, Vec2 dest) 
	{
		// dest must not be src, because dest.x is written before src.x is read for dest.y.
		dest.x = src.x * m00 + src.y * m01;
		dest.y = src.x * m10 + src.y * m11;
	}
	
	public final void setRotation(float sine, float cosine) 
	{
		m00 = cosine; m01 = -sine;
		m10 = sine; m11 = cosine;
	}
}
