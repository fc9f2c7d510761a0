package com.telrinex.gxt.webscannerwithoutapplet.client.presenter.thumbNailStackPresenter;

import com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.AbstractWebScannerPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.thumbNailStackView.ThumbNailStackView;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

/**
 * Presenter of the stack of the pages scanned so far.
 */
public class ThumbNailStackPresenter extends AbstractWebScannerPresenter<ThumbNailStackView> {

	/**
	 * @param controller {@link WebScannerController} the screen's controller
	 * @param view {@link ThumbNailStackView} the stack
	 */
	public ThumbNailStackPresenter(final WebScannerController controller, final ThumbNailStackView view) {
		super(controller, view);
	}

	@Override
	public void bind() {
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}

	/**
	 * @return {@link List} the thumbnails of the thumbnail panel
	 */
	public List<Widget> getAllAttachedImages() {
		return controller.getWebScannerView().getThumbView().getAllAttachedWidgets();
	}
}
