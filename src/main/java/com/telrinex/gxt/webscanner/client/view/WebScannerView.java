package com.telrinex.gxt.webscanner.client.view;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.webscanner.client.presenter.WebScannerPresenter;
import com.telrinex.gxt.webscanner.client.view.buttonPanelView.ButtonPanelView;
import com.telrinex.gxt.webscanner.client.view.imageview.ImageView;
import com.telrinex.gxt.webscanner.client.view.thumbNailStackView.ThumbNailStackView;
import com.telrinex.gxt.webscanner.client.view.thumbview.ThumbView;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;

/**
 * The web scanner screen: its buttons on top, the thumbnails on the left, the page shown on the right and the stack of
 * pages under the buttons.
 */
public class WebScannerView extends View<WebScannerPresenter> {

	/**
	 * The buttons and the batch's settings.
	 */
	private final ButtonPanelView buttonPanelView = new ButtonPanelView();

	/**
	 * The thumbnails.
	 */
	private final ThumbView thumbView = new ThumbView();

	/**
	 * The page shown.
	 */
	private final ImageView imageView = new ImageView();

	/**
	 * The stack of pages.
	 */
	private final ThumbNailStackView thumbNailStackView = new ThumbNailStackView();

	/**
	 * Lays the parts out.
	 */
	public WebScannerView() {
		final FlowPanel mainPanel = new FlowPanel();
		mainPanel.addStyleName("webScannerView");
		final HorizontalPanel topPanel = new HorizontalPanel();
		topPanel.add(buttonPanelView);
		topPanel.add(thumbNailStackView);
		mainPanel.add(topPanel);
		final HorizontalPanel scanPanel = new HorizontalPanel();
		thumbView.addStyleName("webScannerThumbView");
		scanPanel.add(thumbView);
		scanPanel.add(imageView);
		mainPanel.add(scanPanel);
		initWidget(mainPanel);
	}

	/**
	 * @return {@link ButtonPanelView} the buttons and the batch's settings
	 */
	public ButtonPanelView getButtonPanelView() {
		return buttonPanelView;
	}

	/**
	 * @return {@link ThumbView} the thumbnails
	 */
	public ThumbView getThumbView() {
		return thumbView;
	}

	/**
	 * @return {@link ImageView} the page shown
	 */
	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * @return {@link ThumbNailStackView} the stack of pages
	 */
	public ThumbNailStackView getThumbNailStackView() {
		return thumbNailStackView;
	}
}
