package com.telrinex.dcma.util;

/**
 * Tells the operating system the program runs on, from the system property os.name.
 */
public final class OSUtil {

	/**
	 * The name of the operating system, in lower case.
	 */
	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	private OSUtil() {
	}

	/**
	 * @return boolean true on Windows
	 */
	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	/**
	 * @return boolean true on Linux, Unix, AIX and macOS
	 */
	public static boolean isUnix() {
		return OS_NAME.contains("nix") || OS_NAME.contains("nux") || OS_NAME.contains("aix") || OS_NAME.contains("mac");
	}
}
