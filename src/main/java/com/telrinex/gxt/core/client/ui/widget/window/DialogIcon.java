package com.telrinex.gxt.core.client.ui.widget.window;

/**
 * Icon of a message dialog.
 */
public enum DialogIcon {
	ERROR, INFO, QUESTION_MARK, WARNING
}
