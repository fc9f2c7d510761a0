package com.telrinex.gxt.webscannerwithoutapplet.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Handler of the {@link MultipleThumbnailSelectionEvent}: one or more thumbnails selected.
 */
public interface MultipleThumbnailSelectionEventHandler extends EventHandler {

	/**
	 * @param event {@link MultipleThumbnailSelectionEvent} the event fired
	 */
	void onMultipleThumbnailSelection(MultipleThumbnailSelectionEvent event);
}
