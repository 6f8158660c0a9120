/*
 * Reads from a binary stream an ordered list of Parts, each with its frame Sprites, and gives them
 * back by index through getPart. Images are resolved through ImageLoader.load while reading, so a
 * name only maps to a pack region if that pack was loaded beforehand.
 */
package calsalio.engine;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import calsalio.draw.ImageLoader;

public final class Layer 
{
	private Vector parts = new Vector();
	
	public final Part getPart(int index) 
	{
		return (Part) parts.elementAt(index);
	}
	
	//int partCount; per part: int spriteCount; per sprite: int id, UTF image, int offsetX, int offsetY
	public final void readFrom(DataInputStream dis) throws IOException 
	{
		int partCount = dis.readInt();
		// Parts are appended, so a second readFrom call adds after those already read.
		for (int i = 0; i < partCount; i++) 
		{
			Part part = new Part();
			int spriteCount = dis.readInt();
			for (int j = 0; j < spriteCount; j++) 
			{
				Sprite sprite = new Sprite();
				sprite.id = dis.readInt();
				sprite.image = ImageLoader.load(dis.readUTF());
				sprite.offsetX = dis.readInt();
				sprite.offsetY = dis.readInt();
				part.sprites.addElement(sprite);
			}
			parts.addElement(part);
		}
	}
}
