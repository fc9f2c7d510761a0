/*
 * Serves line-item matching to the client by turning the settings file into metadata for a chosen
 * data table and by reading purchase-order lines from the database. getInitialMetaData picks the
 * invoice table and, like fetchNewTableDetails, hands it to getMetaData, which checks the required
 * settings, the PO line column and the document level fields, then prefetches the PO lines when
 * those fields give filter values. getNewPODetails runs the same PO query with a filter sent by
 * the client. Settings are read anew on each call, and any missing required setting ends the call
 * with a UIException carrying a message key.
 */
package com.telrinex.gxt.rv.server;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.gxt.core.server.DCMARemoteServiceServlet;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.rv.client.LineItemMatchingService;
import com.telrinex.lineitem.dto.DLFMetaDataDTO;
import com.telrinex.lineitem.dto.InitializeMetaDataDTO;
import com.telrinex.lineitem.dto.InvoiceMetaDataDTO;
import com.telrinex.lineitem.dto.LIMMetadataDTO;
import com.telrinex.lineitem.dto.MatchingAlgoMetaDataDTO;
import com.telrinex.lineitem.dto.POMetadataDTO;
import com.telrinex.lineitem.dto.podetails.POColumnDTO;
import com.telrinex.lineitem.dto.podetails.PODetailsDTO;
import com.telrinex.lineitem.dto.podetails.POEditDetailsDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.telrinex.lineitem.util.BatchSchemaUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * RPC service of line-item matching (limService): the settings of META-INF/dcma-line-item-matching, the document's data
 * tables and document level fields, and the purchase-order lines read from the PO table of the application's database,
 * selected by the document level fields that name the PO.
 */
@SuppressWarnings("serial")
public class LineItemMatchingServiceImpl extends DCMARemoteServiceServlet implements LineItemMatchingService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(LineItemMatchingServiceImpl.class);

	@Override
	public InitializeMetaDataDTO getInitialMetaData(final String batchClassIdentifier, final Document document,
			final String batchInstanceIdentifier) throws UIException {
		// A missing document is rejected before the settings are read.
		if (null == document) {
			throw new UIException("no_document_found_in_batch_instance");
		}
		final Properties settings = getSettings();
		// Falls back to the document's first table when none has the configured name.
		final DataTable dataTable = getDataTableToDisplay(document, settings.getProperty(LineItemMatchingConstants.INVOICE_TABLE));
		final InitializeMetaDataDTO initializeMetaData = new InitializeMetaDataDTO();
		initializeMetaData.setBatchClassID(batchClassIdentifier);
		initializeMetaData.setDocument(document);
		initializeMetaData.setTableNameToDisplay(dataTable.getName());
		initializeMetaData.addDataTable(dataTable, getMetaData(settings, document, dataTable));
		LOGGER.info("Line-item matching of batch instance ", batchInstanceIdentifier, " opens the table ", dataTable.getName());
		return initializeMetaData;
	}

	@Override
	public LIMMetadataDTO fetchNewTableDetails(final String batchClassId, final Document document, final DataTable selectedDataTable,
			final String batchInstanceIdentifier) throws UIException {
		// Builds the whole metadata again for the newly chosen table, so the PO lines are queried
		// again too.
		if (null == selectedDataTable) {
			throw new UIException("no_datatable_extracted_in_batch_instance");
		}
		return getMetaData(getSettings(), document, selectedDataTable);
	}

	@Override
	public POEditDetailsDTO getNewPODetails(final Map<String, Object> filterMap, final DataTable dataTable,
			final LIMMetadataDTO limMetaData) throws Exception {
		final POEditDetailsDTO poDetails = new POEditDetailsDTO();
		// The filter map comes from the client, but its keys are still checked against the
		// configured PO columns inside readPORows; POEditDetailsDTO is passed where a PODetailsDTO
		// is expected, so the rows are added to it.
		readPORows(getSettings(), filterMap, limMetaData.getPoMetadata(), poDetails);
		return poDetails;
	}

	/**
	 * Wraps the read failure into a message key for the client after logging it.
	 */
	private Properties getSettings() throws UIException {
		try {
			return ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(LineItemMatchingConstants.PROPERTY_FILE);
		} catch (final IOException ioException) {
			LOGGER.error(ioException, "Unable to read the line-item matching settings.");
			throw new UIException("exception_properties_loading");
		}
	}

	private DataTable getDataTableToDisplay(final Document document, final String tableName) throws UIException {
		final Document.DataTables dataTables = document.getDataTables();
		if (null == dataTables || dataTables.getDataTable().isEmpty()) {
			throw new UIException("no_datatable_extracted_in_batch_instance");
		}
		// The first table is the default; with setting "lineitems" and tables "Items" and
		// "LineItems", the second wins by a case-insensitive match, and with no setting
		// equalsIgnoreCase(null) is false everywhere, so "Items" stays.
		DataTable toDisplay = dataTables.getDataTable().get(0);
		for (final DataTable dataTable : dataTables.getDataTable()) {
			if (dataTable.getName().equalsIgnoreCase(tableName)) {
				toDisplay = dataTable;
				break;
			}
		}
		return toDisplay;
	}

	private LIMMetadataDTO getMetaData(final Properties settings, final Document document, final DataTable dataTable)
			throws UIException {
		final LIMMetadataDTO limMetaData = new LIMMetadataDTO();
		final InvoiceMetaDataDTO invoiceMetaData = new InvoiceMetaDataDTO();
		invoiceMetaData.setDataTableName(dataTable.getName());
		invoiceMetaData.setInvoiceColsToDisp(getList(settings, LineItemMatchingConstants.INVOICE_COLUMNS_TO_DISPLAY));
		invoiceMetaData.setInvoiceQuantityFld(getRequired(settings, LineItemMatchingConstants.INVOICE_QUANTITY_COLUMN,
				"exception_invoice_quan_not_found"));
		invoiceMetaData.setInvoicePriceFld(getRequired(settings, LineItemMatchingConstants.INVOICE_PRICE_COLUMN,
				"exception_invoice_price_not_found"));
		invoiceMetaData.setInvoicePoLineFld(getRequired(settings, LineItemMatchingConstants.INVOICE_PO_LINE_COLUMN,
				"exception_invoice_line_not_found"));
		// The invoice's PO line column must exist in the header row, or else in the first row,
		// before any PO data is prepared.
		if (!hasHeaderColumn(dataTable, invoiceMetaData.getInvoicePoLineFld())) {
			throw new UIException("po_line_column_do_not_exist_in_batch");
		}
		limMetaData.setInvoiceMetaData(invoiceMetaData);
		final POMetadataDTO poMetadata = new POMetadataDTO();
		poMetadata.setPoAllColumns(getList(settings, LineItemMatchingConstants.PO_ALL_COLUMNS));
		poMetadata.setPoColumnsToDisp(getList(settings, LineItemMatchingConstants.PO_COLUMNS_TO_DISPLAY));
		poMetadata.setFilterableColumns(getList(settings, LineItemMatchingConstants.PO_FILTERABLE_COLUMNS));
		poMetadata.setPoPolineField(getRequired(settings, LineItemMatchingConstants.PO_LINE_COLUMN, "exception_poline_in_props"));
		poMetadata.setPoQuanField(getRequired(settings, LineItemMatchingConstants.PO_QUANTITY_COLUMN, "exception_poquan_in_props"));
		poMetadata.setPoPriceField(getRequired(settings, LineItemMatchingConstants.PO_PRICE_COLUMN, "exception_poprice_in_props"));
		limMetaData.setPoMetadata(poMetadata);
		// Pairs are written as invoiceColumn:poColumn; at least one pair is required.
		final Map<String, String> mapping = getPairs(settings, LineItemMatchingConstants.INVOICE_PO_MAPPING);
		if (mapping.isEmpty()) {
			throw new UIException("exception_po_invoice_mapping_not_found");
		}
		limMetaData.setInvoicePOColumnMapping(mapping);
		final MatchingAlgoMetaDataDTO matchingAlgo = new MatchingAlgoMetaDataDTO();
		matchingAlgo.setMatchingPOColumns(getList(settings, LineItemMatchingConstants.MATCHING_PO_COLUMNS));
		// Matching needs at least one PO column to compare.
		if (matchingAlgo.getMatchingPOColumns().isEmpty()) {
			throw new UIException("exception_matching_algo_not_conf");
		}
		matchingAlgo.setFractionSeparator(settings.getProperty(LineItemMatchingConstants.FRACTION_SEPARATOR, "."));
		limMetaData.setMatchingAlgoMetaData(matchingAlgo);
		// Tolerance defaults to 0 and the fraction separator to "."; a non-numeric tolerance makes
		// Double.valueOf throw NumberFormatException rather than a UIException.
		limMetaData.setTolerance(Double.valueOf(settings.getProperty(LineItemMatchingConstants.TOLERANCE, "0")));
		final DLFMetaDataDTO dlfMetaData = getDLFMetaData(settings, document);
		limMetaData.setDlfFields(dlfMetaData);
		final Map<String, Object> filterMap = new HashMap<String, Object>();
		// Each entry maps a document level field name to a PO column; a field "PONumber" mapped to
		// "PO_NUM" with value " 4711 " yields the filter PO_NUM = "4711", while missing or blank
		// fields add nothing.
		for (final Map.Entry<String, String> nameId : dlfMetaData.getDlfNameIds().entrySet()) {
			final DocField docField = getDocField(document, nameId.getKey());
			if (null != docField && null != docField.getValue() && !docField.getValue().trim().isEmpty()) {
				filterMap.put(nameId.getValue(), docField.getValue().trim());
			}
		}
		final PODetailsDTO poDetails = new PODetailsDTO();
		// Without any filter value no query runs and the PO details stay empty.
		if (!filterMap.isEmpty()) {
			readPORows(settings, filterMap, poMetadata, poDetails);
		}
		limMetaData.setPoDetailsDTO(poDetails);
		return limMetaData;
	}

	private DLFMetaDataDTO getDLFMetaData(final Properties settings, final Document document) throws UIException {
		final DLFMetaDataDTO dlfMetaData = new DLFMetaDataDTO();
		dlfMetaData.setDlfHeaderCols(getList(settings, LineItemMatchingConstants.DLF_HEADER));
		dlfMetaData.setDlfFooterCols(getList(settings, LineItemMatchingConstants.DLF_FOOTER));
		dlfMetaData.setDlfCommentFld(settings.getProperty(LineItemMatchingConstants.DLF_COMMENT));
		dlfMetaData.setDlfLimFld(settings.getProperty(LineItemMatchingConstants.DLF_LIM));
		dlfMetaData.setDlfNameIds(getPairs(settings, LineItemMatchingConstants.PO_QUERY_FIELDS));
		// Checked in order: the document must have document level fields, and the comment and LIM
		// fields, when configured, must be among them.
		if (null == document.getDocumentLevelFields() || document.getDocumentLevelFields().getDocumentLevelField().isEmpty()) {
			throw new UIException("exception_doc_flds_not_cnfgrd");
		}
		if (null != dlfMetaData.getDlfCommentFld() && null == getDocField(document, dlfMetaData.getDlfCommentFld())) {
			throw new UIException("comment_dlf_does_not_exist");
		}
		if (null != dlfMetaData.getDlfLimFld() && null == getDocField(document, dlfMetaData.getDlfLimFld())) {
			throw new UIException("lim_dlf_does_not_exist");
		}
		return dlfMetaData;
	}

	/**
	 * Reads the PO lines that the filter selects (PO table column to value, values as parameters) into the details.
	 */
	private void readPORows(final Properties settings, final Map<String, Object> filterMap, final POMetadataDTO poMetadata,
			final PODetailsDTO poDetails) throws UIException {
		// With columns "PO_NUM, LINE, QTY", table PO, line column LINE and filter PO_NUM=4711, the
		// query becomes SELECT PO_NUM,LINE,QTY FROM PO WHERE PO_NUM = ? ORDER BY LINE with 4711 as
		// its parameter.
		final List<String> columns = getList(settings, LineItemMatchingConstants.PO_ALL_COLUMNS);
		final String poLineField = getRequired(settings, LineItemMatchingConstants.PO_LINE_COLUMN, "exception_poline_in_props");
		final StringBuilder query = new StringBuilder("SELECT ").append(String.join(LineItemMatchingConstants.LIST_SEPARATOR, columns))
				.append(" FROM ").append(settings.getProperty(LineItemMatchingConstants.PO_TABLE));
		final List<Object> parameters = new ArrayList<Object>();
		String joint = " WHERE ";
		for (final Map.Entry<String, Object> filter : filterMap.entrySet()) {
			// Only configured column names are written into the SQL text; filter values travel
			// separately as ? parameters.
			if (!columns.contains(filter.getKey())) {
				throw new UIException("exception_occur_prep_column_filtermap");
			}
			// The first filter opens the WHERE clause and each later one is joined with AND.
			query.append(joint).append(filter.getKey()).append(" = ?");
			parameters.add(filter.getValue());
			joint = " AND ";
		}
		query.append(" ORDER BY ").append(poLineField);
		try {
			// The DataSource used is the one returned by getSingleBeanOfType.
			final List<Map<String, Object>> rows = new JdbcTemplate(getSingleBeanOfType(DataSource.class)).queryForList(
					query.toString(), parameters.toArray());
			for (final Map<String, Object> row : rows) {
				// The PO line value is turned into text and parsed as an integer; a null or
				// non-integer value throws NumberFormatException, which the DataAccessException
				// handler below does not catch.
				final PORowDTO poRow = new PORowDTO(Integer.valueOf(String.valueOf(row.get(poLineField))));
				for (final String column : columns) {
					final Object value = row.get(column);
					// One column entry per configured column, in settings order; a database null
					// stays null instead of becoming the text "null".
					poRow.getPoColumns().add(new POColumnDTO(column, null == value ? null : String.valueOf(value)));
				}
				poDetails.addPoRow(poRow);
			}
		} catch (final DataAccessException dataAccessException) {
			LOGGER.error(dataAccessException, "Unable to read the PO lines with ", query);
			throw new UIException("exception_poitem_query");
		}
	}

	/**
	 * Compares names case-insensitively; a table with neither a header row nor rows has no columns
	 * and yields false.
	 */
	private static boolean hasHeaderColumn(final DataTable dataTable, final String columnName) {
		boolean found = false;
		if (null != dataTable.getHeaderRow() && null != dataTable.getHeaderRow().getColumns()) {
			for (final Column column : dataTable.getHeaderRow().getColumns().getColumn()) {
				found = found || columnName.equalsIgnoreCase(column.getName());
			}
		}
		if (!found && null != dataTable.getRows() && !dataTable.getRows().getRow().isEmpty()) {
			final Row firstRow = dataTable.getRows().getRow().get(0);
			found = null != BatchSchemaUtil.getColumn(firstRow, columnName);
		}
		return found;
	}

	/**
	 * Returns the first field whose name matches case-insensitively, or null when none does or the
	 * document has no field list.
	 */
	private static DocField getDocField(final Document document, final String name) {
		DocField found = null;
		if (null != document.getDocumentLevelFields()) {
			for (final DocField docField : document.getDocumentLevelFields().getDocumentLevelField()) {
				if (docField.getName().equalsIgnoreCase(name)) {
					found = docField;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * The returned value is trimmed, and a missing or blank setting raises the given message key.
	 */
	private static String getRequired(final Properties settings, final String key, final String messageKey) throws UIException {
		final String value = settings.getProperty(key);
		if (null == value || value.trim().isEmpty()) {
			throw new UIException(messageKey);
		}
		return value.trim();
	}

	/**
	 * A missing key reads as an empty string, so "a, ,b" gives [a, b] and an absent key gives an
	 * empty list.
	 */
	private static List<String> getList(final Properties settings, final String key) {
		final List<String> values = new ArrayList<String>();
		for (final String value : Arrays.asList(settings.getProperty(key, "").split(LineItemMatchingConstants.LIST_SEPARATOR))) {
			if (!value.trim().isEmpty()) {
				values.add(value.trim());
			}
		}
		return values;
	}

	/**
	 * Entries such as "A:B, C, D:E:F" give {A=B, D=E:F}: an entry without a colon is dropped, and
	 * with duplicate keys the last one wins.
	 */
	private static Map<String, String> getPairs(final Properties settings, final String key) {
		final Map<String, String> pairs = new HashMap<String, String>();
		for (final String pair : getList(settings, key)) {
			final String[] keyValue = pair.split(LineItemMatchingConstants.PAIR_SEPARATOR, 2);
			if (keyValue.length == 2) {
				pairs.put(keyValue[0].trim(), keyValue[1].trim());
			}
		}
		return pairs;
	}
}
