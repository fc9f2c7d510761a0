package com.telrinex.gxt.core.client;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.DragOverEvent;
import com.google.gwt.event.dom.client.DragOverHandler;
import com.google.gwt.event.dom.client.DragStartEvent;
import com.google.gwt.event.dom.client.DragStartHandler;
import com.google.gwt.event.dom.client.DropEvent;
import com.google.gwt.event.dom.client.DropHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel of page images that can be dragged from one such panel into another (HTML drag and drop); a drop moves the
 * image and tells the panel's listener which panel it came from.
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
		 * @param url {@link String} URL of the page image
		 */
		public DragImage(final String url) {
			super(url);
			this.url = url;
			getElement().setDraggable(Element.DRAGGABLE_TRUE);
			addDragStartHandler(new DragStartHandler() {

				@Override
				public void onDragStart(final DragStartEvent event) {
					event.setData("text", url);
					draggedImage = DragImage.this;
					draggedFrom = (DragDropFlowPanel) getParent();
				}
			});
		}

		public String getUrl() {
			return url;
		}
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
				if (null != draggedImage && draggedFrom != DragDropFlowPanel.this) {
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
			if (((DragImage) getWidget(index)).getUrl().equals(url)) {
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
			urls.add(((DragImage) getWidget(index)).getUrl());
		}
		return urls;
	}
}
