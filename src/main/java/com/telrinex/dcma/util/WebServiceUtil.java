package com.telrinex.dcma.util;

/**
 * Settings of the web services that copy the files they receive or send.
 */
public final class WebServiceUtil {

	/**
	 * Size in bytes of the buffer a file is copied through.
	 */
	public static final int bufferSize = 8192;

	private WebServiceUtil() {
	}
}
