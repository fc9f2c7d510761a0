package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.DataTableGrid;
import com.telrinex.gxt.core.client.ui.widget.DialogWindow;
import com.telrinex.gxt.core.client.ui.widget.Message;
import com.telrinex.gxt.core.client.ui.widget.SingleSelectDataTableGrid;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.dto.RegexSuggestDTO;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.telrinex.gxt.rv.client.constant.locale.LocaleConstant;
import com.telrinex.gxt.rv.client.constant.locale.LocaleMessage;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.telrinex.gxt.rv.client.util.RVDialogUtil;
import com.telrinex.gxt.rv.client.view.FuzzySearchType;
import com.telrinex.gxt.rv.client.view.ValidationDetailView;
import com.telrinex.gxt.rv.client.view.navigator.ReviewValidateNavigator;
import com.telrinex.gxt.rv.client.view.suggestRegex.SuggestRegexView;
import com.telrinex.gxt.rv.client.widget.RVConfirmationDialog;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.sencha.gxt.data.shared.event.StoreUpdateEvent;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.TabPanel;
import com.sencha.gxt.widget.core.client.event.RowClickEvent;
import com.sencha.gxt.widget.core.client.event.RowDoubleClickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the current document's fields and data tables on the review/validate screen: a field's value is looked
 * up in the fuzzy DB, and a row picked from the results fills the fields of its columns.
 */
public class ValidationDetailPresenter extends ReviewValidateBasePresenter<ValidationDetailView> {

	/**
	 * Lowest confidence of a cell shown without the low-confidence mark.
	 */
	private static final float CONFIDENCE_THRESHOLD = 50f;

	private static final int FUZZY_WINDOW_WIDTH = 700;

	private static final int FUZZY_WINDOW_HEIGHT = 320;

	private static final int FUZZY_GRID_HEIGHT = 240;

	/**
	 * The result grids of the last fuzzy search, by field group.
	 */
	final Map<String, SingleSelectDataTableGrid> dataTableMap = new HashMap<String, SingleSelectDataTableGrid>();

	/**
	 * The window showing the results of a fuzzy search.
	 */
	DialogWindow fuzzyDBDialogWindow = new DialogWindow();

	/**
	 * The grid of the current document's data table last shown.
	 */
	private DataTableGrid dataTableGrid;

	/**
	 * @param controller {@link ReviewValidateController} controller of the screen
	 * @param view {@link ValidationDetailView} the document's fields
	 */
	public ValidationDetailPresenter(final ReviewValidateController controller, final ValidationDetailView view) {
		super(controller, view);
	}

	@Override
	public void bind() {
		final Document document = ReviewValidateNavigator.getCurrentDocument();
		view.showFields(null == document || null == document.getDocumentLevelFields() ? null : document.getDocumentLevelFields()
				.getDocumentLevelField());
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}

	/**
	 * Looks a field's text up in the fuzzy DB groups holding the field and shows the rows found.
	 * 
	 * @param docField {@link DocField} the field
	 * @param textToSet {@link String} the text searched for
	 * @param fuzzySearchType {@link FuzzySearchType} the kind of search
	 */
	public void searchFuzzyDB(final DocField docField, final String textToSet, final FuzzySearchType fuzzySearchType) {
		final List<DataTable> dataTableLst = new ArrayList<DataTable>();
		final Map<String, SingleSelectDataTableGrid> groupdataTableMap = new LinkedHashMap<String, SingleSelectDataTableGrid>();
		dataTableMap.clear();
		ScreenMaskUtility.maskScreen();
		rpcService.searchFuzzyDB(ReviewValidateNavigator.getCurrentBatchInstanceIdentifier(), ReviewValidateNavigator
				.getCurrentDocument().getType(), textToSet, docField.getName(), new AsyncCallback<Map<String, List<List<String>>>>() {

			@Override
			public void onFailure(Throwable caught) {
				// On failure the mask is removed and the error is shown to the user.
				ScreenMaskUtility.unmaskScreen();
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), caught.getMessage(), DialogIcon.ERROR);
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

						for (final DataTable dat : dataTableLst) {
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
							dataTableMap.put(entry.getKey(), grid);

							grid.setColumnReordering(true);
							grid.getView().setAutoFill(true);
							grid.getView().setForceFit(true);
							highlightSelectedRow(grid, fuzzyDBDialogWindow);

							grid.addDomHandler(new KeyDownHandler() {
								@Override
								public void onKeyDown(KeyDownEvent event) {
									// Enter binds the current row and closes the dialog. With no row
									// selected, nothing happens.
									if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
										Row selectedRow = grid.getCurrentRow();
										if (null != selectedRow) {
											bindFuzzyMapping(selectedRow);
											fuzzyDBDialogWindow.hide();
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
										bindFuzzyMapping(currentRow);
										fuzzyDBDialogWindow.hide();
									}
								}
							});
						}
					}
					// Deferred by the same 100 ms that each grid waits before selecting its first cell.
					Timer timer = new Timer() {
						public void run() {
							addResultToFuzzySearch(docField, groupdataTableMap, textToSet, fuzzySearchType);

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
		});
	}

	/**
	 * @param dataTable {@link DataTable} a data table of the current document
	 * @return {@link DataTableGrid} its grid, the first cell selected and the cells of low confidence marked once shown
	 */
	public DataTableGrid createDataTableGrid(final DataTable dataTable) {
		dataTableGrid = new DataTableGrid(dataTable, true, false) {

			protected void onLoad() {
				// An empty store skips both the selection and the colouring.
				if (store.size() > 0) {
					// Select the first cell and apply confidence colours once the grid has been rendered.
					Timer timer = new Timer() {
						public void run() {
							selectCell(0, 0);
							setConfidenceColor();
						}
					};
					timer.schedule(100);
				}
			}
		};
		return dataTableGrid;
	}

	/**
	 * Selects the row clicked in a result grid, so that Enter binds it.
	 * 
	 * @param grid {@link SingleSelectDataTableGrid} a result grid
	 * @param dialogWindow {@link DialogWindow} the window showing it
	 */
	void highlightSelectedRow(final SingleSelectDataTableGrid grid, final DialogWindow dialogWindow) {
		grid.addRowClickHandler(new RowClickEvent.RowClickHandler() {

			@Override
			public void onRowClick(final RowClickEvent event) {
				grid.selectCell(event.getRowIndex(), 0);
			}
		});
	}

	/**
	 * Fills each field of the current document that a column of the row names with the column's value.
	 * 
	 * @param row {@link Row} the row picked
	 */
	void bindFuzzyMapping(final Row row) {
		final Document document = ReviewValidateNavigator.getCurrentDocument();
		for (final DocField docField : document.getDocumentLevelFields().getDocumentLevelField()) {
			final Column column = BatchSchemaUtil.getColumn(row, docField.getName());
			if (null != column) {
				docField.setValue(column.getValue());
			}
		}
		bind();
	}

	/**
	 * Shows the result grids of a fuzzy search, one tab a field group.
	 * 
	 * @param docField {@link DocField} the field searched
	 * @param groupdataTableMap {@link Map} the result grids by field group
	 * @param textToSet {@link String} the text searched for
	 * @param fuzzySearchType {@link FuzzySearchType} the kind of search
	 */
	void addResultToFuzzySearch(final DocField docField, final Map<String, SingleSelectDataTableGrid> groupdataTableMap,
			final String textToSet, final FuzzySearchType fuzzySearchType) {
		final TabPanel tabPanel = new TabPanel();
		for (final Map.Entry<String, SingleSelectDataTableGrid> group : groupdataTableMap.entrySet()) {
			group.getValue().setHeight(FUZZY_GRID_HEIGHT);
			tabPanel.add(group.getValue(), group.getKey());
		}
		fuzzyDBDialogWindow.clear();
		fuzzyDBDialogWindow.setHeadingText(docField.getName() + ": " + textToSet);
		fuzzyDBDialogWindow.setPixelSize(FUZZY_WINDOW_WIDTH, FUZZY_WINDOW_HEIGHT);
		fuzzyDBDialogWindow.add(tabPanel);
		fuzzyDBDialogWindow.getElement().setId("fuzzyDBDialogWindow");
		fuzzyDBDialogWindow.show();
	}

	/**
	 * Marks the cells of the data table grid whose confidence is below the threshold.
	 */
	void setConfidenceColor() {
		for (int rowIndex = 0; rowIndex < dataTableGrid.getStore().size(); rowIndex++) {
			final Row row = dataTableGrid.getStore().get(rowIndex);
			for (int columnIndex = 0; columnIndex < dataTableGrid.getColumnModel().getColumnCount(); columnIndex++) {
				final Column column = BatchSchemaUtil.getColumn(row, dataTableGrid.getColumnModel().getColumn(columnIndex).getPath());
				if (null != column && null != column.getConfidence() && column.getConfidence() < CONFIDENCE_THRESHOLD) {
					dataTableGrid.getView().getCell(rowIndex, columnIndex).addClassName("rvLowConfidence");
				}
			}
		}
	}

	/**
	 * Opens the dialog creating a type from a text, with what the text suggests.
	 * 
	 * @param text {@link String} the text
	 */
	public void openCreateType(final String text) {
		ScreenMaskUtility.maskScreen();
		rpcService.getRegexSuggestions(ReviewValidateNavigator.getBatchClassIdentifier(), text, new AsyncCallback<RegexSuggestDTO>() {

			@Override
			public void onSuccess(final RegexSuggestDTO suggestDTO) {
				ScreenMaskUtility.unmaskScreen();
				new SuggestRegexView(ValidationDetailPresenter.this, text, suggestDTO).show();
			}

			@Override
			public void onFailure(final Throwable caught) {
				ScreenMaskUtility.unmaskScreen();
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), caught.getMessage(), DialogIcon.ERROR);
			}
		});
	}

	/**
	 * Adds a type to the batch class's knowledge base.
	 * 
	 * @param suggestRegexView {@link SuggestRegexView} the dialog, closed once the type is added
	 * @param viewType {@link String} CUSTOM, COMPOSITE or DICTIONARY
	 * @param typeName {@link String} name of the type
	 * @param value {@link String} its regular expression or composite
	 * @param dictionaryTokens {@link List} the entries of a dictionary
	 */
	public void createType(final SuggestRegexView suggestRegexView, final String viewType, final String typeName, final String value,
			final List<String> dictionaryTokens) {
		rpcService.createType(ReviewValidateNavigator.getBatchClassIdentifier(), viewType, typeName, value, dictionaryTokens,
				new AsyncCallback<Void>() {

					@Override
					public void onSuccess(final Void result) {
						suggestRegexView.hide();
						Message.display(LocaleDictionary.getConstantValue("info_title"), LocaleDictionary.getMessageValue(
								"type_created", typeName));
					}

					@Override
					public void onFailure(final Throwable caught) {
						DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), LocaleDictionary
								.getMessageValue("type_not_created", typeName), DialogIcon.ERROR);
					}
				});
	}
}
