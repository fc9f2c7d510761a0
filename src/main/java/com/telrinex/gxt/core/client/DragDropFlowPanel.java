package com.telrinex.gxt.core.client;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.DragOverEvent;
import com.google.gwt.event.dom.client.DragOverHandler;
import com.google.gwt.event.dom.client.DragStartEvent;
import com.google.gwt.event.dom.client.DragStartHandler;
import com.google.gwt.event.dom.client.DropEvent;
import com.google.gwt.event.dom.client.DropHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel of page images that can be dragged from one such panel into another (HTML drag and drop); a drop moves the
 * image and tells the panel's listener which panel it came from. A panel made without a name holds page thumbnails
 * ({@link WaterMarkedImage}s with their page numbers) whose clicks its {@link ImageSelectionListener} hears.
 */
public class DragDropFlowPanel extends FlowPanel {

	/**
	 * The image being dragged, and the panel it is dragged from.
	 */
	private static DragImage draggedImage;

	private static DragDropFlowPanel draggedFrom;

	private final String panelName;

	private DropListener dropListener;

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
	 * Receives the images dropped into a panel.
	 */
	public interface DropListener {

		/**
		 * @param dragImage {@link DragImage} the image dropped
		 * @param sourcePanelName {@link String} name of the panel it came from
		 */
		void onDrop(DragImage dragImage, String sourcePanelName);
	}

	/**
	 * A page image that can be dragged.
	 */
	public static class DragImage extends Image {

		private final String url;

		/**
		 * URL the thumbnail loads when it comes into view; null once loaded.
		 */
		private String lazyLoadURL;

		/**
		 * Number of the page in the scan.
		 */
		private int pageNumber;


		/**
		 * @param url {@link String} URL of the page image
		 */
		public DragImage(final String url) {
			super(url);
			this.url = url;
			addStyleName("draggableImage");
			getElement().setDraggable(Element.DRAGGABLE_TRUE);
			addDragStartHandler(new DragStartHandler() {

				@Override
				public void onDragStart(final DragStartEvent event) {
					event.setData("text", url);
					draggedImage = DragImage.this;
					draggedFrom = getParent() instanceof DragDropFlowPanel ? (DragDropFlowPanel) getParent() : null;
				}
			});
		}

		public String getUrl() {
			return url;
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

	/**
	 * A panel of page thumbnails, without a name.
	 */
	public DragDropFlowPanel() {
		this.panelName = null;
	}

	/**
	 * @param panelName {@link String} name of the panel
	 */
	public DragDropFlowPanel(final String panelName) {
		this.panelName = panelName;
		getElement().setId(panelName);
		addDomHandler(new DragOverHandler() {

			@Override
			public void onDragOver(final DragOverEvent event) {
				event.preventDefault();
			}
		}, DragOverEvent.getType());
		addDomHandler(new DropHandler() {

			@Override
			public void onDrop(final DropEvent event) {
				event.preventDefault();
				if (null != draggedImage && null != draggedFrom && draggedFrom != DragDropFlowPanel.this) {
					final DragImage dropped = new DragImage(draggedImage.getUrl());
					add(dropped);
					if (null != dropListener) {
						dropListener.onDrop(dropped, draggedFrom.panelName);
					}
				}
				draggedImage = null;
			}
		}, DropEvent.getType());
	}

	public String getPanelName() {
		return panelName;
	}

	public void setDropListener(final DropListener dropListener) {
		this.dropListener = dropListener;
	}

	/**
	 * Removes the image of a URL.
	 * 
	 * @param url {@link String} the URL
	 */
	public void removeImage(final String url) {
		for (int index = 0; index < getWidgetCount(); index++) {
			if (dragImageOf(getWidget(index)).getUrl().equals(url)) {
				remove(index);
				break;
			}
		}
	}

	/**
	 * @return {@link List} the URLs of its images, in order
	 */
	public List<String> getUrls() {
		final List<String> urls = new ArrayList<String>();
		for (int index = 0; index < getWidgetCount(); index++) {
			urls.add(dragImageOf(getWidget(index)).getUrl());
		}
		return urls;
	}

	/**
	 * @param widget {@link Widget} a child of the panel
	 * @return {@link DragImage} the image it is or frames
	 */
	private static DragImage dragImageOf(final Widget widget) {
		return widget instanceof WaterMarkedImage ? ((WaterMarkedImage) widget).getDragImage() : (DragImage) widget;
	}
}
