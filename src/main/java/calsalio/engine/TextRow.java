/*
 * Splits one tab-separated line into cells and gives indexed access to them.
 */
package calsalio.engine;

import java.util.Vector;

final class TextRow 
{
	private Vector cells;

	public TextRow() 
	{
		cells = null;
		cells = new Vector();
	}

	public final String getCell(int index) 
	{
		// Any index past the end gives an empty string; a negative index still throws from
		// elementAt.
		if (index >= cells.size()) 
		{
			return new String("");
		} 
		else 
		{
			return (String) cells.elementAt(index);
		}
	}
	
	public final int indexOfCell(String cellText) 
	{
		String cellText2;
		for (int i = 0, count = cells.size(); i < count; i++) 
		{
			cellText2 = getCell(i);
			// Comparing interned strings by reference matches equal contents, so the first
			// matching cell wins.
			if (cellText2.intern() == cellText.intern()) 
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * A line with k tabs gives k + 1 cells, and an empty line gives one empty cell. Cells are
	 * appended, so a second call adds to the first call's cells.
	 */
	public final int parseLine(String line) 
	{
		StringBuffer text = new StringBuffer();
		int i = 0, length = line.length();
		char c;
		String str;
		
		while (i < length) 
		{
			c = line.charAt(i);
			if (c == '\t') 
			{
				str = text.toString();
				cells.addElement(str);
				text.delete(0, text.length());
			} 
			else 
			{
				text.append(c);
			}
			i++;
		}
		
		str = text.toString();
		cells.addElement(str);
		
		return cells.size();
	}
}
