package com.telrinex.gxt.rv.client.widget;

import com.sencha.gxt.widget.core.client.box.MessageBox;

/**
 * A message of the review/validate screen with an OK button.
 */
public class RVMessageDialog extends MessageBox {

	/**
	 * @param title {@link String} title of the dialog
	 * @param message {@link String} the message
	 */
	public RVMessageDialog(final String title, final String message) {
		super(title, message);
		setIcon(ICONS.info());
	}
}
