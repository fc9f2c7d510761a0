/*
 * Lays out the controls under the invoice grid and holds no counting logic of its own: two buttons
 * hand unmatching to the presenter, four labels show the matched, unmatched, valid and invalid
 * counts as plain text, and a panel lists the footer fields. The presenter pushes each count in
 * through a setter, and it can read the unmatched and invalid counts back as the same strings.
 */
package com.telrinex.gxt.rv.client.view;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.rv.client.presenter.InvoiceOptionsPresenter;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;

import java.util.List;

/**
 * Under the invoice grid: the counts of matched, unmatched, valid and invalid rows, unmatching rows, and the footer
 * fields of the document.
 */
public class InvoiceOptionsView extends View<InvoiceOptionsPresenter> {

	private FlowPanel panel;

	private FlowPanel fieldsPanel;

	private Label totalMatched;

	private Label totalUnMatched;

	private Label validRowCount;

	private Label invalidRowCount;

	@Override
	public void initialize() {
		panel = new FlowPanel();
		fieldsPanel = new FlowPanel();
		totalMatched = new Label();
		totalUnMatched = new Label();
		validRowCount = new Label();
		invalidRowCount = new Label();
		initWidget(panel);
		final Button clearSelected = new Button(LocaleDictionary.getConstantValue("lim_clear_selected"));
		clearSelected.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.clearSelected();
			}
		});
		final Button clearAll = new Button(LocaleDictionary.getConstantValue("lim_clear_all"));
		clearAll.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.clearAll();
			}
		});
		panel.add(clearSelected);
		panel.add(clearAll);
		// These calls come after the buttons and before the fields panel, so this order is the
		// order the count lines appear on screen.
		addCount("lim_total_matched", totalMatched);
		addCount("lim_total_unmatched", totalUnMatched);
		addCount("lim_valid_rows", validRowCount);
		addCount("lim_invalid_rows", invalidRowCount);
		panel.add(fieldsPanel);
	}

	private void addCount(final String labelKey, final Label count) {
		// The locale key doubles as the element id, so the count label captioned by
		// "lim_total_matched" also has the id "lim_total_matched".
		count.getElement().setId(labelKey);
		final FlowPanel line = new FlowPanel();
		line.add(new Label(LocaleDictionary.getConstantValue(labelKey)));
		line.add(count);
		line.addStyleName("limCount");
		panel.add(line);
	}

	/**
	 * @param docFields {@link List} the footer fields shown
	 */
	public void initializeFields(final List<DocField> docFields) {
		// Clearing first makes a repeated call replace the listed fields rather than append to
		// them; a null list leaves the panel empty.
		fieldsPanel.clear();
		if (null != docFields) {
			for (final DocField docField : docFields) {
				// Each field is shown as read-only text, for example "Total: 120.00".
				fieldsPanel.add(new Label(docField.getName() + ": " + docField.getValue()));
			}
		}
	}

	public void setTotalMatched(final String count) {
		totalMatched.setText(count);
	}

	public void setTotalUnMatched(final String count) {
		totalUnMatched.setText(count);
	}

	public void setValidRowCount(final String count) {
		validRowCount.setText(count);
	}

	public void setInvalidRowCount(final String count) {
		invalidRowCount.setText(count);
	}

	/**
	 * This returns the text the label currently shows, which is whatever string was last passed to
	 * setTotalUnMatched, not a recounted number.
	 */
	public String getTotalUnmatch() {
		return totalUnMatched.getText();
	}

	public String getInvalidRowCount() {
		return invalidRowCount.getText();
	}
}
