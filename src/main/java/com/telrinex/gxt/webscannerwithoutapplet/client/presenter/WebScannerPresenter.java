package com.telrinex.gxt.webscannerwithoutapplet.client.presenter;

import com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.buttonPanelPresenter.ButtonPanelPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.imageview.ImageViewPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.thumbNailStackPresenter.ThumbNailStackPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.thumbview.ThumbViewPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.WebScannerView;
import com.google.gwt.event.shared.EventBus;

/**
 * Presenter of the web scanner screen: makes the presenters of its parts (buttons, thumbnails, page shown, stack).
 */
public class WebScannerPresenter extends AbstractWebScannerPresenter<WebScannerView> {

	/**
	 * Presenter of the buttons.
	 */
	private final ButtonPanelPresenter buttonPanelPresenter;

	/**
	 * Presenter of the thumbnails.
	 */
	private final ThumbViewPresenter thumbViewPresenter;

	/**
	 * Presenter of the page shown.
	 */
	private final ImageViewPresenter imageViewPresenter;

	/**
	 * Presenter of the stack of pages.
	 */
	private final ThumbNailStackPresenter thumbNailStackPresenter;

	/**
	 * @param controller {@link WebScannerController} the screen's controller
	 * @param view {@link WebScannerView} the screen's view
	 */
	public WebScannerPresenter(final WebScannerController controller, final WebScannerView view) {
		super(controller, view);
		thumbViewPresenter = new ThumbViewPresenter(controller, view.getThumbView());
		imageViewPresenter = new ImageViewPresenter(controller, view.getImageView());
		thumbNailStackPresenter = new ThumbNailStackPresenter(controller, view.getThumbNailStackView());
		buttonPanelPresenter = new ButtonPanelPresenter(controller, view.getButtonPanelView());
	}

	@Override
	public void bind() {
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}

	/**
	 * @return {@link ButtonPanelPresenter} presenter of the buttons
	 */
	public ButtonPanelPresenter getButtonPanelPresenter() {
		return buttonPanelPresenter;
	}

	/**
	 * @return {@link ThumbViewPresenter} presenter of the thumbnails
	 */
	public ThumbViewPresenter getThumbViewPresenter() {
		return thumbViewPresenter;
	}

	/**
	 * @return {@link ImageViewPresenter} presenter of the page shown
	 */
	public ImageViewPresenter getImageViewPresenter() {
		return imageViewPresenter;
	}

	/**
	 * @return {@link ThumbNailStackPresenter} presenter of the stack of pages
	 */
	public ThumbNailStackPresenter getThumbNailStackPresenter() {
		return thumbNailStackPresenter;
	}

	/**
	 * @return int milliseconds between two refreshes of the thumbnails while scanning
	 */
	public int getTimerInterval() {
		return controller.getTimerInterval();
	}
}
