package com.telrinex.gxt.webscanner.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Handler of the {@link ThumbnailReorderEvent}: a thumbnail dropped on another.
 */
public interface ThumbnailReorderEventHandler extends EventHandler {

	/**
	 * @param event {@link ThumbnailReorderEvent} the event fired
	 */
	void onThumbnailReorder(ThumbnailReorderEvent event);
}
