/*
 * Starts the scanner page and connects it to a local scanning toolkit reached over HTTP. On load,
 * RPC calls decide whether the user may continue, with a take-over prompt if another session is
 * active. The toolkit ports are then probed in order, and the server checks the toolkit's reply. A
 * token from the toolkit is stored in the shared controller, and the user entry is inserted. Only
 * after that are the JavaScript window functions installed, a keep-alive timer started and session
 * settings copied into the controller. The fields portIndex and availablePortList carry probe
 * state across the asynchronous callbacks.
 */
package com.telrinex.gxt.webscannerwithoutapplet.client;

import com.telrinex.gxt.core.client.DCMAEntryPoint;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.i18n.LocaleInfo;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.util.HTMLDomUtil;
import com.telrinex.gxt.core.client.ui.widget.window.ConfirmationDialog;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.ui.widget.window.MessageDialog;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.client.xhr.XMLHttpRequest;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscannerwithoutapplet.client.SCannerAPIObjects.UserInfo;
import com.telrinex.gxt.webscannerwithoutapplet.shared.TwoBooleansType;
import com.telrinex.gxt.webscannerwithoutapplet.shared.WebScannerMetaData;
import com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt.HandShakeError;
import com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt.HandShakeOutPut;
import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.event.HideEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent;

import java.util.List;

/**
 * This is a EntryPoint class for the module WebScanner.
 * 
 */

public class WebScanner extends DCMAEntryPoint<WebScannerServiceAsync> {

	/**
	 * Controller for the Web Scanner to provide API for other classes.
	 */
	private WebScannerController controller;

	/**
	 * Time interval for making a call to update user entry in seconds
	 */
	private int updateUserEntryTime = 120;

	/**
	 * Keep-alive timer created by updateUserEntry; it is kept in a field so that its own RPC
	 * callback can reschedule it when the server reports a different timeout.
	 */
	private Timer timer;

	/**
	 * Toolkit ports taken from the controller at load and probed in list order; every probe start
	 * calls get(portIndex), so an empty list throws IndexOutOfBoundsException on the first probe.
	 */
	private List<String> availablePortList;

	private String welcomeToken;

	/**
	 * Position in availablePortList of the port being probed; a failed probe advances it, and a
	 * successful probe reads it to pick the port stored on the controller.
	 */
	private int portIndex = 0;

	/**
	 * Permits one extra pass over all ports after the first pass fails; it is cleared when that
	 * pass is scheduled, so a second full failure ends in the download dialog.
	 */
	private boolean recheckScannerServiceServer = true;

	/**
	 * Delay in seconds before the extra pass; 10 becomes a 10 000 ms one-shot timer.
	 */
	private int recheckScannerServiceServerTime = 10;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telrinex.gxt.core.client.DCMAEntryPoint#createLocaleInfo(java.lang
	 * .String)
	 */
	@Override
	public LocaleInfo createLocaleInfo(final String locale) {
		// Bundle names used for this module's LocaleDictionary constant and message lookups.
		return new LocaleInfo(locale, "webScannerConstants", "webScannerMesseges");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telrinex.gxt.core.client.DCMAEntryPoint#createRpcService()
	 */
	@Override
	public WebScannerServiceAsync createRpcService() {
		// Deferred binding builds the asynchronous RPC proxy for WebScannerService.
		return GWT.create(WebScannerService.class);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.gxt.core.client.DCMAEntryPoint#getHomePage()
	 */
	@Override
	public String getHomePage() {
		return "AdvancedWebScanner.html";
	}

	@Override
	public void onLoad() {
		// eventBus and rpcService come from the DCMAEntryPoint base; the controller is created
		// first because every later step reads or writes its state.
		controller = new WebScannerController(eventBus, rpcService);
		controller.setCurrentUrl(Window.Location.getHref());
		controller.setSecuredServer();
		// The port list and welcome token are read only after the current URL and the
		// secured-server setting have been given to the controller.
		availablePortList = controller.getAvailablePorts();
		welcomeToken = controller.getWelcomeToken();
		// A first boolean of false lets the probe start at once; true leads to an extra check of
		// whether the existing user is still active. A null result stops the flow with no message.
		controller.getRpcService().checkUserExistence(new AsyncCallback<TwoBooleansType>() {

			@Override
			public void onSuccess(TwoBooleansType result) {
				if (null != result) {
					// The second boolean only sets the thumbnail stack panel's collapse state and
					// is applied whichever branch follows.
					controller.setThumbStackPanelCollapseStatus(result.isSecondBoolean());
					if (!result.isFirstBoolean()) {
						// The mask is removed later by the probe or handshake callbacks, for
						// example on a failed request, in the download dialog path, or when the
						// toolkit returns its token reply.
						ScreenMaskUtility.maskScreen(LocaleDictionary
								.getMessageValue("checking_window_service_up_or_not"));
						isWindowServiceUp(availablePortList.get(portIndex));
					} else {
						checkExistingUserActive();
					}
				}
			}

			@Override
			public void onFailure(Throwable caught) {
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
						LocaleDictionary.getMessageValue("error_occured_while_checking_window_service_up_or_not"),
						DialogIcon.ERROR);
			}
		});
		// The page title is set right away and does not wait for the RPC above.
		HTMLDomUtil.setContentByTagName("title",
				LocaleDictionary.getConstantValue("web_scanner_title"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telrinex.gxt.core.client.DCMAEntryPoint#defineBridgeMethod()
	 */
	@Override
	public native void defineBridgeMethod()
	/*-{

		// Only fire each event once
		var dcmaAlreadyClosed = false;
		var firedDcmaLeaveBrowsingEvent = false;
		var completedbatchcount = 0;
		var dcmaEntryPoint = this;
		function logout() {
			dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::removeUserEntry()();
		}
		var recurring_process = null;

		function repeat(flag) {
			if (flag) {
				var execute_upload = dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::controller;
				var startUpload = function() {
					if (dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::isAllowedToNavigate()()) {
						if (execute_upload.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController::callNumberOfUploadFiles()() > 0) {
							clearInterval(recurring_process);
							execute_upload.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController::stopScanningAction()();
							dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::onWindowCloseClearUserLoginEntry()();
						} else {
							execute_upload.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController::executeTimerUpload()();
						}
					} else {
						return dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::scanningInProgressMessage()();
					}
				};
				recurring_process = setInterval(startUpload, 10 * 1 * 1000);
				startUpload();
			}
		}

		function startTimer(intervals, flag) {

			if (flag) {
				var execute_upload = dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::controller;
				var startUpload = function() {
					if (dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::isAllowedToNavigate()()) {
						execute_upload.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController::executeTimerUpload()();
					}
				}
				recurring_process = setInterval(startUpload, intervals * 1 * 1000);
				startUpload();
			} else {
				console = console || {};
				console.log("In clear interval");
				clearInterval(recurring_process);

			}
		}

		function windowClosing() {
			if (!dcmaAlreadyClosed) {
				dcmaAlreadyClosed = true;
				console = console || {};
				var execute_upload = dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::controller;
				if (execute_upload && (null != execute_upload.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController::getAppletObject()())) {
					dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::onWindowCloseClearUserLoginEntry()();
				}
			} else {
				if (dcmaEntryPoint
						.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::isAllowedToNavigate()()) {
					return "Leave Page";
				} else {
					console.log("Scanning Progress on Page");
					return dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::scanningInProgressMessage()();
				}

			}

		}
		function logoutWebScanner() {
			dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::removeUserEntry()();
		}
		$wnd.repeat = $entry(repeat);
		$wnd.startTimer = $entry(startTimer);
		$wnd.windowClosing = $entry(windowClosing);
		$wnd.logoutWebScanner = $entry(logoutWebScanner);
		$wnd.dcmaAlreadyClosed = $entry(dcmaAlreadyClosed);
		$wnd.firedDcmaLeaveBrowsingEvent = $entry(firedDcmaLeaveBrowsingEvent);
		$wnd.completedbatchcount = $entry(completedbatchcount);
		var webScannerWithoutApplet = dcmaEntryPoint.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScanner::controller;
		$wnd.passImageModel = $entry(function(imageModel) {
			alert("pass image model" + imageModel);
			webScannerWithoutApplet.@com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController::setImageModel(Lcom/google/gwt/core/client/JavaScriptObject;)(imageModel);
		});
	}-*/;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.gxt.core.client.DCMAEntryPoint#getScreenType()
	 */
	@Override
	public ScreenType getScreenType() {
		return ScreenType.OPERATOR;
	}

	/**
	 * Called from the JavaScript logout functions installed by defineBridgeMethod. It tells the
	 * toolkit to drop the user and then posts the close-window request. The toolkit call is
	 * asynchronous, so the second request does not wait for it.
	 */
	private void removeUserEntry() {
		removeUserFromToolKit();
		onWindowCloseClearUserLoginEntry();
	}

	/**
	 * Error dialog that sends the browser to home.html whenever it is hidden.
	 */
	private void showAlreadyLoginPopUp() {
		MessageDialog messageDialog = DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
				LocaleDictionary.getMessageValue("already_logged_in"), DialogIcon.ERROR);
		messageDialog.addHideHandler(new HideEvent.HideHandler() {

			@Override
			public void onHide(HideEvent event) {
				Window.Location.assign(StringUtil.concatenate(new String[] { GWT.getHostPageBaseURL(), "home.html" }));
			}
		});
	}

	private void checkExistingUserActive() {
		// A false answer starts the port probe; true asks the user whether to take over the active
		// session.
		controller.getRpcService().checkExistingUserActive(new AsyncCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean isUserActive) {
				if (!isUserActive) {
					ScreenMaskUtility.maskScreen(LocaleDictionary.getMessageValue("checking_window_service_up_or_not"));
					isWindowServiceUp(availablePortList.get(portIndex));
				} else {
					showWarnLoginPopUp();
				}
			}

			@Override
			public void onFailure(Throwable caught) {
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
						LocaleDictionary.getMessageValue("error_occured_while_checking_window_service_up_or_not"),
						DialogIcon.ERROR);
			}
		});
	}

	private void updateUserEntry() {
		// Keep-alive: every updateUserEntryTime seconds the server entry is refreshed, and the
		// returned session timeout, in seconds, resets the period. Example: starting at 120, a
		// reply of 300 reschedules to (300 + 60) * 1000 = 360 000 ms; later replies of 300 match
		// the field and change nothing.
		timer = new Timer() {

			@Override
			public void run() {
				controller.getRpcService().updateUserEntry(new AsyncCallback<Integer>() {

					@Override
					public void onSuccess(Integer sessionTimeOutValue) {
						if (updateUserEntryTime != sessionTimeOutValue) {
							updateUserEntryTime = sessionTimeOutValue;
							timer.scheduleRepeating((updateUserEntryTime + 60) * 1000);
						}
					}

					// Failures are ignored and the timer keeps repeating at its current period.
					@Override
					public void onFailure(Throwable caught) {
					}
				});
			}
		};
		// The first period uses the 120-second default until the server's value arrives.
		timer.scheduleRepeating(updateUserEntryTime * 1000);
	}

	/**
	 * Runs only after insertCurrentUser returns true. It installs the window JavaScript functions
	 * (repeat, startTimer, windowClosing, logoutWebScanner, passImageModel) before starting the
	 * timer and fetching metadata.
	 */
	private void performActionsOnUserEntry() {
		defineBridgeMethod();
		updateUserEntry();
		controller.getRpcService().getWebScannerMetaData(new AsyncCallback<WebScannerMetaData>() {

			@Override
			public void onFailure(Throwable caught) {
			}

			@Override
			public void onSuccess(WebScannerMetaData result) {
				// A null result or an RPC failure leaves the controller's settings as they were
				// and skips the scanner list request.
				if (null != result) {
					controller.setWaterMarkPageNumberFromOne(result.isWaterMarkPageNumberFromOne());
					controller.setAutoRefreshState(result.isAutoRefreshFromSession());
					controller.setAutoSelectState(result.isAutoSelectState());
					controller.setToolkitSessionTimeout(result.getToolKitSessionTimeOut());
					controller.setUploadtThreadPoolSize(result.getUploadThreadPoolSize());
					controller.setBatchDescriptionChangeable(result.isBatchDescriptionChangeable());
					// Asks the toolkit for its scanners once the preceding settings are applied;
					// the user session ID is stored only after this request has been issued.
					controller.getAvailableScannerListFromToolKit(true);
					controller.setUserSessionID(result.getUserSessionID());
				}
			}
		});
	}

	private void insertUserEntry() {
		// Only a true result continues to performActionsOnUserEntry. False or a failure ends the
		// flow without a message, and setAuthenticationCode has already unmasked the screen.
		controller.getRpcService().insertCurrentUser(new AsyncCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
				if (result) {
					performActionsOnUserEntry();
				}
			}

			@Override
			public void onFailure(Throwable caught) {
				return;
			}
		});
	}

	/**
	 * Probes one toolkit port with a GET to serviceServerAddress + port + "/webscanner/". A
	 * success status with a non-empty body fixes the port and hands the body to the server;
	 * anything else moves to the next port. Example with ports [A, B]: A fails, so B is tried; B
	 * fails, so after 10 s A is tried again, then B; a second failure of B shows the download
	 * dialog.
	 */
	private void isWindowServiceUp(String port) {
		String serviceServerAddress = controller.getWindowServericeServerAddress();
		String url = StringUtil.concatenate(new String[] { serviceServerAddress, port, "/webscanner/" });
		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, URL.encode(url));
		try {
			builder.sendRequest(null, new RequestCallback() {

				@Override
				public void onError(Request request, Throwable exception) {
					// A transport error ends probing at once, and no other port is tried.
					ScreenMaskUtility.unmaskScreen();
					DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("error_occured_while_checking_window_service_up_or_not"),
							DialogIcon.ERROR);
				}

				@Override
				public void onResponseReceived(Request request, Response response) {
					if (response != null) {
						int statusCode = response.getStatusCode();
						String encryptedString = response.getText();
						if (statusCode == controller.getSuccessStatusCode() && !StringUtil.isNullOrEmpty(encryptedString)) {
							// The port at portIndex is the one just probed, since the index
							// changes only after a failure.
							String selectedPort = availablePortList.get(portIndex);
							controller.setWindowServicePort(selectedPort);
							controller.setWindowServiceBaseUrl(selectedPort);
							verifyEncryptedString(encryptedString);
						} else {
							// The status or body check failed, so the probe moves to the next port
							// in the list.
							portIndex++;
							if (portIndex < availablePortList.size()) {
								isWindowServiceUp(availablePortList.get(portIndex));
							} else if (recheckScannerServiceServer) {
								recheckScannerServiceServer = false;
								// Restarts from the first port for the single retry pass.
								portIndex = 0;
								Timer timer = new Timer() {

									@Override
									public void run() {
										isWindowServiceUp(availablePortList.get(portIndex));
									}
								};
								timer.schedule(recheckScannerServiceServerTime * 1000);
							} else {
								ScreenMaskUtility.unmaskScreen();
								DownloadDialogWindow.getDownloadDialogWindow(
										LocaleDictionary.getConstantValue("info_title"),
										LocaleDictionary.getMessageValue("window_service_not_up_please_up_service"),
										DialogIcon.INFO);
							}
						}
					}
				}
			});
		} catch (RequestException requestException) {
			ScreenMaskUtility.unmaskScreen();
			DialogUtil.showMessageDialog(
					LocaleDictionary.getConstantValue("error_title"),
					LocaleDictionary
							.getMessageValue("request_exception_occured_while_checking_window_service_up_or_not"),
					DialogIcon.ERROR);
		}
	}

	/**
	 * Asks the toolkit to forget this user by POSTing the token, user name and toolkit session
	 * timeout as JSON to the removeUser endpoint. The response is not checked; only request errors
	 * show a message.
	 */
	private void removeUserFromToolKit() {
		String windowServiceBaseUrl = controller.getWindowServiceBaseUrl();
		String removeUserAPI = "/webscanner/removeUser";
		String url = StringUtil.concatenate(new String[] { windowServiceBaseUrl, removeUserAPI });
		UserInfo userInfo = new UserInfo(controller.getUserToken(), controller.getUserName(), controller.getToolkitSessionTimeout());
		String parametersString = userInfo.getJSONObject().toString();
		RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, URL.encode(url));
		try {
			builder.setHeader("content-type", "application/json");
			builder.sendRequest(parametersString, new RequestCallback() {

				@Override
				public void onError(Request request, Throwable exception) {
					ScreenMaskUtility.unmaskScreen();
					DialogUtil.showMessageDialog(
							LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary
									.getMessageValue("error_occured_while_removing_user_entry_from_tool_kit"),
							DialogIcon.ERROR);
				}

				@Override
				public void onResponseReceived(Request request, Response response) {
				}
			});
		} catch (RequestException requestException) {
			ScreenMaskUtility.unmaskScreen();
			DialogUtil.showMessageDialog(
					LocaleDictionary.getConstantValue("error_title"),
					LocaleDictionary.getMessageValue("error_occured_while_removing_user_entry_from_tool_kit"),
					DialogIcon.ERROR);
		}
	}

	/**
	 * Asks the server to judge the string returned by the toolkit probe. INVALID_STRING shows an
	 * error that returns to home.html, and INVALID_VERSION shows the download dialog.
	 * ENCRYPTED_STRING forwards the server's message to the toolkit to get an authentication code.
	 */
	private void verifyEncryptedString(String encryptedString) {
		controller.getRpcService().verifyEncryptedString(encryptedString, new AsyncCallback<HandShakeOutPut>() {

			@Override
			public void onSuccess(HandShakeOutPut result) {
				if (null != result) {
					String code = result.getCode();
					if (code.equals(HandShakeError.INVALID_STRING.getCode())) {
						toolKitInCompatibilityMessages(LocaleDictionary.getConstantValue("error_title"),
								LocaleDictionary.getMessageValue("invalid_access"), DialogIcon.ERROR);
					} else if (code.equals(HandShakeError.INVALID_VERSION.getCode())) {
						ScreenMaskUtility.unmaskScreen();
						DownloadDialogWindow.getDownloadDialogWindow(LocaleDictionary.getConstantValue("info_title"),
								LocaleDictionary.getMessageValue("tool_kit_version_not_compatible"), DialogIcon.INFO);
					} else if (code.equals(HandShakeError.ENCRYPTED_STRING.getCode())) {
						setAuthenticationCode(result.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Throwable caught) {
				DialogUtil.showMessageDialog(
						LocaleDictionary.getConstantValue("error_title"),
						LocaleDictionary
								.getMessageValue("error_occured_while_verifying_encrypted_string"),
						DialogIcon.ERROR);
			}
		});
	}

	/**
	 * Second half of the handshake: POSTs the server's string to the toolkit and reads back JSON
	 * with code and message fields. AUTH_CODE stores the message as the user token and inserts the
	 * user entry, and the error codes reuse the dialogs from verifyEncryptedString. A null or
	 * empty input sends nothing.
	 */
	private void setAuthenticationCode(String encryptedString) {
		if (!StringUtil.isNullOrEmpty(encryptedString)) {
			String windowServiceBaseUrl = controller.getWindowServiceBaseUrl();
			String verifyEncryptedStringAPI = "/webscanner/verifyEncrytedString";
			String url = StringUtil.concatenate(new String[] { windowServiceBaseUrl, verifyEncryptedStringAPI });
			RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, URL.encode(url));
			try {
				builder.setHeader("content-type", "application/json");
				builder.sendRequest(encryptedString, new RequestCallback() {

					@Override
					public void onError(Request request, Throwable exception) {
						DialogUtil.showMessageDialog(
								LocaleDictionary.getConstantValue("error_title"),
								LocaleDictionary
										.getMessageValue("error_occured_while_getting_authentication_code"),
								DialogIcon.ERROR);
					}

					@Override
					public void onResponseReceived(Request request, Response response) {
						if (response != null) {
							int statusCode = response.getStatusCode();
							String userTokenObject = response.getText();
							if (statusCode == controller.getSuccessStatusCode() && !StringUtil.isNullOrEmpty(userTokenObject)) {
								// The screen is unmasked before parsing, so every code branch
								// below starts unmasked.
								ScreenMaskUtility.unmaskScreen();
								JSONValue value = JSONParser.parse(userTokenObject);
								JSONObject jsonObj = value.isObject();
								// JSONString.toString returns the value in JSON form with its
								// surrounding quotes; substring(1, length - 1) drops them, so a
								// value abc that arrives as "abc" becomes abc.
								String code = jsonObj.get("code").isString().toString();
								code = code.substring(1, code.length() - 1);
								String userToken = jsonObj.get("message").isString().toString();
								userToken = userToken.substring(1, userToken.length() - 1);
								if (code.equals(HandShakeError.INVALID_STRING.getCode())) {
									toolKitInCompatibilityMessages(
											LocaleDictionary.getConstantValue("error_title"),
											LocaleDictionary.getMessageValue("invalid_access"), DialogIcon.ERROR);
								} else if (code.equals(HandShakeError.INVALID_VERSION.getCode())) {
									ScreenMaskUtility.unmaskScreen();
									DownloadDialogWindow.getDownloadDialogWindow(
											LocaleDictionary.getConstantValue("info_title"),
											LocaleDictionary.getMessageValue("tool_kit_version_not_compatible"),
											DialogIcon.INFO);
								} else if (code.equals(HandShakeError.AUTH_CODE.getCode())) {
									// The token stored here is later sent in the removeUser
									// request by removeUserFromToolKit.
									controller.setUserToken(userToken);
									insertUserEntry();
								}
							} else {
								DialogUtil
										.showMessageDialog(
												LocaleDictionary.getConstantValue("error_title"),
												LocaleDictionary
														.getMessageValue("error_occured_while_getting_authentication_code"),
												DialogIcon.ERROR);
							}
						}
					}
				});
			} catch (RequestException requestException) {
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
						LocaleDictionary.getMessageValue("error_occured_while_getting_authentication_code"),
						DialogIcon.ERROR);
			}
		}
	}
	
	/**
	 * Writes a message to the browser console from Java code.
	 */
	public static native void console(Object message) 	
 /*-{ 		
 	console = console || {}; 		
 	console.log(message);	
 	
	}-*/;

	/**
	 * Called from the JavaScript window and timer functions to decide whether leaving the page or
	 * running a timed upload is allowed; it delegates to the controller.
	 */
	private boolean isAllowedToNavigate() {
		return controller.isAllowedToNavigate();
	}

	/**
	 * windowClosing returns this text when navigation is not allowed while scanning is in
	 * progress.
	 */
	private String scanningInProgressMessage() {
		return LocaleDictionary.getMessageValue("informational_pop_up_on_navigation_while_scanning");
	}

	/**
	 * The first parameter is used as the dialog title. Navigation to home.html is bound to the OK
	 * button's select event, unlike showAlreadyLoginPopUp, which uses the hide event.
	 */
	private void toolKitInCompatibilityMessages(String errorLevel, String errorMessage, DialogIcon dialogIcon) {
		ScreenMaskUtility.unmaskScreen();
		MessageDialog messageDialog = DialogUtil.showMessageDialog(errorLevel, errorMessage, dialogIcon);
		messageDialog.getButton(Dialog.PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(SelectEvent event) {
				Window.Location.assign(StringUtil.concatenate(new String[] { GWT.getHostPageBaseURL(), "home.html" }));
			}
		});
	}

	/**
	 * Yes removes the existing entry on the server (null guid, closed by user) and then probes
	 * from the current portIndex. No returns to home.html. An RPC failure on Yes shows an error
	 * message.
	 */
	private void showWarnLoginPopUp() {
		// The warning text is filled in with the current user's name from TelrinexUIContext.
		ConfirmationDialog confirmationDialog = DialogUtil.showConfirmationDialog(
				LocaleDictionary.getConstantValue("warning_title"),
				LocaleDictionary.getMessageValue("warning_log_in_message", DCMAEntryPoint.TelrinexUIContext
						.getUserName()), DialogIcon.WARNING);
		confirmationDialog.setPredefinedButtons(Dialog.PredefinedButton.OK, Dialog.PredefinedButton.CANCEL);
		confirmationDialog.getButton(Dialog.PredefinedButton.CANCEL).setText(LocaleDictionary.getConstantValue("no"));
		confirmationDialog.getButton(Dialog.PredefinedButton.OK).setText(LocaleDictionary.getConstantValue("yes"));
		confirmationDialog.getButton(Dialog.PredefinedButton.CANCEL).addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(SelectEvent event) {
				Window.Location.assign(StringUtil.concatenate(new String[] { GWT.getHostPageBaseURL(), "home.html" }));
			}
		});
		confirmationDialog.getButton(Dialog.PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(SelectEvent event) {
				controller.getRpcService().removeUserEntry(null, true, new AsyncCallback<Void>() {

					@Override
					public void onSuccess(Void result) {
						ScreenMaskUtility.maskScreen(LocaleDictionary.getMessageValue("checking_window_service_up_or_not"));
						// No probe has run on this path, so portIndex is still 0 and probing
						// starts at the first port.
						isWindowServiceUp(availablePortList.get(portIndex));
					}

					@Override
					public void onFailure(Throwable caught) {
						DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
								LocaleDictionary.getMessageValue("error_occured_while_removing_user_entry_from_tool_kit"),
								DialogIcon.ERROR);
					}
				});

			}
		});
	}

	/**
	 * Posts to the close-window endpoint and adds the current batch instance identifier as a path
	 * segment when there is one: with identifier X the URL becomes
	 * /dcma/ws/closeWindow/WebScanner/X. Called by removeUserEntry and, from JavaScript, on window
	 * close and by the repeat function once the controller reports uploaded files.
	 */
	private void onWindowCloseClearUserLoginEntry() {
		String batchInstanceIdentifier = controller.getCurrentBatchInstanceIdentifier();
		String url = "/dcma/ws/closeWindow/WebScanner";
		url = StringUtil.isNullOrEmpty(batchInstanceIdentifier) ? url : StringUtil.concatenate(new String[] { url, "/",
				batchInstanceIdentifier });
		RequestCallback callback = new RequestCallback() {

			@Override
			public void onError(Request request, Throwable exception) {
			}

			@Override
			public void onResponseReceived(Request request, Response response) {
			}
		};
		String postData = "";

		XMLHttpRequest request = XMLHttpRequest.create();
		// The connection is opened with openSyncConnection and sent with an empty body. Both
		// callbacks and any RequestException are ignored, so nothing is shown to the user.
		request.openSyncConnection(RequestBuilder.POST.toString(), url);
		try {
			request.send(postData, callback);
		} catch (RequestException e) {
			// Do Nothing
		}
	}
}
