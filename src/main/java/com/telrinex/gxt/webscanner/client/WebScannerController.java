package com.telrinex.gxt.webscanner.client;

import com.telrinex.gxt.core.client.Controller;
import com.telrinex.gxt.core.shared.dto.BatchClassFieldDTO;
import com.telrinex.gxt.webscanner.client.presenter.WebScannerPresenter;
import com.telrinex.gxt.webscanner.client.view.WebScannerView;
import com.telrinex.gxt.webscanner.client.view.thumbview.ThumbView;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Controller of the web scanner screen (with the scanner applet): makes its view and presenters and holds the state of
 * the scan that they share.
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
}
