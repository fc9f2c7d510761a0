/*
 * Composite presenter for the license details screen: its constructor wraps the view's grid view
 * in a grid presenter, and binding only clears the controller's bottom panel header.
 */
package com.telrinex.gxt.systemconfig.client.presenter.licensedetails;

import com.telrinex.gxt.systemconfig.client.controller.SystemConfigController;
import com.telrinex.gxt.systemconfig.client.presenter.SystemConfigCompositePresenter;
import com.telrinex.gxt.systemconfig.client.view.licensedetails.LicenseDetailsView;

public class LicenseDetailsPresenter extends SystemConfigCompositePresenter<LicenseDetailsView, String> {
	
	private LicenseDetailsGridPresenter licenseDetailsGridPresenter;
	
	public LicenseDetailsPresenter(SystemConfigController controller, LicenseDetailsView view) {
		super(controller, view);
		// Created once in the constructor and kept in a field; nothing else in this class calls it
		// afterwards.
		licenseDetailsGridPresenter = new LicenseDetailsGridPresenter(controller, view.getLicenseDetailsGridView());
	}
	
	@Override
	public void bind() {
		controller.setBottomPanelHeader(null);
	}
}
