package com.telrinex.gxt.systemconfig.client.controller;

import com.telrinex.gxt.core.client.Controller;
import com.telrinex.gxt.systemconfig.client.SystemConfigServiceAsync;
import com.telrinex.gxt.systemconfig.client.presenter.currencyconf.CurrencyConfigurationGridPresenter;
import com.telrinex.gxt.systemconfig.client.presenter.licensedetails.LicenseDetailsPresenter;
import com.telrinex.gxt.systemconfig.client.view.SystemConfigView;
import com.telrinex.gxt.systemconfig.client.view.currencyconf.CurrencyConfigurationGridView;
import com.telrinex.gxt.systemconfig.client.view.licensedetails.LicenseDetailsView;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.Widget;

/**
 * Controller of the system configuration screen: the currency grid above, the licence details in the bottom panel.
 */
public class SystemConfigController extends Controller {

	private SystemConfigView systemConfigView;

	/**
	 * @param eventBus {@link EventBus} event bus of the screen
	 * @param rpcService {@link SystemConfigServiceAsync} RPC service of the screen
	 */
	public SystemConfigController(final EventBus eventBus, final SystemConfigServiceAsync rpcService) {
		super(eventBus, rpcService);
	}

	@Override
	public SystemConfigServiceAsync getRpcService() {
		return (SystemConfigServiceAsync) rpcService;
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}

	@Override
	public Widget createView() {
		final CurrencyConfigurationGridView currencyView = new CurrencyConfigurationGridView();
		final LicenseDetailsView licenseDetailsView = new LicenseDetailsView();
		systemConfigView = new SystemConfigView(currencyView, licenseDetailsView);
		new CurrencyConfigurationGridPresenter(this, currencyView).bind();
		new LicenseDetailsPresenter(this, licenseDetailsView).bind();
		return systemConfigView;
	}

	/**
	 * @param header {@link String} heading of the bottom panel, or null for none
	 */
	public void setBottomPanelHeader(final String header) {
		systemConfigView.setBottomPanelHeader(header);
	}
}
