/*
 * Reports a thumbnail selection to MultipleThumbnailSelectionEventHandler listeners. It carries
 * the list of selected DragImages and two flags: whether several images are selected and whether
 * all of them are. Unlike the list, both flags can be changed through setters after construction.
 * Because the bus passes one event instance to each handler in turn, a change made by one handler
 * is seen by the handlers after it.
 */
package com.telrinex.gxt.webscannerwithoutapplet.client.event;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.google.gwt.event.shared.GwtEvent;

import java.util.List;

/**
 * 
 * MultipleThumbnailSelectionEvent will get fired when user select more than one image
 */
public class MultipleThumbnailSelectionEvent extends GwtEvent<MultipleThumbnailSelectionEventHandler> {

	/**
	 * This static key lets handlers register and routes the event to onMultipleThumbnailSelection.
	 */
	public static final GwtEvent.Type<MultipleThumbnailSelectionEventHandler> TYPE = new GwtEvent.Type<MultipleThumbnailSelectionEventHandler>();

	/**
	 * The field is final, but it holds the caller's list itself, so changes to that list show
	 * through getSelectedImages.
	 */
	private final List<DragDropFlowPanel.DragImage> selectedImages;

	private boolean multipleImagesSelected;

	/**
	 * This field is package-private rather than private, so classes in this package can read or
	 * write it without the accessors.
	 */
	boolean allImageSelected;

	public MultipleThumbnailSelectionEvent(List<DragDropFlowPanel.DragImage> selectedImages, boolean multipleImagesSelected) {
		// Delegates to the three-argument form with allImageSelected false, so an event built this
		// way never claims that all images are selected.
		this(selectedImages, multipleImagesSelected, false);
	}

	public MultipleThumbnailSelectionEvent(List<DragDropFlowPanel.DragImage> selectedImages, boolean multipleImagesSelected,
			boolean allImageSelected) {
		this.selectedImages = selectedImages;
		this.multipleImagesSelected = multipleImagesSelected;
		this.allImageSelected = allImageSelected;
	}

	@Override
	protected void dispatch(MultipleThumbnailSelectionEventHandler handler) {
		handler.onMultipleThumbnailSelection(this);
	}

	@Override
	public Type<MultipleThumbnailSelectionEventHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 * @return the selectedImages
	 */
	public List<DragDropFlowPanel.DragImage> getSelectedImages() {
		return selectedImages;
	}

	/**
	 * @return the multipleImagesSelected
	 */
	public boolean isMultipleImagesSelected() {
		return multipleImagesSelected;
	}

	/**
	 * @param multipleImagesSelected the multipleImagesSelected to set
	 */
	public void setMultipleImagesSelected(boolean multipleImagesSelected) {
		// Mutates the event in place; see the note on shared instances above.
		this.multipleImagesSelected = multipleImagesSelected;
	}

	/**
	 * @return the allImageSelected
	 */
	public boolean isAllImageSelected() {
		return allImageSelected;
	}

	/**
	 * @param allImageSelected the allImageSelected to set
	 */
	public void setAllImageSelected(boolean allImageSelected) {
		this.allImageSelected = allImageSelected;
	}
}
