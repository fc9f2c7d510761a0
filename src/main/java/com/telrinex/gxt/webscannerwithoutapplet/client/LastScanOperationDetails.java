package com.telrinex.gxt.webscannerwithoutapplet.client;

import com.telrinex.gxt.webscannerwithoutapplet.client.event.ScanEvent.ScanAction;

/**
 * The last scan operation on a single page (a rescan): the page's names and URLs before and after, applied to the
 * thumbnails once the scanner stops.
 */
public class LastScanOperationDetails {

	/**
	 * The operation.
	 */
	private final ScanAction lastoperation;

	/**
	 * Name of the page's thumbnail before.
	 */
	private final String oldImageName;

	/**
	 * Name of the page's thumbnail after.
	 */
	private final String newImageName;

	/**
	 * URL of the page's image before, may be null.
	 */
	private final String oldImageUrl;

	/**
	 * URL of the page's image after.
	 */
	private final String newImageUrl;

	/**
	 * @param lastoperation {@link ScanAction} the operation
	 * @param oldImageName {@link String} name of the page's thumbnail before
	 * @param newImageName {@link String} name of the page's thumbnail after
	 * @param oldImageUrl {@link String} URL of the page's image before, may be null
	 * @param newImageUrl {@link String} URL of the page's image after
	 */
	public LastScanOperationDetails(final ScanAction lastoperation, final String oldImageName, final String newImageName,
			final String oldImageUrl, final String newImageUrl) {
		this.lastoperation = lastoperation;
		this.oldImageName = oldImageName;
		this.newImageName = newImageName;
		this.oldImageUrl = oldImageUrl;
		this.newImageUrl = newImageUrl;
	}

	/**
	 * @return {@link ScanAction} the operation
	 */
	public ScanAction getLastoperation() {
		return lastoperation;
	}

	/**
	 * @return {@link String} name of the page's thumbnail before
	 */
	public String getOldImageName() {
		return oldImageName;
	}

	/**
	 * @return {@link String} name of the page's thumbnail after
	 */
	public String getNewImageName() {
		return newImageName;
	}

	/**
	 * @return {@link String} URL of the page's image before, may be null
	 */
	public String getOldImageUrl() {
		return oldImageUrl;
	}

	/**
	 * @return {@link String} URL of the page's image after
	 */
	public String getNewImageUrl() {
		return newImageUrl;
	}
}
