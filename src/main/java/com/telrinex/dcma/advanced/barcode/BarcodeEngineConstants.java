package com.telrinex.dcma.advanced.barcode;

/**
 * Miscellaneous Constants for Barcode Engine.
 * 
 */
public interface BarcodeEngineConstants {

	/**
	 * Registration name for the barcode SDK.
	 */
	String REGISTRATION_NAME = "8NrFuEbe7/iV5wAx0t+a5XNZIcvtZ5hv1ksURzsVNTwK0+IWlHJnQw==";

	/**
	 * Registration key for the Java SDK.
	 */
	String REGISTRATION_KEY_JAVA = "b9KIrrZ4w97NXrz+a/baJRGonlE4J7QD9uCtBJ4kUJA=";

	/**
	 * Registration key for the JNI SDK.
	 */
	String REGISTRATION_KEY_JNI = "tY1SiMX369KdfUq1OFgPtQ8xf5/MWZ0iOnu2sXQwpsrrdlsTRACLoWqtzt/Ufw/X";

	/**
	 * Barcode suffix string.
	 */
	String BARCODE = "_Barcode";

}
