package com.telrinex.gxt.core.client.ui.widget;

import com.sencha.gxt.widget.core.client.Dialog;

/**
 * A dialog window of the screens.
 */
public class DialogWindow extends Dialog {

	/**
	 * A dialog without buttons, closed by its close tool.
	 */
	public DialogWindow() {
		setPredefinedButtons();
		setClosable(true);
	}

	/**
	 * @param preferCookieDimension true to open at the size the user gave it last; this dialog keeps no sizes
	 */
	public void setPreferCookieDimension(final boolean preferCookieDimension) {
	}
}
