/*
 * Keeps two static first-in, first-out queues, one of KeyEvent and one of PadEvent, shared across
 * the program. Producers append with the add methods. Consumers read the oldest entry with the
 * peek method, which leaves it in place, and then call the matching remove method to drop it.
 */
package calsalio.engine;

import java.util.Vector;

public final class EventQueue 
{
	private static Vector keyEvents = new Vector();
	private static Vector padEvents = new Vector();
	
	EventQueue()
	{
	}

	public static void clearPadEvents() 
	{
		padEvents.removeAllElements();
	}
	
	public static void clearKeyEvents()
	{
		keyEvents.removeAllElements();
	}
	
	public static void addPadEvent(int x, int y, int type) 
	{
		padEvents.addElement(new PadEvent(x, y, type));
	}
	
	public static void addKeyEvent(int keyCode, boolean pressed) 
	{
		keyEvents.addElement(new KeyEvent(keyCode, pressed));
	}

	/**
	 * Returns the oldest key event without removing it, or null when the queue is empty.
	 */
	public static KeyEvent peekKeyEvent(boolean peek) 
	{
		if (keyEvents.size() > 0) 
		{
			KeyEvent keyEvent = (KeyEvent) keyEvents.elementAt(0);
			return keyEvent;
		} 
		else 
		{
			return null;
		}
	}

	/**
	 * Does nothing on an empty queue, so an extra call is harmless.
	 */
	public static void removeKeyEvent() 
	{
		if (keyEvents.size() > 0) 
		{
			keyEvents.removeElementAt(0);
		}
	}

	public static PadEvent peekPadEvent(boolean peek)
	{
		if (padEvents.size() > 0) 
		{
			PadEvent padEvent = (PadEvent) padEvents.elementAt(0);
			return padEvent;
		} 
		else 
		{
			return null;
		}
	}

	public static void removePadEvent() 
	{
		if (padEvents.size() > 0) 
		{
			padEvents.removeElementAt(0);
		}
	}
}
