package com.telrinex.gxt.webscanner.client.listener;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.DragDropFlowPanel.DragImage;

/**
 * Keeps the thumbnail of the web scanner last selected, by a click on the panel or by the screen.
 */
public class WebScannerImageSelectionListener implements DragDropFlowPanel.ImageSelectionListener {

	/**
	 * The thumbnail last selected.
	 */
	private static DragImage lastSelectedImage;

	/**
	 * @param image {@link DragImage} the thumbnail last selected
	 */
	public static void setLastSelectedImage(final DragImage image) {
		lastSelectedImage = image;
	}

	/**
	 * @return {@link DragImage} the thumbnail last selected
	 */
	public static DragImage getLastSelectedImage() {
		return lastSelectedImage;
	}

	@Override
	public void onImageSelection(final DragImage image) {
		setLastSelectedImage(image);
	}
}
