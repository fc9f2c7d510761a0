package com.telrinex.gxt.rv.client.view;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.OverlayImage;
import com.telrinex.gxt.rv.client.constant.Page;
import com.telrinex.gxt.rv.client.presenter.LIMImagePresenter;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.ScrollPanel;

/**
 * The page image beside the invoice grid of line-item matching, with the previous and next page; it can open in a
 * window of its own.
 */
public class LIMImageView extends View<LIMImagePresenter> {

	private FlowPanel panel;

	private ScrollPanel imagePanel;

	private OverlayImage displayImage;

	@Override
	public void initialize() {
		panel = new FlowPanel();
		imagePanel = new ScrollPanel();
		initWidget(panel);
		panel.add(button("lim_previous_page", Page.PREVIOUS));
		panel.add(button("lim_next_page", Page.NEXT));
		final Button popOut = new Button(LocaleDictionary.getConstantValue("lim_pop_out"));
		popOut.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				popoutImage();
			}
		});
		panel.add(popOut);
		imagePanel.setHeight("300px");
		panel.add(imagePanel);
	}

	private Button button(final String textKey, final Page page) {
		final Button button = new Button(LocaleDictionary.getConstantValue(textKey));
		button.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.goToPage(page);
			}
		});
		return button;
	}

	/**
	 * @param image {@link OverlayImage} the page image to show
	 */
	public void setDisplayImage(final OverlayImage image) {
		displayImage = image;
		imagePanel.setWidget(image);
	}

	/**
	 * @return false: the image shows in this view; a popped-out image is the browser's window
	 */
	public boolean isImagePoppedOut() {
		return false;
	}

	/**
	 * Opens the page image in a window of its own.
	 */
	public void popoutImage() {
		if (null != displayImage) {
			Window.open(displayImage.getUrl(), "limImage", "");
		}
	}

	/**
	 * Nothing to reset: the popped-out window is the browser's.
	 */
	public void resetPopoutWindow() {
	}

	/**
	 * Nothing to close: the popped-out window is the browser's.
	 */
	public void closePopOutWindow() {
	}
}
