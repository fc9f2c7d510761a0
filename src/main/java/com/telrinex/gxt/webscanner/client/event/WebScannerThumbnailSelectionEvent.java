/*
 * Wraps one selected thumbnail in a GWT event and hands it to
 * WebScannerThumbnailSelectionEventHandler through onWebScannerThumbnailSelection. The selection
 * is set once in the constructor and read back through getSelectedImage.
 */
package com.telrinex.gxt.webscanner.client.event;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.google.gwt.event.shared.GwtEvent;

public class WebScannerThumbnailSelectionEvent extends GwtEvent<WebScannerThumbnailSelectionEventHandler> {

	/**
	 * Shared key that handlers register under and that getAssociatedType returns, so events of
	 * this type reach only those handlers.
	 */
	public static final GwtEvent.Type<WebScannerThumbnailSelectionEventHandler> TYPE = new GwtEvent.Type<WebScannerThumbnailSelectionEventHandler>();

	private final DragDropFlowPanel.DragImage selectedImage;

	public WebScannerThumbnailSelectionEvent(final DragDropFlowPanel.DragImage selectedImage) {
		this.selectedImage = selectedImage;
	}

	@Override
	protected void dispatch(final WebScannerThumbnailSelectionEventHandler handler) {
		handler.onWebScannerThumbnailSelection(this);
	}

	@Override
	public Type<WebScannerThumbnailSelectionEventHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 * @return the selectedImage
	 */
	public DragDropFlowPanel.DragImage getSelectedImage() {
		return selectedImage;
	}
 
}
