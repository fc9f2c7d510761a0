package com.telrinex.gxt.rv.client.widget;

import com.telrinex.gxt.core.client.ui.widget.listener.DialogAdapter;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.sencha.gxt.widget.core.client.box.MessageBox;
import com.sencha.gxt.widget.core.client.button.TextButton;

/**
 * A question of the review/validate screen with OK and Cancel; its listener gets the answer.
 */
public class RVConfirmationDialog extends MessageBox {

	private DialogAdapter dialogListener = new DialogAdapter();

	private String userRecordingIdentifier;

	private PredefinedButton[] responseRecordingButtons;

	/**
	 * @param title {@link String} title of the dialog
	 * @param message {@link String} the question
	 */
	public RVConfirmationDialog(final String title, final String message) {
		super(title, message);
		setIcon(ICONS.question());
		setPredefinedButtons(PredefinedButton.OK, PredefinedButton.CANCEL);
	}

	@Override
	protected void onButtonPressed(final TextButton textButton) {
		super.onButtonPressed(textButton);
		if (textButton == getButton(PredefinedButton.OK)) {
			dialogListener.onOkClick();
		} else {
			dialogListener.onCancelClick();
		}
	}

	/**
	 * @param dialogListener {@link DialogAdapter} gets the answer
	 */
	public void setDialogListener(final DialogAdapter dialogListener) {
		this.dialogListener = dialogListener;
	}

	/**
	 * @param userRecordingIdentfier {@link String} name under which the user's answer is recorded
	 */
	public void setUserRecordingIdentfier(final String userRecordingIdentfier) {
		this.userRecordingIdentifier = userRecordingIdentfier;
	}

	/**
	 * @param buttons the buttons whose click is recorded as the user's answer
	 */
	public void setResponseRecordingButtons(final PredefinedButton... buttons) {
		this.responseRecordingButtons = buttons;
	}

	/**
	 * @param dialogIcon {@link DialogIcon} icon of the dialog
	 */
	public void setIcon(final DialogIcon dialogIcon) {
		if (DialogIcon.ERROR == dialogIcon) {
			setIcon(ICONS.error());
		} else if (DialogIcon.INFO == dialogIcon) {
			setIcon(ICONS.info());
		} else {
			setIcon(ICONS.question());
		}
	}

	/**
	 * @param text {@link String} text of the OK button
	 */
	public void setOkButtonText(final String text) {
		getButton(PredefinedButton.OK).setText(text);
	}
}
