package com.telrinex.gxt.webscanner.client.presenter.buttonPanelPresenter;

import com.telrinex.gxt.core.client.ui.widget.DialogWindow;
import com.telrinex.gxt.core.shared.dto.BatchClassFieldDTO;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscanner.client.WebScannerController;
import com.telrinex.gxt.webscanner.client.presenter.AbstractWebScannerPresenter;
import com.telrinex.gxt.webscanner.client.view.buttonPanelView.AssociateBCFView;
import com.google.gwt.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.Dialog.PredefinedButton;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.TextField;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the batch class fields of the batch being scanned: shows them in a dialog (OK keeps the values, Reset
 * clears them), keeps their values and checks them against their validation patterns before the batch is finished.
 */
public class AssociateBCFPresenter extends AbstractWebScannerPresenter<AssociateBCFView> {

	/**
	 * The fields of the selected batch class.
	 */
	private List<BatchClassFieldDTO> batchClassFieldDTOs = new ArrayList<BatchClassFieldDTO>();

	/**
	 * The value boxes of the fields, in the fields' order.
	 */
	private final List<TextField> docFieldWidgets = new ArrayList<TextField>();

	/**
	 * The dialog showing the fields.
	 */
	private DialogWindow dialogBox;

	/**
	 * Whether the fields' values passed their checks.
	 */
	private boolean fieldsValid;

	/**
	 * Whether the dialog was opened by the Finish button.
	 */
	private boolean onFinish;

	/**
	 * @param controller {@link WebScannerController} the screen's controller
	 * @param view {@link AssociateBCFView} the fields' view
	 */
	public AssociateBCFPresenter(final WebScannerController controller, final AssociateBCFView view) {
		super(controller, view);
	}

	/**
	 * Builds a row for each field, with its value so far.
	 */
	@Override
	public void bind() {
		view.clearFields();
		docFieldWidgets.clear();
		for (final BatchClassFieldDTO field : batchClassFieldDTOs) {
			final TextField valueField = new TextField();
			valueField.setValue(field.getValue());
			valueField.setEmptyText(field.getSampleValue());
			valueField.setToolTip(field.getDescription());
			docFieldWidgets.add(valueField);
			view.addField(null == field.getDescription() ? field.getName() : field.getDescription(), valueField);
		}
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}

	/**
	 * @param dialogBox {@link DialogWindow} the dialog to show the fields in (OK, Cancel, Yes as Reset)
	 */
	public void setAssociatedBCFVeiwDialogBox(final DialogWindow dialogBox) {
		this.dialogBox = dialogBox;
		dialogBox.setHideOnButtonClick(false);
		dialogBox.getButton(PredefinedButton.OK).addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(final SelectEvent event) {
				onSave();
				if (validateFieldsOnFinish()) {
					dialogBox.hide();
				}
			}
		});
		dialogBox.getButton(PredefinedButton.CANCEL).addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(final SelectEvent event) {
				dialogBox.hide();
			}
		});
		dialogBox.getButton(PredefinedButton.YES).addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(final SelectEvent event) {
				clearBatchClassFieldValues();
			}
		});
	}

	/**
	 * Shows the fields in the dialog.
	 */
	public void showAssociateBCFView() {
		dialogBox.setWidget(view);
		dialogBox.show();
	}

	/**
	 * Keeps the values typed in the fields.
	 */
	public void onSave() {
		for (int index = 0; index < docFieldWidgets.size() && index < batchClassFieldDTOs.size(); index++) {
			batchClassFieldDTOs.get(index).setValue(docFieldWidgets.get(index).getCurrentValue());
		}
	}

	/**
	 * @return true when every field's value matches the field's validation pattern (an empty value or pattern passes)
	 */
	public boolean validateFieldsOnFinish() {
		boolean valid = true;
		for (final BatchClassFieldDTO field : batchClassFieldDTOs) {
			final String pattern = field.getValidationPattern();
			final String value = field.getValue();
			if (!StringUtil.isNullOrEmpty(pattern) && !StringUtil.isNullOrEmpty(value) && !value.matches(pattern)) {
				valid = false;
			}
		}
		fieldsValid = valid;
		return valid;
	}

	/**
	 * Clears the fields' values.
	 */
	public void clearBatchClassFieldValues() {
		for (final BatchClassFieldDTO field : batchClassFieldDTOs) {
			field.setValue(null);
		}
		for (final TextField valueField : docFieldWidgets) {
			valueField.setValue(null);
		}
	}

	/**
	 * @return {@link List} the fields of the selected batch class, with their values
	 */
	public List<BatchClassFieldDTO> getBatchClassFieldDTOs() {
		return batchClassFieldDTOs;
	}

	/**
	 * @param batchClassFieldDTOs {@link List} the fields of the selected batch class
	 */
	public void setBatchClassFieldDTOs(final List<BatchClassFieldDTO> batchClassFieldDTOs) {
		this.batchClassFieldDTOs = null == batchClassFieldDTOs ? new ArrayList<BatchClassFieldDTO>() : batchClassFieldDTOs;
	}

	/**
	 * @return {@link List} the value boxes of the fields shown so far
	 */
	public List<TextField> getDocFieldWidgets() {
		return docFieldWidgets;
	}

	/**
	 * @return boolean whether the fields' values passed their checks
	 */
	public boolean isFieldsValid() {
		return fieldsValid;
	}

	/**
	 * @param fieldsValid boolean whether the fields' values passed their checks
	 */
	public void setFieldsValid(final boolean fieldsValid) {
		this.fieldsValid = fieldsValid;
	}

	/**
	 * @param onFinish boolean whether the dialog was opened by the Finish button
	 */
	public void setOnFinish(final boolean onFinish) {
		this.onFinish = onFinish;
	}

	/**
	 * @return boolean whether the dialog was opened by the Finish button
	 */
	public boolean isOnFinish() {
		return onFinish;
	}
}
