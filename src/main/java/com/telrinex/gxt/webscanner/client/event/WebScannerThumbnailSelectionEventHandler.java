package com.telrinex.gxt.webscanner.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Handler of the {@link WebScannerThumbnailSelectionEvent}: a thumbnail selected.
 */
public interface WebScannerThumbnailSelectionEventHandler extends EventHandler {

	/**
	 * @param event {@link WebScannerThumbnailSelectionEvent} the event fired
	 */
	void onWebScannerThumbnailSelection(WebScannerThumbnailSelectionEvent event);
}
