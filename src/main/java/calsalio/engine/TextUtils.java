package calsalio.engine;

import java.util.Vector;

/*
 * Text in the font's glyph encoding (BitmapFont.encodeText); font index as in Game.getFont.
 */
public final class TextUtils 
{
	public static void draw(String text, int x, int y, int anchor, int font) 
	{
		// Null text draws nothing, so a widget with no label can pass its null text straight
		// through.
		if (text != null)
			Game.getFont(font).drawText(text, x, y, anchor);
	}
	
	//splits at every sep, then breaks each part at spaces so that no line is wider than maxWidth
	public static Vector wrap(String text, String sep, int maxWidth, int font) 
	{
		Vector lines = new Vector();
		if (text == null)
			return lines;
		
		BitmapFont bf = Game.getFont(font);
		// The space is taken in the font's encoding because the text is already encoded.
		String space = String.valueOf(bf.getCharById(' '));
		int start = 0;
		
		while (true) 
		{
			// An empty separator would match at every position, so it means no splitting.
			int end = sep.length() > 0 ? text.indexOf(sep, start) : -1;
			String part = text.substring(start, end < 0 ? text.length() : end);
			
			String line = "";
			int pos = 0;
			// The <= takes the word after the last space: pos ends at length + 1. An empty part
			// still gives one empty line.
			while (pos <= part.length()) 
			{
				int next = part.indexOf(space, pos);
				if (next < 0)
					next = part.length();
				String word = part.substring(pos, next);
				String candidate = line.length() == 0 ? word : line + space + word;
				
				// The first word of a line is never moved or broken, so a word wider than maxWidth
				// gets a line of its own.
				if (line.length() > 0 && bf.measureText(candidate) > maxWidth) 
				{
					lines.addElement(line);
					line = word;
				} 
				else 
					line = candidate;
				pos = next + 1;
			}
			lines.addElement(line);
			
			if (end < 0)
				break;
			start = end + sep.length();
		}
		return lines;
	}
}
