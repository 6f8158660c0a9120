/*
 * Carries a pad position and type for EventQueue, and maps key codes to directions.
 */
package calsalio.engine;

public class PadEvent 
{
	public int x;
	public int y;
	public int type;
	
	public PadEvent() 
	{
	}
	
	/**
	 * Up is E or e or the digit 2. Left, right and down follow the same pattern with S/4, F/6 and
	 * X/8.
	 */
	public static boolean isUpKey(int keyCode) 
	{
		if (keyCode == 'E' || 
				keyCode == 'e' || 
				keyCode == '2')
			return true;
		return false;
	}

	public static boolean isLeftKey(int keyCode) 
	{
		if (keyCode == 'S' || 
				keyCode == 's' || 
				keyCode == '4')
			return true;
		return false;
	}

	public static boolean isRightKey(int keyCode) 
	{
		if (keyCode == 'F' || 
				keyCode == 'f' || 
				keyCode == '6')
			return true;
		return false;
	}
	
	public static boolean isDownKey(int keyCode) 
	{
		if (keyCode == 'X' || 
				keyCode == 'x' || 
				keyCode == '8')
			return true;
		return false;
	}
	
	public PadEvent(int x, int y, int type) 
	{	
		this.x = x;
		this.y = y;
		this.type = type;
	}	
}
