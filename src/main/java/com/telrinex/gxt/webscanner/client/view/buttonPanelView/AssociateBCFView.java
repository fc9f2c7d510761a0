package com.telrinex.gxt.webscanner.client.view.buttonPanelView;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.webscanner.client.presenter.buttonPanelPresenter.AssociateBCFPresenter;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

/**
 * The batch class fields of the batch being scanned: a row for each field, its name and the box of its value.
 */
public class AssociateBCFView extends View<AssociateBCFPresenter> {

	/**
	 * The rows of the fields.
	 */
	private final FlexTable fieldsTable = new FlexTable();

	/**
	 * An empty table.
	 */
	public AssociateBCFView() {
		fieldsTable.addStyleName("associateBCFTable");
		initWidget(fieldsTable);
	}

	/**
	 * Removes every row.
	 */
	public void clearFields() {
		fieldsTable.removeAllRows();
	}

	/**
	 * @param name {@link String} name of the field
	 * @param valueWidget {@link Widget} the box of its value
	 */
	public void addField(final String name, final Widget valueWidget) {
		final int row = fieldsTable.getRowCount();
		fieldsTable.setWidget(row, 0, new Label(name));
		fieldsTable.setWidget(row, 1, valueWidget);
	}
}
