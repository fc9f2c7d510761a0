package com.telrinex.gxt.core.client.ui.widget;

import com.sencha.gxt.widget.core.client.info.Info;

/**
 * A short message that shows for a while in a corner of the screen.
 */
public final class Message {

	private Message() {
	}

	/**
	 * @param title {@link String} its title
	 * @param message {@link String} its text
	 */
	public static void display(final String title, final String message) {
		Info.display(title, message);
	}
}
