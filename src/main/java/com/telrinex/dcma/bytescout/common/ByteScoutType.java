package com.telrinex.dcma.bytescout.common;

/**
 * ByteScoutType is an enum to hold the type of ByteScout to be used. For Java it is BYTESCOUTJAVA and for JNI it is BYTESCOUTJNI.
 */
public enum ByteScoutType {

	/** To be used for Java */
	BYTESCOUTJAVA, /** To be used for JNI */
	/**
	 * Plain constants with no fields; ordinals follow declaration order.
	 */
	BYTESCOUTJNI;
}
