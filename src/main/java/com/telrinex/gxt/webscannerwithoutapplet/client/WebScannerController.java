package com.telrinex.gxt.webscannerwithoutapplet.client;

import com.telrinex.gxt.core.client.Controller;
import com.telrinex.gxt.core.client.DCMAEntryPoint;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.dto.BatchClassFieldDTO;
import com.telrinex.gxt.webscannerwithoutapplet.client.SCannerAPIObjects.UserInfo;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.WebScannerPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.WebScannerView;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.thumbview.ThumbView;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.Dictionary;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Controller of the web scanner screen without applet: makes its view and presenters and holds the state of
 * the scan that they share, and talks to the scanner toolkit on the user's computer (its address, port, token).
 */
public class WebScannerController extends Controller {

	/**
	 * The screen's view.
	 */
	private WebScannerView webScannerView;

	/**
	 * The presenter of the screen's view, holding the other presenters.
	 */
	private WebScannerPresenter mainPresenter;

	/**
	 * Scan session folder of the batch being scanned.
	 */
	private String folderName;

	/**
	 * Whether thumbnails are being fetched.
	 */
	private boolean scanningInProgress;

	/**
	 * Whether the scan is stopped and may resume into the same folder.
	 */
	private boolean scanningPaused;

	/**
	 * Whether pages are being inserted before the selected page.
	 */
	private boolean insertImage;

	/**
	 * Whether the scanner finished its pages while the fields were asked.
	 */
	private boolean pagesFinished;

	/**
	 * Whether the batch class fields are being asked.
	 */
	private boolean batchClassFieldConfirmation;

	/**
	 * Whether thumbnails refresh by themselves while scanning.
	 */
	private boolean autoRefreshState;

	/**
	 * Whether the batch class chosen last is chosen again.
	 */
	private boolean autoSelectState;

	/**
	 * Whether the user may change the batch description.
	 */
	private boolean batchDescriptionChangeable;

	/**
	 * Page number of the next thumbnail.
	 */
	private int lastPageLabelNumber;

	/**
	 * Page number of the first thumbnail (0 or 1).
	 */
	private int pageLabelCounterStartFrom;

	/**
	 * HTTP session id of the user's web scanner entry.
	 */
	private String userSessionID;

	/**
	 * Batch instance rescanned from review/validate, else null.
	 */
	private String currentBatchInstanceIdentifier;

	/**
	 * Milliseconds between two refreshes of the thumbnails.
	 */
	private int timerInterval;

	/**
	 * First thumbnail of the scan.
	 */
	private ThumbView.WebScannerImage firstImage;

	/**
	 * Last thumbnail added.
	 */
	private ThumbView.WebScannerImage previousImage;

	/**
	 * The last rescan, applied when the scanner stops.
	 */
	private LastScanOperationDetails lastScanOperationDetails;

	/**
	 * Parameters of the page's URL, handed on with the batch.
	 */
	private Map<String, String> urlCustomParameters;

	/**
	 * The batch instance rescanned from review/validate.
	 */
	private Map<String, String> batchDetailsMap;

	/**
	 * Fields of the selected batch class.
	 */
	private List<BatchClassFieldDTO> batchClassFieldDTOs = new ArrayList<BatchClassFieldDTO>();

	/**
	 * @param eventBus {@link EventBus} the screen's event bus
	 * @param rpcService {@link WebScannerServiceAsync} the screen's RPC service
	 */
	public WebScannerController(final EventBus eventBus, final WebScannerServiceAsync rpcService) {
		super(eventBus, rpcService);
	}

	@Override
	public WebScannerServiceAsync getRpcService() {
		return (WebScannerServiceAsync) super.getRpcService();
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}

	@Override
	public Widget createView() {
		webScannerView = new WebScannerView();
		mainPresenter = new WebScannerPresenter(this, webScannerView);
		return webScannerView;
	}

	/**
	 * @return {@link WebScannerView} the screen's view
	 */
	public WebScannerView getWebScannerView() {
		return webScannerView;
	}

	/**
	 * @return {@link WebScannerPresenter} the presenter of the screen's view
	 */
	public WebScannerPresenter getMainPresenter() {
		return mainPresenter;
	}

	/**
	 * @return int number of the thumbnails shown
	 */
	public int getTotalNumberOfScannedImages() {
		return webScannerView.getThumbView().getTotalNumberOfScannedImages();
	}

	/**
	 * @return String scan session folder of the batch being scanned
	 */
	public String getFolderName() {
		return folderName;
	}

	/**
	 * @param folderName String scan session folder of the batch being scanned
	 */
	public void setFolderName(final String folderName) {
		this.folderName = folderName;
	}

	/**
	 * @return boolean whether thumbnails are being fetched
	 */
	public boolean isScanningInProgress() {
		return scanningInProgress;
	}

	/**
	 * @param scanningInProgress boolean whether thumbnails are being fetched
	 */
	public void setScanningInProgress(final boolean scanningInProgress) {
		this.scanningInProgress = scanningInProgress;
	}

	/**
	 * @return boolean whether the scan is stopped and may resume into the same folder
	 */
	public boolean isScanningPaused() {
		return scanningPaused;
	}

	/**
	 * @param scanningPaused boolean whether the scan is stopped and may resume into the same folder
	 */
	public void setScanningPaused(final boolean scanningPaused) {
		this.scanningPaused = scanningPaused;
	}

	/**
	 * @return boolean whether pages are being inserted before the selected page
	 */
	public boolean isInsertImage() {
		return insertImage;
	}

	/**
	 * @param insertImage boolean whether pages are being inserted before the selected page
	 */
	public void setInsertImage(final boolean insertImage) {
		this.insertImage = insertImage;
	}

	/**
	 * @return boolean whether the scanner finished its pages while the fields were asked
	 */
	public boolean isPagesFinished() {
		return pagesFinished;
	}

	/**
	 * @param pagesFinished boolean whether the scanner finished its pages while the fields were asked
	 */
	public void setPagesFinished(final boolean pagesFinished) {
		this.pagesFinished = pagesFinished;
	}

	/**
	 * @return boolean whether the batch class fields are being asked
	 */
	public boolean isBatchClassFieldConfirmation() {
		return batchClassFieldConfirmation;
	}

	/**
	 * @param batchClassFieldConfirmation boolean whether the batch class fields are being asked
	 */
	public void setBatchClassFieldConfirmation(final boolean batchClassFieldConfirmation) {
		this.batchClassFieldConfirmation = batchClassFieldConfirmation;
	}

	/**
	 * @return boolean whether thumbnails refresh by themselves while scanning
	 */
	public boolean isAutoRefreshState() {
		return autoRefreshState;
	}

	/**
	 * @param autoRefreshState boolean whether thumbnails refresh by themselves while scanning
	 */
	public void setAutoRefreshState(final boolean autoRefreshState) {
		this.autoRefreshState = autoRefreshState;
	}

	/**
	 * @return boolean whether the batch class chosen last is chosen again
	 */
	public boolean isAutoSelectState() {
		return autoSelectState;
	}

	/**
	 * @param autoSelectState boolean whether the batch class chosen last is chosen again
	 */
	public void setAutoSelectState(final boolean autoSelectState) {
		this.autoSelectState = autoSelectState;
	}

	/**
	 * @return boolean whether the user may change the batch description
	 */
	public boolean isBatchDescriptionChangeable() {
		return batchDescriptionChangeable;
	}

	/**
	 * @param batchDescriptionChangeable boolean whether the user may change the batch description
	 */
	public void setBatchDescriptionChangeable(final boolean batchDescriptionChangeable) {
		this.batchDescriptionChangeable = batchDescriptionChangeable;
	}

	/**
	 * @return int page number of the next thumbnail
	 */
	public int getLastPageLabelNumber() {
		return lastPageLabelNumber;
	}

	/**
	 * @param lastPageLabelNumber int page number of the next thumbnail
	 */
	public void setLastPageLabelNumber(final int lastPageLabelNumber) {
		this.lastPageLabelNumber = lastPageLabelNumber;
	}

	/**
	 * @return int page number of the first thumbnail (0 or 1)
	 */
	public int getPageLabelCounterStartFrom() {
		return pageLabelCounterStartFrom;
	}

	/**
	 * @param pageLabelCounterStartFrom int page number of the first thumbnail (0 or 1)
	 */
	public void setPageLabelCounterStartFrom(final int pageLabelCounterStartFrom) {
		this.pageLabelCounterStartFrom = pageLabelCounterStartFrom;
	}

	/**
	 * @return String HTTP session id of the user's web scanner entry
	 */
	public String getUserSessionID() {
		return userSessionID;
	}

	/**
	 * @param userSessionID String HTTP session id of the user's web scanner entry
	 */
	public void setUserSessionID(final String userSessionID) {
		this.userSessionID = userSessionID;
	}

	/**
	 * @return String batch instance rescanned from review/validate, else null
	 */
	public String getCurrentBatchInstanceIdentifier() {
		return currentBatchInstanceIdentifier;
	}

	/**
	 * @param currentBatchInstanceIdentifier String batch instance rescanned from review/validate, else null
	 */
	public void setCurrentBatchInstanceIdentifier(final String currentBatchInstanceIdentifier) {
		this.currentBatchInstanceIdentifier = currentBatchInstanceIdentifier;
	}

	/**
	 * @return int milliseconds between two refreshes of the thumbnails
	 */
	public int getTimerInterval() {
		return timerInterval;
	}

	/**
	 * @param timerInterval int milliseconds between two refreshes of the thumbnails
	 */
	public void setTimerInterval(final int timerInterval) {
		this.timerInterval = timerInterval;
	}

	/**
	 * @return WebScannerImage first thumbnail of the scan
	 */
	public ThumbView.WebScannerImage getFirstImage() {
		return firstImage;
	}

	/**
	 * @param firstImage WebScannerImage first thumbnail of the scan
	 */
	public void setFirstImage(final ThumbView.WebScannerImage firstImage) {
		this.firstImage = firstImage;
	}

	/**
	 * @return WebScannerImage last thumbnail added
	 */
	public ThumbView.WebScannerImage getPreviousImage() {
		return previousImage;
	}

	/**
	 * @param previousImage WebScannerImage last thumbnail added
	 */
	public void setPreviousImage(final ThumbView.WebScannerImage previousImage) {
		this.previousImage = previousImage;
	}

	/**
	 * @return LastScanOperationDetails the last rescan, applied when the scanner stops
	 */
	public LastScanOperationDetails getLastScanOperationDetails() {
		return lastScanOperationDetails;
	}

	/**
	 * @param lastScanOperationDetails LastScanOperationDetails the last rescan, applied when the scanner stops
	 */
	public void setLastScanOperationDetails(final LastScanOperationDetails lastScanOperationDetails) {
		this.lastScanOperationDetails = lastScanOperationDetails;
	}

	/**
	 * @return Map parameters of the page's URL, handed on with the batch
	 */
	public Map<String, String> getUrlCustomParameters() {
		return urlCustomParameters;
	}

	/**
	 * @param urlCustomParameters Map parameters of the page's URL, handed on with the batch
	 */
	public void setUrlCustomParameters(final Map<String, String> urlCustomParameters) {
		this.urlCustomParameters = urlCustomParameters;
	}

	/**
	 * @return Map the batch instance rescanned from review/validate
	 */
	public Map<String, String> getBatchDetailsMap() {
		return batchDetailsMap;
	}

	/**
	 * @param batchDetailsMap Map the batch instance rescanned from review/validate
	 */
	public void setBatchDetailsMap(final Map<String, String> batchDetailsMap) {
		this.batchDetailsMap = batchDetailsMap;
	}

	/**
	 * @return List fields of the selected batch class
	 */
	public List<BatchClassFieldDTO> getBatchClassFieldDTOs() {
		return batchClassFieldDTOs;
	}

	/**
	 * @param batchClassFieldDTOs List fields of the selected batch class
	 */
	public void setBatchClassFieldDTOs(final List<BatchClassFieldDTO> batchClassFieldDTOs) {
		this.batchClassFieldDTOs = batchClassFieldDTOs;
	}

	/**
	 * HTTP status of a toolkit call that succeeded.
	 */
	private static final int SUCCESS_STATUS_CODE = 200;

	/**
	 * Host page dictionary holding the toolkit's ports ("ports", comma separated).
	 */
	private static final String TOOLKIT_DICTIONARY = "scannerToolkit";

	private String currentUrl;

	private boolean securedServer;

	private boolean thumbStackPanelCollapseStatus;

	private boolean waterMarkPageNumberFromOne;

	private int toolkitSessionTimeout;

	private String uploadThreadPoolSize;

	private String windowServicePort;

	private String windowServiceBaseUrl;

	private String userToken;

	private JavaScriptObject imageModel;

	/**
	 * Pages stored by the toolkit itself (local storage); empty while the pages go to the server.
	 */
	private final List<String> scannedImageNameList = new ArrayList<String>();

	private final List<String> thumbImagesUrlVecLst = new ArrayList<String>();

	/**
	 * @param currentUrl {@link String} the page's address
	 */
	public void setCurrentUrl(final String currentUrl) {
		this.currentUrl = currentUrl;
	}

	/**
	 * Notes whether the page came over HTTPS; the toolkit is then called over HTTPS too.
	 */
	public void setSecuredServer() {
		securedServer = null != currentUrl && currentUrl.startsWith("https");
	}

	/**
	 * @return {@link List} the toolkit's ports, probed in order
	 */
	public List<String> getAvailablePorts() {
		return Arrays.asList(Dictionary.getDictionary(TOOLKIT_DICTIONARY).get("ports").split(","));
	}

	/**
	 * @return {@link String} the toolkit's welcome call
	 */
	public String getWelcomeToken() {
		return ScannerAPIUrls.WELCOME_API;
	}

	/**
	 * @param thumbStackPanelCollapseStatus boolean whether the stack of pages starts collapsed
	 */
	public void setThumbStackPanelCollapseStatus(final boolean thumbStackPanelCollapseStatus) {
		this.thumbStackPanelCollapseStatus = thumbStackPanelCollapseStatus;
	}

	/**
	 * @return {@link String} the toolkit's address on this computer, to which a port is joined
	 */
	public String getWindowServericeServerAddress() {
		return securedServer ? "https://127.0.0.1:" : "http://127.0.0.1:";
	}

	/**
	 * @return int HTTP status of a toolkit call that succeeded
	 */
	public int getSuccessStatusCode() {
		return SUCCESS_STATUS_CODE;
	}

	/**
	 * @param windowServicePort {@link String} the toolkit's port that answered
	 */
	public void setWindowServicePort(final String windowServicePort) {
		this.windowServicePort = windowServicePort;
	}

	/**
	 * @param port {@link String} the toolkit's port: its calls go to the address and this port
	 */
	public void setWindowServiceBaseUrl(final String port) {
		windowServiceBaseUrl = getWindowServericeServerAddress() + port;
	}

	/**
	 * @return {@link String} base address of the toolkit's calls
	 */
	public String getWindowServiceBaseUrl() {
		return windowServiceBaseUrl;
	}

	/**
	 * @return {@link String} token the toolkit gave this user
	 */
	public String getUserToken() {
		return userToken;
	}

	/**
	 * @param userToken {@link String} token the toolkit gave this user
	 */
	public void setUserToken(final String userToken) {
		this.userToken = userToken;
	}

	/**
	 * @return {@link String} the signed-in user
	 */
	public String getUserName() {
		return DCMAEntryPoint.TelrinexUIContext.getUserName();
	}

	/**
	 * @return int minutes the toolkit keeps the user's token
	 */
	public int getToolkitSessionTimeout() {
		return toolkitSessionTimeout;
	}

	/**
	 * @param toolkitSessionTimeout int minutes the toolkit keeps the user's token
	 */
	public void setToolkitSessionTimeout(final int toolkitSessionTimeout) {
		this.toolkitSessionTimeout = toolkitSessionTimeout;
	}

	/**
	 * @return {@link UserInfo} the user as the toolkit knows it
	 */
	public UserInfo getUserInfo() {
		return new UserInfo(userToken, getUserName(), toolkitSessionTimeout);
	}

	/**
	 * @return boolean whether page numbers start from 1
	 */
	public boolean isWaterMarkPageNumberFromOne() {
		return waterMarkPageNumberFromOne;
	}

	/**
	 * @param waterMarkPageNumberFromOne boolean whether page numbers start from 1
	 */
	public void setWaterMarkPageNumberFromOne(final boolean waterMarkPageNumberFromOne) {
		this.waterMarkPageNumberFromOne = waterMarkPageNumberFromOne;
	}

	/**
	 * @param uploadThreadPoolSize {@link String} threads the toolkit uploads with
	 */
	public void setUploadtThreadPoolSize(final String uploadThreadPoolSize) {
		this.uploadThreadPoolSize = uploadThreadPoolSize;
	}

	/**
	 * @return boolean whether the user may leave the page: no scan runs
	 */
	public boolean isAllowedToNavigate() {
		return null == webScannerView || !scanningInProgress;
	}

	/**
	 * @return boolean whether the toolkit keeps the pages (else they go to the server)
	 */
	public boolean isLocalStorage() {
		return false;
	}

	/**
	 * Asks the toolkit for its scanners; the first time the screen is shown with them.
	 * 
	 * @param showScreen boolean whether the screen is to be made
	 */
	public void getAvailableScannerListFromToolKit(final boolean showScreen) {
		getFromToolKit(ScannerAPIUrls.GET_SCANNER_LIST_API, new AsyncCallback<String>() {

			@Override
			public void onSuccess(final String result) {
				if (showScreen) {
					RootPanel.get().add(createView());
					webScannerView.getButtonPanelView().setAutoRefreshState(autoRefreshState);
				}
				final JSONArray array = JSONParser.parseStrict(result).isArray();
				final List<String> scanners = new ArrayList<String>(array.size());
				for (int index = 0; index < array.size(); index++) {
					scanners.add(array.get(index).isString().stringValue());
				}
				mainPresenter.getButtonPanelPresenter().setScanners(scanners);
			}

			@Override
			public void onFailure(final Throwable caught) {
				showErrorPopupServiceDown();
			}
		});
	}

	/**
	 * Tells the user that the scanner toolkit does not answer.
	 */
	public void showErrorPopupServiceDown() {
		DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
				LocaleDictionary.getMessageValue("window_service_not_up_please_up_service"), DialogIcon.ERROR);
	}

	/**
	 * @param imageName {@link String} a page the toolkit keeps
	 * @return int its place in the list of pages, or -1
	 */
	public int getScannedImageIndex(final String imageName) {
		return scannedImageNameList.indexOf(imageName);
	}

	/**
	 * @param index int place of a page the toolkit keeps
	 * @param imageName {@link String} its new name
	 */
	public void updateScannedImageName(final int index, final String imageName) {
		if (index >= 0) {
			scannedImageNameList.set(index, imageName);
		}
	}

	/**
	 * Forgets the pages the toolkit keeps.
	 */
	public void clearScannedImageNameList() {
		scannedImageNameList.clear();
	}

	/**
	 * @return {@link List} addresses of the thumbnails the toolkit keeps
	 */
	public List<String> getThumbImagesUrlVecLst() {
		return thumbImagesUrlVecLst;
	}

	/**
	 * Forgets the thumbnails the toolkit keeps.
	 */
	public void clearThumbImagesUrlVecLst() {
		thumbImagesUrlVecLst.clear();
	}

	/**
	 * Called by the page's upload tick.
	 * 
	 * @return int pages the browser still has to upload (the toolkit uploads them itself)
	 */
	public int callNumberOfUploadFiles() {
		return 0;
	}

	/**
	 * Called by the page's upload tick when scanning must end: stops the toolkit's scan.
	 */
	public void stopScanningAction() {
		if (null != mainPresenter) {
			mainPresenter.getButtonPanelPresenter().onStopButtonClicked();
		}
	}

	/**
	 * Called by the page's upload tick: fetches the pages uploaded so far.
	 */
	public void executeTimerUpload() {
		if (null != mainPresenter) {
			mainPresenter.getButtonPanelPresenter().onRefresh();
		}
	}

	/**
	 * @return {@link Object} the toolkit the page talks to (its base address), null before the hand-shake
	 */
	public Object getAppletObject() {
		return windowServiceBaseUrl;
	}

	/**
	 * @param imageModel {@link JavaScriptObject} the image model handed in by the page
	 */
	public void setImageModel(final JavaScriptObject imageModel) {
		this.imageModel = imageModel;
	}

	/**
	 * Posts JSON to a toolkit call.
	 * 
	 * @param api {@link String} the call, one of {@link ScannerAPIUrls}
	 * @param body {@link String} the JSON
	 * @param callback {@link AsyncCallback} gets the answer's text
	 */
	public void postToToolKit(final String api, final String body, final AsyncCallback<String> callback) {
		sendToToolKit(RequestBuilder.POST, api, body, callback);
	}

	/**
	 * Gets a toolkit call.
	 * 
	 * @param api {@link String} the call, one of {@link ScannerAPIUrls}
	 * @param callback {@link AsyncCallback} gets the answer's text
	 */
	public void getFromToolKit(final String api, final AsyncCallback<String> callback) {
		sendToToolKit(RequestBuilder.GET, api, null, callback);
	}

	private void sendToToolKit(final RequestBuilder.Method method, final String api, final String body,
			final AsyncCallback<String> callback) {
		final RequestBuilder builder = new RequestBuilder(method, URL.encode(windowServiceBaseUrl + api));
		if (null != body) {
			builder.setHeader("content-type", "application/json");
		}
		try {
			builder.sendRequest(body, new RequestCallback() {

				@Override
				public void onResponseReceived(final Request request, final Response response) {
					if (SUCCESS_STATUS_CODE == response.getStatusCode()) {
						callback.onSuccess(response.getText());
					} else {
						callback.onFailure(new RequestException(response.getStatusText()));
					}
				}

				@Override
				public void onError(final Request request, final Throwable exception) {
					callback.onFailure(exception);
				}
			});
		} catch (final RequestException requestException) {
			callback.onFailure(requestException);
		}
	}
}
