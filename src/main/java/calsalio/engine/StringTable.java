package calsalio.engine;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import calsalio.io.TableColumn;

/**
 * Binary table layout: entry count; per entry an id, a key and an extra int; then the language
 * count; per language a code, one string per entry, a hint count and the hints. Only the chosen
 * language's values and hints are kept.
 */
public final class StringTable 
{	
	private int entryCount;
	private int[] keyIds;
	private int[] keyExtras;
	private int languageCount;
	private String[] languageCodes;
	private Vector values;
	private Vector hints;
	private Vector keys;
	public static int currentLanguage = -1;

	/**
	 * Static buffers shared by every table. Strings are limited to 1024 bytes or chars, and a
	 * longer one throws, which makes load return null.
	 */
	private static char[] charBuffer = new char[1024];
	private static byte[] byteBuffer = new byte[1024];
	private static byte[] doubleByteBuffer = new byte[1024 * 2];
		
	public StringTable() 
	{
		keyIds = null;
		keyExtras = null;
	}
	
	public final int getLanguageCount() 
	{
		return languageCount;
	}
	
	/**
	 * Returns null on any exception, including a missing resource. currentLanguage is set only on
	 * success.
	 */
	public static StringTable load(String resourceFile, int languageNumber) 
	{
		StringTable stringTable = new StringTable();
		
		try 
		{
			InputStream is = TableColumn.openResource(resourceFile);
			DataInputStream das = new DataInputStream(is);
			stringTable.readTable(das, languageNumber);
			das.close();
			currentLanguage = languageNumber;
		} 
		catch (Exception e) 
		{
			stringTable = null;
		}
		
		return stringTable;
	}
	
	/**
	 * Linear search by key in the language chosen at load. Gives NO_STRING_FOUND when the key is
	 * absent or no values were kept.
	 */
	public final String getString(int languageNr, String key) 
	{				
		try
		{
			for (int i = 0; i < keys.size (); i++)
			{
				String key2 = (String)keys.elementAt(i);
				if (key2.compareTo(key) == 0)
				{
					String value = (String) values.elementAt (i);
					return value;
				}
			}
			return "NO_STRING_FOUND";
		}
		catch (Exception e)
		{
			return "NO_STRING_FOUND";
		}
	}
	
	private void readTable(DataInputStream dis, int languageNumber) throws IOException 
	{
		entryCount = dis.readInt();
		
		keyIds = new int[entryCount];
		keys = new Vector ();
		keyExtras = new int[entryCount];
		
		for (int i = 0; i < entryCount; i++) 
		{
			keyIds[i] = dis.readInt();
			String s = readUtf8String(dis);
			keys.addElement(s);
			keyExtras[i] = dis.readInt();
		}
				
		languageCount = dis.readInt();
		languageCodes = new String[languageCount];
		values = null;
		hints = null;
		
		for (int i = 0; i < languageCount; i++) 
		{
			String languageCode = readLatin1String(dis);
			languageCodes[i] = languageCode;
			
			if (languageNumber == i) 
			{
				values = new Vector ();
			}
			
			for (int j = 0; j < entryCount; j++) 
			{
				if (languageNumber == i) 
				{
					String value = readUtf16String(dis);
					values.addElement(value);
				} 
				else 
				{
					// Other languages are skipped: a char count, then 2 bytes per char.
					int bufferLength = dis.readInt();
					dis.readFully(doubleByteBuffer, 0, bufferLength << 1);
				}
			}
			
			int hintCount = dis.readInt();
			
			if (languageNumber == i) 
			{
				hints = new Vector ();
			}
		
			for (int j = 0; j < hintCount; j++) 
			{
				if (languageNumber == i) 
				{
					String hint = readUtf8String(dis);
					hints.addElement(hint);
				} 
				else 
				{
					dis.readFully(byteBuffer, 0, dis.readInt());
				}
			}
		}
	}
	
	private static String readUtf8String(DataInputStream dis) throws IOException 
	{
		int length = dis.readInt();
		dis.readFully(byteBuffer, 0, length);
		// Decoded with the platform default charset.
		return new String(byteBuffer, 0, length);
	}
	
	private static String readLatin1String(DataInputStream dis) throws IOException 
	{
		int length = dis.readInt();
		dis.readFully(doubleByteBuffer, 0, length << 1);
		for (int i = 0; i < length; i++) 
		{
			// Keeps the low byte of each big-endian 16-bit char, so only codes 0 to 255 survive.
			byteBuffer[i] = doubleByteBuffer[(i << 1) + 1];
		}
		
		return new String(byteBuffer, 0, length);
	}
		
	private static String readUtf16String(DataInputStream dis) throws IOException 
	{
		int length = dis.readInt();
		
		for (int i = 0; i < length; i++) 
		{
			short code = dis.readShort();
			// Values are stored as menuFont glyph indices ready for drawText, so Game.menuFont
			// must be loaded first.
			charBuffer[i] = Game.menuFont.getCharById((char) code);
		}

		return new String(charBuffer, 0, length);
	}
}
