package com.telrinex.gxt.webscannerwithoutapplet.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * Moving the display to another image of the scan: the first, the previous, the next or the last.
 */
public class ImageNavigationEvent extends GenericEvent {

	/**
	 * The image to go to.
	 */
	public enum Image {
		FIRST, PREVIOUS, NEXT, LAST
	}

	/**
	 * The image to go to.
	 */
	private final Image image;

	/**
	 * @param image {@link Image} the image to go to
	 */
	public ImageNavigationEvent(final Image image) {
		this.image = image;
	}

	/**
	 * @return {@link Image} the image to go to
	 */
	public Image getImage() {
		return image;
	}
}
