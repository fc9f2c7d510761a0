package com.telrinex.gxt.core.client.ui.widget.listener;

/**
 * Listener of a dialog's buttons; each does nothing until overridden.
 */
public class DialogAdapter {

	/**
	 * The OK button was clicked.
	 */
	public void onOkClick() {
	}

	/**
	 * The Cancel button was clicked.
	 */
	public void onCancelClick() {
	}

	/**
	 * The dialog was closed.
	 */
	public void onCloseClick() {
	}
}
