/*
 * Lays out the options under the PO grid and keeps them in step with two document fields. Two
 * buttons pass copy requests to the presenter. A text box and a check box write user edits into
 * the fields that initializeFields binds. The enable methods let the presenter switch each control
 * on or off. initialize must run before any other method, because it creates the widgets those
 * methods touch.
 */
package com.telrinex.gxt.rv.client.view;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.rv.client.presenter.POOptionsPresenter;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.TextBox;

/**
 * Under the PO grid: copying PO lines into the invoice, the comment on unmatched or invalid rows, and the field that
 * records the matching.
 */
public class POOptionsView extends View<POOptionsPresenter> {

	private FlowPanel panel;

	private CheckBox commentCheckBox;

	private TextBox commentTextField;

	private CheckBox limCheckBox;

	/**
	 * Null until initializeFields runs, and also null when the document has no comment field; the
	 * change handler then drops edits.
	 */
	private DocField commentDocField;

	/**
	 * Null until bound, or when the document has no matching field; toggling the check box is then
	 * not recorded anywhere.
	 */
	private DocField limDocField;

	@Override
	public void initialize() {
		panel = new FlowPanel();
		commentCheckBox = new CheckBox();
		commentTextField = new TextBox();
		limCheckBox = new CheckBox();
		initWidget(panel);
		final Button copySelected = new Button(LocaleDictionary.getConstantValue("lim_copy_selected"));
		copySelected.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.triggerCopySelectedItems();
			}
		});
		final Button copyAll = new Button(LocaleDictionary.getConstantValue("lim_copy_all"));
		copyAll.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.triggerCopyAllItem();
			}
		});
		commentCheckBox.setText(LocaleDictionary.getConstantValue("lim_comment"));
		limCheckBox.setText(LocaleDictionary.getConstantValue("lim_line_items_matched"));
		// A GWT ChangeEvent fires when the box loses focus after an edit, not on each keystroke,
		// so the field receives the committed text.
		commentTextField.addChangeHandler(new ChangeHandler() {

			@Override
			public void onChange(final ChangeEvent event) {
				if (null != commentDocField) {
					commentDocField.setValue(commentTextField.getValue());
				}
			}
		});
		limCheckBox.addValueChangeHandler(new ValueChangeHandler<Boolean>() {

			@Override
			public void onValueChange(final ValueChangeEvent<Boolean> event) {
				if (null != limDocField) {
					// String.valueOf gives "true" or "false", which Boolean.parseBoolean in
					// initializeFields reads back to the same state.
					limDocField.setValue(String.valueOf(event.getValue()));
				}
			}
		});
		panel.add(copySelected);
		panel.add(copyAll);
		panel.add(commentCheckBox);
		panel.add(commentTextField);
		panel.add(limCheckBox);
	}

	/**
	 * @param commentField {@link DocField} the comment field, or null
	 * @param limField {@link DocField} the field recording the matching, or null
	 */
	public void initializeFields(final DocField commentField, final DocField limField) {
		commentDocField = commentField;
		limDocField = limField;
		// A missing field shows as an empty box rather than leaving the previous document's text
		// in place.
		commentTextField.setValue(null == commentField ? "" : commentField.getValue());
		// parseBoolean is true only for "true" in any case; a null, empty or other value leaves
		// the box unchecked, as does a missing field.
		limCheckBox.setValue(null != limField && Boolean.parseBoolean(limField.getValue()));
	}

	public void enableCommentCheckBox(final boolean enable) {
		commentCheckBox.setEnabled(enable);
	}

	public void enableCommentTextField(final boolean enable) {
		commentTextField.setEnabled(enable);
	}

	public void enableLIMDocField(final boolean enable) {
		limCheckBox.setEnabled(enable);
	}
}
