package com.telrinex.gxt.rv.client.event;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * A page image of learn files was dropped into another panel: it leaves the panel it came from.
 */
public class RemoveImageLearnFileDragPanelEvent extends GenericEvent {

	private final String dragPanelName;

	private final DragDropFlowPanel.DragImage dragImage;

	/**
	 * @param dragPanelName {@link String} name of the panel the image came from
	 * @param dragImage {@link DragDropFlowPanel.DragImage} the image, now in its new panel
	 */
	public RemoveImageLearnFileDragPanelEvent(final String dragPanelName, final DragDropFlowPanel.DragImage dragImage) {
		this.dragPanelName = dragPanelName;
		this.dragImage = dragImage;
	}

	public String getDragPanelName() {
		return dragPanelName;
	}

	public DragDropFlowPanel.DragImage getDragImage() {
		return dragImage;
	}
}
