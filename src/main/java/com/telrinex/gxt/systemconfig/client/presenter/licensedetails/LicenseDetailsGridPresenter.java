package com.telrinex.gxt.systemconfig.client.presenter.licensedetails;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.systemconfig.client.controller.SystemConfigController;
import com.telrinex.gxt.systemconfig.client.presenter.SystemConfigInlinePresenter;
import com.telrinex.gxt.systemconfig.client.view.licensedetails.LicenseDetailsGridView;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows what the licence grants, each property under its label; when the licence cannot be verified, the refusal.
 */
public class LicenseDetailsGridPresenter extends SystemConfigInlinePresenter<LicenseDetailsGridView> {

	/**
	 * @param controller {@link SystemConfigController} controller of the screen
	 * @param view {@link LicenseDetailsGridView} the grid of licence details
	 */
	public LicenseDetailsGridPresenter(final SystemConfigController controller, final LicenseDetailsGridView view) {
		super(controller, view);
		bind();
	}

	@Override
	public void bind() {
		rpcService.getLicenseDetails(new AsyncCallback<Map<String, String>>() {

			@Override
			public void onSuccess(final Map<String, String> result) {
				final Map<String, String> details = new LinkedHashMap<String, String>();
				for (final Map.Entry<String, String> property : result.entrySet()) {
					final String label = LicenseDisplayProperties.getResourceLabel(property.getKey());
					details.put(null == label ? property.getKey() : LocaleDictionary.getConstantValue(label), property.getValue());
				}
				view.setLicenseDetails(details);
			}

			@Override
			public void onFailure(final Throwable caught) {
				view.showRefusal(caught.getMessage());
			}
		});
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}
}
