package com.telrinex.gxt.home.client;

import com.telrinex.gxt.core.client.DCMAEntryPoint;
import com.telrinex.gxt.core.client.i18n.LocaleInfo;
import com.telrinex.gxt.home.client.controller.BatchListController;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;
import com.sencha.gxt.widget.core.client.container.Viewport;

/**
 * Entry point of the batch list (home.html): the batch instances waiting for review, for validation, and those
 * assigned to the user.
 */
public class Home extends DCMAEntryPoint<BatchListServiceAsync> {

	@Override
	public LocaleInfo createLocaleInfo(final String locale) {
		return new LocaleInfo(locale, "batchListConstants", "batchListMessages");
	}

	@Override
	public BatchListServiceAsync createRpcService() {
		return GWT.create(BatchListService.class);
	}

	@Override
	public String getHomePage() {
		return "home.html";
	}

	/**
	 * Fills the window with the batch list.
	 */
	@Override
	public void onLoad() {
		final BatchListController controller = new BatchListController(eventBus, rpcService);
		final Viewport viewport = new Viewport();
		viewport.add(controller.createView());
		RootPanel.get().add(viewport);
	}
}
