/*
 * Tells RotateImageEventHandler listeners about an image rotation. It carries the old image name,
 * a URL and the new image name, all fixed at construction, and dispatch calls onRotateImageEvent.
 */
package com.telrinex.gxt.webscannerwithoutapplet.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * 
 * RotateImageEvent will be fired to rotate a image
 */
public class RotateImageEvent extends GwtEvent<RotateImageEventHandler> {

	public static final GwtEvent.Type<RotateImageEventHandler> TYPE = new GwtEvent.Type<RotateImageEventHandler>();

	private final String url;

	private final String imageName;

	private final String newImageName;

	/**
	 * All three parameters are Strings, so swapping them still compiles. Callers must pass them in
	 * this order: old name, URL, new name.
	 */
	public RotateImageEvent(final String imageName, final String url, final String newImageName) {
		this.imageName = imageName;
		this.url = url;
		this.newImageName = newImageName;
	}

	@Override
	protected void dispatch(final RotateImageEventHandler handler) {
		handler.onRotateImageEvent(this);
	}

	@Override
	public Type<RotateImageEventHandler> getAssociatedType() {
		// Returns the shared static key that handlers registered under.
		return TYPE;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the imageName
	 */
	public String getImageName() {
		return imageName;
	}
	
	/**
	 * @return the newImageName
	 */
	public String getNewImageName() {
		return newImageName;
	}

}
