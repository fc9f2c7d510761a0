package com.telrinex.gxt.core.client.ui.widget;

import com.google.gwt.user.client.ui.Image;

/**
 * The image of a page on show, whose file is turned on the server and shown again.
 */
public class RotatableImage extends Image {

	/**
	 * An image with nothing to show yet.
	 */
	public RotatableImage() {
		super();
	}

	/**
	 * @param url {@link String} URL of the image
	 */
	public RotatableImage(final String url) {
		super(url);
	}
}
