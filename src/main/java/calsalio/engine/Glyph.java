/*
 * Record of a glyph: id, source rectangle and drawing offsets.
 */
package calsalio.engine;

final class Glyph 
{
	public int id;
	public int srcX;
	public int srcY;
	public int width;
	public int height;
	public int xOffset;
	public int yOffset;
}
