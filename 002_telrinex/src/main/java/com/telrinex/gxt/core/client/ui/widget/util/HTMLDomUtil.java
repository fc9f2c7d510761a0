package com.telrinex.gxt.core.client.ui.widget.util;

import com.google.gwt.user.client.Window;

/**
 * Helpers on the host page's document.
 */
public final class HTMLDomUtil {

	private HTMLDomUtil() {
	}

	/**
	 * @return true in Internet Explorer 11 (its user agent holds "Trident/7")
	 */
	public static boolean isIE11() {
		return Window.Navigator.getUserAgent().contains("Trident/7");
	}
}
