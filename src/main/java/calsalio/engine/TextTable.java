/*
 * Loads a tab-separated table resource into rows of TextRow. Row 0 serves as the header that
 * findColumn searches.
 */
package calsalio.engine;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import calsalio.io.TableColumn;

public final class TextTable 
{
	private Vector rows;
	
	public TextTable() 
	{
		rows = null;
		rows = new Vector();
	}
	
	/**
	 * Looks only in row 0 for the given name and returns its column position, or -1.
	 */
	public final int findColumn(int row, String columnName) 
	{
		TextRow rowInfo = (TextRow) rows.elementAt(0);
		return rowInfo.indexOfCell(columnName);
	}
	
	public final String getCell(int row, int column) 
	{
		TextRow rowInfo = (TextRow) rows.elementAt(row);
		return rowInfo.getCell(column);
	}
	
	public final int getRowCount() 
	{
		return rows.size();
	}
	
	/**
	 * Each byte becomes one char, and lines end on CR, LF or CRLF as in BitmapFont. Read errors
	 * are printed and the method carries on, and it always returns true.
	 */
	public final boolean load(String fileName) 
	{
		StringBuffer buff = new StringBuffer ();
		InputStream is = TableColumn.openResource(fileName);
		
		try 
		{
			int k;
			while ((k = is.read()) != -1)
				buff.append((char) k);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();	
		}
		
		try 
		{
			is.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		Vector lines = new Vector ();
		
		StringBuffer lineBuff = new StringBuffer ();
		char c;
		
		for (int i = 0, len = buff.length(); i < len; i++)
		{
			c = buff.charAt(i);
			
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
		
		if (lineBuff.length() > 0)
		{
			lines.addElement(lineBuff.toString());
			lineBuff.delete(0, buff.length());
		}
		
		int columns = 0;
		for (int i = 0, count = lines.size(); i < count; i++) 
		{
			TextRow rowInfo = new TextRow();
			int colsPerRow = rowInfo.parseLine((String) lines.elementAt(i));
			
			// The first line sets the column count, because parseLine returns at least 1. Later
			// lines with a different count are dropped: after a 3-cell header, a 2-cell line is
			// skipped.
			if (columns <= 0 || colsPerRow == columns) 
			{
				columns = colsPerRow;
				rows.addElement(rowInfo);
			}
		}
		
		return true;
	}
}
