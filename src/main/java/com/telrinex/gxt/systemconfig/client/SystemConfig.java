/*
 * GWT entry point of the system configuration page, using the systemConfigConstants and
 * systemConfigMessages bundles for the locale. onLoad hands the inherited eventBus and rpcService
 * to a SystemConfigController and fills the window with its view.
 */
package com.telrinex.gxt.systemconfig.client;

import com.telrinex.gxt.core.client.DCMAEntryPoint;
import com.telrinex.gxt.core.client.i18n.LocaleInfo;
import com.telrinex.gxt.systemconfig.client.controller.SystemConfigController;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;
import com.sencha.gxt.widget.core.client.container.Viewport;

/**
 * Entry point of the system configuration screen (SystemConfig.html): the configured currencies and the licence
 * details.
 */
public class SystemConfig extends DCMAEntryPoint<SystemConfigServiceAsync> {

	@Override
	public LocaleInfo createLocaleInfo(final String locale) {
		return new LocaleInfo(locale, "systemConfigConstants", "systemConfigMessages");
	}

	@Override
	public SystemConfigServiceAsync createRpcService() {
		// GWT.create builds the client proxy for SystemConfigService, which calls the path its
		// RemoteServiceRelativePath names.
		return GWT.create(SystemConfigService.class);
	}

	@Override
	public String getHomePage() {
		return "SystemConfig.html";
	}

	/**
	 * Fills the window with the system configuration.
	 */
	@Override
	public void onLoad() {
		final SystemConfigController controller = new SystemConfigController(eventBus, rpcService);
		// Viewport sizes its child to the browser window.
		final Viewport viewport = new Viewport();
		viewport.add(controller.createView());
		RootPanel.get().add(viewport);
	}
}
