package com.telrinex.dcma.sharepoint.export.common;

/**
 * Settings of the SharePoint export (bean spExportDetails): how often, and after how long a wait, an upload SharePoint
 * refused as unauthorised is tried again.
 */
public class SPExportDetails {

	/**
	 * Number of retries after the first attempt.
	 */
	private int retryCount;

	/**
	 * Wait before each retry, in milliseconds.
	 */
	private long retryInterval;

	/**
	 * @return int number of retries after the first attempt
	 */
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * @param retryCount int number of retries after the first attempt
	 */
	public void setRetryCount(final int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * @return long wait before each retry, in milliseconds
	 */
	public long getRetryInterval() {
		return retryInterval;
	}

	/**
	 * @param retryInterval long wait before each retry, in milliseconds
	 */
	public void setRetryInterval(final long retryInterval) {
		this.retryInterval = retryInterval;
	}
}
