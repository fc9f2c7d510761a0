/*
 * Starts the batch instance management screen. The base entry point calls createRpcService,
 * createLocaleInfo and getHomePage while loading the module. It then calls onLoad once the
 * user-name request returns, whether that request succeeds or fails.
 */
package com.telrinex.gxt.batchinstance.client;

import com.telrinex.gxt.core.client.DCMAEntryPoint;
import com.telrinex.gxt.core.client.i18n.LocaleInfo;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;
import com.sencha.gxt.widget.core.client.container.Viewport;

/**
 * Entry point of the batch instance management screen (BatchInstanceManagement.html): all the batch instances.
 */
public class BatchInstanceManagement extends DCMAEntryPoint<BatchInstanceManagementServiceAsync> {

	@Override
	public LocaleInfo createLocaleInfo(final String locale) {
		return new LocaleInfo(locale, "batchInstanceConstants", "batchInstanceMessages");
	}

	@Override
	public BatchInstanceManagementServiceAsync createRpcService() {
		return GWT.create(BatchInstanceManagementService.class);
	}

	@Override
	public String getHomePage() {
		// The base appends this to the host page base URL to make the application icon's link.
		return "BatchInstanceManagement.html";
	}

	/**
	 * Fills the window with the batch instance grid.
	 */
	@Override
	public void onLoad() {
		// The base sets eventBus and rpcService before it calls onLoad.
		final BatchInstanceController controller = new BatchInstanceController(eventBus, rpcService);
		final Viewport viewport = new Viewport();
		viewport.add(controller.createView());
		RootPanel.get().add(viewport);
	}
}
