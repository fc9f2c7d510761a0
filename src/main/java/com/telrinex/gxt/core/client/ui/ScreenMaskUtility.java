package com.telrinex.gxt.core.client.ui;

import com.google.gwt.user.client.ui.RootPanel;
import com.sencha.gxt.core.client.dom.XElement;

/**
 * Masks the whole screen while a call to the server runs.
 */
public class ScreenMaskUtility {

	protected ScreenMaskUtility() {
	}

	/**
	 * Masks the screen.
	 */
	public static void maskScreen() {
		maskScreen(null);
	}

	/**
	 * Masks the screen with a message.
	 * 
	 * @param message {@link String} shown on the mask; none when null
	 */
	public static void maskScreen(final String message) {
		XElement.as(RootPanel.getBodyElement()).mask(message);
	}

	/**
	 * Takes the mask off.
	 */
	public static void unmaskScreen() {
		XElement.as(RootPanel.getBodyElement()).unmask();
	}
}
