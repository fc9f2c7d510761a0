package com.telrinex.gxt.rv.client.view;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.rv.client.presenter.DocumentLevelFieldPresenter;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The top of line-item matching: the data table shown, and the document level fields; changing those the PO query
 * reads and fetching finds the PO lines again.
 */
public class DocumentLevelFieldView extends View<DocumentLevelFieldPresenter> {

	private FlowPanel panel;

	private ListBox tableComboBox;

	private FlowPanel fieldsPanel;

	private Map<String, String> changedFieldsMap;

	@Override
	public void initialize() {
		panel = new FlowPanel();
		tableComboBox = new ListBox();
		fieldsPanel = new FlowPanel();
		changedFieldsMap = new HashMap<String, String>();
		initWidget(panel);
		panel.addStyleName("limDocumentLevelFields");
		tableComboBox.getElement().setId("limTableComboBox");
		panel.add(new Label(LocaleDictionary.getConstantValue("lim_table_label")));
		panel.add(tableComboBox);
		panel.add(fieldsPanel);
		final Button fetchButton = new Button(LocaleDictionary.getConstantValue("lim_fetch_po_lines"));
		fetchButton.getElement().setId("limFetchPOLines");
		fetchButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.fetchResults(new HashMap<String, String>(changedFieldsMap));
			}
		});
		panel.add(fetchButton);
		tableComboBox.addChangeHandler(new ChangeHandler() {

			@Override
			public void onChange(final ChangeEvent event) {
				presenter.getNewMetaData(tableComboBox.getSelectedValue());
			}
		});
	}

	/**
	 * @param dataTables {@link List} the document's data tables
	 * @param tableName {@link String} the one shown
	 */
	public void populateCombobox(final List<DataTable> dataTables, final String tableName) {
		tableComboBox.clear();
		for (final DataTable dataTable : dataTables) {
			tableComboBox.addItem(dataTable.getName());
		}
		setComboboxValue(tableName, false);
	}

	/**
	 * @param tableName {@link String} the data table to show as chosen
	 * @param fireEvents true to open it
	 */
	public void setComboboxValue(final String tableName, final boolean fireEvents) {
		for (int index = 0; index < tableComboBox.getItemCount(); index++) {
			if (tableComboBox.getValue(index).equals(tableName)) {
				tableComboBox.setSelectedIndex(index);
			}
		}
		if (fireEvents) {
			presenter.getNewMetaData(tableName);
		}
	}

	/**
	 * Shows the document level fields; a changed value is written into the field and remembered for the PO query.
	 * 
	 * @param docFields {@link List} the fields shown
	 * @param commentField {@link String} name of the comment field
	 * @param limDocField {@link DocField} the field recording the matching
	 */
	public void prepareDLFView(final List<DocField> docFields, final String commentField, final DocField limDocField) {
		fieldsPanel.clear();
		if (null != docFields) {
			for (final DocField docField : docFields) {
				fieldsPanel.add(new Label(docField.getName()));
				final TextBox valueBox = new TextBox();
				valueBox.getElement().setId("limField_" + docField.getName().replace(' ', '_'));
				valueBox.setValue(docField.getValue());
				valueBox.addChangeHandler(new ChangeHandler() {

					@Override
					public void onChange(final ChangeEvent event) {
						docField.setValue(valueBox.getValue());
						changedFieldsMap.put(docField.getName(), valueBox.getValue());
					}
				});
				fieldsPanel.add(valueBox);
			}
		}
	}

	/**
	 * Forgets the changed fields.
	 */
	public void clearChangedFieldsMap() {
		changedFieldsMap.clear();
	}
}
