package com.telrinex.gxt.webscanner.client.constant;

/**
 * Constants of the web scanner screen's host page: the scanner applet's element and the levels of the page's log.
 */
public interface WebScannerConstants {

	/**
	 * Id of the scanner applet's element in the host page.
	 */
	String ID_APPLET = "webScannerApplet";

	/**
	 * Level of the page's log for errors.
	 */
	String LOG_ERROR = "ERROR";

	/**
	 * Level of the page's log for tracing.
	 */
	String LOG_DEBUG = "DEBUG";

	/**
	 * Ending of the name of a page turned clockwise.
	 */
	String ROTATE_CLOCKWISE_APPENDER = "_RC";
}
