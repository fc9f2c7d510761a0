/*
 * Rebuilds one line per field of the current document. Each line has the field name, a text box
 * whose committed edits write back into the field, a fuzzy-search button and a create-type button.
 * Both buttons pass the box's current text to the presenter.
 */
package com.telrinex.gxt.rv.client.view;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.rv.client.presenter.ValidationDetailPresenter;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;

import java.util.List;

/**
 * The current document's fields, each with its value and a fuzzy DB search for it.
 */
public class ValidationDetailView extends ReviewValidateBaseView<ValidationDetailPresenter> {

	private FlowPanel panel;

	@Override
	public void initialize() {
		panel = new FlowPanel();
		panel.addStyleName("rvValidationDetail");
		initWidget(panel);
	}

	/**
	 * @param docFields {@link List} the document's fields; none when null
	 */
	public void showFields(final List<DocField> docFields) {
		// Clearing first means only the latest document's fields are shown; a null list leaves the
		// panel empty.
		panel.clear();
		if (null != docFields) {
			for (final DocField docField : docFields) {
				// Spaces become underscores for the DOM ids; for example, "Invoice Date" gives
				// rvField_Invoice_Date, rvFuzzy_Invoice_Date and rvCreateType_Invoice_Date.
				final String id = docField.getName().replace(' ', '_');
				final FlowPanel line = new FlowPanel();
				line.add(new Label(docField.getName()));
				final TextBox valueBox = new TextBox();
				valueBox.getElement().setId("rvField_" + id);
				valueBox.setValue(docField.getValue());
				valueBox.addChangeHandler(new ChangeHandler() {

					@Override
					public void onChange(final ChangeEvent event) {
						// Runs on a committed change, such as the box losing focus, so the field
						// holds the edited text.
						docField.setValue(valueBox.getValue());
					}
				});
				line.add(valueBox);
				final Button fuzzyButton = new Button(LocaleDictionary.getConstantValue("fuzzy_search_button"), new ClickHandler() {

					@Override
					public void onClick(final ClickEvent event) {
						// Searches with the box's text at click time, which may not yet have been
						// committed to the field.
						presenter.searchFuzzyDB(docField, valueBox.getValue(), FuzzySearchType.FIELD);
					}
				});
				fuzzyButton.getElement().setId("rvFuzzy_" + id);
				line.add(fuzzyButton);
				final Button createTypeButton = new Button(LocaleDictionary.getConstantValue("create_type_button"),
						new ClickHandler() {

							@Override
							public void onClick(final ClickEvent event) {
								presenter.openCreateType(valueBox.getValue());
							}
						});
				createTypeButton.getElement().setId("rvCreateType_" + id);
				line.add(createTypeButton);
				panel.add(line);
			}
		}
	}
}
