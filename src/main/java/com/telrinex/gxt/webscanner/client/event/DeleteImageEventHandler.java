package com.telrinex.gxt.webscanner.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Handler of the {@link DeleteImageEvent}: pages deleted on the server.
 */
public interface DeleteImageEventHandler extends EventHandler {

	/**
	 * @param event {@link DeleteImageEvent} the event fired
	 */
	void onDeleteImageEvent(DeleteImageEvent event);
}
