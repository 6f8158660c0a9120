/*
 * Loads a text-format bitmap font description and its page image, then draws strings and numbers
 * with it. load() reads the resource into lines, takes the line height and other values from the
 * second line, the image name from the third and the glyph count from the fourth, then builds one
 * Glyph per following line in file order. drawText and measureText treat each char of their text
 * as a position in that glyph list, not as a character code, so callers turn real text into glyph
 * positions first through encodeText or getCharById. load must return 1 before drawing, since the
 * glyph list and pageImage come only from it.
 */
package calsalio.engine;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import calsalio.draw.DrawUtil;
import calsalio.draw.Image2;
import calsalio.draw.ImageLoader;
import calsalio.io.TableColumn;

public final class BitmapFont 
{
	/**
	 * Scratch buffer shared by drawTime, drawNumber and drawShortTime; it holds glyph positions,
	 * and each call overwrites it.
	 */
	private char digitBuffer[];
	/**
	 * Glyphs in the order of their lines in the font file; a glyph's position here is the char
	 * value drawText expects.
	 */
	private Vector glyphs;
	/**
	 * Read from the second line; used for vertical anchoring, the space glyph's offset and
	 * getRowHeight.
	 */
	private int lineHeight;
	private int base;
	private int scaleWidth;
	private String pageFile;
	private Image2 pageImage;
	/**
	 * Set to 1.0 here and not changed elsewhere in this class; it multiplies offsets and advances
	 * but not the drawn region size.
	 */
	private float scale;
		
	public BitmapFont() 
	{
		digitBuffer = new char[7]; //char bufor dla do rysowania liczb
		glyphs = new Vector ();
		lineHeight = 0;
		base = 0;
		scaleWidth = 0;
		pageImage = null;
		scale = 1.0f;
	}
	/**
	 * Returns 1 on success and 0 if the resource cannot be opened, reading fails, the first line
	 * is empty or the page image fails to load. The file needs at least four lines plus one line
	 * per glyph.
	 */
	public final int load(String fontFile) 
	{
		Vector lines;
		String line;
		String value;
		
		String fontFilePageName = null;
		int glyphNum = 0;
		
		lines = new Vector ();
		
		try 
		{
			InputStream is = null;
			if ((is = TableColumn.openResource(fontFile)) == null)
				return 0;

			StringBuffer buff = new StringBuffer();
			int k;

			// Each byte becomes one char, so no multi-byte decoding takes place.
			while ((k = is.read()) != -1)
				buff.append((char) k);
			is.close();
			
			StringBuffer lineBuff = new StringBuffer ();
			char c;
			
			for (int i = 0, len = buff.length(); i < len; i++)
			{
				c = buff.charAt(i);
				
				// CR, LF and CRLF each end one line, so "a\r\nb" gives "a" and "b"; two endings in
				// a row give an empty line that still counts.
				if (c == 13 || c == 10) //0D 0A
				{
					lines.addElement(lineBuff.toString());
					lineBuff.delete(0, buff.length());
					if (c == 13 && i + 1 < len && buff.charAt(i + 1) == 10)
						i++;
				}
				else
					lineBuff.append(c);
			}
			
			// Keeps a last line that has no line ending.
			if (lineBuff.length() > 0)
			{
				lines.addElement(lineBuff.toString());
				lineBuff.delete(0, buff.length());
			}
		}
		catch (IOException e)
		{
			System.out.println("Error1 FONT reading");
			e.printStackTrace();
			return 0;
		}

		if (lines.size() == 0 || ((String) lines.elementAt(0)).length() == 0)
		{
			System.out.println("Error2 FONT reading");
			return 0;
		}
		
		//info line is skipped--------------------------------------
		//common line
		line = (String) lines.elementAt(1);
		//lineHeight
		int idx = -1, idx2 = -1, i = 0;
		// Each block takes the text between the next '=' and the following space, then cuts the
		// line there, so the blocks must run in field order. For "common a=16 b=14 c=13 d=256 ..."
		// they read 16, 14, 13 and 256. Each value must be followed by a space.
		idx = line.indexOf("=");
		if (idx >= 0)
		{
			line = line.substring(idx + 1);
			idx2 = line.indexOf(" ");
			value = line.substring(0, idx2);
			lineHeight = Integer.parseInt(value);
		}
		//second value is parsed but not stored
		idx = -1; idx2 = -1; i = 0;
		idx = line.indexOf("=");
		if (idx >= 0)
		{
			line = line.substring(idx + 1);
			idx2 = line.indexOf(" ");
			value = line.substring(0, idx2);
			Integer.parseInt(value);
		}
		//base
		idx = -1; idx2 = -1; i = 0;
		idx = line.indexOf("=");
		if (idx >= 0)
		{
			line = line.substring(idx + 1);
			idx2 = line.indexOf(" ");
			value = line.substring(0, idx2);
			base = Integer.parseInt(value);
		}
		//scaleWidth
		idx = -1; idx2 = -1; i = 0;
		idx = line.indexOf("=");
		if (idx >= 0)
		{
			line = line.substring(idx + 1);
			idx2 = line.indexOf(" ");
			value = line.substring(0, idx2);
			scaleWidth = Integer.parseInt(value);
		}		
		//page line--------------------------------------------------------------------------
		line = (String) lines.elementAt(2);

		idx = -1; idx2 = -1; i = 0;
				
		// idx + 6 skips the five chars of file= plus the opening quote; the cut at the closing
		// quote turns file="font.png" into font.png.
		idx = line.indexOf ("file=");//       0123456
		{
			if (idx >= 0)
			{
				line = line.substring(idx + 6);
				idx2 = line.indexOf('\"');
				
				if (idx2 >= 0)
					line = line.substring(0, idx2);
				
				fontFilePageName = line;
			}
		}
		pageFile = fontFilePageName;
		//chars--------------------------------------------------------------------------
		line = (String) lines.elementAt(3);
		
		idx = -1; idx2 = -1; i = 0;
		// Everything after the first '=' must be a plain integer, because no further cut is made.
		idx = line.indexOf ("=");
		if (idx >= 0)
		{
			value = line.substring(idx + 1);
			glyphNum = Integer.parseInt(value);
		}
		
		/*	
	      	chars
	      	id=32 x=1 y=61 width=5 height=1 xoffset=0 yoffset=13
	      	id=65 x=1 y=1 width=16 height=12 xoffset=0 yoffset=1
      		id=66 x=19 y=1 width=13 height=12 xoffset=2 yoffset=1
      		id=67 x=34 y=1 width=14 height=12 xoffset=1 yoffset=1
	
	      	id=97 x=1 y=28 width=14 height=8 xoffset=0 yoffset=5
      		id=98 x=17 y=28 width=14 height=12 xoffset=0 yoffset=1
	      	id=99 x=33 y=28 width=12 height=8 xoffset=0 yoffset=5 */
		int	idxTmp;
		int id, srcX, srcY, width, height, xOffset, yOffset;
		
		// Glyph lines start at the fifth line, so the line at i becomes glyph position i - 4.
		for (i = 4; i < glyphNum + 4; i++)
		{
			// Fields missing from the line keep -1, and missing offsets keep 0.
			id = -1; srcX = -1; srcY = -1; width = -1; height = -1; xOffset = 0; yOffset = 0;
			line = (String) lines.elementAt(i);
			
			idx = -1; idx2 = -1;
			idx = line.indexOf("="); //id	
			if (idx >= 0)
			{
				line = line.substring(idx + 1);
				idx2 = line.indexOf(" ");
				value = line.substring(0, idx2);
				id = Integer.parseInt(value);
			}
			
			idx = -1; idx2 = -1;
			idx = line.indexOf("="); //x
			if (idx >= 0)
			{
				line = line.substring(idx + 1);
				idx2 = line.indexOf(" ");
				value = line.substring(0, idx2);
				srcX = Integer.parseInt(value);
			}
			
			idx = -1; idx2 = -1;
			idx = line.indexOf("="); //y
			if (idx >= 0)
			{

				line = line.substring(idx + 1);
				idx2 = line.indexOf(" ");
				value = line.substring(0, idx2);
				srcY = Integer.parseInt(value);
			}
			
			
			idx = -1; idx2 = -1;
			idx = line.indexOf("="); //width
			if (idx >= 0)
			{

				line = line.substring(idx + 1);
				idx2 = line.indexOf(" ");
				value = line.substring(0, idx2);
				width = Integer.parseInt(value);
			}
			
			idx = -1; idx2 = -1;
			idx = line.indexOf("="); //height
			if (idx >= 0)
			{
				
				line = line.substring(idx + 1);
				idx2 = line.indexOf(" ");
				value = line.substring(0, idx2);
				height = Integer.parseInt(value);
			}
			
			idx = -1; idx2 = -1;
			idx = line.indexOf("="); //xOffset
			if (idx >= 0)
			{
				line = line.substring(idx + 1);
				idx2 = line.indexOf(" ");
				value = line.substring(0, idx2);
				xOffset = Integer.parseInt(value);
			}
			
			idx = -1; idx2 = -1;
			idx = line.indexOf("="); //yOffset
			if (idx >= 0)
			{
				line = line.substring(idx + 1);
				idx2 = line.indexOf(" ");
				// The last field may end the line, so a missing space is allowed here only.
				value = idx2 >= 0 ? line.substring(0, idx2) : line;
				yOffset = Integer.parseInt(value);
			}

			Glyph glyph = new Glyph();	
			glyph.id = id;
			glyph.srcX = srcX;
			glyph.srcY = srcY;
			// The stored width is one more than the file's, for example width=16 becomes 17, and
			// drawing and advancing both use it.
			glyph.width = width + 1;
			glyph.height = height;
			glyph.xOffset = xOffset;
			glyph.yOffset = yOffset;
			
			glyphs.addElement(glyph);
		}
		
		// The page image is looked up from the root using the name taken from the file= field.
		pageImage = ImageLoader.load("/" + fontFilePageName);
		
		if (pageImage == null)
			return 0;
		
		String rotatedFontPageName = "rot90_" + fontFilePageName;
		ImageLoader.load("/" + rotatedFontPageName);
				
		// The space glyph is narrowed to 1 and shifted by a third of the line height: with
		// lineHeight 16 its xOffset is 5, so it advances (1 + 5) * scale = 6.
		idxTmp = indexOfChar(' ');
		
		if (idxTmp >= 0)
		{
			((Glyph) glyphs.elementAt(idxTmp)).width = 1;
			((Glyph) glyphs.elementAt(idxTmp)).xOffset = lineHeight / 3;
		}
		
		return 1;
	}	
	
	/**
	 * Linear scan that returns the position of the first glyph with this id, or -1.
	 */
	private int indexOfChar (int charId)
    {
        for (int i = 0; i < glyphs.size(); i++)
            if (((Glyph) glyphs.elementAt(i)).id == charId)
                return i;
        return -1;
    }
	
	/**
	 * Each char of text is a glyph position; values outside the list are skipped. Anchor 20, used
	 * by the number methods, sets none of the tested bits and so draws from the top-left.
	 */
	public final void drawText(String text, int x, int y, int anchor) 
	{
		float fx, fy;
		int i;
		
		fx = x;
		if ((anchor & 1) != 0) //horizontal centre
			fx = x - measureText(text) / 2;
		else if ((anchor & 8) != 0) //right
			fx = x - measureText(text);		
		
		fy = y;
		if ((anchor & 2) != 0) //vertical centre
			fy = y - (lineHeight * scale) / 2;
		else if ((anchor & 0x20) != 0) //bottom
			fy = y - (lineHeight * scale);

		char c;
		Glyph glyph;
		int len = text.length();
		
		for (i = 0; i < len; i++) 
		{
			c = text.charAt(i);
			
			if (c < 0 || c >= glyphs.size())
				continue;
			
			glyph = (Glyph) glyphs.elementAt (c);
			
			float xoffset = 0.0f, yoffset = 0.0f;
			
			// The first glyph is drawn without its xOffset and advances by its width alone; each
			// later glyph shifts by xOffset and advances by width plus xOffset.
			if (i == 0)
				xoffset = 0f;
			else
				xoffset = glyph.xOffset * scale;
				
			yoffset = glyph.yOffset * scale;
			
			// Positions are cut to int for each glyph while fx keeps its fraction, so rounding
			// does not add up along the string.
			DrawUtil.drawSpriteRegion(pageImage, glyph.srcX, glyph.srcY, glyph.width, glyph.height, 0, (int) (fx + xoffset), (int) (fy + yoffset), 0);
						
			if (i == 0)
				fx += glyph.width * scale;
			else
				fx += (glyph.width + glyph.xOffset) * scale;
		}
	}
	
	public final int getLineHeight() 
	{
		return lineHeight;
	}
	
	/**
	 * Uses the same third of the line height as the space glyph's offset.
	 */
	public final int getRowHeight() 
	{
		return lineHeight / 3;
	}

	/**
	 * Splits millis into whole seconds, then hundreds, tens and units: 2345 gives 2, 3, 4, 5 and
	 * draws "2345". Negative input draws as 0.
	 */
	public final void drawTime(long millis, int xPos, int yPos, int maxDigits) 
	{
		int anchor = 20; //top | left
		
		if (millis < 0)
			millis = 0;
		
		long num[] = new long[7];
		
		num[0] = millis / 1000;
		num[1] = (millis - num[0] * 1000) / 100;
		num[2] = (millis - num[0] * 1000 - num[1] * 100) / 10;
		num[3] = millis - num[0] * 1000 - num[1] * 100 - num[2] * 10;
	
		digitBuffer[0] = getCharById((int) ('0' + num[0]));
		digitBuffer[1] = getCharById((int) ('0' + num[1]));
		digitBuffer[2] = getCharById((int) ('0' + num[2]));
		digitBuffer[3] = getCharById((int) ('0' + num[3]));
		
		String s = new String (digitBuffer, 0, 4);
		drawText (s, xPos, yPos, anchor);
	}
	
	/**
	 * Values above 99 are drawn from their decimal string through encodeText. Smaller values are
	 * split into tens and units, and a zero tens digit is dropped, so 7 draws "7" and 42 draws
	 * "42".
	 */
	public final void drawNumber(int number, int xPos, int yPos, int numberOfDigits) 
	{
		int anchor = 20; //top | left
		
		if (number < 0)
			number = 0;
		
		if (number > 99)
		{
			drawText (encodeText("" + number), xPos, yPos, anchor);
			return;
		}
		
		int num[] = new int[2];
		
		num[0] = number / 10;
		num[1] = number - num[0] * 10;
	
		digitBuffer[0] = getCharById('0' + num[0]);
		digitBuffer[1] = getCharById('0' + num[1]);
		
		String s = null;
		
		if (num[0] == 0)
		{
			// Moves the units glyph into the first slot so a one-char string can be built.
			digitBuffer[0] = digitBuffer[1];
			s = new String (digitBuffer, 0, 1);
		}
		else
			s = new String (digitBuffer, 0, 2);
		
		drawText (s, xPos, yPos, anchor);
	}
	
	/**
	 * Splits millis into hundreds, tens and units with leading zeros kept, so 345 draws "345" and
	 * 7 draws "007".
	 */
	public final void drawShortTime(long millis, int xPos, int yPos, int maxDigits) 
	{
		int anchor = 20; //top | left
		
		if (millis < 0)
			millis = 0;

		long rows = (millis / 100);
		long digits = ((millis - rows * 100) / 10);
		long frames = (millis - rows * 100 - digits * 10);
	
		digitBuffer[0] = getCharById((int) ('0' + rows));
		digitBuffer[1] = getCharById((int) ('0' + digits));
		digitBuffer[2] = getCharById((int) ('0' + frames));
		
		String s = new String (digitBuffer, 0, 3);
		drawText (s, xPos, yPos, anchor);
	}
	
	/**
	 * Adds (width + xOffset) * scale for every glyph in range, the first one included, whereas
	 * drawText leaves out the first glyph's xOffset.
	 */
	public final float measureText(String text) 
	{
		float result = 0.0f;
		int len = text.length();
		Glyph glyph = null;
		char c;
		
		for (int i = 0; i < len; i++) 
		{
			c = text.charAt(i);
			if (c < 0 || c >= glyphs.size())
				continue;
			
			glyph = (Glyph) glyphs.elementAt(c);
			result += (glyph.width + glyph.xOffset) * scale;
		}

		return result;
	}

	/**
	 * A missing id gives (char) -1, which is 65535; drawText and measureText then skip it unless
	 * the list has more glyphs than that.
	 */
	public final char getCharById(int i) 
	{
		return (char) indexOfChar(i);
	}
	
	/**
	 * Char 160 is written directly as position 255; every other char is mapped by its id through
	 * getCharById.
	 */
	public final String encodeText(String s)
	{
		String s2 = "";
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) == 160)
				s2 += (char)255;
			else
				s2 += getCharById(s.charAt(i));
		}
		return s2;
	}
}
