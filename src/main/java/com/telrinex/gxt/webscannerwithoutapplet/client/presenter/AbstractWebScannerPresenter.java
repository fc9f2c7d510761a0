package com.telrinex.gxt.webscannerwithoutapplet.client.presenter;

import com.telrinex.gxt.core.client.BasePresenter;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController;

/**
 * Base of the web scanner's presenters.
 * 
 * @param <V> the presenter's view
 */
public abstract class AbstractWebScannerPresenter<V extends View<?>> extends BasePresenter<WebScannerController, V> {

	/**
	 * @param controller {@link WebScannerController} the screen's controller
	 * @param view V the presenter's view
	 */
	public AbstractWebScannerPresenter(final WebScannerController controller, final V view) {
		super(controller, view);
	}

	/**
	 * @param thumbName {@link String} name of a page's thumbnail, such as "PG1_thumb"
	 * @return {@link String} name of the page's image: the name up to its last "_" ("PG1")
	 */
	public String convertThumbnailNameToImageName(final String thumbName) {
		return thumbName.substring(0, thumbName.lastIndexOf('_'));
	}

	/**
	 * @param imageName {@link String} name of a page's image, such as "PG1"
	 * @return {@link String} name of its thumbnail ("PG1_thumb")
	 */
	public String convertImageNameToThumbnailName(final String imageName) {
		return imageName + "_thumb";
	}
}
