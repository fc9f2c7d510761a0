package com.telrinex.gxt.core.client;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;

import java.util.List;

/**
 * A stack of thumbnails, each a little below and to the right of the one before: the pages scanned so far at a glance.
 */
public class ThumbnailStack extends Composite {

	/**
	 * Offset in pixels between two thumbnails of the stack.
	 */
	private static final int OFFSET = 6;

	/**
	 * Width of a thumbnail in pixels.
	 */
	private static final int WIDTH = 60;

	/**
	 * The panel holding the stack.
	 */
	private final AbsolutePanel panel = new AbsolutePanel();

	/**
	 * The thumbnails.
	 */
	private final List<Image> images;

	/**
	 * @param images {@link List} the thumbnails
	 */
	public ThumbnailStack(final List<Image> images) {
		this.images = images;
		panel.addStyleName("thumbnailStack");
		initWidget(panel);
	}

	/**
	 * Places the thumbnails.
	 */
	public void layout() {
		panel.clear();
		int offset = 0;
		for (final Image image : images) {
			image.setWidth(WIDTH + "px");
			panel.add(image, offset, offset);
			offset += OFFSET;
		}
		panel.setPixelSize(WIDTH + offset, WIDTH * 3 / 2 + offset);
	}
}
