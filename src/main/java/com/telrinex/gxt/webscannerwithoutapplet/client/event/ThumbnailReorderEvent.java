package com.telrinex.gxt.webscannerwithoutapplet.client.event;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.google.gwt.event.shared.GwtEvent;

/**
 * 
 * ThumbnailReorderEvent will be fired after inserting image with new name in the list as drag drop base on new name
 */
public class ThumbnailReorderEvent extends GwtEvent<ThumbnailReorderEventHandler> {

	public static final GwtEvent.Type<ThumbnailReorderEventHandler> TYPE = new GwtEvent.Type<ThumbnailReorderEventHandler>();

	private DragDropFlowPanel.DragImage selectedImage;

	private String imageTitle;

	/**
	 * The title carries the new name the reorder is based on. The dragged image is kept by
	 * reference, so the handler works on the panel's own instance.
	 */
	public ThumbnailReorderEvent(DragDropFlowPanel.DragImage dragImage, String title) {
		this.selectedImage = dragImage;
		this.imageTitle = title;
	}

	@Override
	protected void dispatch(final ThumbnailReorderEventHandler handler) {
		handler.onThumbnailReorder(this);
	}

	@Override
	public Type<ThumbnailReorderEventHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 * @return the selectedImage
	 */
	public DragDropFlowPanel.DragImage getSelectedImage() {
		return selectedImage;
	}

	/**
	 * @return the imageTitle
	 */
	public String getImageTitle() {
		return imageTitle;
	}

}
