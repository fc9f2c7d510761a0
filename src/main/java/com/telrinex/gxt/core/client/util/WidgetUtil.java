package com.telrinex.gxt.core.client.util;

import com.google.gwt.user.client.ui.UIObject;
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

	/**
	 * Sets the id of an element that is no widget, such as a menu item.
	 * 
	 * @param uiObject {@link UIObject} the element, may be null
	 * @param id {@link String} its id
	 */
	public static void setID(final UIObject uiObject, final String id) {
		if (null != uiObject) {
			uiObject.getElement().setId(id);
		}
	}

	/**
	 * @param widget {@link Widget} a widget
	 * @return {@link String} the HTML inside its element
	 */
	public static String getInnerHTML(final Widget widget) {
		return widget.getElement().getInnerHTML();
	}
}
