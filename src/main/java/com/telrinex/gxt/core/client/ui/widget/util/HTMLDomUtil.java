package com.telrinex.gxt.core.client.ui.widget.util;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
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

	/**
	 * Sets the text of the first element of a tag.
	 * 
	 * @param tagName {@link String} the tag, such as "title"
	 * @param content {@link String} its new text
	 */
	public static void setContentByTagName(final String tagName, final String content) {
		final NodeList<Element> elements = Document.get().getElementsByTagName(tagName);
		if (elements.getLength() > 0) {
			elements.getItem(0).setInnerText(content);
		}
	}
}
