package com.telrinex.gxt.core.client.ui.widget.window;

import com.sencha.gxt.widget.core.client.box.MessageBox;

/**
 * A message box with an OK button and the icon of a {@link DialogIcon}.
 */
public class MessageDialog extends MessageBox {

	/**
	 * @param title {@link String} title of the dialog
	 * @param message {@link String} the message
	 * @param dialogIcon {@link DialogIcon} its icon
	 */
	public MessageDialog(final String title, final String message, final DialogIcon dialogIcon) {
		super(title, message);
		setIcon(DialogIcon.ERROR == dialogIcon ? ICONS.error() : ICONS.info());
	}
}
