package com.telrinex.dcma.core.common;

/**
 * Widget that shows a field on the review and validation screens.
 */
public enum WidgetType {
	/**
	 * A plain text box.
	 */
	TEXT;
}
