package com.telrinex.gxt.webscanner.client;

import com.telrinex.gxt.core.client.DCMAEntryPoint;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.i18n.LocaleInfo;
import com.telrinex.gxt.core.client.ui.widget.listener.DialogAdapter;
import com.telrinex.gxt.core.client.ui.widget.window.ConfirmationDialog;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.webscanner.shared.TwoBooleansType;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * Entry point of the web scanner screen with the scanner applet (host page WebScanner.html): one scanner session a
 * user (an active session elsewhere is taken over only when the user agrees), the screen's settings, then the screen;
 * the session is kept alive while the page is open.
 */
public class WebScanner extends DCMAEntryPoint<WebScannerServiceAsync> {

	/**
	 * Milliseconds between two keep-alives of the user's scanner session entry.
	 */
	private static final int KEEP_ALIVE_INTERVAL = 120000;

	/**
	 * Controller of the screen.
	 */
	private WebScannerController controller;

	@Override
	public LocaleInfo createLocaleInfo(final String locale) {
		return new LocaleInfo(locale, "webScannerConstants", "webScannerMesseges");
	}

	@Override
	public WebScannerServiceAsync createRpcService() {
		return GWT.create(WebScannerService.class);
	}

	@Override
	public String getHomePage() {
		return "WebScanner.html";
	}

	@Override
	public void onLoad() {
		controller = new WebScannerController(eventBus, rpcService);
		rpcService.checkUserExistence(new AsyncCallback<TwoBooleansType>() {

			@Override
			public void onSuccess(final TwoBooleansType userEntry) {
				if (null == userEntry || null == userEntry.getUserSessionID()) {
					login();
				} else {
					checkExistingUserActive();
				}
			}

			@Override
			public void onFailure(final Throwable caught) {
				showError();
			}
		});
	}

	/**
	 * An entry of the user that is no longer active is dropped by the server; an active one is taken over when the user
	 * agrees, else the user goes home.
	 */
	private void checkExistingUserActive() {
		rpcService.checkExistingUserActive(new AsyncCallback<String>() {

			@Override
			public void onSuccess(final String activeSessionID) {
				if (null == activeSessionID) {
					login();
				} else {
					final ConfirmationDialog confirmationDialog = DialogUtil.showConfirmationDialog(
							LocaleDictionary.getConstantValue("warning_title"),
							LocaleDictionary.getMessageValue("warning_log_in_message", TelrinexUIContext.getUserName()));
					confirmationDialog.setDialogListener(new DialogAdapter() {

						@Override
						public void onOkClick() {
							login();
						}

						@Override
						public void onCancelClick() {
							Window.Location.assign(GWT.getHostPageBaseURL() + "home.html");
						}
					});
				}
			}

			@Override
			public void onFailure(final Throwable caught) {
				showError();
			}
		});
	}

	/**
	 * Makes the user's scanner session entry for this HTTP session, then reads the screen's settings.
	 */
	private void login() {
		rpcService.allowExistingUserToLogin(new AsyncCallback<String>() {

			@Override
			public void onSuccess(final String userSessionID) {
				controller.setUserSessionID(userSessionID);
				keepAlive();
				readTimerInterval();
			}

			@Override
			public void onFailure(final Throwable caught) {
				showError();
			}
		});
	}

	/**
	 * Reads the milliseconds between two refreshes of the thumbnails.
	 */
	private void readTimerInterval() {
		rpcService.getTimerInterval(new AsyncCallback<Integer>() {

			@Override
			public void onSuccess(final Integer timerInterval) {
				controller.setTimerInterval(timerInterval);
				readAutoRefreshState();
			}

			@Override
			public void onFailure(final Throwable caught) {
				showError();
			}
		});
	}

	/**
	 * Reads whether the thumbnails refresh by themselves.
	 */
	private void readAutoRefreshState() {
		rpcService.getWebScannerAutoRefreshFromSession(new AsyncCallback<Boolean>() {

			@Override
			public void onSuccess(final Boolean autoRefreshState) {
				controller.setAutoRefreshState(autoRefreshState);
				readAutoSelectState();
			}

			@Override
			public void onFailure(final Throwable caught) {
				showError();
			}
		});
	}

	/**
	 * Reads whether the batch class chosen last is chosen again.
	 */
	private void readAutoSelectState() {
		rpcService.getAutoSelectState(new AsyncCallback<Boolean>() {

			@Override
			public void onSuccess(final Boolean autoSelectState) {
				controller.setAutoSelectState(autoSelectState);
				readBatchDescriptionChangeable();
			}

			@Override
			public void onFailure(final Throwable caught) {
				showError();
			}
		});
	}

	/**
	 * Reads whether the user may change the batch description, then shows the screen.
	 */
	private void readBatchDescriptionChangeable() {
		rpcService.isBatchDescriptionChangeable(new AsyncCallback<Boolean>() {

			@Override
			public void onSuccess(final Boolean batchDescriptionChangeable) {
				controller.setBatchDescriptionChangeable(batchDescriptionChangeable);
				RootPanel.get().add(controller.createView());
			}

			@Override
			public void onFailure(final Throwable caught) {
				showError();
			}
		});
	}

	/**
	 * Keeps the user's scanner session entry alive while the page is open.
	 */
	private void keepAlive() {
		final Timer timer = new Timer() {

			@Override
			public void run() {
				rpcService.updateUserEntry(new AsyncCallback<Integer>() {

					@Override
					public void onSuccess(final Integer interval) {
					}

					@Override
					public void onFailure(final Throwable caught) {
					}
				});
			}
		};
		timer.scheduleRepeating(KEEP_ALIVE_INTERVAL);
	}

	/**
	 * Tells that the screen could not start.
	 */
	private void showError() {
		DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
				LocaleDictionary.getMessageValue("web_scanner_start_fail"), DialogIcon.ERROR);
	}
}
