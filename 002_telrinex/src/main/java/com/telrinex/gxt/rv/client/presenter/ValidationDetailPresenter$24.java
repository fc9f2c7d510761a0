package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.SingleSelectDataTableGrid;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.rv.client.constant.locale.LocaleConstant;
import com.telrinex.gxt.rv.client.constant.locale.LocaleMessage;
import com.telrinex.gxt.rv.client.util.RVDialogUtil;
import com.telrinex.gxt.rv.client.view.FuzzySearchType;
import com.telrinex.gxt.rv.client.view.navigator.ReviewValidateNavigator;
import com.telrinex.gxt.rv.client.widget.RVConfirmationDialog;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.sencha.gxt.data.shared.event.StoreUpdateEvent;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.event.RowDoubleClickEvent;

import java.util.List;
import java.util.Map;

/**
 * Callback for a fuzzy search whose results map a key to rows of string cells. It builds one grid
 * per table, registers each grid under its key, and then passes the set to the presenter.
 */
class ValidationDetailPresenter_24 implements AsyncCallback<Map<String, List<List<String>>>> {
	final ValidationDetailPresenter presenter;
	
	final List dataTableLst;
	final Map groupdataTableMap;
	final DocField docField;
	final String textToSet;
	final FuzzySearchType fuzzySearchType;
	
	ValidationDetailPresenter_24(ValidationDetailPresenter validationDetailPresenter, List lst, Map mp, DocField docFld, String txtSet,
			FuzzySearchType fzySearchType) {
		this.presenter = validationDetailPresenter;
		this.dataTableLst = lst;
		this.groupdataTableMap = mp;
		this.docField = docFld;
		this.textToSet = txtSet;
		this.fuzzySearchType = fzySearchType;
	}

	@Override
	public void onFailure(Throwable caught) {
		// On failure the mask is only removed. No message is shown to the user.
		ScreenMaskUtility.unmaskScreen();
	}

	@Override
	public void onSuccess(Map<String, List<List<String>>> result) {
		ScreenMaskUtility.unmaskScreen();
		if (null != result) {
			boolean isCheckBoxRequired = true;
			// Selection checkboxes appear only when more than one result table came back.
			if (result.size() == 1) {
				isCheckBoxRequired = false;
			}
			for (Map.Entry<String, List<List<String>>> entry : result.entrySet()) {
				DataTable dataTable = ReviewValidateNavigator.getDataTable(entry.getValue());
				dataTableLst.add(dataTable);
				boolean isFirstTab = true;

				for (final Object obj : dataTableLst) {
					final DataTable dat = (DataTable) obj;
					final SingleSelectDataTableGrid grid = new SingleSelectDataTableGrid(dat, false, isCheckBoxRequired) {

						@Override
						protected void onLoad() {
							if (store.size() > 0) {
								// Select the first cell once the grid has been rendered.
								Timer timer = new Timer() {
									public void run() {
										selectCell(0, 0);
									}
								};
								timer.schedule(100);
							}
						}
					};
					// The same grid goes into both the local group map and the presenter's
					// dataTableMap under this key.
					groupdataTableMap.put(entry.getKey(), grid);
					grid.getStore().addStoreUpdateHandler(new StoreUpdateEvent.StoreUpdateHandler<Row>() {

						@Override
						public void onUpdate(StoreUpdateEvent<Row> event) {
							// Redraw the rows without a full reconfigure so that edited values
							// show at once.
							grid.getView().refresh(false);
						}
					});
					presenter.dataTableMap.put(entry.getKey(), grid);

					grid.setColumnReordering(true);
					grid.getView().setAutoFill(true);
					grid.getView().setForceFit(true);
					presenter.highlightSelectedRow(grid, presenter.fuzzyDBDialogWindow);

					grid.addDomHandler(new KeyDownHandler() {
						@Override
						public void onKeyDown(KeyDownEvent event) {
							// Enter binds the current row and closes the dialog. With no row
							// selected, nothing happens.
							if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
								Row selectedRow = grid.getCurrentRow();
								if (null != selectedRow) {
									presenter.bindFuzzyMapping(selectedRow);
									presenter.fuzzyDBDialogWindow.hide();
								}
							}
						}
					}, KeyDownEvent.getType());

					grid.addRowDoubleClickHandler(new RowDoubleClickEvent.RowDoubleClickHandler() {
						public void onRowDoubleClick(RowDoubleClickEvent event) {
							int currentRowIndex = event.getRowIndex();
							// The index comes from the click event. A null row leaves the dialog
							// open.
							Row currentRow = grid.getStore().get(currentRowIndex);
							if (null != currentRow) {
								presenter.bindFuzzyMapping(currentRow);
								presenter.fuzzyDBDialogWindow.hide();
							}
						}
					});
				}
			}
			// Deferred by the same 100 ms that each grid waits before selecting its first cell.
			Timer timer = new Timer() {
				public void run() {
					presenter.addResultToFuzzySearch(docField, groupdataTableMap, textToSet, fuzzySearchType);

				}
			};
			timer.schedule(100);
		} else {
			// A null result means no matches. This shows an error dialog with only an OK button.
			RVConfirmationDialog rvConfirmationDialog = RVDialogUtil.showConfirmationDialog(LocaleConstant.FUZZY_ERROR_HEADER,
					LocaleMessage.FUZZY_NO_RESULT_FOUND_MESSAGE);
			rvConfirmationDialog.setPredefinedButtons(Dialog.PredefinedButton.OK);
			rvConfirmationDialog.setIcon(DialogIcon.ERROR);
		}
	}
}
