package com.telrinex.gxt.core.client.ui.widget.window;

import com.telrinex.gxt.core.client.ui.widget.listener.DialogAdapter;
import com.sencha.gxt.widget.core.client.Dialog.PredefinedButton;
import com.sencha.gxt.widget.core.client.box.MessageBox;
import com.sencha.gxt.widget.core.client.event.SelectEvent;

/**
 * A question with OK and Cancel; a button hides the dialog and goes to the listener.
 */
public class ConfirmationDialog extends MessageBox {

	/**
	 * Listener of the buttons.
	 */
	private DialogAdapter dialogListener = new DialogAdapter();

	/**
	 * @param title {@link String} title of the dialog
	 * @param message {@link String} the question
	 * @param cancelHidden boolean whether only the OK button is shown
	 */
	public ConfirmationDialog(final String title, final String message, final boolean cancelHidden) {
		super(title, message);
		setIcon(ICONS.question());
		setPredefinedButtons(PredefinedButton.OK, PredefinedButton.CANCEL);
		getButton(PredefinedButton.CANCEL).setVisible(!cancelHidden);
		setHideOnButtonClick(true);
		getButton(PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(final SelectEvent event) {
				dialogListener.onOkClick();
			}
		});
		getButton(PredefinedButton.CANCEL).addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(final SelectEvent event) {
				dialogListener.onCancelClick();
			}
		});
	}

	/**
	 * @param dialogListener {@link DialogAdapter} listener of the buttons
	 */
	public void setDialogListener(final DialogAdapter dialogListener) {
		this.dialogListener = dialogListener;
	}
}
