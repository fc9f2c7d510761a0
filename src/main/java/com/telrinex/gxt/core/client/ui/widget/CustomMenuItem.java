package com.telrinex.gxt.core.client.ui.widget;

import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.MenuItem;

/**
 * An item of a {@link CustomMenuBar}.
 */
public class CustomMenuItem extends MenuItem {

	/**
	 * @param text {@link String} its text
	 * @param command {@link ScheduledCommand} run when it is clicked
	 */
	public CustomMenuItem(final String text, final ScheduledCommand command) {
		super(text, command);
	}

	/**
	 * An item opening a sub-menu.
	 * 
	 * @param text {@link String} text of the item
	 * @param subMenu {@link MenuBar} the sub-menu
	 */
	public CustomMenuItem(final String text, final MenuBar subMenu) {
		super(text, subMenu);
	}

	/**
	 * An item without command, showing HTML.
	 * 
	 * @param html {@link SafeHtml} content of the item
	 */
	public CustomMenuItem(final SafeHtml html) {
		super(html);
	}
}
