package com.telrinex.gxt.core.client.ui.widget;

import com.telrinex.dcma.batch.schema.Direction;
import com.google.gwt.user.client.ui.Image;

/**
 * A page image, turned by the direction a page was rotated in.
 */
public class OverlayImage extends Image {

	private boolean enableOverlayDraw = true;

	/**
	 * @param enableOverlayDraw false when no field overlays may be drawn on the image
	 */
	public void setEnableOverlayDraw(final boolean enableOverlayDraw) {
		this.enableOverlayDraw = enableOverlayDraw;
	}

	/**
	 * @return true when field overlays may be drawn on the image
	 */
	public boolean isEnableOverlayDraw() {
		return enableOverlayDraw;
	}

	/**
	 * @param url {@link String} URL of the image
	 * @param direction {@link Direction} where the page's top now is; null for upright
	 */
	public void setUrl(final String url, final Direction direction) {
		setUrl(url);
		int degrees = 0;
		if (Direction.EAST == direction) {
			degrees = 90;
		} else if (Direction.SOUTH == direction) {
			degrees = 180;
		} else if (Direction.WEST == direction) {
			degrees = 270;
		}
		getElement().getStyle().setProperty("transform", "rotate(" + degrees + "deg)");
	}
}
