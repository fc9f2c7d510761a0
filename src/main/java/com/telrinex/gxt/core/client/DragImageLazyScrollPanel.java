package com.telrinex.gxt.core.client;

import com.telrinex.gxt.core.client.DragDropFlowPanel.DragImage;
import com.telrinex.gxt.core.client.DragDropFlowPanel.WaterMarkedImage;
import com.google.gwt.event.dom.client.ScrollEvent;
import com.google.gwt.event.dom.client.ScrollHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll panel over a {@link DragDropFlowPanel} of thumbnails: thumbnails added without their image load it when they
 * are scrolled into view; finds the first, last, next and previous thumbnail and keeps the page numbers in order.
 */
public class DragImageLazyScrollPanel extends ScrollPanel {

	/**
	 * The panel of thumbnails.
	 */
	private final DragDropFlowPanel imagePanel;

	/**
	 * Height of a thumbnail in pixels.
	 */
	private final int imageHeight;

	/**
	 * The scroll handler, once installed.
	 */
	private HandlerRegistration scrollRegistration;

	/**
	 * @param imagePanel {@link DragDropFlowPanel} the panel of thumbnails
	 * @param imageHeight int height of a thumbnail in pixels
	 * @param imageWidth int width of a thumbnail in pixels
	 */
	public DragImageLazyScrollPanel(final DragDropFlowPanel imagePanel, final int imageHeight, final int imageWidth) {
		this.imagePanel = imagePanel;
		this.imageHeight = imageHeight;
		addStyleName("dragImageLazyScrollPanel");
	}

	/**
	 * Adds a thumbnail at the end.
	 * 
	 * @param image {@link DragImage} the thumbnail
	 */
	public void add(final DragImage image) {
		imagePanel.addImage(image);
	}

	/**
	 * Removes every thumbnail.
	 */
	public void removeAll() {
		imagePanel.clear();
	}

	/**
	 * Loads the images of the thumbnails as they are scrolled into view (installed once).
	 */
	public void dragImageScrollHandler() {
		if (null == scrollRegistration) {
			scrollRegistration = addScrollHandler(new ScrollHandler() {

				@Override
				public void onScroll(final ScrollEvent event) {
					reRenderView();
				}
			});
		}
	}

	/**
	 * Loads the images of the thumbnails now in view.
	 */
	public void reRenderView() {
		final int top = getVerticalScrollPosition();
		final int bottom = top + Math.max(getOffsetHeight(), imageHeight);
		for (final DragImage image : getImages()) {
			final String lazyLoadURL = image.getLazyLoadURL();
			final Widget frame = image.getParent();
			final int imageTop = null == frame ? 0 : frame.getElement().getOffsetTop();
			if (null != lazyLoadURL && !lazyLoadURL.isEmpty() && (image.getUrl().isEmpty() || !image.getUrl().endsWith(lazyLoadURL))
					&& imageTop <= bottom + imageHeight) {
				image.setUrl(lazyLoadURL);
			}
		}
	}

	/**
	 * @return {@link DragImage} the first thumbnail, null when there is none
	 */
	public DragImage addFirstImage() {
		final List<DragImage> images = getImages();
		return images.isEmpty() ? null : images.get(0);
	}

	/**
	 * @return {@link DragImage} the last thumbnail, null when there is none
	 */
	public DragImage addlastImage() {
		final List<DragImage> images = getImages();
		return images.isEmpty() ? null : images.get(images.size() - 1);
	}

	/**
	 * @param title {@link String} title of a thumbnail
	 * @param next boolean the next one, else the previous one
	 * @return {@link DragImage} the thumbnail after (or before) it, null at the end (or start) or when none has the title
	 */
	public DragImage getNextPreviousImage(final String title, final boolean next) {
		final List<DragImage> images = getImages();
		DragImage found = null;
		for (int index = 0; index < images.size(); index++) {
			if (images.get(index).getTitle().equals(title)) {
				final int other = next ? index + 1 : index - 1;
				found = other >= 0 && other < images.size() ? images.get(other) : null;
				break;
			}
		}
		return found;
	}

	/**
	 * @return {@link List} the frames of the thumbnails ({@link WaterMarkedImage}s), in order
	 */
	public List<Widget> getChildWidgets() {
		final List<Widget> widgets = new ArrayList<Widget>(imagePanel.getWidgetCount());
		for (int index = 0; index < imagePanel.getWidgetCount(); index++) {
			widgets.add(imagePanel.getWidget(index));
		}
		return widgets;
	}

	/**
	 * @return {@link List} the thumbnails ({@link DragImage}s), in order
	 */
	public List<Widget> getAllWidgets() {
		return new ArrayList<Widget>(getImages());
	}

	/**
	 * @param url {@link String} URL of a thumbnail's image (decoded)
	 * @return {@link DragImage} the thumbnail whose image (or image to load) has that URL, null when none
	 */
	public DragImage getSelectedImageIntoView(final String url) {
		DragImage found = null;
		for (final DragImage image : getImages()) {
			final String lazyLoadURL = image.getLazyLoadURL();
			if (URL.decode(image.getUrl()).endsWith(url) || null != lazyLoadURL && URL.decode(lazyLoadURL).equals(url)) {
				found = image;
				break;
			}
		}
		return found;
	}

	/**
	 * Removes the thumbnails whose image has one of the URLs.
	 * 
	 * @param urls {@link List} URLs of the images to remove
	 */
	public void removeSelectedImageList(final List<String> urls) {
		for (final Widget widget : getChildWidgets()) {
			final DragImage image = ((WaterMarkedImage) widget).getDragImage();
			final String lazyLoadURL = image.getLazyLoadURL();
			if (urls.contains(image.getUrl()) || null != lazyLoadURL && urls.contains(lazyLoadURL)) {
				imagePanel.remove(widget);
			}
		}
	}

	/**
	 * Numbers the pages again in their order.
	 * 
	 * @param startIndex int number of the first page
	 */
	public void updateLabels(final int startIndex) {
		int pageNumber = startIndex;
		for (final Widget widget : getChildWidgets()) {
			((WaterMarkedImage) widget).setPageNumber(pageNumber++);
		}
	}

	/**
	 * @return {@link List} the thumbnails in order
	 */
	private List<DragImage> getImages() {
		final List<DragImage> images = new ArrayList<DragImage>(imagePanel.getWidgetCount());
		for (final Widget widget : getChildWidgets()) {
			images.add(((WaterMarkedImage) widget).getDragImage());
		}
		return images;
	}
}
