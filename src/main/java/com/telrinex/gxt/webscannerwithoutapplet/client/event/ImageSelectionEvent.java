package com.telrinex.gxt.webscannerwithoutapplet.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * An image of the scan chosen for the display (the first, previous, next or last one); the thumbnails select it.
 */
public class ImageSelectionEvent extends GenericEvent {

	/**
	 * The image to go to.
	 */
	private final ImageNavigationEvent.Image image;

	/**
	 * @param image {@link Image} the image to go to
	 */
	public ImageSelectionEvent(final ImageNavigationEvent.Image image) {
		this.image = image;
	}

	/**
	 * @return {@link Image} the image to go to
	 */
	public ImageNavigationEvent.Image getImage() {
		return image;
	}
}
