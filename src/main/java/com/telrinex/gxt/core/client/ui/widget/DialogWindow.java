package com.telrinex.gxt.core.client.ui.widget;

import com.google.gwt.user.client.ui.Widget;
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

	/**
	 * A dialog with its content and its buttons.
	 * 
	 * @param modal boolean whether the rest of the page is blocked while it shows
	 * @param widget {@link Widget} its content, may be null (set later)
	 * @param buttons {@link PredefinedButton} its buttons
	 */
	public DialogWindow(final boolean modal, final Widget widget, final PredefinedButton... buttons) {
		setPredefinedButtons(buttons);
		setModal(modal);
		setClosable(true);
		if (null != widget) {
			setWidget(widget);
		}
	}
}
