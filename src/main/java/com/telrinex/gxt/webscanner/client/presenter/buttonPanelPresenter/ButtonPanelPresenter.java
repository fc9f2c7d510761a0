/*
 * Runs the web scanner's button panel. It waits for the scanner applet to report that it is ready,
 * then loads batch classes, profiles and limits through RPC calls. It sends start, resume, stop,
 * insert, rescan and finish actions to the applet through the view. It tracks progress by polling
 * a scannerStatusConveyer servlet with repeating GWT timers, each of which reads one response
 * header. Construction starts the readiness poll, whose success runs onInitialisation; that reads
 * the URL, initialises the scanner for the user and loads the batch class data. A stop goes to the
 * applet, then upload completion is polled, then a STOP ScanEvent is fired and handled here to
 * pause scanning and restore the rescan and delete buttons.
 */
package com.telrinex.gxt.webscanner.client.presenter.buttonPanelPresenter;

import com.telrinex.dcma.core.common.UserType;
import com.telrinex.gxt.core.client.DCMAEntryPoint;
import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.DialogWindow;
import com.telrinex.gxt.core.client.ui.widget.Message;
import com.telrinex.gxt.core.client.ui.widget.RotatableImage;
import com.telrinex.gxt.core.client.ui.widget.listener.DialogAdapter;
import com.telrinex.gxt.core.client.ui.widget.util.CookieUtil;
import com.telrinex.gxt.core.client.ui.widget.util.StorageUtil;
import com.telrinex.gxt.core.client.ui.widget.window.ConfirmationDialog;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.client.util.URLUtil;
import com.telrinex.gxt.core.shared.dto.BatchClassCloudConfigDTO;
import com.telrinex.gxt.core.shared.dto.BatchClassFieldDTO;
import com.telrinex.gxt.core.shared.dto.WebScannerInitialiseMetaData;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscanner.client.LastScanOperationDetails;
import com.telrinex.gxt.webscanner.client.WebScannerController;
import com.telrinex.gxt.webscanner.client.event.DeleteImageEvent;
import com.telrinex.gxt.webscanner.client.event.MultipleThumbnailSelectionEvent;
import com.telrinex.gxt.webscanner.client.event.MultipleThumbnailSelectionEventHandler;
import com.telrinex.gxt.webscanner.client.event.ScanEvent;
import com.telrinex.gxt.webscanner.client.event.ScanEvent.ScanAction;
import com.telrinex.gxt.webscanner.client.event.ScanEventHandler;
import com.telrinex.gxt.webscanner.client.presenter.AbstractWebScannerPresenter;
import com.telrinex.gxt.webscanner.client.presenter.thumbview.ThumbViewPresenter;
import com.telrinex.gxt.webscanner.client.view.buttonPanelView.ButtonPanelView;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.sencha.gxt.widget.core.client.Dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is responsible for all functionality associated with ButtonPanelView.
 * 
 */
public class ButtonPanelPresenter extends AbstractWebScannerPresenter<ButtonPanelView> {

	/**
	 * Request budget for the upload-completion and applet-readiness polls. With the 1000 ms upload
	 * poll this means 15 requests, and the sixteenth tick takes the give-up branch, about 16
	 * seconds after the stop.
	 */
	protected static final int MAXIMUM_RETRIES = 15;

	/**
	 * Created in onInitialisation, so it is null until the applet readiness poll succeeds. The
	 * fields dialog and finishBatch read batch class field values from it.
	 */
	private AssociateBCFPresenter associateBCFPresenter;

	/**
	 * Timer for select source.
	 */
	private Timer selectSourceTimer;

	/**
	 * Timer for start scan operation.
	 */
	private Timer startScanTimer;

	/**
	 * Timer to check the scan limit.
	 * */
	private Timer scanLimitCheckTimer;

	/**
	 * Copied from the controller's auto-select state during initialisation and otherwise only
	 * exposed through isAutoSelect.
	 */
	private boolean autoSelect = false;

	/**
	 * Timer for stop operation.
	 */
	private Timer stopScanTimer;
	
	/**
	 * Map for the batch class limit.
	 */
	private final Map<String, BatchClassCloudConfigDTO> batchClassLimitMap = new HashMap<String, BatchClassCloudConfigDTO>();
	
	/**
	 * Integer field for the user type.
	 */
	private Integer userType;

	/**
	 * Static, so it is shared by every instance of this presenter. onStopButtonClicked sets it to
	 * true, so repeated stop requests send STOP to the applet only once, whether they come from
	 * the button, the scan-limit dialog or the isStop poll. startTimerToCheckForPages resets it to
	 * false whenever a new page poll starts.
	 */
	private static boolean SCANNER_STOPPED = false;

	/**
	 * time schedule for timer checks for applet status on server.
	 */
	private static final int TIME_SCHEDULE = 1000;

	/**
	 * Map for batch class list sorted on the basis of batch class identifier.
	 */
	private Map<String, String> batchClassListSortedOnId;

	/**
	 * Map for batch class list sorted on the basis of batch class description.
	 */
	private Map<String, String> batchClassListSortedOnDescription;

	private boolean insertImage = false;

	/**
	 * True only when the page URL has a from parameter equal to ReviewValidate. It switches batch
	 * loading to populateBatchInfo and changes priority selection, profile handling, thumbnail
	 * selection and delete-button rules.
	 */
	private boolean requestFromRV = false;

	/**
	 * Whether the batch class list is sorted on description instead of identifier.
	 */
	private static boolean sortOnDescription = false;

	/**
	 * Full URL parameter map, stored only for an RV request and null otherwise. Every method that
	 * reads its BID or Action entries therefore expects RV mode.
	 */
	private Map<String, String> parameterMap;

	/**
	 * Set by setBatchClassFields when scanning starts. It is true when the selected batch class
	 * has at least one batch class field and false when its field list is empty.
	 */
	private boolean validateBCFOnFinish;

	/**
	 * Substring searched for in the checkPSIPDriverSelected response header to decide
	 * paperStreamScannerSelected.
	 */
	private static final String PSIPScanner = "PaperStream";

	/**
	 * Stays false until the driver-name poll gets a non-empty header. After that it is true only
	 * if that header contains PSIPScanner.
	 */
	private boolean paperStreamScannerSelected;

	/** Timer to check scanner name. */
	public Timer checkScannerNameTimer;

	/**
	 * Rescan permission, parsed from the rescan scanner property, or from the rescanEnabledStatus
	 * profile entry in RV mode. Boolean.parseBoolean turns a missing or non-true value into false.
	 * It gates the rescan button after a stop, after driver selection and when thumbnails are
	 * selected.
	 */
	private boolean rescanEnabledStatus;

	/**
	 * Delete permission, parsed from the delete scanner property when scanning starts or resumes,
	 * on insert and on a profile change. A missing value gives false.
	 */
	private boolean deleteEnabledStatus;
	
	/**
	 * Timer to check if the applet is initialised on the client.
	 * */
	public Timer isAppletInitialisedTimer;

	/**
	 * Constructor.
	 * 
	 * @param controller WebScannerController
	 * @param view ButtonPanelView
	 */
	public ButtonPanelPresenter(final WebScannerController controller, final ButtonPanelView view) {
		super(controller, view);
		// The readiness poll is asynchronous, so the constructor returns before onInitialisation
		// runs. The rest of the setup happens only once the applet reports TRUE.
		isAppletInitialised(controller, view);
		view.enableBatchDescriptionChange(controller.isBatchDescriptionChangeable());
	}

	/**
	 * To be done on initialisation of the screen.
	 * 
	 * @param controller     WebScannerController
	 * @param view           ButtonPanelView
	 */
	private void onInitialisation(final WebScannerController controller, final ButtonPanelView view) {
			setAutoSelect(controller.isAutoSelectState());
			requestFromRV = false;
			// Created here rather than in the constructor, so getAssociateBCFPresenter returns
			// null until the applet readiness poll succeeds.
			associateBCFPresenter = new AssociateBCFPresenter(controller, view.getAssociateBCFView());

			// Must run before bind, because checkIfRequestFromRV reads the requestFromRV flag and
			// parameterMap that this call sets.
			setURLParametersAndRVRequest();

			// initializeScanner only sends an RPC, so bind below starts loading batch classes
			// before the user name arrives. The two loads run in parallel.
			initializeScanner();
			bind();
			// bind start and stop refresh timer and panels based on the state
			view.setInitialAutoRefreshState(controller.isAutoRefreshState());
	}

	/**
	 * This method sets the URL Parameters in case of RV request and loads the panel for the batch.
	 */
	private void setURLParametersAndRVRequest() {
		final String url = Window.Location.getHref();
		// Only a URL with a query string is inspected. Without "?" requestFromRV stays false and
		// no custom parameters are set.
		if (!StringUtil.isNullOrEmpty(url) && url.contains("?")) {
			Map<String, String> urlParametersMap = URLUtil.getURLParameters(url);
			if (!CollectionUtil.isEmpty(urlParametersMap)) {
				final String paramFromRV = urlParametersMap.get("from");
				// equals is case sensitive, so only the exact value ReviewValidate enables RV
				// mode. Any other value, or none, hands the whole map to the controller as custom
				// parameters, which finishBatch later sends to the server.
				if (!StringUtil.isNullOrEmpty(paramFromRV) && paramFromRV.equals("ReviewValidate")) {
					requestFromRV = true;
					parameterMap = urlParametersMap;
					// The mask stays up until populateBatchInfo fails or setBatchClass receives
					// the user's batch classes.
					ScreenMaskUtility.maskScreen();
				} else {
					controller.setUrlCustomParameters(urlParametersMap);
				}
			}
		}
	}

	/**
	 * Checks whether the request is from RV and accordingly loads the panel for the selected batch.
	 */
	private void checkIfRequestFromRV() {
		// Both calls are asynchronous, so userType and the limit map are filled in later.
		// checkForBatchClassLimit returns false until both have arrived.
		setUserType();
		setBatchClassLimitMap();
		if (requestFromRV) {
			// In RV mode the server returns the details of the existing batch named by the URL
			// parameters instead of the full batch class list.
			controller.getRpcService().populateBatchInfo(parameterMap, new AsyncCallback<Map<String, String>>() {

				public void onFailure(final Throwable throwable) {
					ScreenMaskUtility.unmaskScreen();
					DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("error_message"), false, DialogIcon.ERROR);
				}

				public void onSuccess(final Map<String, String> batchDetailsMap) {
					// A null reply shows the generic error and leaves the screen mask from
					// setURLParametersAndRVRequest in place.
					if (null == batchDetailsMap) {
						DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
								LocaleDictionary.getMessageValue("error_message"), false, DialogIcon.ERROR);
					} else {
						controller.setBatchDetailsMap(batchDetailsMap);
						controller.setFolderName(batchDetailsMap.get("folderName"));
						controller.setCurrentBatchInstanceIdentifier(batchDetailsMap.get("batchInstanceId"));
						view.setBatchDescriptionTextBox("");
						// Builds single-entry maps so setBatchClass can be reused. For
						// batchClassId BC1 and batchClassDesc Invoices the list entry key is "BC1
						// - Invoices" mapping to BC1, and the priority map maps BC1 to
						// batchPriority.
						Map<String, String> batchClassMap = new HashMap<String, String>(1);
						batchClassMap.put(StringUtil.concatenate(batchDetailsMap.get("batchClassId"), " - ",
								batchDetailsMap.get("batchClassDesc")), batchDetailsMap.get("batchClassId"));
						Map<String, String> batchPriorityMap = new HashMap<String, String>(1);
						batchPriorityMap.put(batchDetailsMap.get("batchClassId"), batchDetailsMap.get("batchPriority"));
						// onLoad true together with requestFromRV makes setBatchClass take the
						// priority from this priority map's only key.
						setBatchClass(batchClassMap, batchPriorityMap, true);
						view.setScannedPagesCount(Integer.valueOf(1));
						final String displayFileName = batchDetailsMap.get("displayFileName");
						// The image URL is webScannerURL, a slash, displayFileName and the query
						// "?1".
						final String imageURL = StringUtil.concatenate(batchDetailsMap.get("webScannerURL"), "/", displayFileName,
								"?", Integer.valueOf(1));
						ButtonPanelPresenter.this.controller.getWebScannerView().getImageView()
								.setSelectedImage(imageURL, displayFileName);
						// Loads the thumbnails so the batch's existing pages appear.
						onRefresh();
					}
				}
			});
		} else {
			// Normal path: asks the server for the batch class list ordered by identifier, since
			// the sorting flag is false.
			getBatchClassName(false);
		}
	}

	/**
	 * This method binds the view with the presenter.
	 */
	@Override
	public void bind() {
		// Only starts the data loading. Event handlers are registered separately by injectEvents.
		checkIfRequestFromRV();
	}

	/**
	 * Rpc call to set batch description.
	 */
	public void setBatchDescription() {
		// A failure is ignored and leaves the description text box unchanged.
		controller.getRpcService().getScanFolderName(new AsyncCallback<String>() {

			public void onFailure(final Throwable throwable) {

			}

			public void onSuccess(final String folderName) {
				view.setBatchDescriptionTextBox(folderName);
			}
		});
	}

	/**
	 * Sets the selected batch class.
	 */
	public void setSelectedBatchClass() {
		// Reuses the cached map for the current sort order. If that map has never been loaded it
		// is null, and setBatchClass then does nothing.
		setUserType();
		if (isSortOnDescription()) {
			setBatchClass(batchClassListSortedOnDescription, view.getPriorityMapping(), false);
		} else {
			setBatchClass(batchClassListSortedOnId, view.getPriorityMapping(), false);
		}
		setBatchClassLimitMap();
	}
	
	/**
	 * Initializes the scanner applet for the current user.
	 */
	void initializeScanner() {
			controller.getRpcService().getUserName(new AsyncCallback<String>() {

				public void onFailure(final Throwable throwable) {
					DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("web_scanner_start_fail"), false, DialogIcon.ERROR);
				}

				public void onSuccess(final String user) {
					// Clears any server-side entry for this user first. The user is then stored in
					// the scanner properties, which later poll URLs read as their user parameter.
					conveyClearUserMapToServlet(user);
					final Map<String, String> scannerPropertiesMap = new HashMap<String, String>(1);
					scannerPropertiesMap.put("user", user);
					view.setScannerProperties(scannerPropertiesMap);
					// Starts the driver-selection poll. It must come after setScannerProperties so
					// that its URL carries the user.
					onSelectSourceButtonClicked();
					view.setApplet(ScanAction.INITIALIZE, "", "", "");
					// Starts a separate poll that records which driver the applet reports.
					checkPSIPDriverSelected();
				}
			});
	}

	/**
	 * Handles the on click functionality of start button.
	 */
	public void onStartButtonClicked() {
		// The view switches to its scanning state and the screen is masked before any reply. The
		// mask is removed in conveyStartToScanner or in a failure branch.
		view.setContainersStateOnStartClick();
		ScreenMaskUtility.maskScreen();
		// A fresh scan creates a new folder. A paused scan resumes into the existing folder if the
		// server still has it.
		if (!controller.isScanningPaused()) {
			controller.getRpcService().createFolder(view.getSelectedBatchClassNameListBoxValue(), new AsyncCallback<String>() {

				public void onFailure(final Throwable throwable) {
					// startTimerToCheckForPages below runs before this asynchronous callback can,
					// so startScanTimer is already set when it is cancelled here.
					startScanTimer.cancel();
					ScreenMaskUtility.unmaskScreen();
					DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("folder_creation_failed"), false, DialogIcon.ERROR);
				}

				public void onSuccess(final String folderName) {
					controller.setFolderName(folderName);
					setBatchDescription();
					// START goes to the applet only after the folder exists, because
					// conveyStartToScanner passes the new folder name.
					conveyStartToScanner(ScanAction.START);
				}
			});
			// Runs in parallel with folder creation. It fetches the batch class fields for the
			// selected batch class and may open the fields view.
			setBatchClassFields(view.getSelectedBatchClassNameListBoxValue());
			startTimerToCheckForPages();
		} else {
			controller.getRpcService().isScanFolderPresent(controller.getFolderName(), new AsyncCallback<Boolean>() {

				public void onFailure(final Throwable throwable) {
					DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("folder_not_present"));
					ScreenMaskUtility.unmaskScreen();
				}

				public void onSuccess(final Boolean folderPresent) {
					// A null reply is treated like a folder that is not present.
					if (null != folderPresent && folderPresent) {
						conveyStartToScanner(ScanAction.RESUME);
						startTimerToCheckForPages();
					} else {
						DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
								LocaleDictionary.getMessageValue("folder_not_present"));
						ScreenMaskUtility.unmaskScreen();
						// Leaves only Start enabled so the user can begin again.
						view.disableAllButtons();
						view.getStartButton().setEnabled(true);
					}
				}
			});
		}
	}

	/**
	 * Checks if the scanner has scanned pages and stops the scanner.
	 */
	public void checkAndStopScanner() {
		// Clears the pending field confirmation. If the isStop poll saw the scanner finish while
		// the confirmation was pending, the deferred stop is performed now.
		controller.setBatchClassFieldConfirmation(false);
		if (controller.isPagesFinished()) {
			onStopButtonClicked();
		}
	}

	/**
	 * Communicates the scanner (applet).
	 * 
	 * @param scanAction ScanAction
	 */
	private void conveyStartToScanner(final ScanAction scanAction) {
		final String profileName = view.getSelectedProfile();
		final String batchClassIdentifier = view.getSelectedBatchClassNameListBoxValue();
			// Properties depend on the selected profile and batch class and replace the view's
			// current scanner properties, including the user entry the poll URLs read.
			controller.getRpcService().getScannerProperties(profileName, batchClassIdentifier,
					new AsyncCallback<Map<String, String>>() {

						public void onFailure(final Throwable throwable) {
							ScreenMaskUtility.unmaskScreen();
							DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
									LocaleDictionary.getMessageValue("web_scanner_start_fail"), false, DialogIcon.ERROR);
						}

						public void onSuccess(final Map<String, String> scannerProperties) {
							view.setScannerProperties(scannerProperties);
							// Both permissions are refreshed from the new properties before the
							// applet starts.
							rescanEnabledStatus = Boolean.parseBoolean(view.getScannerProperties().get("rescan"));
							deleteEnabledStatus = Boolean.parseBoolean(view.getScannerProperties().get("delete"));
							// The folder name tells the applet where the pages belong. For RESUME
							// it is the folder kept from the paused scan.
							view.setApplet(scanAction, controller.getFolderName(), "", "");
							ScreenMaskUtility.unmaskScreen();
							// Fires START for both START and RESUME. The handler in injectEvents
							// disables rescan and delete while scanning.
							ButtonPanelPresenter.this.controller.getEventBus().fireEvent(
									new ScanEvent(ScanAction.START));
							// The scan-limit poll starts only when the properties include a
							// maxScanCount entry.
							if (scannerProperties.get("maxScanCount") != null) {
								startTimerToCheckForScanLimit();
							}
						}
					});
	}

	/**
	 * Communicates the stop event to the applet.
	 */
	public void onStopButtonClicked() {
		if (!SCANNER_STOPPED) {
			// Stops the thumbnail presenter's timer and any scan-limit poll so neither keeps
			// running after the stop.
			controller.getMainPresenter().getThumbViewPresenter().cancelTimer();
			if (null != scanLimitCheckTimer) {
				scanLimitCheckTimer.cancel();
			}
			SCANNER_STOPPED = true;
			// The mask stays up until onScannerStopped runs. That happens when the upload poll
			// reports completion and the file count returns, or when the poll gives up.
			ScreenMaskUtility.maskScreen(LocaleDictionary.getMessageValue("scanning_in_progress"));
			view.setApplet(ScanAction.STOP, controller.getFolderName(), "", "");
			startTimerToCheckForUpload();
		}
	}

	/**
	 * Start timer for the applet to check whether scanning has stopped or not.
	 */
	private void startTimerToCheckForPages() {
			// Resets the stop guard so that a later isStop TRUE or stop click is handled again.
			SCANNER_STOPPED = false;
			final String href = Window.Location.getHref();
			// baseUrl is everything before the last slash of the page address, so the page name,
			// and a query without slashes, are dropped. The request then goes to
			// baseUrl/scannerStatusConveyer?isStop=GET&user=name.
			final String baseUrl = href.substring(0, href.lastIndexOf("/"));
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(baseUrl).append("/").append("scannerStatusConveyer");
			// A "?" is added unless the kept part already has one, in which case "&" joins the
			// parameters.
			if (!baseUrl.contains("?")) {
				stringBuilder.append("?");
			} else {
				stringBuilder.append("&");
			}
			stringBuilder.append("isStop").append("=").append("GET");
			// Without a user entry in the scanner properties the URL carries no user parameter.
			final String user = view.getScannerProperties().get("user");
			if (user != null) {
				stringBuilder.append("&").append("user").append("=").append(user);
			}
			final String url = stringBuilder.toString();
			startScanTimer = new Timer() {

				@Override
				public void run() {
					// URL.encode escapes characters such as spaces in the user name. The request
					// body is empty.
					final RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, URL.encode(url));
					builder.setHeader("If-Modified-Since", "01 Jan 1970 00:00:00 GMT");
					builder.setHeader("Content-type", "application/x-www-form-urlencoded");
					builder.setHeader("Cookie", "JSESSIONID=");
					try {
						builder.sendRequest(null, new RequestCallback() {

							// Network errors are ignored, and the next tick simply sends the
							// request again.
							public void onError(final Request request, final Throwable exception) {
							}

							public void onResponseReceived(final Request request, final Response response) {
								if (response != null) {
									final String header = response.getHeader("isStop");
									// The comparison ignores case. A missing header yields null,
									// which fails it, so polling continues.
									if ("TRUE".equalsIgnoreCase(header)) {
										startScanTimer.cancel();
										if (!SCANNER_STOPPED) {
											// While the batch class field dialog is waiting for
											// confirmation, the stop is deferred. pagesFinished is
											// set instead, and checkAndStopScanner performs the
											// stop once the fields are confirmed.
											if (controller.isBatchClassFieldConfirmation()) {
												controller.setPagesFinished(true);
											} else {
												onStopButtonClicked();
											}
										}
									}
								}
							}

						});
					} catch (final RequestException requestException) {
					}
				}
			};
			// Polls once per second with no retry limit. An isStop value of TRUE or a failed folder
			// creation cancels it.
			startScanTimer.scheduleRepeating(TIME_SCHEDULE);
	}

	/**
	 * Starts timer to check for upload completion.
	 */
	private void startTimerToCheckForUpload() {
			// Builds the same URL as the page poll, but asks for the isUploadCompleted header.
			final String href = Window.Location.getHref();
			final String baseUrl = href.substring(0, href.lastIndexOf("/"));
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(baseUrl).append("/").append("scannerStatusConveyer");
			if (!baseUrl.contains("?")) {
				stringBuilder.append("?");
			} else {
				stringBuilder.append("&");
			}
			stringBuilder.append("isUploadCompleted").append("=").append("GET");
			final String user = view.getScannerProperties().get("user");
			if (user != null) {
				stringBuilder.append("&").append("user").append("=").append(user);
			}
			final String url = stringBuilder.toString();
			// counter lives in this timer instance, so each stop gets a fresh budget of
			// MAXIMUM_RETRIES requests.
			stopScanTimer = new Timer() {

				private int counter;

				@Override
				public void run() {
					// Post-increment: requests go out on the ticks where counter is 0 to 14. The
					// tick where counter is 15 cancels the poll and stops without the file count
					// step.
					if (counter++ < MAXIMUM_RETRIES) {
						final RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, URL.encode(url));
						builder.setHeader("If-Modified-Since", "01 Jan 1970 00:00:00 GMT");
						builder.setHeader("Content-type", "application/x-www-form-urlencoded");
						builder.setHeader("Cookie", "JSESSIONID=");
						try {
							builder.sendRequest(null, new RequestCallback() {

								public void onError(final Request request, final Throwable exception) {
								}

								public void onResponseReceived(final Request request, final Response response) {
									if (response != null) {
										final String header = response.getHeader("isUploadCompleted");
										if ("TRUE".equalsIgnoreCase(header)) {
											stopScanTimer.cancel();
											// Clears pagesFinished so that a later
											// checkAndStopScanner does not trigger another stop.
											controller.setPagesFinished(false);
											// Asks for the uploaded file count before announcing
											// the stop.
											checkForScannedPages();
										}
									}
								}
							});
						} catch (final RequestException requestException) {
						}
					} else {
						stopScanTimer.cancel();
						// Once the retries run out, the scanner is treated as stopped and the STOP
						// event fires anyway.
						onScannerStopped();
					}
				}

			};
			stopScanTimer.scheduleRepeating(TIME_SCHEDULE);
	}

	/**
	 * Start timer for the applet to check whether scan limit has been reached or not.
	 */
	private void startTimerToCheckForScanLimit() {
			final String href = Window.Location.getHref();
			final String baseUrl = href.substring(0, href.lastIndexOf("/"));
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(baseUrl).append("/").append("scannerStatusConveyer");
			if (!baseUrl.contains("?")) {
				stringBuilder.append("?");
			} else {
				stringBuilder.append("&");
			}
			// Same URL form, asking for the isScanLimitReached header.
			stringBuilder.append("isScanLimitReached").append("=").append("GET");
			final String user = view.getScannerProperties().get("user");
			if (user != null) {
				stringBuilder.append("&").append("user").append("=").append(user);
			}
			final String url = stringBuilder.toString();
			// No retry limit. It runs every second until the header reports TRUE or
			// onStopButtonClicked cancels it.
			scanLimitCheckTimer = new Timer() {

				@Override
				public void run() {
					final RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, URL.encode(url));
					builder.setHeader("If-Modified-Since", "01 Jan 1970 00:00:00 GMT");
					builder.setHeader("Content-type", "application/x-www-form-urlencoded");
					builder.setHeader("Cookie", "JSESSIONID=");
					try {
						builder.sendRequest(null, new RequestCallback() {

							public void onError(final Request request, final Throwable exception) {
							}

							public void onResponseReceived(final Request request, final Response response) {
								if (response != null) {
									final String header = response.getHeader("isScanLimitReached");
									// The timer is cancelled once the limit is reported, so only
									// one dialog opens. OK stops the scanner through
									// onScannerLimitReached.
									if (header != null && header.equalsIgnoreCase("TRUE")) {
										scanLimitCheckTimer.cancel();
										final ConfirmationDialog confirmationDialog = DialogUtil.showConfirmationDialog(
												LocaleDictionary.getConstantValue("error_title"),
												LocaleDictionary.getMessageValue("scan_limit_reached_message"), false,
												DialogIcon.ERROR);
										confirmationDialog.setDialogListener(new DialogAdapter() {

											@Override
											public void onOkClick() {
												onScannerLimitReached();
											}

											// Cancel leaves scanning running. Because the poll is
											// already cancelled, no further limit dialog appears
											// for this scan.
											@Override
											public void onCancelClick() {
											}
										});
									}
								}
							}
						});
					} catch (final RequestException requestException) {
					}
				}

			};
			scanLimitCheckTimer.scheduleRepeating(TIME_SCHEDULE);
	}

	/**
	 * Fires an event to stop the scanner. Gets called when scan limit is reached.
	 */
	public void onScannerLimitReached() {
		// scanLimitCheckTimer must already exist, which holds only after
		// startTimerToCheckForScanLimit has run for a scan whose properties had maxScanCount.
		scanLimitCheckTimer.cancel();
		onStopButtonClicked();
	}

	/**
	 * Fires an event to stop the scanner.
	 */
	public void onScannerStopped() {
		// The STOP event reaches the handler in injectEvents, which marks scanning as paused and
		// restores rescan and delete.
		controller.getEventBus().fireEvent(new ScanEvent(ScanAction.STOP));
		ScreenMaskUtility.unmaskScreen();
	}

	/**
	 * Handles the on click functionality of finish button.
	 */
	public void onFinishButtonClicked() {
		// The info dialog is always opened. While scanning is in progress it stays open and
		// nothing else happens; otherwise it is hidden at once.
		final ConfirmationDialog confirmationDialog = DialogUtil.showConfirmationDialog(
				LocaleDictionary.getConstantValue("info_title"), LocaleDictionary.getMessageValue("scanning_in_process"), false,
				DialogIcon.INFO);
		if (controller.isScanningInProgress()) {
			return;
		}
		confirmationDialog.hide();
		// Clearing the pause makes the next start create a new folder instead of resuming.
		controller.setScanningPaused(false);
		controller.getEventBus().fireEvent(new ScanEvent(ScanAction.FINISH));
		view.setApplet(ScanAction.FINISH, controller.getFolderName(), "", "");
		ScreenMaskUtility.maskScreen();
		// Sends the batch class, description, folder, field values, priority and URL custom
		// parameters. Field values come from the field presenter, which exists once initialisation
		// has run.
		controller.getRpcService().finishBatch(view.getSelectedBatchClassNameListBoxValue(), view.getBatchDescriptionTextBox(),
				controller.getFolderName(), getAssociateBCFPresenter().getBatchClassFieldDTOs(), view.getPriorityValue(),
				controller.getUrlCustomParameters(), new AsyncCallback<String>() {

					public void onFailure(final Throwable throwable) {
						final String errorMessage = throwable.getMessage();
						String appnededMessage = null;
						ScreenMaskUtility.unmaskScreen();
						// The server signals an instance limit with the exact message "Instance
						// Error". Any other message is appended to the generic failure text.
						if ("Instance Error".equals(errorMessage)) {
							final String message = LocaleDictionary.getMessageValue("scanner_instance_limit_error");
							final String title = LocaleDictionary.getMessageValue("limit_reached");
							DialogUtil.showConfirmationDialog(title, message);
						} else {
							appnededMessage = errorMessage;
							DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
									LocaleDictionary.getMessageValue("batch_process_fail") + " " + appnededMessage);
						}
						view.setContainerStateOnFinishClick();
					}

					public void onSuccess(final String folderName) {
						// The folder name is cleared before the result is checked, so the next
						// scan always starts in a new folder.
						ButtonPanelPresenter.this.controller.setFolderName("");
						ScreenMaskUtility.unmaskScreen();
						// An empty folder name in the reply means the batch could not be
						// processed.
						if (!StringUtil.isNullOrEmpty(folderName)) {
							Message.display(LocaleDictionary.getConstantValue("success_title"),
									StringUtil.concatenate(LocaleDictionary.getConstantValue("batch"), "'",
											view.getBatchDescriptionTextBox(), "'", LocaleDictionary.getMessageValue("finish_scan_alert")));
						} else {
							DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
									LocaleDictionary.getMessageValue("batch_cannot_process"));
						}
						// Resets the static thumbnail list shared with the thumbnail presenter.
						ThumbViewPresenter.setThumbNailList(null);
						view.setContainerStateOnFinishClick();
					}
				});
	}

	/**
	 * Making Changes in the Batch Instance Folder and bringing to Review Validate Screen.
	 * */
	public void makeChangesInBatchInstanceFolder() {
		ScreenMaskUtility.maskScreen();
		final String baseHTTPURL = Window.Location.getHref();
		if (!StringUtil.isNullOrEmpty(baseHTTPURL)) {
			final int index = baseHTTPURL.lastIndexOf("/");
			// The page address is cut at its last slash, or kept whole if it has none, and
			// ReviewValidate.html is appended.
			final String resourceURL = index == -1 ? baseHTTPURL : baseHTTPURL.substring(0, index);
			final String rvURL = StringUtil.concatenate(resourceURL, "/", "ReviewValidate.html");
			// Reads BID from parameterMap, which is set only in RV mode, so this method expects an
			// RV request.
			final String batchID = URLUtil.createArgument("batch_id", parameterMap.get("BID"));
			final String urlArguments = URLUtil.formArgumentsList(batchID);
			final String urlToOpen = URLUtil.formURL(rvURL, urlArguments);
			final Map<String, String> batchDetailsMap = controller.getBatchDetailsMap();
			// Nothing further happens unless batch details were stored, which checkIfRequestFromRV
			// does in RV mode.
			if (!CollectionUtil.isEmpty(batchDetailsMap)) {
				controller.setCurrentBatchInstanceIdentifier(null);
				// When no action was taken on the page, the folder is left alone and the browser
				// returns immediately.
				if (view.isActionTaken()) {
					controller.getRpcService().makeChangesInBatchInstanceFolder(batchDetailsMap, new AsyncCallback<Boolean>() {

						@Override
						public void onFailure(final Throwable caught) {
							ScreenMaskUtility.unmaskScreen();
							DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
									LocaleDictionary.getMessageValue("error_message"), false, DialogIcon.ERROR);
							// The browser navigates back in every branch, including after an error
							// dialog.
							Window.Location.assign(urlToOpen);
						}

						@Override
						public void onSuccess(final Boolean result) {
							ScreenMaskUtility.unmaskScreen();
							// A false result shows the error dialog before navigating back.
							if(!result) {
								DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
										LocaleDictionary.getMessageValue("error_message"), false, DialogIcon.ERROR);
							}
							Window.Location.assign(urlToOpen);
						}
					});
				} else {
					Window.Location.assign(urlToOpen);
				}
			}
		}
	}

	/**
	 * Gets the name of the batchclass.
	 * 
	 * @param onBasisOfSorting boolean
	 */
	public void getBatchClassName(final boolean onBasisOfSorting) {
		controller.getRpcService().getWebScannerInitialMetaData(onBasisOfSorting,
				new AsyncCallback<WebScannerInitialiseMetaData>() {

					public void onFailure(final Throwable throwable) {
						DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
								LocaleDictionary.getMessageValue("web_scanner_start_fail"), false, DialogIcon.ERROR);
					}

					public void onSuccess(final WebScannerInitialiseMetaData metadata) {
						if (null != metadata) {
							// The sort flag changes only after a successful reply, so a failed
							// request keeps the previous ordering.
							sortOnDescription = onBasisOfSorting;
							final Map<String, String> batchClassMap = metadata.getBatchClassMap();
							// The server's map is cached under the ordering requested, so
							// setSortedBatchClass and setSelectedBatchClass can reuse it without
							// another request.
							if (onBasisOfSorting) {
								batchClassListSortedOnDescription = new HashMap<String, String>(batchClassMap.size());
								batchClassListSortedOnDescription = batchClassMap;
							} else {
								batchClassListSortedOnId = new HashMap<String, String>(batchClassMap.size());
								batchClassListSortedOnId = batchClassMap;
							}
							// onLoad true makes setBatchClass preselect a priority for the chosen
							// batch class.
							setBatchClass(batchClassMap, metadata.getBatchClassPriorityMap(), true);
						}
					}
				});

	}

	/**
	 * This method sets the batch class and batch class priority on view load.
	 * 
	 * @param batchClassMap {@link Map<String,String>}.
	 * @param batchClassPriorityMap {@link Map<String,String>}
	 * @param onLoad {@link boolean}
	 */
	public void setBatchClass(final Map<String, String> batchClassMap, final Map<String, String> batchClassPriorityMap,
			final boolean onLoad) {
		// A null map, such as an ordering that was never loaded, leaves the view unchanged and
		// sends no request.
		if (null != batchClassMap) {
			view.setBatchClassMapping(batchClassMap);
			view.setPriorityMapping(batchClassPriorityMap);
			ScreenMaskUtility.maskScreen();
			controller.getRpcService().getAllBatchClassByUserRoles(new AsyncCallback<Set<String>>() {

				@Override
				public void onSuccess(final Set<String> allBatchClassByUserRoles) {
					if (!CollectionUtil.isEmpty(allBatchClassByUserRoles)) {
						// Picks the preselected batch class from the window custom parameter
						// first, then from local storage, otherwise null.
						final String selectedBatchClassIdentifier = getBatchClassInfoFromStorage(allBatchClassByUserRoles);
						ScreenMaskUtility.unmaskScreen();
						if (onLoad) {
							if (requestFromRV) {
								// In RV mode the priority map has a single entry built from the
								// batch details, so its first key is that batch's class.
								Iterator<String> iterator = batchClassPriorityMap.keySet().iterator();
								if (iterator.hasNext()) {
									final String batchClassId = iterator.next();
									if (!StringUtil.isNullOrEmpty(batchClassId)) {
										view.setPriorityValue(batchClassPriorityMap.get(batchClassId));
									}
								}
							} else {
								if (!StringUtil.isNullOrEmpty(selectedBatchClassIdentifier)) {
									view.setPriorityValue(batchClassPriorityMap.get(selectedBatchClassIdentifier));
								}
							}
						}
						// The list box selection is made here, and the profile lookup that follows
						// reads it, so this order matters.
						populateBatchClassListBox(batchClassMap, selectedBatchClassIdentifier);
						setProfileAccordingToSelectedBatchClass();
					}
				}

				@Override
				public void onFailure(final Throwable caught) {
					ScreenMaskUtility.unmaskScreen();
					// On failure the list is still filled, but nothing is preselected.
					populateBatchClassListBox(batchClassMap, null);
					setProfileAccordingToSelectedBatchClass();
				}
			});

		}
	}

	/**
	 * Sets the profile according to the selected batch class.
	 */
	public void setProfileAccordingToSelectedBatchClass() {
		final String id = view.getSelectedBatchClassNameListBoxValue();
		// The SCANNER_PROFILE cookie value is sent with the batch class id. When no id is
		// selected, no request is sent.
		final String scannerProfileCookie = CookieUtil.getCookieValue("SCANNER_PROFILE");
		if (!StringUtil.isNullOrEmpty(id)) {
			controller.getRpcService().getProfiles(id, scannerProfileCookie, new AsyncCallback<Map<String, String>>() {

				public void onFailure(final Throwable throwable) {
					DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("web_scanner_start_fail"), false, DialogIcon.ERROR);
				}

				public void onSuccess(final Map<String, String> profileMap) {
					if (requestFromRV) {
						// In RV mode the rescan permission comes from the profile reply, and the
						// buttons follow the Action URL parameter.
						rescanEnabledStatus = Boolean.parseBoolean(profileMap.get("rescanEnabledStatus"));
						view.toggleButtonsForRV(parameterMap.get("Action"));
					}
					// The rescanEnabledStatus entry is removed before the map fills the profile
					// list box, so it does not appear as a profile.
					profileMap.remove("rescanEnabledStatus");
					view.setProfileMapping(profileMap);
					view.setProfileListBoxValues(profileMap);
					view.toggleBatchClassSortButtonToolTip(sortOnDescription);
				}
			});
		}
	}

	/**
	 * Sorted the batch class according to the parameters passed and binds the sorted list to the view.
	 */
	public void setSortedBatchClass() {
		// Flips the order and shows the cached map for the new order. An ordering that was never
		// loaded has a null map, and setBatchClass then leaves the list unchanged.
		if (sortOnDescription) {
			sortOnDescription = false;
			setBatchClass(batchClassListSortedOnId, view.getPriorityMapping(), false);
		} else {
			sortOnDescription = true;
			setBatchClass(batchClassListSortedOnDescription, view.getPriorityMapping(), false);
		}
	}

	/**
	 * Injects the EventBus object for various events to be fired in the application.
	 * 
	 * @param eventBus EventBus
	 */
	@Override
	public void injectEvents(final EventBus eventBus) {

		eventBus.addHandler(ScanEvent.TYPE, new ScanEventHandler() {

			public void onStopScan(final ScanEvent event) {
				// Marks the scan as paused, so the next start resumes into the same folder.
				controller.setScanningPaused(true);
				view.setApplet(ScanAction.STOP, controller.getFolderName(), "", "");
				view.setContainersStateAfterStopScan();
				if (!isRequestFromRV()) {
					// Outside RV mode, rescan and delete are re-enabled only when the last scanner
					// properties allowed them.
					if (rescanEnabledStatus) {
						view.setIsRescanEnabledAllowed(true);
						view.setEnabled(view.getRescanButton(), true);
					}
					if (deleteEnabledStatus) {
						view.setEnabled(view.getDeleteButton(), true);
					}

				}
			}

			public void onStartScan(final ScanEvent event) {
				view.setEnabled(view.getRescanButton(), false);
				view.setEnabled(view.getDeleteButton(), false);
				view.setIsRescanEnabledAllowed(false);
			}

			public void onFinishScan(final ScanEvent event) {
			}

			public void onRescan(final ScanEvent event) {
				// Rescan fetches fresh scanner properties, then sends RESCAN with the image name
				// carried by the event, which is the image title plus _00.
				final String profileName = view.getSelectedProfile();
				final String batchClassIdentifier = view.getSelectedBatchClassNameListBoxValue();
					controller.getRpcService().getScannerProperties(profileName, batchClassIdentifier,
							new AsyncCallback<Map<String, String>>() {

								public void onFailure(final Throwable throwable) {
									DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
											LocaleDictionary.getMessageValue("web_scanner_rescan_fail"), false, DialogIcon.ERROR);
									ScreenMaskUtility.unmaskScreen();
								}

								public void onSuccess(final Map<String, String> scannerProperties) {
									if (null != scannerProperties) {
										view.setScannerProperties(scannerProperties);
										view.setApplet(ScanAction.RESCAN, controller.getFolderName(),
												event.getImageName(), "");
										final Timer uploadTimer = new Timer() {

											@Override
											public void run() {
												startTimerToCheckForUpload();
											}
										};
										// The upload poll starts 15 seconds after the rescan
										// command and then follows the same path to
										// onScannerStopped as a normal stop.
										uploadTimer.schedule(15000);
									} else {
										// A null properties map is reported as a folder that is
										// not present.
										DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
												LocaleDictionary.getMessageValue("folder_not_present"), false, DialogIcon.ERROR);
										ScreenMaskUtility.unmaskScreen();
									}
								}
							});
			}

			@Override
			public void onInsert(final ScanEvent event) {
				final String profileName = view.getSelectedProfile();
				final String batchClassIdentifier = view.getSelectedBatchClassNameListBoxValue();
					controller.getRpcService().getScannerProperties(profileName, batchClassIdentifier,
							new AsyncCallback<Map<String, String>>() {

								public void onFailure(final Throwable throwable) {
									DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
											LocaleDictionary.getMessageValue("web_scanner_rescan_fail"), false, DialogIcon.ERROR);
									ScreenMaskUtility.unmaskScreen();
								}

								public void onSuccess(final Map<String, String> scannerProperties) {
									if (null != scannerProperties) {
										view.setScannerProperties(scannerProperties);
										// Insert also refreshes the delete permission from the new
										// properties.
										deleteEnabledStatus = Boolean.parseBoolean(view.getScannerProperties().get("delete"));
										view.setApplet(ScanAction.INSERT, controller.getFolderName(),
												event.getImageName(), "");
										view.setScannerStopStatusOnStart();
										// Unlike rescan, insert restarts the page poll, so an
										// isStop TRUE later ends it through onStopButtonClicked.
										startTimerToCheckForPages();
									} else {
										DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
												LocaleDictionary.getMessageValue("folder_not_present"), false, DialogIcon.ERROR);
										ScreenMaskUtility.unmaskScreen();
									}
								}
							});
			}
		});

		eventBus.addHandler(MultipleThumbnailSelectionEvent.TYPE, new MultipleThumbnailSelectionEventHandler() {

			@Override
			public void onMultipleThumbnailSelection(final MultipleThumbnailSelectionEvent event) {
				if (isRequestFromRV()) {
					// In RV mode only the Insert action with delete allowed is affected: selecting
					// every image disables delete, and any smaller selection enables it.
					if ("Insert".equalsIgnoreCase(parameterMap.get("Action")) && getDeleteEnabledStatus()) {
						view.setEnabled(view.getDeleteButton(), !event.isAllImageSelected());
					}
				} else {
					// Outside RV mode, a multiple selection disables insert and rescan, whose
					// handlers each take a single image. A single selection restores insert and
					// sets rescan to the stored permission.
					if (event.isMultipleImagesSelected()) {
						view.setEnabled(view.getInsertButton(), false);
						view.setEnabled(view.getRescanButton(), false);
					} else {
						view.setEnabled(view.getInsertButton(), true);
						view.setEnabled(view.getRescanButton(), rescanEnabledStatus);
					}
				}
			}
		});

	}

	/**
	 * Applet call to select the source.
	 */
	public void onSelectSourceButtonClicked() {
		// Both buttons stay disabled until the driver poll answers, and the answer's handler
		// updates the panels.
		view.setEnabled(view.getSelectSourceButton(), false);
		view.setEnabled(view.getStartButton(), false);
		final String href = Window.Location.getHref();
		final String baseUrl = href.substring(0, href.lastIndexOf("/"));
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(baseUrl).append("/").append("scannerStatusConveyer");
		if (!baseUrl.contains("?")) {
			stringBuilder.append("?");
		} else {
			stringBuilder.append("&");
		}
		stringBuilder.append("isScannerDriverSelected").append("=").append("GET");
		// initializeScanner stores the user in the scanner properties just before calling this, so
		// the URL normally carries it.
		final String user = view.getScannerProperties().get("user");
		if (user != null) {
			stringBuilder.append("&").append("user").append("=").append(user);
		}
		final String url = stringBuilder.toString();
		// No retry limit. It polls every second until the header is exactly TRUE or FALSE; any
		// other value, or no header, keeps it running.
		selectSourceTimer = new Timer() {

			@Override
			public void run() {
				final RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, URL.encode(url));
				builder.setHeader("If-Modified-Since", "01 Jan 1970 00:00:00 GMT");
				builder.setHeader("Content-type", "application/x-www-form-urlencoded");
				builder.setHeader("Cookie", "JSESSIONID=");
				try {
					builder.sendRequest(null, new RequestCallback() {

						public void onError(final Request request, final Throwable exception) {
						}

						public void onResponseReceived(final Request request, final Response response) {
							if (response != null) {
								final String header = response.getHeader("isScannerDriverSelected");
								if (header != null) {
									if (header.equals("TRUE")) {
										onScannerDriverSelected();
									} else if (header.equals("FALSE")) {
										onScannerDriverNotSelected();
									}
								}
							}
						}
					});
				} catch (final RequestException requestException) {
				}
			}
		};
		selectSourceTimer.scheduleRepeating(TIME_SCHEDULE);
	}

	/**
	 * Called when the scanner is correctly selected.
	 */
	private void onScannerDriverSelected() {
		selectSourceTimer.cancel();
		// The panels switch to the source-selected state only when the stop button is disabled,
		// meaning no scan is running.
		if (!view.isStopButtonEnabled()) {
			view.setContainersAfterSelectSource(true);
		}
		// With no thumbnails, rescan stays disabled. Otherwise, outside RV mode it follows
		// rescanEnabledStatus, and in RV mode it is left unchanged.
		if (ThumbViewPresenter.getThumbNailList().size() <= 0) {
			view.setEnabled(view.getRescanButton(), false);
		} else {
			if (!requestFromRV) {
				if (rescanEnabledStatus) {
					view.setEnabled(view.getRescanButton(), true);
				} else {
					view.setEnabled(view.getRescanButton(), false);
				}
			}
		}
	}

	/**
	 * Called when the scanner is not correctly selected.
	 */
	private void onScannerDriverNotSelected() {
		ScreenMaskUtility.unmaskScreen();
		view.setContainersAfterSelectSource(false);
		selectSourceTimer.cancel();
	}

	/**
	 * Sets the batch class name listbox values on view. accessible after it is initialised
	 * 
	 * @param batchClassMap batch class map.
	 * @param selectedBatchClassIdentifier Selected Batch class identifier.
	 */
	private void populateBatchClassListBox(final Map<String, String> batchClassMap, final String selectedBatchClassIdentifier) {
		view.setBatchClassNameListBoxValues(batchClassMap, selectedBatchClassIdentifier);
	}

	/**
	 * This method store the selected batch class info to the local storage.
	 * 
	 * @param selectedBatchClassInfo {@link String} selected batch class info.
	 */
	public void setSelectedBatchClassInfoToSession(final String selectedBatchClassInfo) {
		// Written only when the browser supports local storage, under the key
		// getBatchClassInfoFromStorage reads.
		if (StorageUtil.isLocalStorageIfSupported()) {
			StorageUtil.setItem("webscannerSelectedBatchClass", selectedBatchClassInfo);
		}
	}

	/**
	 * This method sets the batch class limit, if it's set.
	 */
	private void setBatchClassLimitMap() {
		controller.getRpcService().getBatchClassImageLimit(new AsyncCallback<Map<String, BatchClassCloudConfigDTO>>() {

			@Override
			public void onSuccess(final Map<String, BatchClassCloudConfigDTO> batchClassImageLimitMap) {
				// Entries are merged and never removed. A null or empty reply, or a failure,
				// leaves the map unchanged.
				if (null != batchClassImageLimitMap && !batchClassImageLimitMap.isEmpty()) {
					batchClassLimitMap.putAll(batchClassImageLimitMap);
				}
			}

			@Override
			public void onFailure(final Throwable caught) {
			}
		});
	}
	
	/**
	 * This method verifies the scanning limits for batch classes.
	 * @param identifier {@link String} batch class identifier. 
	 * @return boolean if scan limit for the batch class is reached or not.
	 */
	
	public boolean checkForBatchClassLimit(final String identifier) {
		boolean isScanLimit = false;
		if (null != identifier && null != batchClassLimitMap && !batchClassLimitMap.isEmpty()
				&& batchClassLimitMap.containsKey(identifier)) {
			final BatchClassCloudConfigDTO batchClassCloudConfigDTO = batchClassLimitMap.get(identifier);
			if (null != batchClassCloudConfigDTO) {
				final Integer batchInstanceLimit = batchClassCloudConfigDTO.getBatchInstanceLimit();
				final Integer batchInstanceCounter = batchClassCloudConfigDTO.getBatchInstanceCounter();
				// True only when the limit, the counter and userType are all known and userType
				// equals LIMITED; the result is then counter >= limit. For example, limit 10 and
				// counter 10 gives true, counter 9 gives false, and any other user type gives
				// false. The ternary binds looser than &&, so the whole chain is its condition.
				isScanLimit = null != batchInstanceLimit && null != batchInstanceCounter && null != userType
						&& userType.intValue() == (UserType.LIMITED.getUserType()) ? (batchInstanceCounter.intValue() >= batchInstanceLimit
						.intValue()) : false;
			}
		}
		return isScanLimit;
	}
	
	/**
	 * This method sets the user type.
	 */
	private void setUserType() {
		controller.getRpcService().getUserType(new AsyncCallback<Integer>() {

			@Override
			public void onSuccess(final Integer userType) {
				// A null reply or a failure keeps the previous value, which starts as null.
				if (null != userType) {
					setUserType(userType);
				}
			}

			@Override
			public void onFailure(final Throwable caught) {
			}
		});
	}

	/**
	 * Communicates the scanner (applet) to clear the user name from the map on servlet side.
	 * 
	 * @param user {@link String} - Name of the user.
	 */
	protected void conveyClearUserMapToServlet(final String user) {
		// Skips a null or empty user. Otherwise it sends one request to scannerStatusConveyer with
		// clearUserMap=GET and the user; the response and any errors are ignored.
		if (null != user && user.length() > 0) {
			final String href = Window.Location.getHref();
			final String baseUrl = href.substring(0, href.lastIndexOf("/"));
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(baseUrl).append("/").append("scannerStatusConveyer");

			if (baseUrl.contains("?")) {
				stringBuilder.append("&");
			} else {
				stringBuilder.append("?");
			}
			stringBuilder.append("clearUserMap").append("=").append("GET");
			stringBuilder.append("&").append("user").append("=").append(user);
			final String url = stringBuilder.toString();
			final RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, URL.encode(url));
			builder.setHeader("If-Modified-Since", "01 Jan 1970 00:00:00 GMT");
			builder.setHeader("Content-type", "application/x-www-form-urlencoded");
			builder.setHeader("Cookie", "JSESSIONID=");
			try {
				builder.sendRequest(null, new RequestCallback() {

					public void onError(final Request request, final Throwable exception) {
					}

					public void onResponseReceived(final Request request, final Response response) {
						// Do nothing.
					}
				});
			} catch (final RequestException requestException) {
			}
		}
	}

	/**
	 * Called when refresh button in thumb view is clicked.
	 */
	public void onRefresh() {
		// set whether finish button has to be enabled or not after all images are loaded.
		if (view.getFinishButton().isEnabled()) {
			controller.getMainPresenter().getThumbViewPresenter().setEnableFinishAfterRefresh(true);

		}
		// Also the path RV mode uses to show the batch's existing page after its details load.
		controller.getMainPresenter().getThumbViewPresenter().getAllThumbImages();
	}

	/**
	 * Called when insert button in thumb view is clicked.
	 * 
	 * @param image {@link RotatableImage} - image to be inserted.
	 */
	public void onInsertButtonClick(final RotatableImage image) {
		// The insert flag is kept in the controller so other components can see that an insert is
		// under way.
		setInsertImage(true);
		ScreenMaskUtility.maskScreen(LocaleDictionary.getMessageValue("insertion_in_progress"));
		// The server renames the selected image first. The new URL becomes the selected thumbnail,
		// and the old title goes to the applet as the insert position.
		controller.getRpcService().renameImage(image.getUrl(), image.getTitle(), new AsyncCallback<String>() {

			@Override
			public void onFailure(final Throwable caught) {
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
						LocaleDictionary.getMessageValue("insert_failed"), DialogIcon.ERROR);
				ScreenMaskUtility.unmaskScreen();
			}

			@Override
			public void onSuccess(final String newImageUrl) {
				if (StringUtil.isNullOrEmpty(newImageUrl)) {
					DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("insert_failed"), DialogIcon.ERROR);
					ScreenMaskUtility.unmaskScreen();
				} else {
					final DragDropFlowPanel.DragImage dragImage = new DragDropFlowPanel.DragImage(newImageUrl);
					// The title is the text between the last slash and the last dot, so a URL
					// ending in /img_0003.tif gives img_0003.
					dragImage.setTitle(newImageUrl.substring(newImageUrl.lastIndexOf("/") + 1, newImageUrl.lastIndexOf('.')));
					controller.getWebScannerView().getThumbView().setSelectedImage(dragImage);
					// The INSERT event reaches onInsert in injectEvents with the original title
					// plus _00 as the image name.
					controller.getEventBus().fireEvent(
							new ScanEvent(ScanAction.INSERT, StringUtil.concatenate(image.getTitle(), "_00")));
				}
			}
		});
	}

	/**
	 * Called when Rescan button in Image view is clicked.
	 * 
	 * @param image {@link RotatableImage} - image to be rescanned.
	 */
	public void onRescanButtonClicked(final RotatableImage image) {
		ScreenMaskUtility.maskScreen(LocaleDictionary.getMessageValue("rescanning_in_progress"));
		controller.getRpcService().renameImage(image.getUrl(), image.getTitle(), new AsyncCallback<String>() {

			@Override
			public void onFailure(final Throwable caught) {
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
						LocaleDictionary.getMessageValue("web_scanner_rescan_fail"), DialogIcon.ERROR);
				ScreenMaskUtility.unmaskScreen();
			}

			@Override
			public void onSuccess(final String newImageUrl) {
				if (StringUtil.isNullOrEmpty(newImageUrl)) {
					DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("web_scanner_rescan_fail"), DialogIcon.ERROR);
					ScreenMaskUtility.unmaskScreen();
				} else {
					// The old thumbnail name is the title plus _thumb. The new one is cut from the
					// returned URL between its last slash and last dot, and both are kept in the
					// controller with the RESCAN action.
					final String oldThumbImageName = StringUtil.concatenate(image.getTitle(), "_thumb");
					final String newThumbImageName = newImageUrl.substring(newImageUrl.lastIndexOf("/") + 1, newImageUrl
							.lastIndexOf('.'));
					final LastScanOperationDetails operationDetails = new LastScanOperationDetails(ScanAction.RESCAN,
							oldThumbImageName, newThumbImageName, null, newImageUrl);
					controller.setLastScanOperationDetails(operationDetails);
					// The RESCAN event reaches onRescan in injectEvents, which sends the command
					// to the applet and later polls for the upload.
					controller.getEventBus().fireEvent(
							new ScanEvent(ScanAction.RESCAN, StringUtil.concatenate(image.getTitle(), "_00")));
				}
			}
		});
	}

	/**
	 * Deletes the given images on the server and fires a delete event on success.
	 * 
	 * @param imagesToBedeleted names of the images to delete.
	 * @param imagesURLToBedeleted URLs of the images to delete.
	 */
	public void deleteSelectedImages(final List<String> imagesToBedeleted, final List<String> imagesURLToBedeleted) {
		ScreenMaskUtility.maskScreen();
		controller.getRpcService().deleteMultipleImages(imagesToBedeleted, new AsyncCallback<Boolean>() {

			@Override
			public void onFailure(final Throwable throwable) {
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
						LocaleDictionary.getMessageValue("delete_failed") + "" + throwable.getMessage(), DialogIcon.ERROR);
				ScreenMaskUtility.unmaskScreen();
			}

			@Override
			public void onSuccess(final Boolean deleted) {
				// True fires DeleteImageEvent with the URLs so listeners can drop those images.
				// False shows folder_not_present instead.
				if (deleted) {
					controller.getEventBus().fireEvent(new DeleteImageEvent(imagesURLToBedeleted));
					ScreenMaskUtility.unmaskScreen();
				} else {
					DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("folder_not_present"), DialogIcon.ERROR);
				}
				ScreenMaskUtility.unmaskScreen();
			}
		});

	}

	/**
	 * Listener for Fields Button
	 */
	public void onFieldsButtonClicked() {
		// The dialog opens only when the controller holds at least one batch class field, as
		// loaded by setBatchClassFields.
		if (!controller.getBatchClassFieldDTOs().isEmpty()) {
			final DialogWindow dialogBox = new DialogWindow(true, null, Dialog.PredefinedButton.OK, Dialog.PredefinedButton.CANCEL,
					Dialog.PredefinedButton.YES);
			dialogBox.getButton(Dialog.PredefinedButton.OK).addStyleName("dialogBoxButtonStyle");
			dialogBox.getButton(Dialog.PredefinedButton.CANCEL).addStyleName("dialogBoxButtonStyle");
			dialogBox.getButton(Dialog.PredefinedButton.YES).addStyleName("dialogBoxButtonStyle");
			// The YES button is relabelled with the localised reset text, giving OK, Cancel and
			// reset.
			dialogBox.getButton(Dialog.PredefinedButton.YES).setText(LocaleDictionary.getConstantValue("reset"));
			associateBCFPresenter.setAssociatedBCFVeiwDialogBox(dialogBox);
			// The field presenter gets the dialog and the controller's sorted field list before
			// bind and show.
			associateBCFPresenter.setBatchClassFieldDTOs(controller.getBatchClassFieldDTOs());
			associateBCFPresenter.bind();
			associateBCFPresenter.showAssociateBCFView();
			dialogBox.center();
			// After centring, a timer widens the dialog by one pixel 10 ms later.
			final Timer timer = new Timer() {

				@Override
				public void run() {
					dialogBox.setWidth(dialogBox.getOffsetWidth() + 1);
				}
			};
			timer.schedule(10);
		}
	}

	/***
	 * Fetches Batch Class Fields from Database
	 * 
	 * @param selectedBatchClassListBoxValue
	 */
	public void setBatchClassFields(final String selectedBatchClassListBoxValue) {
		controller.getRpcService().getBatchClassFieldDTOByBatchClassIdentifier(selectedBatchClassListBoxValue,
				new AsyncCallback<List<BatchClassFieldDTO>>() {

					@Override
					public void onFailure(final Throwable caught) {
						// The failure message names the batch class identifier that could not be
						// loaded.
						DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), StringUtil.concatenate(
								"Unable to fetch Batch Class Fields for ", selectedBatchClassListBoxValue), DialogIcon.ERROR);
					}

					@Override
					public void onSuccess(final List<BatchClassFieldDTO> batchClassFieldList) {
						// An empty list disables the field button and turns off field validation
						// at finish.
						if (batchClassFieldList.isEmpty()) {
							view.setEnabled(view.getAssociateBCFButton(), false);
							validateBCFOnFinish = false;
						} else {
							validateBCFOnFinish = true;
							loadAndSortBCFList(batchClassFieldList);
							view.setEnabled(view.getAssociateBCFButton(), true);
							// A non-empty list is sorted into the controller before the fields
							// view is shown.
							view.showBatchClassFieldViewOnStartButtonClicked();
						}
					}
				});
	}

	/***
	 * To load and sorting of Batch Class List in the specified order
	 * 
	 * @param batchClassFieldList
	 */
	private void loadAndSortBCFList(final List<BatchClassFieldDTO> batchClassFieldList) {
		if (!CollectionUtil.isEmpty(batchClassFieldList)) {
			// Sorts ascending by field order number, so orders 3, 1, 2 become 1, 2, 3. Pairs with
			// a null entry, or with equal numbers, compare as 0 and keep their order, since
			// Collections.sort is stable.
			Collections.sort(batchClassFieldList, new Comparator<BatchClassFieldDTO>() {

				@Override
				public int compare(final BatchClassFieldDTO batchClassFieldDTO1, final BatchClassFieldDTO batchClassFieldDTO2) {
					int compare = 0;
					if (batchClassFieldDTO1 != null && batchClassFieldDTO2 != null) {
						final int fieldOrderNumberOne = batchClassFieldDTO1.getFieldOrderNumber();
						final int fieldOrderNumberSec = batchClassFieldDTO2.getFieldOrderNumber();
						if (fieldOrderNumberOne > fieldOrderNumberSec) {
							compare = 1;
						} else if (fieldOrderNumberOne < fieldOrderNumberSec) {
							compare = -1;
						}
					}
					return compare;
				}
			});
		}
		// Stored even when the list is empty.
		controller.setBatchClassFieldDTOs(batchClassFieldList);
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(final Integer userType) {
		this.userType = userType;
	}

	public Map<String, String> getBatchClassListSortedOnId() {
		return batchClassListSortedOnId;
	}

	public Map<String, String> getBatchClassListSortedOnDescription() {
		return batchClassListSortedOnDescription;
	}

	public boolean isSortOnDescription() {
		return sortOnDescription;
	}

	/**
	 * The insert flag lives in the controller, not in this presenter.
	 */
	public boolean isInsertImage() {
		return controller.isInsertImage();
	}

	public void setInsertImage(final boolean insertImage) {
		controller.setInsertImage(insertImage);
	}

	public AssociateBCFPresenter getAssociateBCFPresenter() {
		return associateBCFPresenter;
	}

	public void setAssociateBCFPresenter(final AssociateBCFPresenter associateBCFPresenter) {
		this.associateBCFPresenter = associateBCFPresenter;
	}

	public boolean isRequestFromRV() {
		return requestFromRV;
	}

	public void setRequestFromRV(final boolean requestFromRV) {
		this.requestFromRV = requestFromRV;
	}

	/**
	 * Polls the server for the selected scanner driver name and records whether it is a PaperStream driver.
	 */
	public void checkPSIPDriverSelected() {
			// Started once from initializeScanner with the same URL form, asking for
			// checkPSIPDriverSelected.
			final String href = Window.Location.getHref();
			final String baseUrl = href.substring(0, href.lastIndexOf("/"));
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(baseUrl).append("/").append("scannerStatusConveyer");
			if (!baseUrl.contains("?")) {
				stringBuilder.append("?");
			} else {
				stringBuilder.append("&");
			}
			stringBuilder.append("checkPSIPDriverSelected").append("=").append("GET");
			final String user = view.getScannerProperties().get("user");
			if (user != null) {
				stringBuilder.append("&").append("user").append("=").append(user);
			}
			final String url = stringBuilder.toString();
			checkScannerNameTimer = new Timer() {

				@Override
				public void run() {
					final RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, URL.encode(url));
					builder.setHeader("If-Modified-Since", "01 Jan 1970 00:00:00 GMT");
					builder.setHeader("Content-type", "application/x-www-form-urlencoded");
					builder.setHeader("Cookie", "JSESSIONID=");
					try {
						builder.sendRequest(null, new RequestCallback() {

							public void onError(final Request request, final Throwable exception) {
							}

							public void onResponseReceived(final Request request, final Response response) {
								if (response != null) {
									final String header = response.getHeader("checkPSIPDriverSelected");
									// An empty or missing header keeps polling every second with
									// no retry limit. The first non-empty driver name ends it.
									if (header != null && !header.equals("")) {
										checkScannerNameTimer.cancel();
										// Any driver name containing PSIPScanner as a substring
										// counts.
										if (header.contains(PSIPScanner)) {
											paperStreamScannerSelected = true;
										} else {
											paperStreamScannerSelected = false;
										}
									}
								}
							}

						});
					} catch (final RequestException requestException) {
					}
				}
			};
			checkScannerNameTimer.scheduleRepeating(TIME_SCHEDULE);
	}

	public boolean isPaperStreamScannerSelected() {
		return paperStreamScannerSelected;
	}

	/**
	 * Method to set the scanner properties according to the profile selected.
	 * 
	 * @param profileName {@link String}
	 */
	public void setScannerpropertiesOnProfileChange(final String profileName) {
		final String batchClassIdentifier = view.getSelectedBatchClassNameListBoxValue();
			controller.getRpcService().getScannerProperties(profileName, batchClassIdentifier,
					new AsyncCallback<Map<String, String>>() {

						public void onFailure(final Throwable throwable) {
							ScreenMaskUtility.unmaskScreen();
							DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
									LocaleDictionary.getMessageValue("web_scanner_start_fail"), false, DialogIcon.ERROR);
						}

						public void onSuccess(final Map<String, String> scannerProperties) {
							view.setScannerProperties(scannerProperties);
							// Both permissions are refreshed from the properties of the newly
							// chosen profile.
							rescanEnabledStatus = Boolean.parseBoolean(view.getScannerProperties().get("rescan"));
							deleteEnabledStatus = Boolean.parseBoolean(view.getScannerProperties().get("delete"));
							// Outside RV mode, rescan and delete follow the new permissions only
							// once at least one image has been scanned. In RV mode the buttons
							// follow Action, and delete depends on the thumbnail count.
							if (!isRequestFromRV() && getTotalNumberOfScannedImages() > 0) {
								view.setEnabled(view.getRescanButton(), rescanEnabledStatus);
								view.setEnabled(view.getDeleteButton(), deleteEnabledStatus);
							} else if (isRequestFromRV()) {
								view.toggleButtonsForRV(parameterMap.get("Action"));
								setDeleteButtonStatus(controller.getWebScannerView().getThumbView().getThumbImages().size());
							}
						}
					});
	}

	public boolean getRescanEnabledStatus() {
		return rescanEnabledStatus;
	}

	public boolean getDeleteEnabledStatus() {
		return deleteEnabledStatus;
	}

	public boolean isValidateBCFOnFinish() {
		return validateBCFOnFinish;
	}

	public void setValidateBCFOnFinish(final boolean validateBCFOnFinish) {
		this.validateBCFOnFinish = validateBCFOnFinish;
	}

	/**
	 * Stores the auto refresh state in session.
	 * 
	 * @param state Boolean
	 */
	public void setAutoRefreshStateInSession(final boolean state) {
		// Stored as the string true or false under Auto_Refresh_State. The outcome is ignored
		// either way.
		controller.getRpcService().setAttributeInSession("Auto_Refresh_State", Boolean.toString(state),
				new AsyncCallback<Void>() {

					public void onFailure(final Throwable caught) {
						// No implementation.
					}

					public void onSuccess(final Void result) {
						// No implementation.
					}
				});
	}

	public boolean isAutoSelect() {
		return autoSelect;
	}

	public void setAutoSelect(final boolean autoSelect) {
		this.autoSelect = autoSelect;
	}

	public void setDeleteButtonStatus(final int thumbImageSize) {
		// Applies only to the RV Insert action with delete allowed. Exactly one thumbnail disables
		// delete, and any other count, including zero, enables it.
		if (isRequestFromRV() && "Insert".equalsIgnoreCase(parameterMap.get("Action"))
				&& getDeleteEnabledStatus()) {
			if (thumbImageSize == 1) {
				view.setEnabled(view.getDeleteButton(), false);
			} else {
				view.setEnabled(view.getDeleteButton(), true);
			}
		}
	}

	/**
	 * Returns the first entry of window.urlCustomParameters as a string. It returns
	 * undefined, which is null in Java, when the list is missing or empty.
	 */
	private static native String getBatchClass()
	/*-{
		    var parameterList = window.urlCustomParameters;
		    if (parameterList!=undefined && parameterList.length!=0){
		  		return ""+parameterList[0];
		  	}
		}-*/;
	
	/**
	 * This method sets the number of user scanned images.
	 */
	private void checkForScannedPages() {
		// The list stays empty and is passed unchanged to getThumbsURL on every refresh tick.
		final List<String> urlList = new ArrayList<String>();
		// Refreshes the scanned image count every 5 seconds while the uploaded file count is
		// awaited.
		final Timer timer = new Timer() {

			@Override
			public void run() {
				setScannedImageCount(urlList);
			}
		};
		// Either reply cancels the refresh timer and ends in onScannerStopped, after a 1.5 second
		// delay on failure. The returned count itself is not used.
		controller.getRpcService().getNumberOfUploadedFiles(new AsyncCallback<Integer>() {

			@Override
			public void onFailure(final Throwable throwable) {
				timer.cancel();
				final Timer stop = new Timer() {

					@Override
					public void run() {
						onScannerStopped();
					}

				};
				stop.schedule(1500);
			}

			@Override
			public void onSuccess(final Integer noOfTiffFiles) {
				timer.cancel();
				onScannerStopped();
			}
		});
		// The first refresh comes 5 seconds after the start, so a quick reply cancels the timer
		// before any refresh runs.
		timer.scheduleRepeating(5000);
	}

	private void setScannedImageCount(final List<String> urlList) {
		controller.getRpcService().getThumbsURL(urlList, new AsyncCallback<Map<String, Boolean>>() {

			@Override
			public void onFailure(final Throwable caught) {
				// Do nothing.
			}

			@Override
			public void onSuccess(final Map<String, Boolean> result) {
				if (result != null) {
					// Shows the reply size minus one, so a reply with 4 entries shows 3. A null
					// reply or a failure leaves the count unchanged.
					view.setScannedImagesCount(result.size() - 1);
				}
			}
		});
	}

	/**
	 * This method get the selected batch class from local storage.
	 * 
	 * @param allBatchClassByUserRoles {@link Set<String>} - batch class identifiers associated with the user.
	 * @return {@link String} - selected batch class identifier.
	 */
	private String getBatchClassInfoFromStorage(final Set<String> allBatchClassByUserRoles) {
		// Example: if the window parameter's first entry is bc4 and the roles contain BC4, BC4 is
		// chosen. Otherwise the local storage value is used only if the roles contain it exactly,
		// without upper-casing. If neither matches, the result is null.
		String batchClass = null;
		if (!CollectionUtil.isEmpty(allBatchClassByUserRoles)) {
			boolean setBatchClassFromJS = false;
			final String batchClassFromJS = getBatchClass();
			if (!StringUtil.isNullOrEmpty(batchClassFromJS)) {
				final String updatedBatchClasssFromJS = batchClassFromJS.toUpperCase();
				if (allBatchClassByUserRoles.contains(updatedBatchClasssFromJS)) {
					batchClass = updatedBatchClasssFromJS;
					setBatchClassFromJS = true;
				}
			}
			if (!setBatchClassFromJS && StorageUtil.isLocalStorageIfSupported()) {
				final String batchClassFromLocalStorage = StorageUtil.getItem("webscannerSelectedBatchClass");
				if (!StringUtil.isNullOrEmpty(batchClassFromLocalStorage)
						&& allBatchClassByUserRoles.contains(batchClassFromLocalStorage)) {
					batchClass = batchClassFromLocalStorage;
				}
			}
		}
		return batchClass;
	}
	
	/**
	 * Gets the user session id,
	 * @return user session identifier {@link String}
	 */
	public String getUserSessionID() {
		return controller.getUserSessionID();
	}
	
	/**
	 * Polls the server until the scanner applet reports that it is initialised, then initialises the presenter.
	 * 
	 * @param controller WebScannerController
	 * @param view ButtonPanelView
	 */
	private void isAppletInitialised(final WebScannerController controller, final ButtonPanelView view) {
		// The screen stays masked while the readiness poll runs.
		ScreenMaskUtility.maskScreen();
		final String href = Window.Location.getHref();
		final String baseUrl = href.substring(0, href.lastIndexOf("/"));
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(baseUrl).append("/").append("scannerStatusConveyer");
		if (!baseUrl.contains("?")) {
			stringBuilder.append("?");
		} else {
			stringBuilder.append("&");
		}
		stringBuilder.append("isAppletInitialised").append("=").append("GET");
		// The user comes from the UI context because the scanner properties have not been filled
		// yet at construction.
		final String user = DCMAEntryPoint.TelrinexUIContext.getUserName();
		if (user != null) {
			stringBuilder.append("&").append("user").append("=").append(user);
		}
		final String url = stringBuilder.toString();
		// Polls every 5 seconds for up to 15 requests, with counter 0 to 14. The sixteenth tick,
		// about 80 seconds after construction, cancels, unmasks and shows an error naming the
		// INITIALIZE action.
		isAppletInitialisedTimer = new Timer() {

			private int counter;

			@Override
			public void run() {
				if (counter++ < MAXIMUM_RETRIES) {
					final RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, URL.encode(url));
					builder.setHeader("If-Modified-Since", "01 Jan 1970 00:00:00 GMT");
					builder.setHeader("Content-type", "application/x-www-form-urlencoded");
					builder.setHeader("Cookie", "JSESSIONID=");
					try {
						builder.sendRequest(null, new RequestCallback() {

							public void onError(final Request request, final Throwable exception) {
							}

							public void onResponseReceived(final Request request, final Response response) {
								if (response != null) {
									final String header = response.getHeader("isAppletInitialised");
									// The timer is cancelled before onInitialisation runs, so a
									// late duplicate TRUE cannot start the setup twice.
									if ("TRUE".equalsIgnoreCase(header)) {
										isAppletInitialisedTimer.cancel();
										ScreenMaskUtility.unmaskScreen();
										onInitialisation(controller, view);
									}
								}
							}
						});
					} catch (final RequestException requestException) {
					}
				} else {
					isAppletInitialisedTimer.cancel();
					ScreenMaskUtility.unmaskScreen();
					DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("unable_to_perform_action")
									+ ": " + ScanAction.INITIALIZE.toString() + " " + LocaleDictionary.getMessageValue("on_the_web_scanner_applet"),
							false, DialogIcon.ERROR);
				}
			}

		};
		isAppletInitialisedTimer.scheduleRepeating(5000);
	}
	/**
	 * Gets the total number of scanned images.
	 * @return {@link Integer} total number of scanned images.
	 */
	public int getTotalNumberOfScannedImages() {
		return controller.getTotalNumberOfScannedImages();
	}
}
