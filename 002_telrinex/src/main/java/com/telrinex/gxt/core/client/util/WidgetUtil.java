package com.telrinex.gxt.core.client.util;

import com.google.gwt.user.client.ui.Widget;

/**
 * Helpers for widgets.
 */
public final class WidgetUtil {

	private WidgetUtil() {
	}

	/**
	 * Sets the element id of a widget, by which pages and tests find it.
	 * 
	 * @param widget {@link Widget} the widget
	 * @param id {@link String} its id
	 */
	public static void setID(final Widget widget, final String id) {
		if (null != widget) {
			widget.getElement().setId(id);
		}
	}
}
