/*
 * Holds the shared state of the line-item matching screen: the two grids, the document, the
 * selected data table and page, their metadata, and the PO rows. Subclasses read these protected
 * fields directly, while other code reaches them through public setters and getters. Nothing here
 * checks or derives a value, so each field stays null until something sets it.
 * initializeMetaDataDTO, matchingAlgoMetaData, docField, invoicePriceField and
 * invoiceQuantityField have setters only, so outside code can write them but only subclasses read
 * them.
 */
package com.telrinex.gxt.rv.client;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.gxt.core.client.Controller;
import com.telrinex.gxt.core.client.DCMARemoteServiceAsync;
import com.telrinex.gxt.rv.client.widget.invoicegrid.DataTableGrid;
import com.telrinex.gxt.rv.client.widget.pogrid.PODetailsGrid;
import com.telrinex.lineitem.dto.DLFMetaDataDTO;
import com.telrinex.lineitem.dto.InitializeMetaDataDTO;
import com.telrinex.lineitem.dto.InvoiceMetaDataDTO;
import com.telrinex.lineitem.dto.MatchingAlgoMetaDataDTO;
import com.telrinex.lineitem.dto.POMetadataDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.google.gwt.event.shared.EventBus;

import java.util.List;
import java.util.Map;

/**
 * State of the line-item matching screen that its presenters share: the document and data table shown, their
 * metadata, the PO lines and the two grids.
 */
public abstract class LIMSelectionController extends Controller {

	protected PODetailsGrid poDetailsGrid;

	protected DataTableGrid invoiceDataTableGrid;

	protected InitializeMetaDataDTO initializeMetaDataDTO;

	protected Document document;

	protected DataTable selectedDataTable;

	protected InvoiceMetaDataDTO invoiceMetaData;

	protected POMetadataDTO poMetadata;

	/**
	 * Boxed Double, so a tolerance that was never set reads as null, not 0.
	 */
	protected Double tolerance;

	protected MatchingAlgoMetaDataDTO matchingAlgoMetaData;

	protected DLFMetaDataDTO dlfMetaData;

	/**
	 * The setter stores the caller's map itself, not a copy, so later changes the caller makes to
	 * it show here.
	 */
	protected Map<String, String> invoicePOColumnMapping;

	/**
	 * The getter hands out the stored list itself, so a caller that adds or removes rows changes
	 * the shared state for every other user of this controller.
	 */
	protected List<PORowDTO> allPoRows;

	protected Document.DocumentLevelFields docField;

	/**
	 * Replaced through setCurrentDisplayedPage, and it keeps the last page set until something
	 * sets another.
	 */
	protected Page currentDisplayedPage;

	protected String invoicePriceField;

	protected String invoiceQuantityField;

	/**
	 * @param eventBus {@link EventBus} event bus of the screen
	 * @param rpcService {@link DCMARemoteServiceAsync} the line-item matching service
	 */
	public LIMSelectionController(final EventBus eventBus, final DCMARemoteServiceAsync rpcService) {
		// The service is typed as the base async interface, so subclasses cast it to the line-item
		// matching service they use.
		super(eventBus, rpcService);
	}

	public PODetailsGrid getPoDetailsGrid() {
		return poDetailsGrid;
	}

	public void setPoDetailsGrid(final PODetailsGrid poDetailsGrid) {
		this.poDetailsGrid = poDetailsGrid;
	}

	public DataTableGrid getInvoiceDataTableGrid() {
		return invoiceDataTableGrid;
	}

	public void setInvoiceDataTableGrid(final DataTableGrid invoiceDataTableGrid) {
		this.invoiceDataTableGrid = invoiceDataTableGrid;
	}

	public void setInitializeMetaDataDTO(final InitializeMetaDataDTO initializeMetaDataDTO) {
		this.initializeMetaDataDTO = initializeMetaDataDTO;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(final Document document) {
		this.document = document;
	}

	public DataTable getSelectedDataTable() {
		return selectedDataTable;
	}

	public void setSelectedDataTable(final DataTable selectedDataTable) {
		this.selectedDataTable = selectedDataTable;
	}

	public InvoiceMetaDataDTO getInvoiceMetaData() {
		return invoiceMetaData;
	}

	public void setInvoiceMetaData(final InvoiceMetaDataDTO invoiceMetaData) {
		this.invoiceMetaData = invoiceMetaData;
	}

	public POMetadataDTO getPoMetadata() {
		return poMetadata;
	}

	public void setPoMetadata(final POMetadataDTO poMetadata) {
		this.poMetadata = poMetadata;
	}

	public Double getTolerance() {
		return tolerance;
	}

	public void setTolerance(final Double tolerance) {
		this.tolerance = tolerance;
	}

	public void setMatchingAlgoMetaData(final MatchingAlgoMetaDataDTO matchingAlgoMetaData) {
		this.matchingAlgoMetaData = matchingAlgoMetaData;
	}

	public DLFMetaDataDTO getDlfMetaData() {
		return dlfMetaData;
	}

	public void setDlfMetaData(final DLFMetaDataDTO dlfMetaData) {
		this.dlfMetaData = dlfMetaData;
	}

	public Map<String, String> getInvoicePOColumnMapping() {
		return invoicePOColumnMapping;
	}

	public void setInvoicePOColumnMapping(final Map<String, String> invoicePOColumnMapping) {
		this.invoicePOColumnMapping = invoicePOColumnMapping;
	}

	public List<PORowDTO> getAllPoRows() {
		return allPoRows;
	}

	public void setAllPoRows(final List<PORowDTO> allPoRows) {
		this.allPoRows = allPoRows;
	}

	public void setDocField(final Document.DocumentLevelFields docField) {
		this.docField = docField;
	}

	public Page getCurrentDisplayedPage() {
		return currentDisplayedPage;
	}

	public void setCurrentDisplayedPage(final Page currentDisplayedPage) {
		this.currentDisplayedPage = currentDisplayedPage;
	}

	public void setInvoicePriceField(final String invoicePriceField) {
		this.invoicePriceField = invoicePriceField;
	}

	public void setInvoiceQuantityField(final String invoiceQuantityField) {
		this.invoiceQuantityField = invoiceQuantityField;
	}
}
