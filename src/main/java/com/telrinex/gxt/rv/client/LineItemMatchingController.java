/*
 * Runs the line item matching screen: it builds one layout, puts presenters over its views,
 * fetches matching metadata over RPC, and renders that state into the grids. After rendering, it
 * matches invoice rows to PO rows and writes each matched PO line number into the invoice row's PO
 * line column. State is held in two places: the inherited fields (selected data table, invoice and
 * PO metadata, tolerance, matching settings) and the static LIMNavigator. renderView fills both
 * before any matching runs. fetchMetaData must succeed first, because fetchNewDetails and the
 * event handlers read the metadata object it stores.
 */
package com.telrinex.gxt.rv.client;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.gxt.core.client.DCMARemoteServiceAsync;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.telrinex.gxt.rv.client.event.UpdateTotalFieldsEvent;
import com.telrinex.gxt.rv.client.event.limevents.LIMFilterPOLinesEvent;
import com.telrinex.gxt.rv.client.event.limevents.RefreshLIMData;
import com.telrinex.gxt.rv.client.layout.LineItemMatchingLayout;
import com.telrinex.gxt.rv.client.presenter.DocumentLevelFieldPresenter;
import com.telrinex.gxt.rv.client.presenter.InvoiceGridPresenter;
import com.telrinex.gxt.rv.client.presenter.InvoiceOptionsPresenter;
import com.telrinex.gxt.rv.client.presenter.LIMImagePresenter;
import com.telrinex.gxt.rv.client.presenter.POGridPresenter;
import com.telrinex.gxt.rv.client.presenter.POOptionsPresenter;
import com.telrinex.gxt.rv.client.view.navigator.LIMNavigator;
import com.telrinex.gxt.rv.client.view.navigator.ReviewValidateNavigator;
import com.telrinex.lineitem.dto.InitializeMetaDataDTO;
import com.telrinex.lineitem.dto.LIMMetadataDTO;
import com.telrinex.lineitem.dto.podetails.PODetailsDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.telrinex.lineitem.exception.LIMException;
import com.telrinex.lineitem.util.MatchUtil;
import com.telrinex.lineitem.util.RowValidator;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

/**
 * Controller class for Line Item Matching screen.
 * 
 */
public class LineItemMatchingController extends LIMSelectionController {

	/**
	 * 
	 * LineItemMatchingLayout instance.
	 * 
	 */
	private final LineItemMatchingLayout lineItemMatchingLayout;

	/**
	 * 
	 * selected table name string.
	 * 
	 */
	private String tableName;

	/**
	 * 
	 * InvoiceGridPresenter instance.
	 * 
	 */
	private InvoiceGridPresenter invoiceGridPresenter;

	/**
	 * 
	 * POGridPresenter instance.
	 * 
	 */
	private POGridPresenter poGridPresenter;

	/**
	 * 
	 * DocumentLevelFieldPresenter instance.
	 * 
	 */
	private DocumentLevelFieldPresenter documentLevelFieldPresenter;

	/**
	 * 
	 * POOptionsPresenter instance.
	 * 
	 */
	private POOptionsPresenter poOptionsPresenter;

	/**
	 * 
	 * InvoiceOptionsPresenter instance.
	 * 
	 */
	private InvoiceOptionsPresenter invoiceOptionsPresenter;

	/**
	 * 
	 * LIMImagePresenter instance.
	 * 
	 */
	private LIMImagePresenter limImagePresenter;

	/**
	 * ReviewValidateController instance.
	 */
	private ReviewValidateController reviewValidateController;

	/**
	 * 
	 * interface CustomEventBinder extends EventBinder<LineItemMatchingController>.
	 * 
	 */
	interface CustomEventBinder extends EventBinder<LineItemMatchingController> {
	}

	/**
	 * eventBinder instance of CustomEventBinder
	 */
	private static final CustomEventBinder eventBinder = GWT.create(CustomEventBinder.class);

	/**
	 * Constructor with the parameter instance of both EventBus and DCMARemoteServiceAsync.
	 * 
	 * @param eventBus API to interact with the runtime {@link EventBus}
	 * @param rpcService end point for making RPC calls to send messages back and forth from server to the client.
	 * @param reviewValidateController ReviewValidateController instance.
	 */
	public LineItemMatchingController(final EventBus eventBus, DCMARemoteServiceAsync rpcService, ReviewValidateController reviewValidateController) {
		super(eventBus, rpcService);
		// The reference is kept so fetchMetaData can switch the screen to the line item view once
		// rendering has finished.
		this.reviewValidateController = reviewValidateController;
		lineItemMatchingLayout = new LineItemMatchingLayout();
		// The bus goes into a static holder, so static LIMEventBus.fireEvent calls from anywhere
		// reach it; a later controller's bus replaces an earlier one.
		LIMEventBus.registerEventBus(eventBus);
		// This has to come after the layout is built, since each presenter is given one of the
		// layout's views.
		initialisePresenters();
	}

	/**
	 * Initialises all the presenters.
	 */
	private void initialisePresenters() {
		// Each presenter gets this controller and its matching view once, here; bindPresenters
		// binds them later, after metadata has arrived.
		invoiceGridPresenter = new InvoiceGridPresenter(this, lineItemMatchingLayout.getInvoiceGridView());
		poGridPresenter = new POGridPresenter(this, lineItemMatchingLayout.getPoGridView());
		documentLevelFieldPresenter = new DocumentLevelFieldPresenter(this, lineItemMatchingLayout.getDocumentLevelFieldView());
		poOptionsPresenter = new POOptionsPresenter(this, lineItemMatchingLayout.getPoOptionsView());
		invoiceOptionsPresenter = new InvoiceOptionsPresenter(this, lineItemMatchingLayout.getInvoiceOptionsView());
		limImagePresenter = new LIMImagePresenter(this, lineItemMatchingLayout.getLimImageView());
	}

	/**
	 * Binds the event handlers of this controller to the event bus.
	 * 
	 * @param eventBus API to interact with the runtime {@link EventBus}.
	 */
	@Override
	public void injectEvents(final EventBus eventBus) {
		// Hooks the @EventHandler methods of this class (PO line filter and data refresh) to the
		// given bus.
		eventBinder.bindEventHandlers(this, eventBus);
	}

	/**
	 * 
	 * LIMEventBus type of class.
	 * 
	 */
	public static class LIMEventBus {

		/**
		 * The bus is static and shared by all callers, and stays null until a controller is
		 * constructed.
		 */
		private static EventBus eventBus;

		private LIMEventBus() {
		}

		/**
		 * Fire event.
		 * 
		 * @param event GWT event.
		 */
		public static void fireEvent(GwtEvent<?> event) {
			// Events fired before any bus is registered are dropped without error.
			if (null != eventBus) {
				eventBus.fireEvent(event);
			}
		}

		/**
		 * Register event bus.
		 * 
		 * @param eventBus EventBus instance.
		 */
		private static void registerEventBus(EventBus eventBus) {
			LIMEventBus.eventBus = eventBus;
		}
	}

	/**
	 * Creates the view.
	 * 
	 * @return Widget instance.
	 */
	@Override
	public Widget createView() {
		// The same layout instance is returned on every call; no new widget is built.
		return lineItemMatchingLayout;
	}

	/**
	 * bindPresenters binds all the presenters to their respective views.
	 * 
	 * @param bindDLFS boolean value.
	 */
	public void bindPresenters(boolean bindDLFS) {
		// fetchMetaData calls this with true, while fetchNewDetails passes false, so switching
		// tables leaves the document level field presenter unbound again; all other presenters are
		// bound on every render.
		poGridPresenter.bind();
		invoiceGridPresenter.bind();
		poOptionsPresenter.bind();
		if(bindDLFS) {
			documentLevelFieldPresenter.bind();
		}
		invoiceOptionsPresenter.bind();
		limImagePresenter.bind();
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void refresh() {
	}

	/**
	 * Get the getRpcService of LineItemMatchingServiceAsync.
	 * 
	 * @return LineItemMatchingServiceAsync.
	 */
	@Override
	public LineItemMatchingServiceAsync getRpcService() {
		// Any RPC call from this controller fails fast with UnsupportedOperationException if the
		// service injected at construction is not the line item matching async service.
		DCMARemoteServiceAsync rpcService = super.getRpcService();
		if (rpcService instanceof LineItemMatchingServiceAsync) {
			return (LineItemMatchingServiceAsync) rpcService;
		}
		throw new UnsupportedOperationException("RPC Service of Line Item Matching is not valid");
	}

	/**
	 * Get table name.
	 * 
	 * @return String.
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Set table name.
	 * 
	 * @param tableName string.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public boolean clearSelected(boolean clearSelected) {
		return invoiceGridPresenter.clearSelected(clearSelected);
	}

	public void copyPODetails(Map<Row, PORowDTO> rowMapToCopy) {
		invoiceGridPresenter.copyPODetails(rowMapToCopy);
	}

	public List<PORowDTO> getSelectedModels() {
		// poDetailsGrid is inherited and is not set in the shown constructor, so it must be
		// assigned before this call.
		return poDetailsGrid.getSelectedModels();
	}

	public List<PORowDTO> getAllModels() {
		return poDetailsGrid.getAllModels();
	}

	public void fetchMetaData() {
		// The screen is masked for the duration of the call, and both callbacks unmask first so
		// that an error dialog is never left under the mask.
		ScreenMaskUtility.maskScreen();
		getRpcService().getInitialMetaData(ReviewValidateNavigator.getBatchClassIdentifier(), ReviewValidateNavigator.getCurrentDocument(),
				ReviewValidateNavigator.getCurrentBatchInstanceIdentifier(), new AsyncCallback<InitializeMetaDataDTO>() {

					@Override
					public void onSuccess(InitializeMetaDataDTO initializeMetaDataDTO) {
						ScreenMaskUtility.unmaskScreen();
						// A null result is treated as a failure and shows the generic metadata
						// message instead of rendering.
						if (null != initializeMetaDataDTO) {
							setInitializeMetaDataDTO(initializeMetaDataDTO);
							// The metadata of the table named for display is picked out of the
							// full result and rendered with the document level field presenter
							// bound.
							LIMMetadataDTO limMetaData = initializeMetaDataDTO.getMetadataToUse(initializeMetaDataDTO.getTableNameToDisplay());
							renderView(limMetaData, true);
							// The screen switches to the line item view only after rendering, so
							// it never shows unbound presenters.
							reviewValidateController.showLIMView();
						} else {
							DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
									LocaleDictionary.getMessageValue("unable_to_fetch_metadata"), DialogIcon.ERROR);
						}
					}

					@Override
					public void onFailure(Throwable caught) {
						ScreenMaskUtility.unmaskScreen();
						// The exception text is run through getFailureMessage, so known server
						// keys are shown as localized messages.
						DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), getFailureMessage(caught.getMessage()), DialogIcon.ERROR);
					}
				});
	}

	/**
	 * Known server error keys are translated through LocaleDictionary, and any other non-empty
	 * text is returned unchanged. Null or empty text becomes the generic metadata message. For
	 * example, "exception_unzip_file" turns into its localized message, while "Timeout" stays
	 * "Timeout".
	 */
	private String getFailureMessage(String message) {
		if (!StringUtil.isNullOrEmpty(message)) {
			switch (message) {
				case "comment_dlf_does_not_exist":
					message = LocaleDictionary.getMessageValue("comment_dlf_does_not_exist");
					break;
				case "lim_dlf_does_not_exist":
					message = LocaleDictionary.getMessageValue("lim_dlf_does_not_exist");
					break;
				case "po_line_column_do_not_exist_in_batch":
					message = LocaleDictionary.getMessageValue("po_line_column_do_not_exist_in_batch");
					break;
				case "po_line_column_do_not_exist_in_schema":
					message = LocaleDictionary.getMessageValue("po_line_column_do_not_exist_in_schema");
					break;
				case "exception_batch_in_zip_source":
					message = LocaleDictionary.getMessageValue("exception_batch_in_zip_source");
					break;
				case "exception_doc_flds_not_cnfgrd":
					message = LocaleDictionary.getMessageValue("exception_doc_flds_not_cnfgrd");
					break;
				case "exception_properties_loading":
					message = LocaleDictionary.getMessageValue("exception_properties_loading");
					break;
				case "exception_matching_algo_not_conf":
					message = LocaleDictionary.getMessageValue("exception_matching_algo_not_conf");
					break;
				case "exception_po_invoice_mapping_not_found":
					message = LocaleDictionary.getMessageValue("exception_po_invoice_mapping_not_found");
					break;
				case "exception_occur_prep_column_filtermap":
					message = LocaleDictionary.getMessageValue("exception_occur_prep_column_filtermap");
					break;
				case "exception_batch_xmlpath_notfound":
					message = LocaleDictionary.getMessageValue("exception_batch_xmlpath_notfound");
					break;
				case "exception_datasource_notconf":
					message = LocaleDictionary.getMessageValue("exception_datasource_notconf");
					break;
				case "exception_poitem_query":
					message = LocaleDictionary.getMessageValue("exception_poitem_query");
					break;
				case "exception_unzip_file":
					message = LocaleDictionary.getMessageValue("exception_unzip_file");
					break;
				case "exception_invoice_line_not_in_batch":
					message = LocaleDictionary.getMessageValue("exception_invoice_line_not_in_batch");
					break;
				case "exception_quan_not_found":
					message = LocaleDictionary.getMessageValue("exception_quan_not_found");
					break;
				case "exception_price_not_found_in_batch":
					message = LocaleDictionary.getMessageValue("exception_price_not_found_in_batch");
					break;
				case "exception_invoice_quan_not_found":
					message = LocaleDictionary.getMessageValue("exception_invoice_quan_not_found");
					break;
				case "exception_invoice_price_not_found":
					message = LocaleDictionary.getMessageValue("exception_invoice_price_not_found");
					break;
				case "exception_invoice_line_not_found":
					message = LocaleDictionary.getMessageValue("exception_invoice_line_not_found");
					break;
				case "exception_poprice_in_props":
					message = LocaleDictionary.getMessageValue("exception_poprice_in_props");
					break;
				case "exception_poquan_in_props":
					message = LocaleDictionary.getMessageValue("exception_poquan_in_props");
					break;
				case "exception_poline_in_props":
					message = LocaleDictionary.getMessageValue("exception_poline_in_props");
					break;
				case "no_datatable_extracted_in_batch_instance":
					message = LocaleDictionary.getMessageValue("no_datatable_extracted_in_batch_instance");
					break;
				case "no_docfield_extracted_in_batch_instance":
					message = LocaleDictionary.getMessageValue("no_docfield_extracted_in_batch_instance");
					break;
				case "no_document_found_in_batch_instance":
					message = LocaleDictionary.getMessageValue("no_document_found_in_batch_instance");
					break;
				case "exception_occured_while_fetching_batch_object":
					message = LocaleDictionary.getMessageValue("exception_occured_while_fetching_batch_object");
					break;
				case "ex_po_confg_table_not_found":
					message = LocaleDictionary.getMessageValue("ex_po_confg_table_not_found");
					break;
				case "exception_file_writer_object":
					message = LocaleDictionary.getMessageValue("exception_file_writer_object");
					break;
				// An unrecognised key keeps its raw text so the user still sees something.
				default:
					break;
			}
		} else {
			message = LocaleDictionary.getMessageValue("unable_to_fetch_metadata");
		}
		return message;
	}

	/**
	 * The order of steps matters here. LIMNavigator is filled first because setPoRows and the
	 * matching map read it back. invoiceMetaData and document are set before they are read at 414
	 * and 420. All fields are in place before setPOLinesInMatchedValues, which reads them. The
	 * presenters are bound last so they see the new state.
	 */
	private void renderView(LIMMetadataDTO limMetaData, boolean bindDLFS) {
		LIMNavigator.create(limMetaData);
		LIMNavigator.createPODetails(limMetaData.getPoDetailsDTO());
		setTableName(limMetaData.getInvoiceMetaData().getDataTableName());
		setInvoiceMetaData(limMetaData.getInvoiceMetaData());
		setDlfMetaData(limMetaData.getDlfFields());
		setDocument(ReviewValidateNavigator.getCurrentDocument());
		// The invoice data table is looked up by name in the current document;
		// setPOLinesInMatchedValues writes PO line numbers into this table.
		setSelectedDataTable(BatchSchemaUtil.getDataTable(document, limMetaData.getInvoiceMetaData().getDataTableName()));
		setInvoicePOColumnMapping(limMetaData.getInvoicePOColumnMapping());
		setMatchingAlgoMetaData(limMetaData.getMatchingAlgoMetaData());
		setPoRows(LIMNavigator.getPoDetailsDTO());
		setPoMetadata(limMetaData.getPoMetadata());
		setTolerance(limMetaData.getTolerance());
		setInvoicePriceField(invoiceMetaData.getInvoicePriceFld());
		setInvoiceQuantityField(invoiceMetaData.getInvoiceQuantityFld());
		// The matching stored in LIMNavigator is written back into the invoice columns and
		// validated.
		setPOLinesInMatchedValues(LIMNavigator.getPoLineMatchingMap());
		bindPresenters(bindDLFS);
	}

	/**
	 * Metadata that is already held for the table is rendered at once. Otherwise it is fetched
	 * from the server, rendered, and then stored so the next selection of that table needs no
	 * call. This relies on initializeMetaDataDTO having been set by fetchMetaData.
	 */
	public void fetchNewDetails(String dataTableName) {
		LIMMetadataDTO limMetaData = initializeMetaDataDTO.getMetadataToUse(dataTableName);
		if (null == limMetaData) {
			// The table is captured as final so the callback can send it and also use it as the
			// storage key at 446.
			final DataTable fetchSelectedDataTable = BatchSchemaUtil.getDataTable(document, dataTableName);
			ScreenMaskUtility.maskScreen();
			getRpcService().fetchNewTableDetails(initializeMetaDataDTO.getBatchClassID(), initializeMetaDataDTO.getDocument(),
					fetchSelectedDataTable, ReviewValidateNavigator.getCurrentBatchInstanceIdentifier(), new AsyncCallback<LIMMetadataDTO>() {

						@Override
						public void onFailure(Throwable caught) {
							ScreenMaskUtility.unmaskScreen();
							// On failure the table combobox is set back to tableName, which still
							// names the table shown before, since renderView has not run.
							documentLevelFieldPresenter.setComboboxValue(tableName, false);
							DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), getFailureMessage(caught.getMessage()), DialogIcon.ERROR);
						}

						@Override
						public void onSuccess(LIMMetadataDTO result) {
							ScreenMaskUtility.unmaskScreen();
							if (null != result) {
								renderView(result, false);
								// The result is stored only after rendering succeeds;
								// getMetadataToUse can then find it next time.
								initializeMetaDataDTO.addDataTable(fetchSelectedDataTable, result);
							} else {
								DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
										LocaleDictionary.getMessageValue("unable_to_fetch_metadata"), DialogIcon.ERROR);
							}
						}
					});
		} else {
			renderView(limMetaData, false);
		}
	}
	
	public void showImageView(boolean showImageView) {
		lineItemMatchingLayout.showImageView(showImageView);
	}

	/**
	 * Null PO details leave the current PO row list unchanged.
	 */
	private void setPoRows(PODetailsDTO poDetailsDTO) {
		if (null != poDetailsDTO) {
			setAllPoRows(poDetailsDTO.getPoRows());
		}
	}

	/**
	 * Computes a map from invoice row index to PO row using all PO rows, all invoice rows and the
	 * navigator's metadata. When validation is applied manually, the new matches are merged into
	 * the current ones. The result is then written into the invoice columns and stored in
	 * LIMNavigator. A LIMException is shown as a dialog and leaves the previous matching in place.
	 */
	public void apply2WayMatching(boolean applyValidationManually) throws UIException {
		try {
			Map<Integer, PORowDTO> poLineMap = MatchUtil.getMatchingAlgoCombinations(LIMNavigator.getPoDetailsDTO().getPoRows(), selectedDataTable
					.getRows().getRow(), LIMNavigator.getLimMetaData());
			if(applyValidationManually) {
				poLineMap = updateMatchingMap(poLineMap, LIMNavigator.getPoLineMatchingMap());
			}
			setPOLinesInMatchedValues(poLineMap);
			LIMNavigator.setPoLineMatchingMap(poLineMap);
		} catch (LIMException e) {
			DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), getFailureMessage(e.getMessage()), DialogIcon.ERROR);
		}
	}
	
	/**
	 * Merges the new matching into the old one: rows that had no PO line take the newly matched row, unless that PO line is
	 * already used in the old matching; all other rows keep their old match.
	 * 
	 * @param newMatchedData matching just computed, keyed by invoice row index.
	 * @param oldMatchedData matching in use so far, keyed by invoice row index.
	 * @return the merged matching.
	 */
	private Map<Integer, PORowDTO> updateMatchingMap(Map<Integer, PORowDTO> newMatchedData, Map<Integer, PORowDTO> oldMatchedData) {
		Map<Integer, PORowDTO> poLineMap = new HashMap<Integer, PORowDTO>();
		if (CollectionUtil.isEmpty(oldMatchedData)) {
			// With no earlier matching, the newly computed map itself is returned.
			poLineMap = newMatchedData;
		} else {
			for (Entry<Integer, PORowDTO> oldEntry : oldMatchedData.entrySet()) {
				// The flag starts true, so rows that already have a PO line, or get no new one,
				// fall through to keeping their old entry at 509.
				boolean alreadyExist = true;
				PORowDTO oldMatchedPoRow = oldEntry.getValue();
				Integer poLine = oldMatchedPoRow.getPoLine();
				if (null == poLine) {
					PORowDTO newMatchedPoRow = newMatchedData.get(oldEntry.getKey());
					Integer newPoLine = newMatchedPoRow.getPoLine();
					if(null != newPoLine) {
						// Only the old matching is searched, not entries already put into
						// poLineMap during this loop.
						alreadyExist = isMappingAlreadyExist(oldMatchedData, newPoLine);
						if(!alreadyExist) {
							poLineMap.put(oldEntry.getKey(), newMatchedPoRow);
						}
					}
				} 
				if(alreadyExist) {
					poLineMap.put(oldEntry.getKey(), oldMatchedPoRow);
				}
			}
		}
		return poLineMap;
	}
	
	/**
	 * Checks whether the given PO line is already matched to some invoice row.
	 * 
	 * @param oldMatchedData matching in use so far.
	 * @param newPoLine PO line to look for.
	 * @return true if the PO line is already matched.
	 */
	private boolean isMappingAlreadyExist(Map<Integer, PORowDTO> oldMatchedData, Integer newPoLine) {
		boolean alreadyExist = false;
		for (Entry<Integer, PORowDTO> oldEntry : oldMatchedData.entrySet()) {
			// Objects.equals compares Integer values, not identity, so boxed PO line numbers above
			// the Integer cache still match.
			if(Objects.equals(oldEntry.getValue().getPoLine(), newPoLine)) {
				alreadyExist = true;
				break;
			}
		}
		return alreadyExist;
	}

	private void setPOLinesInMatchedValues(Map<Integer, PORowDTO> poLineMap) {
		if (!CollectionUtil.isEmpty(poLineMap)) {
			for (Entry<Integer, PORowDTO> entry : poLineMap.entrySet()) {
				Integer invoiceRowIndex = entry.getKey();
				PORowDTO poRow = entry.getValue();
				if (null != poRow) {
					Row dataTableRow = BatchSchemaUtil.getDataTableRow(selectedDataTable, invoiceRowIndex);
					Column poLineInvoiceColumn = BatchSchemaUtil.getColumn(dataTableRow, invoiceMetaData.getInvoicePoLineFld());
					Integer poLine = poRow.getPoLine();
					if (null != poLine) {
						if(null != dataTableRow) {
							// The invoice quantity and price fields are compared with the PO
							// quantity and price fields, using the configured tolerance and
							// fraction separator to parse the numbers.
							boolean isValid = RowValidator.isValid(invoiceMetaData.getInvoiceQuantityFld(), invoiceMetaData.getInvoicePriceFld(),
									dataTableRow, poRow, poMetadata.getPoQuanField(), poMetadata.getPoPriceField(), tolerance,
									matchingAlgoMetaData.getFractionSeparator());
							// The two flags are always set as opposites, so a PO row is never both
							// valid and invalid after this point.
							if(isValid) {
								poRow.setValid(isValid);
								poRow.setIsInValid(false);
							} else {
								poRow.setIsInValid(!isValid);
								poRow.setValid(false);
							}
							if (null != poLineInvoiceColumn) {
								poLineInvoiceColumn.setValue(String.valueOf(poLine));
							}
						}
					} else if (null != poLineInvoiceColumn) {
						// Clearing the column removes a stale PO line number that an earlier match
						// left behind.
						poLineInvoiceColumn.setValue("");
					}
				}
			}
		}
	}

	public void recreateInvoiceGrid(List<String> poIndexes) {
		// The invoice grid is restricted to the given PO line indexes; the event handler at 600
		// does the same thing.
		invoiceDataTableGrid.setPOLines(poIndexes);
	}

	public void recreatePOGrid() {
	}
	
	public void updateGrids() {
		// Filters are turned off before the store is rebuilt, so the refreshed PO grid shows every
		// row.
		poDetailsGrid.deactivateFilters();
		poDetailsGrid.recreateStore();
		invoiceDataTableGrid.recreateStore();
	}
	
	public void refreshGrids(boolean verifyPOLines) {
		try {
			// A UIException is ignored, so the grids are still rebuilt and the totals recomputed
			// even if matching failed.
			apply2WayMatching(verifyPOLines);
		} catch (UIException e) {
		}
		updateGrids();
		// The event goes through the static bus and is dropped if no bus has been registered.
		LIMEventBus.fireEvent(new UpdateTotalFieldsEvent());
	}
	
	public int getTotalUnmatchRows() {
		// The count comes from the invoice options presenter rather than from the grid data.
		return invoiceOptionsPresenter.getTotalUnmatch();
	}
	
	public void toggleImagePreview(boolean toggleDown) {
		lineItemMatchingLayout.toggleImagePreview(toggleDown);
	}

	@EventHandler
	public void handleLIMFilterPOLinesEvent(LIMFilterPOLinesEvent limFilterPOLinesEvent) {
		invoiceDataTableGrid.setPOLines(limFilterPOLinesEvent.getPoIndexes());
	}
	
	@EventHandler
	public void handleLIMRefreshLIMDataEvent(RefreshLIMData refreshLIMData) {
		// The data stored for the event's table name is cleared from the metadata object that
		// fetchMetaData filled in.
		initializeMetaDataDTO.clearOldData(refreshLIMData.getTableName());
	}
	
	public int getTotalInvalidRows() {
		return invoiceOptionsPresenter.getTotalInvalid();
	}

	public LIMImagePresenter getLimImagePresenter() {
		return limImagePresenter;
	}
	
}
