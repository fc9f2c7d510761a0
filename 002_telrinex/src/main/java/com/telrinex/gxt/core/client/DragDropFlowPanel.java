package com.telrinex.gxt.core.client;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;

/**
 * A flowing panel of page thumbnails ({@link DragImage}s, each shown in a {@link WaterMarkedImage} with its page number);
 * the screen's listener hears which thumbnail is clicked.
 */
public class DragDropFlowPanel extends FlowPanel {

	/**
	 * Hears the thumbnails of the panel that are clicked.
	 */
	public interface ImageSelectionListener {

		/**
		 * @param image {@link DragImage} the thumbnail clicked
		 */
		void onImageSelection(DragImage image);
	}

	/**
	 * A page's thumbnail: its image, the URL it loads once it is scrolled into view, and its page number.
	 */
	public static class DragImage extends Image {

		/**
		 * URL the thumbnail loads when it comes into view; null once loaded.
		 */
		private String lazyLoadURL;

		/**
		 * Number of the page in the scan.
		 */
		private int pageNumber;

		/**
		 * @param url {@link String} URL of the image, empty to load it later ({@link #setLazyLoadURL(String)})
		 */
		public DragImage(final String url) {
			super(url);
			addStyleName("draggableImage");
		}

		/**
		 * @return {@link String} URL the thumbnail loads when it comes into view
		 */
		public String getLazyLoadURL() {
			return lazyLoadURL;
		}

		/**
		 * @param lazyLoadURL {@link String} URL the thumbnail loads when it comes into view
		 */
		public void setLazyLoadURL(final String lazyLoadURL) {
			this.lazyLoadURL = lazyLoadURL;
		}

		/**
		 * @return int number of the page in the scan
		 */
		public int getPageNumber() {
			return pageNumber;
		}

		/**
		 * @param pageNumber int number of the page in the scan
		 */
		public void setPageNumber(final int pageNumber) {
			this.pageNumber = pageNumber;
		}
	}

	/**
	 * A thumbnail with its page number written under it.
	 */
	public static class WaterMarkedImage extends Composite {

		/**
		 * The thumbnail.
		 */
		private final DragImage dragImage;

		/**
		 * Its page number.
		 */
		private final Label pageNumberLabel = new Label();

		/**
		 * @param dragImage {@link DragImage} the thumbnail
		 */
		public WaterMarkedImage(final DragImage dragImage) {
			this.dragImage = dragImage;
			final FlowPanel panel = new FlowPanel();
			panel.add(dragImage);
			pageNumberLabel.addStyleName("waterMark");
			panel.add(pageNumberLabel);
			panel.addStyleName("waterMarkedImage");
			initWidget(panel);
			setPageNumber(dragImage.getPageNumber());
		}

		/**
		 * @return {@link DragImage} the thumbnail
		 */
		public DragImage getDragImage() {
			return dragImage;
		}

		/**
		 * @param pageNumber int page number to show
		 */
		public void setPageNumber(final int pageNumber) {
			dragImage.setPageNumber(pageNumber);
			pageNumberLabel.setText(String.valueOf(pageNumber));
		}
	}

	/**
	 * Hears the clicked thumbnails; may be null.
	 */
	private ImageSelectionListener imageSelectionListener;

	/**
	 * @param imageSelectionListener {@link ImageSelectionListener} hears the clicked thumbnails
	 */
	public void setImageSelectionListener(final ImageSelectionListener imageSelectionListener) {
		this.imageSelectionListener = imageSelectionListener;
	}

	/**
	 * Adds a thumbnail in its watermarked frame, telling the listener when it is clicked.
	 * 
	 * @param dragImage {@link DragImage} the thumbnail
	 * @return {@link WaterMarkedImage} its frame
	 */
	public WaterMarkedImage addImage(final DragImage dragImage) {
		final WaterMarkedImage waterMarkedImage = new WaterMarkedImage(dragImage);
		dragImage.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				if (null != imageSelectionListener) {
					imageSelectionListener.onImageSelection(dragImage);
				}
			}
		});
		add(waterMarkedImage);
		return waterMarkedImage;
	}
}
