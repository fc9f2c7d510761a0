package com.telrinex.gxt.core.client.ui.widget;

import com.google.gwt.user.client.ui.MenuBar;

/**
 * A horizontal menu bar of the screens.
 */
public class CustomMenuBar extends MenuBar {

	/**
	 * A horizontal menu bar.
	 */
	public CustomMenuBar() {
		super(false);
	}

	/**
	 * @param vertical boolean whether its items stand one under another (a drop-down menu)
	 */
	public CustomMenuBar(final boolean vertical) {
		super(vertical);
	}
}
