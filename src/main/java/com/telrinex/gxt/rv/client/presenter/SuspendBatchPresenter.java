/*
 * Runs the suspend-batch dialog of review and validate. On bind it loads the user list over RPC
 * and builds the view; roles and email addresses are fetched when the view asks for them.
 * Suspending sends the current batch identifier with isProcessed false, and the server's reply
 * code picks a message and opens the next batch. If the reply is NO_USER_IN_ROLE, the user is
 * asked to confirm and the call is repeated with isProcessed true. Most RPC calls mask the screen
 * before sending and unmask it in both callbacks; getRoles does not mask.
 */
package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.gxt.core.client.BasePresenter;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.DialogWindow;
import com.telrinex.gxt.core.client.ui.widget.Message;
import com.telrinex.gxt.core.client.ui.widget.listener.DialogAdapter;
import com.telrinex.gxt.core.client.util.WidgetUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.rv.client.constant.locale.LocaleConstant;
import com.telrinex.gxt.rv.client.constant.locale.LocaleMessage;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.telrinex.gxt.rv.client.event.NextBatchOpenEvent;
import com.telrinex.gxt.rv.client.util.RVDialogUtil;
import com.telrinex.gxt.rv.client.view.SuspendBatchView;
import com.telrinex.gxt.rv.client.view.navigator.ReviewValidateNavigator;
import com.telrinex.gxt.rv.client.widget.RVConfirmationDialog;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.sencha.gxt.widget.core.client.Dialog;

import java.util.Set;

public class SuspendBatchPresenter extends BasePresenter<ReviewValidateController, SuspendBatchView> {
	
	/**
	 * Used as both the widget ID and the recording identifier of the confirmation dialog shown for
	 * a NO_USER_IN_ROLE reply.
	 */
	private static final String RV_SUSPEND_CONFIRMATION_DIALOG = "rv-suspend-confirmationDialog";

	public SuspendBatchPresenter(final ReviewValidateController controller, final SuspendBatchView view) {
		super(controller, view);
	}

	@Override
	public void bind() {
		// The flag is cleared before getUsers so that its success callback calls view.setView
		// after the users are stored.
		view.setFlag(Boolean.FALSE);
		getUsers();
	}

	@Override
	public void injectEvents(EventBus eventBus) {
	}
	
	/**
	 * Uses the dialog window the view holds, as stored through setAssociatedBCFVeiwDialogBox.
	 */
	public void showAssociateBCFView() {
		view.getDialogBox().add(view);
		view.getDialogBox().show();
	}

	public void setAssociatedBCFVeiwDialogBox(final DialogWindow dialogBox) {
		// A null argument is ignored, so the view keeps whatever dialog box it already had.
		if (null != dialogBox) {
			view.setDialogBox(dialogBox);
		}
	}

	public void suspendBatchWithEmailNotification(String emails, String message, String user, boolean isUser, boolean isEmailNotification) {
		// The identifier is read from the navigator at call time, so it names the batch open when
		// suspend is pressed.
		final String batchInstanceIdentifier = ReviewValidateNavigator.getCurrentBatchInstanceIdentifier();
		//To suspend with isProcessed false
		suspendRPC(emails, message, user, isUser, batchInstanceIdentifier, false, isEmailNotification);
	}

	/**
	 * Method that calls the RPC service method suspendBatchWithEmailNotification().
	 * 
	 * @param emails
	 * @param message
	 * @param user
	 * @param isUser
	 * @param batchInstanceIdentifier
	 * @param isProcessed
	 * @param isEmailNotification
	 */
	private void suspendRPC(String emails, String message, String user, boolean isUser, final String batchInstanceIdentifier,
			final boolean isProcessed, final boolean isEmailNotification) {
		// The mask stays until one of the two callbacks below unmasks it.
		ScreenMaskUtility.maskScreen();

		controller.getRpcService().suspendBatchWithEmailNotification(emails, message, user, isUser, batchInstanceIdentifier,
				isProcessed, isEmailNotification, new AsyncCallback<String>() {

					public void onFailure(Throwable caught) {
						ScreenMaskUtility.unmaskScreen();
						RVDialogUtil.showConfirmationDialog(LocaleConstant.ERROR_OCCURED_HEADER, LocaleMessage.CANNOT_SUSPEND_THE_BATCH_PLEASE_RETRY);
					}

					@Override
					public void onSuccess(String result) {
						ScreenMaskUtility.unmaskScreen();
						// A null or empty reply, or text other than the three known codes, only
						// unmasks the screen; no message is shown and the next batch is not
						// opened.
						if (!StringUtil.isNullOrEmpty(result)) {
								// A mail failure still ends like a success: the user is told the
								// mail was not sent and the next batch opens.
								if("MAIL_FAILURE".equalsIgnoreCase(result)){
									Message.display(LocaleMessage.MESSAGE, LocaleMessage.MAIL_CANNOT_BE_SENT_TO_THE_USER);
									ReviewValidateController.ReviewValidateEventBus.fireEvent(new NextBatchOpenEvent());
								}
								else if ("SUCCESS".equalsIgnoreCase(result)){
									// isUser picks the message, batch assigned to a user or batch
									// assigned to a role.
									if (isUser) {
										Message.display(LocaleMessage.MESSAGE, LocaleMessage.BATCH_ASSIGNED_TO_USER);
									} else {
										Message.display(LocaleMessage.MESSAGE, LocaleMessage.BATCH_ASSIGNED_TO_ROLE);
									}
									ReviewValidateController.ReviewValidateEventBus.fireEvent(new NextBatchOpenEvent());
								}
								else if ("NO_USER_IN_ROLE".equalsIgnoreCase(result)){
									// The reply means the chosen role has no users; the dialog
									// asks whether to suspend anyway.
									RVConfirmationDialog confirmationDialog = RVDialogUtil.showConfirmationDialog(LocaleConstant.CONFIRMATION, LocaleMessage.BATCH_SUSPEND_CONFIRMATION);
									WidgetUtil.setID(confirmationDialog, RV_SUSPEND_CONFIRMATION_DIALOG);
									confirmationDialog.setUserRecordingIdentfier(RV_SUSPEND_CONFIRMATION_DIALOG);
									// Only the OK button is recorded as the response.
									confirmationDialog.setResponseRecordingButtons(Dialog.PredefinedButton.OK);

									confirmationDialog.setDialogListener(new DialogAdapter() {
										@Override
										public void onOkClick() {
												ScreenMaskUtility.maskScreen();
												super.onOkClick();
												// Resends the same arguments with isProcessed set to
												// true; its reply is handled by this same callback
												// code.
												suspendRPC(emails, message, user, isUser, batchInstanceIdentifier, true,
														isEmailNotification);
										}
									});
								}
						}
					}
				});
	}

	public void getUsers() {
		ScreenMaskUtility.maskScreen();
		controller.getRpcService().getAllUsers(new AsyncCallback<Set<String>>() {

			public void onFailure(Throwable caught) {
					ScreenMaskUtility.unmaskScreen();
					RVDialogUtil.showConfirmationDialog(LocaleConstant.ERROR_OCCURED_HEADER, LocaleMessage.CANNOT_GET_THE_USER_LIST);
			}

			public void onSuccess(Set<String> result) {
					view.setUsers(result);
					// setView runs only while the flag is false, as bind leaves it.
					if(!view.isFlag()){
						view.setView();
					}
					ScreenMaskUtility.unmaskScreen();
			}
		});
	}
	
	public void getRoles() {
		// Unlike the other calls, no mask is shown; a failure only shows the error dialog.
		controller.getRpcService().getAllRoles(new AsyncCallback<Set<String>>() {
			
			public void onFailure(Throwable caught) {
					RVDialogUtil.showConfirmationDialog(LocaleConstant.ERROR_OCCURED_HEADER, LocaleMessage.CANNOT_GET_THE_ROLE_LIST);
			}

			public void onSuccess(Set<String> result) {
					view.setRoles(result);
			}
		});
	}
	
	/**
	 * UserOrRoles holds user or role names depending on isUser; the single returned string is
	 * handed to the view, which validates it.
	 */
	public void getEmails(String UserOrRoles, boolean isUser) {
		ScreenMaskUtility.maskScreen();
		controller.getRpcService().getAllEmails(UserOrRoles, isUser, new AsyncCallback<String>() {

			public void onFailure(Throwable caught) {
					ScreenMaskUtility.unmaskScreen();
					// A failure here shows the same message as a failed user-list load.
					RVDialogUtil.showConfirmationDialog(LocaleConstant.ERROR_OCCURED_HEADER, LocaleMessage.CANNOT_GET_THE_USER_LIST);
			}

			public void onSuccess(String result) {
					view.setEmailsWithValidation(result);
					ScreenMaskUtility.unmaskScreen();
			}
		});
	}

}
