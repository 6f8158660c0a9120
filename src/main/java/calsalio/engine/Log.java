/*
 * Writes tagged log lines: types 4, 8, 16 and 64 print to the console, while type 128 is stored in
 * entries. Type 32 gets a tag but matches neither mask.
 */
package calsalio.engine;

import java.util.Vector;

public final class Log 
{
	private static Vector entries = new Vector();
		
	public static void log(int type, String text) 
	{
		String tag = "";
		
		switch (type) 
		{
			case 16:
				tag = "Info: ";
				break;
			case 4:
				tag = "Error: ";
				break;
			case 64:
				tag = "BT: ";
				break;
			case 128:
				tag = "Screen: ";
				break;
			case 8:
				tag = "Warning: ";
				break;
			case 32:
				tag = "Game data: ";
				break;
		}
		//error, warning, info and backtrace go to the console
		if ((type & 0x5C) != 0) 
		{
			// The timestamp keeps only the low 16 bits of the clock, so it wraps every 65536 ms.
			System.out.println(tag + ((System.currentTimeMillis()) & 0xFFFF) + ": " + text);
		}
		//screen entries are kept, newest first
		if ((type & 0x80) != 0) 
		{
			entries.insertElementAt(tag + ((System.currentTimeMillis()) & 0xFFFFF) + ": " + text, 0);
		}
	}
}
