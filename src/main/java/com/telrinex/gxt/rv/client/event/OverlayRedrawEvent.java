package com.telrinex.gxt.rv.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * The field overlays of the page image are drawn again.
 */
public class OverlayRedrawEvent extends GenericEvent {

	/**
	 * Makes the event.
	 */
	public OverlayRedrawEvent() {
	}
}
