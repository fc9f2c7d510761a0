package com.telrinex.gxt.systemconfig.client.view.licensedetails;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.systemconfig.client.presenter.licensedetails.LicenseDetailsPresenter;
import com.sencha.gxt.widget.core.client.ContentPanel;

/**
 * The licence details panel.
 */
public class LicenseDetailsView extends View<LicenseDetailsPresenter> {

	private final LicenseDetailsGridView licenseDetailsGridView = new LicenseDetailsGridView();

	/**
	 * Heads the grid of licence details.
	 */
	public LicenseDetailsView() {
		final ContentPanel panel = new ContentPanel();
		panel.setHeadingText(LocaleDictionary.getConstantValue("license_details"));
		panel.setWidget(licenseDetailsGridView);
		initWidget(panel);
	}

	/**
	 * @return {@link LicenseDetailsGridView} the grid of licence details
	 */
	public LicenseDetailsGridView getLicenseDetailsGridView() {
		return licenseDetailsGridView;
	}
}
