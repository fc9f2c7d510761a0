/*
 * String keys shared by client and server, one naming the session attribute that holds the
 * auto-refresh state.
 */
package com.telrinex.gxt.webscanner.shared.constant;

public interface WebScannerSharedConstants {

	String AUTO_REFRESH_STATE_SESSION_ATTRIBUTE = "Auto_Refresh_State";
	String PAGE_IDENTIFIER_START_FROM_ONE = "page_identifier_start_from_1";
}
