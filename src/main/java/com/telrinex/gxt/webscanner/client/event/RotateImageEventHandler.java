package com.telrinex.gxt.webscanner.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Handler of the {@link RotateImageEvent}: a page rotated on the server.
 */
public interface RotateImageEventHandler extends EventHandler {

	/**
	 * @param event {@link RotateImageEvent} the event fired
	 */
	void onRotateImageEvent(RotateImageEvent event);
}
