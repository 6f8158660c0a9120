/*
 * Holds a public enabled debug switch that the static initializer sets to true. Calling the empty
 * init() only forces that initializer to run.
 */
package calsalio.menu;

public final class DebugFlags {

	public static boolean enabled;
	private static boolean unusedFlag;
	private static boolean spareFlag;
	private static boolean reservedFlag;

	static {
		unusedFlag = false;
		spareFlag = false;
		enabled = true;
		reservedFlag = false;
	}

	public static void init() {
	}
}
