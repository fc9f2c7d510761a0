/*
 * Builds a confirmation or message dialog from a title and message, shows it at once, and returns
 * that same instance to the caller.
 */
package com.telrinex.gxt.rv.client.util;

import com.telrinex.gxt.rv.client.widget.RVConfirmationDialog;
import com.telrinex.gxt.rv.client.widget.RVMessageDialog;

/**
 * Utility class for showing the DialogBoxes for RVCM.
 */
public class RVDialogUtil {

	/**
	 * Construction and show happen in one call, so the returned dialog is already displayed.
	 */
	public static RVConfirmationDialog showConfirmationDialog(final String title, final String message) {
		final RVConfirmationDialog confirmationDialog = new RVConfirmationDialog(title, message);
		confirmationDialog.show();
		return confirmationDialog;
	}

	public static RVMessageDialog showMessageDialog(String title, String message) {
		final RVMessageDialog messageDialog = new RVMessageDialog(title, message);
		messageDialog.show();
		return messageDialog;
	}
}
