package com.telrinex.gxt.systemconfig.client.view.licensedetails;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.systemconfig.client.presenter.licensedetails.LicenseDetailsGridPresenter;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;

import java.util.Map;

/**
 * Each licence property's label and value; or the message of the refused licence check.
 */
public class LicenseDetailsGridView extends View<LicenseDetailsGridPresenter> {

	private final FlexTable table = new FlexTable();

	private final Label message = new Label();

	/**
	 * An empty table.
	 */
	public LicenseDetailsGridView() {
		final FlowPanel panel = new FlowPanel();
		message.setStyleName("licenseMessage");
		panel.add(message);
		panel.add(table);
		initWidget(panel);
	}

	/**
	 * @param details {@link Map} label and value of each licence property
	 */
	public void setLicenseDetails(final Map<String, String> details) {
		table.removeAllRows();
		message.setText("");
		int row = 0;
		for (final Map.Entry<String, String> detail : details.entrySet()) {
			table.setText(row, 0, detail.getKey());
			table.setText(row++, 1, detail.getValue());
		}
	}

	/**
	 * @param refusal {@link String} why the licence shows no details
	 */
	public void showRefusal(final String refusal) {
		table.removeAllRows();
		message.setText(refusal);
	}
}
