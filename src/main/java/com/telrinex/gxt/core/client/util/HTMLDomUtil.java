package com.telrinex.gxt.core.client.util;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;

/**
 * Helpers for text put into the page as HTML.
 */
public final class HTMLDomUtil {

	private HTMLDomUtil() {
	}

	/**
	 * @param text {@link String} plain text
	 * @return {@link String} the text as HTML: markup characters escaped, line breaks kept
	 */
	public static String makeTextHTMLParsable(final String text) {
		return SafeHtmlUtils.htmlEscape(text).replace("\n", "<br/>");
	}
}
