package com.telrinex.gxt.webscannerwithoutapplet.client;

import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.ui.widget.window.MessageDialog;
import com.telrinex.gxt.core.client.util.DialogUtil;

/**
 * Tells the user that the scanner toolkit is missing or of another version and has to be installed on this computer.
 */
public final class DownloadDialogWindow {

	private DownloadDialogWindow() {
	}

	/**
	 * Shows the message.
	 * 
	 * @param title {@link String} title of the dialog
	 * @param message {@link String} what is wrong with the toolkit
	 * @param dialogIcon {@link DialogIcon} its icon
	 * @return {@link MessageDialog} the dialog shown
	 */
	public static MessageDialog getDownloadDialogWindow(final String title, final String message, final DialogIcon dialogIcon) {
		return DialogUtil.showMessageDialog(title, message, dialogIcon);
	}
}
