/*
 * Supplies the reporting screen's locale bundle names, RPC proxy and home page to DCMAEntryPoint,
 * and builds the screen in onLoad. onLoad creates the controller from the entry point's event bus
 * and RPC service, puts its view in a viewport that fills the window, and sets the window title
 * from the reporting constants.
 */
package com.telrinex.gxt.reporting.client;

import com.telrinex.gxt.core.client.DCMAEntryPoint;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.i18n.LocaleInfo;
import com.telrinex.gxt.reporting.client.i18n.ReportingConstants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.RootPanel;
import com.sencha.gxt.widget.core.client.container.Viewport;

/**
 * Entry point of the reporting screen (Reporting.html).
 */
public class Reporting extends DCMAEntryPoint<ReportingServiceAsync> {

	@Override
	public LocaleInfo createLocaleInfo(final String locale) {
		return new LocaleInfo(locale, "reportingConstants", "reportingMessages");
	}

	@Override
	public ReportingServiceAsync createRpcService() {
		return GWT.create(ReportingService.class);
	}

	@Override
	public String getHomePage() {
		return "Reporting.html";
	}

	/**
	 * Fills the window with the reporting view.
	 */
	@Override
	public void onLoad() {
		final ReportingController controller = new ReportingController(eventBus, rpcService);
		final Viewport viewport = new Viewport();
		// createView also makes the controller's presenter, which stays null until this call.
		viewport.add(controller.createView());
		RootPanel.get().add(viewport);
		Window.setTitle(LocaleDictionary.getConstantValue(ReportingConstants.REPORTING_PAGE_HTML_TITLE));
	}
}
