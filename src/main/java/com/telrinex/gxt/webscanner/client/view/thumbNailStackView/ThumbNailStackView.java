/*
 * Shows the presenter's attached images as a centred thumbnail stack inside the UiBinder-bound
 * main panel. refreshThumbNailStack clears the main panel, fetches the attached images, copies
 * each into a new RotatableImage, wraps them in a ThumbnailStack inside a fresh styled panel, and
 * then lays the stack out. cleanUp only empties the main panel. The stack and its wrapping panel
 * are rebuilt on each refresh rather than updated in place.
 */
package com.telrinex.gxt.webscanner.client.view.thumbNailStackView;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.ThumbnailStack;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.ui.widget.RotatableImage;
import com.telrinex.gxt.core.client.util.WidgetUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscanner.client.presenter.thumbNailStackPresenter.ThumbNailStackPresenter;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.HasAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ThumbNailStackView extends View<ThumbNailStackPresenter> {

	/**
	 * Bound by UiBinder, so it is non-null only after createAndBindUi has run in the constructor.
	 */
	@UiField
	protected HorizontalPanel mainPanel;

	/**
	 * Created anew on each refresh that finds images, and stays null until the first such refresh.
	 */
	protected HorizontalPanel thumbsStackPanel;

	protected ThumbnailStack thumbNailStack;

	interface Binder extends UiBinder<Widget, ThumbNailStackView> {
	}

	private static final Binder binder = GWT.create(Binder.class);

	public ThumbNailStackView() {
		initWidget(binder.createAndBindUi(this));
		setWidgetId();

	}

	@Override
	public void initialize() {

	}

	private void initialiseThumbNailStack() {
		List<Widget> attachedWidgets = presenter.getAllAttachedImages();
		if (!CollectionUtil.isEmpty(attachedWidgets)) {
			int size = attachedWidgets.size();
			List<Image> thumbNailList = new ArrayList<Image>(size);
			ListIterator<Widget> widIterator = attachedWidgets.listIterator();
			while (widIterator.hasNext()) {
				Widget wid = widIterator.next();
				// Every attached widget must be a DragDropFlowPanel.DragImage, or this cast throws
				// ClassCastException.
				DragDropFlowPanel.DragImage dragImage = (DragDropFlowPanel.DragImage) wid;
				String imageUrl = dragImage.getLazyLoadURL();
				// The lazy-load URL is preferred, and the plain URL is used when it is null or
				// empty.
				imageUrl = StringUtil.isNullOrEmpty(imageUrl) ? dragImage.getUrl() : imageUrl;
				RotatableImage image = new RotatableImage(imageUrl);
				image.removeStyleName("draggableImage");
				thumbNailList.add(image);
			}
			thumbNailStack = new ThumbnailStack(thumbNailList);

			thumbsStackPanel = new HorizontalPanel();
			// Called again here because the new panel only now exists to receive its ID.
			setWidgetId();
			thumbsStackPanel.addStyleName("thumbStackPanel");
			thumbsStackPanel.add(thumbNailStack);
			mainPanel.add(thumbsStackPanel);
			// Alignment is set after the add, because GWT only has a cell for a widget that is
			// already a child of the panel.
			thumbsStackPanel.setCellHorizontalAlignment(thumbNailStack, HasAlignment.ALIGN_CENTER);
		}
	}

	public void refreshThumbNailStack() {
		// Clearing first drops the previous stack panel, so repeated refreshes do not pile up
		// panels.
		mainPanel.clear();
		initialiseThumbNailStack();
		// No new stack is built when the presenter returns no images.
		if (null != thumbNailStack) {
			thumbNailStack.layout();
		}
	}

	public void cleanUp() {
		mainPanel.clear();
	}

	private void setWidgetId() {
		WidgetUtil.setID(thumbsStackPanel, "webScanner-thumbsStackPanel-thumbsStackViewContainer-horizontalPanel");
		WidgetUtil.setID(mainPanel, "webScanner-mainPanel-thumbsStackPanelContainer-horizontalPanel");
	}
}
