package com.telrinex.gxt.core.client;

/**
 * Width and height in pixels that a view is laid out with.
 */
public class LayoutData {

	private int width;

	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(final int height) {
		this.height = height;
	}
}
