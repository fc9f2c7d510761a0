package com.telrinex.gxt.core.client.ui.widget;

import com.google.gwt.core.client.Scheduler.ScheduledCommand;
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
}
