package com.telrinex.gxt.webscannerwithoutapplet.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Settings the web scanner screen takes from the server once the user is registered.
 */
public class WebScannerMetaData implements IsSerializable {

	private boolean waterMarkPageNumberFromOne;

	private boolean autoRefreshFromSession;

	private boolean autoSelectState;

	private int toolKitSessionTimeOut;

	private String uploadThreadPoolSize;

	private String userSessionID;

	private boolean batchDescriptionChangeable;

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
	 * @return boolean whether the thumbnails refresh by themselves
	 */
	public boolean isAutoRefreshFromSession() {
		return autoRefreshFromSession;
	}

	/**
	 * @param autoRefreshFromSession boolean whether the thumbnails refresh by themselves
	 */
	public void setAutoRefreshFromSession(final boolean autoRefreshFromSession) {
		this.autoRefreshFromSession = autoRefreshFromSession;
	}

	/**
	 * @return boolean whether the batch class is chosen by itself
	 */
	public boolean isAutoSelectState() {
		return autoSelectState;
	}

	/**
	 * @param autoSelectState boolean whether the batch class is chosen by itself
	 */
	public void setAutoSelectState(final boolean autoSelectState) {
		this.autoSelectState = autoSelectState;
	}

	/**
	 * @return int session timeout the scanner toolkit keeps for the user
	 */
	public int getToolKitSessionTimeOut() {
		return toolKitSessionTimeOut;
	}

	/**
	 * @param toolKitSessionTimeOut int session timeout the scanner toolkit keeps for the user
	 */
	public void setToolKitSessionTimeOut(final int toolKitSessionTimeOut) {
		this.toolKitSessionTimeOut = toolKitSessionTimeOut;
	}

	/**
	 * @return {@link String} threads the scanner toolkit uploads with
	 */
	public String getUploadThreadPoolSize() {
		return uploadThreadPoolSize;
	}

	/**
	 * @param uploadThreadPoolSize {@link String} threads the scanner toolkit uploads with
	 */
	public void setUploadThreadPoolSize(final String uploadThreadPoolSize) {
		this.uploadThreadPoolSize = uploadThreadPoolSize;
	}

	/**
	 * @return {@link String} id of the user's HTTP session
	 */
	public String getUserSessionID() {
		return userSessionID;
	}

	/**
	 * @param userSessionID {@link String} id of the user's HTTP session
	 */
	public void setUserSessionID(final String userSessionID) {
		this.userSessionID = userSessionID;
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
}
