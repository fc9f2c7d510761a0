/*
 * Tells DeleteImageEventHandler listeners which images to delete: either one image name or a list
 * of image titles. Each constructor fills only one of the two and leaves the other null. dispatch
 * hands the event to onDeleteImageEvent for every handler registered under TYPE.
 */
package com.telrinex.gxt.webscannerwithoutapplet.client.event;

import com.google.gwt.event.shared.GwtEvent;

import java.util.List;

/**
 * 
 * DeleteImageEvent will be fired to delete a image
 */
public class DeleteImageEvent extends GwtEvent<DeleteImageEventHandler> {

	/**
	 * Shared static key: handlers are registered against it, and getAssociatedType returns it so
	 * the bus can route the event to them.
	 */
	public static final GwtEvent.Type<DeleteImageEventHandler> TYPE = new GwtEvent.Type<DeleteImageEventHandler>();

	private final String imageName;

	private final List<String> imagesTitleToBedeleted;

	public DeleteImageEvent(final String imageName) {
		this.imageName = imageName;
		// Null marks the single-name form, so handlers must check which getter returns a non-null
		// value.
		imagesTitleToBedeleted = null;
	}

	public DeleteImageEvent(final List<String> imagesTitleToBedeleted) {
		// The list form leaves the name null, which mirrors the single-name constructor.
		this.imageName = null;
		this.imagesTitleToBedeleted = imagesTitleToBedeleted;
	}

	@Override
	protected void dispatch(final DeleteImageEventHandler handler) {
		handler.onDeleteImageEvent(this);
	}

	@Override
	public Type<DeleteImageEventHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 * @return the imageName
	 */
	public String getImageName() {
		return imageName;
	}

	/**
	 * @return the imagesTitleToBedeleted
	 */
	public List<String> getImagesTitleToBedeleted() {
		// This is the same list reference the caller passed in, not a copy.
		return imagesTitleToBedeleted;
	}

}
