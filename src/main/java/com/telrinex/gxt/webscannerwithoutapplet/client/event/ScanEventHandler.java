package com.telrinex.gxt.webscannerwithoutapplet.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Handles the scan actions of the web scanner screen.
 */
public interface ScanEventHandler extends EventHandler {

	/**
	 * @param event {@link ScanEvent} start scanning
	 */
	void onStartScan(ScanEvent event);

	/**
	 * @param event {@link ScanEvent} stop scanning
	 */
	void onStopScan(ScanEvent event);

	/**
	 * @param event {@link ScanEvent} finish the batch
	 */
	void onFinishScan(ScanEvent event);

	/**
	 * @param event {@link ScanEvent} scan the selected page again
	 */
	void onRescan(ScanEvent event);

	/**
	 * @param event {@link ScanEvent} scan pages before the selected one
	 */
	void onInsert(ScanEvent event);
}
