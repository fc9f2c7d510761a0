package com.telrinex.gxt.core.client.util;

import com.telrinex.gxt.core.client.ui.widget.window.ConfirmationDialog;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.ui.widget.window.MessageDialog;

/**
 * Shows the dialogs of the screens.
 */
public final class DialogUtil {

	private DialogUtil() {
	}

	/**
	 * Shows a message.
	 * 
	 * @param title {@link String} title of the dialog
	 * @param message {@link String} the message
	 * @param dialogIcon {@link DialogIcon} its icon
	 * @return {@link MessageDialog} the dialog shown
	 */
	public static MessageDialog showMessageDialog(final String title, final String message, final DialogIcon dialogIcon) {
		final MessageDialog messageDialog = new MessageDialog(title, message, dialogIcon);
		messageDialog.show();
		return messageDialog;
	}

	/**
	 * Asks a question; the returned dialog's listener gets the answer.
	 * 
	 * @param title {@link String} title of the dialog
	 * @param message {@link String} the question
	 * @param cancelHidden boolean whether only the OK button is shown
	 * @param dialogIcon {@link DialogIcon} its icon (a question mark)
	 * @return {@link ConfirmationDialog} the dialog shown
	 */
	public static ConfirmationDialog showConfirmationDialog(final String title, final String message, final boolean cancelHidden,
			final DialogIcon dialogIcon) {
		final ConfirmationDialog confirmationDialog = new ConfirmationDialog(title, message, cancelHidden);
		confirmationDialog.show();
		return confirmationDialog;
	}

	/**
	 * Asks a question with OK and Cancel; the returned dialog's listener gets the answer.
	 * 
	 * @param title {@link String} title of the dialog
	 * @param message {@link String} the question
	 * @return {@link ConfirmationDialog} the dialog shown
	 */
	public static ConfirmationDialog showConfirmationDialog(final String title, final String message) {
		return showConfirmationDialog(title, message, false, DialogIcon.QUESTION_MARK);
	}

	/**
	 * Shows an information.
	 * 
	 * @param title {@link String} title of the dialog
	 * @param message {@link String} the message
	 * @return {@link MessageDialog} the dialog shown
	 */
	public static MessageDialog showMessageDialog(final String title, final String message) {
		return showMessageDialog(title, message, DialogIcon.INFO);
	}

	/**
	 * Asks a question with OK and Cancel.
	 * 
	 * @param title {@link String} title of the dialog
	 * @param message {@link String} the question
	 * @param dialogIcon {@link DialogIcon} its icon
	 * @return {@link ConfirmationDialog} the dialog shown
	 */
	public static ConfirmationDialog showConfirmationDialog(final String title, final String message, final DialogIcon dialogIcon) {
		return showConfirmationDialog(title, message, false, dialogIcon);
	}
}
