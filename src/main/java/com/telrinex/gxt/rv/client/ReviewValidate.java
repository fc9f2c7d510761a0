/*
 * Starts the review/validate screen. It supplies the locale bundle names, an RPC proxy from
 * GWT.create and the home page to DCMAEntryPoint. onLoad adds the controller's view to the page's
 * root panel before asking the controller to open the batch instance that the batch_id query
 * parameter names.
 */
package com.telrinex.gxt.rv.client;

import com.telrinex.gxt.core.client.DCMAEntryPoint;
import com.telrinex.gxt.core.client.i18n.LocaleInfo;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * Entry point of the review/validate screen (host page ReviewValidate.html?batch_id=&lt;batch instance&gt;).
 */
public class ReviewValidate extends DCMAEntryPoint<ReviewValidateServiceAsync> {

	/**
	 * Parameter of the host page naming the batch instance to open.
	 */
	private static final String BATCH_ID_PARAM = "batch_id";

	@Override
	public LocaleInfo createLocaleInfo(final String locale) {
		return new LocaleInfo(locale, "reviewValidateConstants", "reviewValidateMessages");
	}

	@Override
	public ReviewValidateServiceAsync createRpcService() {
		return GWT.create(ReviewValidateService.class);
	}

	@Override
	public String getHomePage() {
		return "ReviewValidate.html";
	}

	@Override
	public void onLoad() {
		final ReviewValidateController controller = new ReviewValidateController(eventBus, rpcService);
		RootPanel.get().add(controller.createView());
		// Window.Location.getParameter returns null when the URL has no batch_id, and openBatch
		// then receives null.
		controller.openBatch(Window.Location.getParameter(BATCH_ID_PARAM));
	}
}
