package com.telrinex.dcma.tableextraction.machine;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.HeaderRow;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.batch.util.BlockRegionUtil;
import com.telrinex.dcma.common.AlignmentInfoUtil;
import com.telrinex.dcma.common.AlignmentInformation;
import com.telrinex.dcma.common.HocrUtil;
import com.telrinex.dcma.common.LineDataCarrier;
import com.telrinex.dcma.common.PatternMatcherUtil;
import com.telrinex.dcma.common.SortingComparator;
import com.telrinex.dcma.common.TableLineDataCarrier;
import com.telrinex.dcma.common.TableSpan;
import com.telrinex.dcma.common.TableSpans;
import com.telrinex.dcma.core.common.CategoryType;
import com.telrinex.dcma.core.common.CurrencyCode;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.common.TableColumnVO;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.TableColumnsInfo;
import com.telrinex.dcma.da.domain.TableInfo;
import com.telrinex.dcma.da.domain.TableRuleInfo;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.dcma.da.service.TableInfoService;
import com.telrinex.dcma.tableextraction.TableExtraction;
import com.telrinex.dcma.tableextraction.util.ColumnFeatureDataCarrier;
import com.telrinex.dcma.tableextraction.util.TableExtractionProperties;
import com.telrinex.dcma.tablefinder.data.BlockRegion;
import com.telrinex.dcma.tablefinder.data.DataCarrier;
import com.telrinex.dcma.tablefinder.data.TableBoundaryDataCarrier;
import com.telrinex.dcma.tablefinder.service.TableFinderService;
import com.telrinex.dcma.tablefinder.share.DataTableService;
import com.telrinex.dcma.tablefinder.share.HeaderRowFinderUtility;
import com.telrinex.dcma.tablefinder.share.TableExtractionAPI;
import com.telrinex.dcma.tablefinder.share.TableExtractionResultModifierUtility;
import com.telrinex.dcma.tablefinder.share.TableRowFinderUtility;
import com.telrinex.dcma.tableml.model.HeaderFeatureSet;
import com.telrinex.dcma.tableml.model.MLFeatures;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.GenericJsonSerializer;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * This class is responsible for extracting table data of batch documents using machine learning based table extraction.
 */
@Component
public class MachineLearningTableExtraction {

    /**
     * Logger for this class
     */
    private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(MachineLearningTableExtraction.class);

    /**
     * String constant with value "MACHINE_LEARNING_BASED_EXTRACTION", Plugin name for Machine learning based table extraction.
     */
    private static final String MACHINE_LEARNING_BASED_EXTRACTION_PLUGIN = "MACHINE_LEARNING_BASED_EXTRACTION";

    /**
     * BatchSchemaService instance.
     */
    @Autowired
    private BatchSchemaService batchSchemaService;

    /**
     * Supplies the TableInfo definitions for a document type within a batch class; each definition
     * drives one pass of the loop in readAllDataTables.
     */
    @Autowired
    private TableInfoService tableInfoService;

    /**
     * Supplies the invalid rule characters, the fuzzy match threshold, the wrapped-line setting,
     * the gap between column words, default cell values and the table validation rules used by the
     * extraction steps below.
     */
    @Autowired
    private TableFinderService tableFinderService;

    /**
     * Plugin properties service instance
     */
    @Autowired
    @Qualifier("batchInstancePluginPropertiesService")
    private PluginPropertiesService pluginPropertiesService;

    /**
     * Batch class plugin properties service instance.
     */
    @Autowired
    @Qualifier("batchClassPluginPropertiesService")
    private PluginPropertiesService batchClassPluginPropertiesService;

    /**
     * BatchInstanceService instance.
     */
    @Autowired
    private BatchInstanceService batchInstanceService;

    /**
     * Table extraction instance.
     */
    @Autowired
    private TableExtraction tableExtraction;

    /**
     * Invalid characters to be removed from the rule values.
     */
    private String invalidRuleCharacters;

    /**
     * Method for table data extraction of a document using machine learning based table extraction algorithm.
     * 
     * @param batchInstanceIdentifier String
     * @return boolean
     * @throws DCMAApplicationException If document related data are null or empty. Otherwise, in case of error.
     */
    public final boolean extractTables(final String batchInstanceIdentifier) throws DCMAApplicationException {
        
        // The switch is read per batch instance. Any value other than "ON", ignoring case, and
        // also a missing value, skips all extraction and returns true without loading or saving
        // the batch.
        String switchValue = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier,
                MACHINE_LEARNING_BASED_EXTRACTION_PLUGIN, TableExtractionProperties.ML_TABLE_EXTRACTION_SWITCH);
        boolean isSuccessful = true;
        if ("ON".equalsIgnoreCase(switchValue)) {
            String errMsg = null;
            // Stored on the instance on each run, so the value returned by
            // getInvalidRuleCharacters is the one from the most recent extraction.
            setInvalidRuleCharacters(tableFinderService.getInvalidRuleCharacters());
            tableFinderService.getGapBetweenColumnWords();
            // The identifier is checked only after the switch lookup has already used it, so a
            // null identifier fails here only when the switch resolves to ON.
            if (null == batchInstanceIdentifier) {
                errMsg = "Invalid batchInstanceId.";
                LOGGER.error(errMsg);
                throw new DCMAApplicationException(errMsg);
            } else {
                LOGGER.info("batchInstanceIdentifier : " + batchInstanceIdentifier);
                final Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
                final List<Document> docTypeList;
                // Any exception raised while reading the documents or inside processDocPage,
                // including DCMAApplicationException, is wrapped again with its message. Because
                // of this, updateBatch is skipped and no partial table result is saved.
                try {
                    docTypeList = batch.getDocuments().getDocument();
                    // A null document list is only logged, and the batch is still saved unchanged.
                    // An empty list goes on to processDocPage, which rejects it.
                    if (null == docTypeList) {
                        LOGGER.info("In valid batch documents.");
                    } else {
                        processDocPage(docTypeList, batchInstanceIdentifier, batch);
                    }
                } catch (Exception e) {
                    isSuccessful = false;
                    LOGGER.error(e.getMessage());
                    throw new DCMAApplicationException(e.getMessage(), e);
                }
                // Reached only when every document was processed without an exception, so the
                // saved batch holds the tables of all documents.
                batchSchemaService.updateBatch(batch);
            }
        } else {
            LOGGER.info("Skipping Table extraction. Switch set as off.");
        }
        // The method returns true whenever it returns normally; failures are reported only through
        // the thrown exception.
        return isSuccessful;
    }

    /**
     * Creates the document level fields and extracts the tables of each document of the batch.
     * 
     * @param xmlDocuments List<Document>
     * @param batchInstanceIdentifier String
     * @param batch {@link Batch}
     * @return boolean
     * @throws DCMAApplicationException If the documents or the batch class identifier are null or empty.
     */
    private boolean processDocPage(final List<Document> xmlDocuments, final String batchInstanceIdentifier, final Batch batch)
            throws DCMAApplicationException {
        boolean isSuccessful = false;
        // Unlike the null list in extractTables, which is only logged, a null or empty list here
        // aborts the whole run with an exception.
        if (null == xmlDocuments || xmlDocuments.isEmpty()) {
            throw new DCMAApplicationException("In valid parameters.");
        }
        for (final Document document : xmlDocuments) {

            // Document level fields are created before the type, page and table checks, so
            // documents that are later skipped still receive their fields.
            createDocLevelFields(document, batchInstanceIdentifier);

            if (null == document) {
                continue;
            }
            final String docTypeNameBatch = document.getType();
            if (null == docTypeNameBatch || docTypeNameBatch.isEmpty()) {
                continue;
            }
            final List<Page> xmlPages = document.getPages().getPage();
            if (null != xmlPages && !xmlPages.isEmpty()) {

                final String batchClassIdentifier = batch.getBatchClassIdentifier();

                final int alternateValuesLimit;

                // The default of 5 applies only when the identifier is null. Otherwise the limit
                // configured for the document type replaces it. The limit is used only by the
                // anchor fallback, through addDataTablesValues.
                int defaultLimit = 5;
                if (null != batchInstanceIdentifier) {
                    defaultLimit = pluginPropertiesService.getDocumentTypeByName(batchInstanceIdentifier, docTypeNameBatch)
                            .getAlternateValuesLimit();
                }
                alternateValuesLimit = defaultLimit;

                // This check sits inside the page check, so a document without pages never
                // triggers it, even when the batch has no class identifier.
                if (null == batchClassIdentifier || batchClassIdentifier.isEmpty()) {
                    throw new DCMAApplicationException("Batch class identifier is null or empty...");
                }
                final List<TableInfo> tableInfoList = tableInfoService.getTableInfoByDocTypeName(docTypeNameBatch, batchClassIdentifier);
                if (null != tableInfoList && !tableInfoList.isEmpty()) {
                    // A DataTables container is created when missing, so readAllDataTables can add
                    // new tables straight into the document's own list.
                    Document.DataTables dataTables = document.getDataTables();
                    if (null == dataTables) {
                        dataTables = new Document.DataTables();
                        document.setDataTables(dataTables);
                    }
                    List<DataTable> dataTableList = dataTables.getDataTable();
                    // The flag keeps only the result of the last document that reached
                    // readAllDataTables, and that method always returns true. So processDocPage
                    // returns true exactly when at least one document had pages and table
                    // definitions. extractTables ignores this value.
                    isSuccessful = readAllDataTables(tableInfoList, dataTableList, xmlPages, batchInstanceIdentifier, alternateValuesLimit);
                } else {
                    LOGGER.info("Table info list is null or empty.");
                }
            }
        }
        return isSuccessful;
    }

    /**
     * This method extracts all tables using the specified extraction json file Read all the data tables.
     * 
     * @param tableInfoList List<TableInfo>
     * @param dataTableList List<DataTable>
     * @param xmlPages List<Page>
     * @param batchInstanceIdentifier String
     * @return boolean
     * @throws DCMAApplicationException <code>DCMAApplicationException</code>
     */
    private boolean readAllDataTables(final List<TableInfo> tableInfoList, final List<DataTable> dataTableList,
            final List<Page> xmlPages, final String batchInstanceIdentifier, final int alternateValueLimit)
            throws DCMAApplicationException {
        // One DataTableService serves every table of the document. It initialises headers and
        // rows, converts column info and builds the currency maps.
        final DataTableService tableExtractionUtility = new DataTableService();

        // These two names form the last part of the per-table feature folder paths built below.
        // The configuration root comes from the batch class of the instance.
        final String rowFeatureFolder = batchSchemaService.getRowFeature();
        final String columnFeatureFolder = batchSchemaService.getColumnFeature();
        final String filePath = batchSchemaService
                .getTableMLConfigurationFilePath(batchInstanceService.getBatchClassIdentifier(batchInstanceIdentifier));

        for (final TableInfo tableInfo : tableInfoList) {

            DataTable dataTable = null;
            boolean isMLExtractionRequired = true;
            boolean isTableFoundForTableExt = false;
        
            // Looks for a table of the same name that an earlier step left in the document. It
            // decides between leaving that table alone, reusing it empty, or creating a new one.
            for (final DataTable batchDataTable : dataTableList) {

                if (batchDataTable.getName().equals(tableInfo.getName())) {
                    isTableFoundForTableExt = true;
                    final List<Row> rows = batchDataTable.getRows().getRow();
                    // Check if there are any valid rows or not
                    if (CollectionUtils.isNotEmpty(rows)) {
                        // With a non-empty list this branch means exactly one row. ML extraction
                        // still runs only if every cell value equals "". Example: a single row
                        // holding "12.50" in one cell keeps the table as it is. A row of all empty
                        // cells is reused, and it is cleared further down.
                        if (rows.size() <= 1) {
                            Row r = rows.get(0);
                            List<Column> cs = r.getColumns().getColumn();
                            for (Column c : cs) {
                                if (!c.getValue().equals("")) {
                                    isMLExtractionRequired = false;
                                    break;
                                }
                            }
                            dataTable = batchDataTable;
                        } else {
                            // Two or more rows count as existing extraction results, so the table
                            // is left untouched.
                            isMLExtractionRequired = false;
                        }
                    } else {
                        dataTable = batchDataTable;
                    }

                    // Only the first table with a matching name is considered.
                    break;
                }
            }
            if (!isMLExtractionRequired) {
                continue;
            }
            // dataTable can be null here only when no table of this name existed, or when the
            // match had exactly one row; in that second case the method has already continued to
            // the next table.
            if (dataTable == null) {
                dataTable = new DataTable();
            }
            Map<String, CurrencyCode> columnCurrencyMap = null;
            final CurrencyCode tableCurrencyCode = tableInfo.getCurrencyCode();
            final String ruleOperatorDefinedForTable = tableInfo.getRuleOperator();
            final boolean isRemoveInvalidRows = tableInfo.isRemoveInvalidRows();
            final List<TableRuleInfo> tableValidationRulesList = tableInfo.getTableRuleInfo();

            final String tableName = tableInfo.getName();
           
            LOGGER.info(TelrinexStringUtil.concatenate(new String[] { "Extracting data for table : ", tableName }));
            // An empty name stops the whole run with an exception, so tables later in the list are
            // not extracted either.
            if (TelrinexStringUtil.isNullOrEmpty(tableName)) {
                throw new DCMAApplicationException("Table name is null or empty.");
            }
            final List<TableColumnsInfo> tableColumnsInfoList = tableInfo.getTableColumnsInfo();

            // A new table is added to the document's list first. Its header row and row container
            // are then created before populateHeaders, which reads the header row's columns and
            // needs them to exist. A reused table only loses its placeholder row.
            if (!isTableFoundForTableExt) {
                dataTable.setName(tableName);
                dataTable.setTableCellValueChangeScript(tableInfo.isTableCellValueChangeScriptEnabled());
                dataTableList.add(dataTable);
                tableExtractionUtility.initializeHeaderRow(dataTable);
                tableExtractionUtility.initializeDataTableRows(dataTable);
                populateHeaders(tableExtractionUtility, dataTable, tableColumnsInfoList);
            } else {
                dataTable.getRows().getRow().clear();
            }

            List<TableColumnVO> tableColumnVOList = null;

            final int noOfTableColumns = tableColumnsInfoList.size();
            // The feature folders follow the layout: configuration root, document type name, table
            // name, then the row or column feature folder name. The row path is read by
            // BatchExtractor.detectRows; the column path by the JSON feature loaders.
            String rowFeatureFolderPath = TelrinexStringUtil.concatenate(new String[] { filePath, File.separator,
                    tableInfo.getDocType().getName(), File.separator, tableName, File.separator, rowFeatureFolder });
            String columnFeatureFolderPath = TelrinexStringUtil.concatenate(new String[] { filePath, File.separator,
                    tableInfo.getDocType().getName(), File.separator, tableName, File.separator, columnFeatureFolder });
            if (null == tableColumnVOList) {
                tableColumnVOList = new ArrayList<TableColumnVO>(noOfTableColumns);
            }
            // The validation loop below pairs the n-th cell of a row with the n-th entry of this
            // list. Cells are created in tableColumnsInfoList order, so the two must line up
            // position by position.
            tableExtractionUtility.convertTableColumnInfoToTableColumnVO(tableColumnVOList, tableColumnsInfoList);

            // The page lines are split into stores, and each store is processed on its own. Its
            // rows are appended to the same DataTable, so one table can collect rows from several
            // stores. The split is rebuilt for every table.
            TableBoundaryDataCarrier searchAllRowOfTables = TableRowFinderUtility.createAllTableRows(xmlPages, batchInstanceIdentifier);
            for (TableBoundaryDataCarrier.LinDataCarierStore lineDataCarrierStore : searchAllRowOfTables.getTableLineDataCariers()) {
                List<Row> rowList = null;
                List<LineDataCarrier> lineDataCarrierList = lineDataCarrierStore.getLineDataCarrierList();
                // The converted list is parallel to lineDataCarrierList: index k in both lists
                // refers to the same line. This lets the valid row indices address either list.
                List<TableLineDataCarrier> tableLineDataCarrierList = convertLineDataCarrierToTableLineDataCarrier(lineDataCarrierList);
                if (CollectionUtils.isNotEmpty(tableLineDataCarrierList)) {
                    List<Integer> areValidRows;
                    List<TableLineDataCarrier> ldcLists = new ArrayList<TableLineDataCarrier>();

                    // The per-batch-instance local folder is handed to detectRows as its output
                    // directory.
                    String outputDirectoryPath = batchSchemaService.getLocalFolderLocation() + File.separator + batchInstanceIdentifier;
                    // Identify Rows for table
                    areValidRows = BatchExtractor.detectRows(tableLineDataCarrierList, outputDirectoryPath, rowFeatureFolderPath);
                    // detectRows yields positions in tableLineDataCarrierList of the lines taken
                    // as table rows. Its first entry later marks where the search for header lines
                    // starts.
                    LOGGER.debug("Identified Valid Rows in document = " + areValidRows.size());
                    if (CollectionUtils.isNotEmpty(areValidRows)) {
                        // ldcLists keeps the valid lines in the order returned. Each entry becomes
                        // one Row, so row i later receives the spans whose line number is i.
                        for (Integer validRow : areValidRows) {
                            ldcLists.add(tableLineDataCarrierList.get(validRow));
                        }
                        // Merge wrapped columns
                        mergeWrappedColumns(tableLineDataCarrierList, ldcLists, areValidRows);

                        // One blank row is created per valid line, with one cell per configured
                        // column. identifyAndExtractTable then fills them in place.
                        final int numberOfRows = ldcLists.size();
                        rowList = new ArrayList<Row>(numberOfRows);
                        for (int iRow = 0; iRow < numberOfRows; iRow++) {
                            initializeRowAndItsColumn(tableColumnsInfoList, rowList);
                        }
                        identifyAndExtractTable(columnFeatureFolderPath, rowList, lineDataCarrierList, ldcLists, areValidRows);
                        // Post-processing of each cell. The value is trimmed, which also removes
                        // the leading space that updateColumnInfo adds. It is then checked against
                        // its column's validation pattern. Default values are applied once per row
                        // after all of its cells.
                        for (final Row row : rowList) {
                            final List<Column> columns = row.getColumns().getColumn();
                            int index = 0;
                            for (final Column column : columns) {
                                column.setValue(column.getValue().trim());
                                // An empty cell gets OCR confidence 100, replacing the 0 it had
                                // from creation.
                                if (TelrinexStringUtil.isNullOrEmpty(column.getValue())) {
                                    column.setOcrConfidence(100.0F);
                                }
                                TableExtractionResultModifierUtility.validateColumnByValidationPattern(tableColumnVOList.get(index),
                                        column);
                                index++;
                            }
                            /*
                             * Apply default value to the cells of the row.
                             */
                            tableFinderService.setDefaultValues(row, tableColumnVOList);
                        }
                        // Update the datatable object
                        if (rowList != null) {
                            // The rows are added after the rules run, so rows the rules remove stay
                            // out of the table.
                            columnCurrencyMap = tableExtractionUtility.getColumnCurrencyMapUsingTableVO(tableCurrencyCode,
                                    columnCurrencyMap, noOfTableColumns, tableColumnVOList);
                            // The header map is null on this path because row detection does no
                            // header matching. The rules may remove rows from rowList before they
                            // are appended.
                            tableFinderService.applyTableValidationRulesOnRows(ruleOperatorDefinedForTable, tableValidationRulesList,
                                    isRemoveInvalidRows, columnCurrencyMap, rowList, null);
                            final DataTable.Rows rows = dataTable.getRows();
                            final List<Row> dataTableRowList = rows.getRow();
                            dataTableRowList.addAll(rowList);

                            if (null != columnCurrencyMap) {
                                // Clearing the map after each store keeps one store's currency
                                // entries out of the next, since the same map reference is handed
                                // back to getColumnCurrencyMapUsingTableVO.
                                columnCurrencyMap.clear();
                            }
                        }
                    } else {
                        // No Valid Rows identified at this Stage
                        Map<String, DataCarrier> colHeaderInfoMap = new LinkedHashMap<String, DataCarrier>();
                        // Fallback when no valid row was found. Learned header regexes anchor the
                        // columns instead. colHeaderInfoMap is filled in place and then passed on
                        // to the validation rules.
                        rowList = extractTablesBasedOnAnchors(alternateValueLimit, tableExtractionUtility, tableCurrencyCode,
                                tableColumnVOList, columnFeatureFolderPath, rowList, lineDataCarrierList, colHeaderInfoMap);
                        if (rowList != null) {
                            columnCurrencyMap = tableExtractionUtility.getColumnCurrencyMapUsingTableVO(tableCurrencyCode,
                                    columnCurrencyMap, noOfTableColumns, tableColumnVOList);
                            tableFinderService.applyTableValidationRulesOnRows(ruleOperatorDefinedForTable, tableValidationRulesList,
                                    isRemoveInvalidRows, columnCurrencyMap, rowList, colHeaderInfoMap);
                            final DataTable.Rows rows = dataTable.getRows();
                            final List<Row> dataTableRowList = rows.getRow();
                            dataTableRowList.addAll(rowList);

                            if (null != columnCurrencyMap) {
                                columnCurrencyMap.clear();
                            }
                        }
                    }
                    final DataTable.Rows rows = dataTable.getRows();
                    List<Row> dataTableRowList = rows.getRow();
                    // A store that yields no rows adds one blank row. The table then holds a
                    // placeholder; with several such stores, one placeholder per store.
                    if (rowList == null) {
                        rowList = new ArrayList<Row>(1);
                        initializeRowAndItsColumn(tableColumnsInfoList, rowList);
                        dataTableRowList.addAll(rowList);
                    }
                }
            }
        }
        // Returns true on every normal path; problems surface only as exceptions.
        return true;
    }

    private List<Row> extractTablesBasedOnAnchors(final int alternateValueLimit, final DataTableService tableExtractionUtility,
            final CurrencyCode tableCurrencyCode, List<TableColumnVO> tableColumnVOList, String columnFeatureFolderPath,
            List<Row> rowList, List<LineDataCarrier> lineDataCarrierList, Map<String, DataCarrier> colHeaderInfoMap)
            throws DCMAApplicationException {
        // rowList comes back exactly as passed in (null from the caller) when the column folder
        // has no JSON file, the file cannot be read, or it holds no header feature sets.
        File columnSearilizedFileFolderPath = new File(columnFeatureFolderPath);
        String[] columnInfoArrayList = columnSearilizedFileFolderPath
                .list(new CustomFileFilter(false, FileType.JSON.getExtension()));
        if (columnInfoArrayList != null && columnInfoArrayList.length != 0) {
            MLFeatures mrClassObj = getSerializedFileForColumns(columnFeatureFolderPath);
            if (null != mrClassObj) {
                final Map<String, HeaderFeatureSet> headerFeatureSets = mrClassObj.getHeaderFeatureSet();
                if (MapUtils.isNotEmpty(headerFeatureSets)) {
                    // The caller passes a non-null map, so getColumnHeaderMap fills that same
                    // instance. The caller therefore sees the learned column regexes after this
                    // method returns.
                    colHeaderInfoMap = getColumnHeaderMap(colHeaderInfoMap,
                            headerFeatureSets.values().stream().collect(Collectors.toList()));
                    final Map<LineDataCarrier, List<DataCarrier>> lineDataCarrierToDataCarrier = new LinkedHashMap<LineDataCarrier, List<DataCarrier>>();
                    // Locates the learned headers in the page lines using the fuzzy threshold and
                    // the wrapped-line setting. It records in lineDataCarrierToDataCarrier which
                    // header data each line carries.
                    tableExtractionUtility.setColumnHeaderInfo(lineDataCarrierList, colHeaderInfoMap, tableColumnVOList,
                            tableFinderService.getFuzzyMatchThresholdValue(), tableFinderService.getConfigurableWrappedLine(),
                            lineDataCarrierToDataCarrier);
                    // Switches the shared extraction routine into column header validation mode
                    // for this anchor-based run.
                    TableExtractionAPI tableExtractionAPI = new TableExtractionAPI();
                    tableExtractionAPI.setColHeaderValidationRequired(true);
                    tableExtractionAPI.setTableExtractionAPI("COLUMN_HEADER_VALIDATION");

                    final Map<DataCarrier, Integer> headerToLineNumberMapper = new LinkedHashMap<DataCarrier, Integer>();
                    final Map<String, AlignmentInformation> mapOfAlignment = new LinkedHashMap<String, AlignmentInformation>();
                    // Alignment spans are worked out only when the header map produced alignment
                    // entries. The left and right spans and the unaligned data all depend on those
                    // entries.
                    AlignmentInfoUtil.populateDataFromHeaderColumnInfoMapToAlignmentInformation(mapOfAlignment, colHeaderInfoMap);
                    if (MapUtils.isNotEmpty(mapOfAlignment)) {
                        AlignmentInfoUtil.populateTableColumnVOToAlignmentInformation(mapOfAlignment, tableColumnVOList);
                        AlignmentInfoUtil.findLeftSpanToHeader(lineDataCarrierList, mapOfAlignment, false);
                        AlignmentInfoUtil.findRightSpanToHeader(lineDataCarrierList, mapOfAlignment, false);
                        AlignmentInfoUtil.retrieveDataNotAlignedToHeader(lineDataCarrierList, tableColumnVOList, mapOfAlignment);
                    }
                    
                    final Map<Integer, List<LineDataCarrier>> multiHeaderMultiLine = new LinkedHashMap<Integer, List<LineDataCarrier>>();
                    // Delegates the row and cell building to TableExtraction. It passes the
                    // alternate value limit, the table currency and the header, alignment and line
                    // maps gathered above.
                    rowList = tableExtraction.addDataTablesValues(lineDataCarrierList, tableColumnVOList, colHeaderInfoMap, tableExtractionAPI,
                            tableFinderService.getGapBetweenColumnWords(), alternateValueLimit, tableCurrencyCode, false, mapOfAlignment,
                            headerToLineNumberMapper, lineDataCarrierToDataCarrier, multiHeaderMultiLine, false);
                }
            }
        }
        return rowList;
    }

    private void identifyAndExtractTable(String columnFeatureFolderPath, List<Row> rowList, List<LineDataCarrier> lineDataCarrierList,
            List<TableLineDataCarrier> ldcLists, List<Integer> areValidRows) throws DCMAApplicationException {
        // Without readable column features the method returns early, and the rows built by the
        // caller stay blank.
        MLFeatures mrClassObj = getSerializedFileForColumns(columnFeatureFolderPath);
        if (null == mrClassObj) {
            return;
        }
        Map<String, HeaderFeatureSet> headerFeatureSet = mrClassObj.getHeaderFeatureSet();
        // Find all Links from current line to next line
        findSpanLinks(ldcLists);
        // Identify Blocks in column Space
        List<BlockRegion> blockRegionList = identifyColumnBlocks(ldcLists);
        // Merge sub-blocks
        if (CollectionUtils.isNotEmpty(blockRegionList)) {
            BlockRegionUtil.mergeBlocks(blockRegionList);
        }
        Collections.sort(blockRegionList, new SortingComparator());
        // areValidRows.get(0) can index lineDataCarrierList directly because the two line lists
        // are parallel. The number of valid rows feeds the mandatory-column feature.
        getLikelihoodPerBlockPerHeader(blockRegionList, headerFeatureSet.values().stream().collect(Collectors.toList()),
                lineDataCarrierList, areValidRows.get(0), areValidRows.size());
        // Finally fill the row columns from the spans of each assigned block
        updateColumnInfo(rowList, blockRegionList);
    }

    /**
     * Returns null when the folder is missing or holds no JSON file. Only the first name returned
     * by File.list is read, and that order is unspecified when there are several files. Returns
     * null when deserialization fails with IOException.
     */
    private MLFeatures getSerializedFileForColumns(String columnFeatureFolderPath) {
        File columnSearilizedFileFolderPath = new File(columnFeatureFolderPath);
        String[] columnInfoArrayList = columnSearilizedFileFolderPath
                .list(new CustomFileFilter(false, FileType.JSON.getExtension()));
        if (columnInfoArrayList == null || columnInfoArrayList.length == 0) {
            LOGGER.error("No Json file found in " + columnFeatureFolderPath + " for Column Features ");
            return null;
        }
        LOGGER.info("Reading Json file " + columnFeatureFolderPath + File.separator + columnInfoArrayList[0] + " for Column Features ");
        MLFeatures mrClassObj = null;
        GenericJsonSerializer<MLFeatures> serializer = new GenericJsonSerializer<MLFeatures>();
        String filePath = TelrinexStringUtil.concatenate(new String[] { columnFeatureFolderPath, File.separator, columnInfoArrayList[0] });
        serializer.setPrettyPrinting();
        try {
            mrClassObj = serializer.deSerialize(MLFeatures.class, filePath);
        } catch (IOException ioException) {
            LOGGER.error("Error while deserializing file = " + filePath, ioException);
        }
        return mrClassObj;
    }

    /**
     * Each span learns its own line and its neighbours in ldcLists, which holds only valid rows.
     * Its line number is its position there, which is also the index of its Row. Spans merged into
     * a valid line from wrapped lines therefore count toward that line's row.
     */
    private void findSpanLinks(List<TableLineDataCarrier> ldcLists) {
        for (int lineIndex = 0; lineIndex < ldcLists.size(); lineIndex++) {
            for (TableSpan span : ldcLists.get(lineIndex).getSpanList()) {
                span.setCurrentLDC(ldcLists.get(lineIndex));
                if (lineIndex + 1 < ldcLists.size()) {
                    span.setNextLDC(ldcLists.get(lineIndex + 1));
                }
                if (lineIndex > 0) {
                    span.setPreviousLDC(ldcLists.get(lineIndex - 1));
                }
                span.setLineNumber(lineIndex);
            }
        }
    }

    /**
     * Walks every block against every row. A cell whose name equals the block's column name
     * receives that block's spans for the row index. Unnamed blocks match no cell. Several blocks
     * with the same name append their text in block order.
     */
    private void updateColumnInfo(List<Row> rowList, List<BlockRegion> blockRegionList) {
        for (BlockRegion bReg : blockRegionList) {
            List<TableSpan> spanList = bReg.getSpanList();
            int rowNum = 0;
            for (Row row : rowList) {
                List<Column> columns = row.getColumns().getColumn();
                for (Column column : columns) {
                    if (column.getName().equals(bReg.getColumnName())) {
                        List<TableSpan> matchedSpanList = getAllSpansByRowNumber(spanList, rowNum);
                        if (CollectionUtils.isNotEmpty(matchedSpanList)) {
                            // The text is appended after a space, so a cell filled from two blocks
                            // holds both parts. The leading space on the first part is trimmed
                            // later in readAllDataTables.
                            column.setValue(column.getValue() + " " + HocrUtil.getStringFromTableSpanList(matchedSpanList));
                            column.getCoordinatesList().getCoordinates()
                                    .addAll((HocrUtil.getCoordinatesListUsingTableSpan(matchedSpanList)).getCoordinates());
                            column.setValid(Boolean.TRUE);
                            column.setPage(HocrUtil.getPageId(matchedSpanList));
                            float confidenceFromSpans = HocrUtil.getConfidenceFromSpansUsingTableSpan(matchedSpanList);
                            if (TelrinexStringUtil.isNullOrEmpty(column.getValue())) {
                                column.setOcrConfidence(100.0F);
                            } else {
                                column.setOcrConfidence(confidenceFromSpans);
                            }
                        }
                    }
                }
                rowNum++;
            }
        }
    }

    /**
     * Each span not yet assigned starts a new block. recursivelyFormBlock then pulls in every
     * overlapping unassigned span above and below it. Spans already assigned, whether flagged in
     * the hOCR data or taken by an earlier block, never start or join another block.
     */
    private List<BlockRegion> identifyColumnBlocks(List<TableLineDataCarrier> ldcLists) {
        List<BlockRegion> blockRegionList = new ArrayList<BlockRegion>();
        for (TableLineDataCarrier ldcDemo : ldcLists) {
            List<TableSpan> span = ldcDemo.getSpanList();
            for (TableSpan spanLocal : span) {
                if (spanLocal.isAssigned() == null || !spanLocal.isAssigned()) {
                    final Set<TableSpan> spanBlock = new LinkedHashSet<TableSpan>();
                    spanBlock.add(spanLocal);
                    recursivelyFormBlock(spanLocal, spanBlock);
                    TableSpans spanner = new TableSpans();
                    spanner.getSpan().addAll(spanBlock);
                    if (CollectionUtils.isNotEmpty(spanBlock)) {
                        BlockRegion bRegion = new BlockRegion();
                        bRegion.addAll(spanBlock);
                        blockRegionList.add(bRegion);
                    }
                }
            }
        }
        return blockRegionList;
    }

    private void mergeWrappedColumns(List<TableLineDataCarrier> tableLineDataCarrierList, List<TableLineDataCarrier> ldcLists,
            List<Integer> areValidRows) {
        TableLineDataCarrier tableLineDataCarrier = null;
        for (int lineNumber = 0; lineNumber < areValidRows.size() - 1; lineNumber++) {
            Integer validRowID = areValidRows.get(lineNumber);
            Integer nextValidRowID = areValidRows.get(lineNumber + 1);
            if (lineNumber + 1 < areValidRows.size() && validRowID + 1 != nextValidRowID
                    && tableLineDataCarrierList.get(validRowID).getPageID().equals(tableLineDataCarrierList.get(nextValidRowID).getPageID())) {
                for (int count = validRowID + 1; count < nextValidRowID; count++) {
                    // ldcLists holds the same objects as tableLineDataCarrierList, so the merged
                    // spans also appear on that list's entry for the valid row.
                    tableLineDataCarrier = ldcLists.get(lineNumber);
                    LOGGER.info("Data before merging :: " + tableLineDataCarrier.getLineRowData());
                    tableLineDataCarrier.addSpanList(tableLineDataCarrierList.get(count));
                    LOGGER.info("Data after merging :: " + tableLineDataCarrier.getLineRowData());
                }
            }
        }
    }

    /**
     * Needs the header row and its column list that initializeHeaderRow created. It fills them
     * from the column definitions in the order given.
     */
    private void populateHeaders(DataTableService tableExtractionUtility, DataTable dataTable, List<TableColumnsInfo> tableColumnsInfoList) {
        final HeaderRow headerRow = dataTable.getHeaderRow();
        final HeaderRow.Columns columnsHeader = headerRow.getColumns();
        List<Column> columnHeaderList = columnsHeader.getColumn();
        tableExtractionUtility.createColumnHeaders(columnHeaderList, tableColumnsInfoList);
    }

    /**
     * Collects the block's spans whose line number equals the row index. The result is empty when
     * the block has nothing on that row.
     */
    private List<TableSpan> getAllSpansByRowNumber(List<TableSpan> spanList, int rowNum) {
        List<TableSpan> matchedSpanList = new ArrayList<TableSpan>();
        for (TableSpan span : spanList) {
            if (rowNum == span.getLineNumber()) {
                matchedSpanList.add(span);
            }
        }
        return matchedSpanList;
    }

    /**
     * Returns null for a null or empty input; the caller checks for that. Otherwise it returns one
     * TableLineDataCarrier per line, in the same order. Only the page id, header flag, line number
     * and each span's assigned flag, confidence, coordinates and value are carried over. The line
     * links are set later by findSpanLinks.
     */
    private List<TableLineDataCarrier> convertLineDataCarrierToTableLineDataCarrier(List<LineDataCarrier> lineDataCarrierList) {
        List<TableLineDataCarrier> tableLineDataCarrierList = null;
        if (CollectionUtils.isNotEmpty(lineDataCarrierList)) {
            tableLineDataCarrierList = new ArrayList<TableLineDataCarrier>();
            for (LineDataCarrier lineDataCarrier : lineDataCarrierList) {
                final TableLineDataCarrier tableLineDataCarrier = new TableLineDataCarrier(lineDataCarrier.getPageID());
               tableLineDataCarrier.setContainsHeader(lineDataCarrier.isContainsHeader());
                tableLineDataCarrier.setLineNumber(lineDataCarrier.getLineNumber());
                final List<TableSpan> tableSpanList = new ArrayList<TableSpan>(lineDataCarrier.getSpanList().size());
                for (HocrPages.HocrPage.Spans.Span span : lineDataCarrier.getSpanList()) {
                    final TableSpan tableSpan = new TableSpan();
                    tableSpan.setAssigned(span.isAssigned());
                    tableSpan.setOcrConfidence(span.getOcrConfidence());
                    tableSpan.setCoordinates(span.getCoordinates());
                    tableSpan.setValue(span.getValue());
                    tableSpanList.add(tableSpan);
                }
                tableLineDataCarrier.setSpanList(tableSpanList);
                tableLineDataCarrierList.add(tableLineDataCarrier);
            }
        }
        return tableLineDataCarrierList;
    }

    /**
     * Adds one blank row with one cell per configured column, in list order. The rule-valid flag
     * ends as true because the second call overrides the first. Cells start invalid with zero
     * confidence and carry their column's OCR confidence threshold.
     */
    private void initializeRowAndItsColumn(final List<TableColumnsInfo> tableColumnsInfoList, List<Row> rowList) {
        final Row row = new Row();
        row.setIsRuleValid(false);
        row.setMannualExtraction(false);
        row.setIsRuleValid(true);
        rowList.add(row);
        Row.Columns columnsRow = null;
        columnsRow = row.getColumns();
        if (null == columnsRow) {
            columnsRow = new Row.Columns();
            row.setColumns(columnsRow);
        }
        for (final TableColumnsInfo tableColumnsInfo : tableColumnsInfoList) {
            final Column column = new Column();
            column.setValid(false);
            column.setValidationRequired(false);
            column.setConfidence(0.0F);
            column.setForceReview(false);
            column.setOcrConfidence(0.0F);
            column.setOcrConfidenceThreshold(tableColumnsInfo.getOcrConfidenceThreshold());
            column.setValid(false);
            column.setValidationRequired(false);
            TableRowFinderUtility.setColumnProperties(null, column, null, 0.0F);
            column.setName(tableColumnsInfo.getColumnName());
            columnsRow.getColumn().add(column);
        }
    }

    /**
     * Flood fill over the line links. A span is marked assigned before its neighbours are
     * searched. Because getAllIntersectingSpan skips assigned spans, each span joins at most one
     * block and the recursion ends. Recursion depth grows with the number of spans in a block.
     */
    private void recursivelyFormBlock(TableSpan span, Set<TableSpan> sp) {
        if (span != null) {
            span.setAssigned(true);
            TableLineDataCarrier ldcSpan = span.getPreviousLDC();
            if (ldcSpan != null) {
                Set<TableSpan> spanPrevious = getAllIntersectingSpan(span, ldcSpan);
                for (TableSpan previous : spanPrevious) {
                    sp.add(previous);
                    recursivelyFormBlock(previous, sp);
                }
            }
            TableLineDataCarrier ldcNextSpan = span.getNextLDC();
            if (ldcNextSpan != null) {
                Set<TableSpan> spanNext = getAllIntersectingSpan(span, ldcNextSpan);
                for (TableSpan next : spanNext) {
                    sp.add(next);
                    recursivelyFormBlock(next, sp);
                }
            }
        }
    }

    /**
     * Finds the unassigned spans of the given line that overlap the span horizontally by more than
     * a touching edge, comparing integer x values. Example: for a span at 100–200, a span at
     * 190–260 joins and one at 200–260 does not. The same holds for a span wholly inside or wholly
     * covering it.
     */
    private Set<TableSpan> getAllIntersectingSpan(TableSpan span, TableLineDataCarrier ldcNextSpan) {
        Set<TableSpan> spanList = new LinkedHashSet<TableSpan>();
        for (TableSpan current : ldcNextSpan.getSpanList()) {
            if (current.isAssigned() == null || !current.isAssigned()) {
                boolean ccurrentX0LTnEQspanX0 = current.getCoordinates().getX0().intValue() <= span.getCoordinates().getX0().intValue();
                boolean currentX1GTnEQspanX1 = current.getCoordinates().getX1().intValue() >= span.getCoordinates().getX1().intValue();
                boolean currentX1GTspanX0 = current.getCoordinates().getX1().intValue() > span.getCoordinates().getX0().intValue();
                boolean currentX0GTspanX0 = current.getCoordinates().getX0().intValue() > span.getCoordinates().getX0().intValue();
                boolean currentX1LTEQspanX1 = current.getCoordinates().getX1().intValue() <= span.getCoordinates().getX1().intValue();
                boolean currentX0GTEQspanX0 = current.getCoordinates().getX0().intValue() >= span.getCoordinates().getX0().intValue();
                boolean currentX0LTspanX1 = current.getCoordinates().getX0().intValue() < span.getCoordinates().getX1().intValue();
                if ((ccurrentX0LTnEQspanX0 && currentX1GTnEQspanX1) || (ccurrentX0LTnEQspanX0 && currentX1GTspanX0)
                        || (currentX0GTspanX0 && currentX1LTEQspanX1) || (currentX0GTEQspanX0 && currentX0LTspanX1)) {
                    spanList.add(current);
                }
            }
        }
        return spanList;
    }

    private void getLikelihoodPerBlockPerHeader(List<BlockRegion> blockRegionList, List<HeaderFeatureSet> headerFeatureSet,
            List<LineDataCarrier> ldcLists, int firstValidRow, int validRowSize) throws DCMAApplicationException {
        // Rows are blocks and columns are learned headers. Each cell holds the score from
        // getLikeliHood for that pair.
        float[][] likelihood = new float[blockRegionList.size()][headerFeatureSet.size()];
        List<LineDataCarrier> potentialHeaderLineDataCarrierList = new ArrayList<LineDataCarrier>();
        // The lines that may hold the header are sought from the first valid row in the full line
        // list. getNearestHeader then attaches their overlapping spans to each block.
        HeaderRowFinderUtility.findPotentialHeaderLineDataCarrierList(potentialHeaderLineDataCarrierList, ldcLists, firstValidRow,
                ldcLists.get(firstValidRow));
        getNearestHeader(blockRegionList, potentialHeaderLineDataCarrierList);
        Map<String, Boolean> isColumnMultiHeader = new HashMap<String, Boolean>();
        // Block features are computed once per block. Header features are recomputed for every
        // block and header pair, giving the same values each time.
        for (int i = 0; i < blockRegionList.size(); i++) {
            ColumnFeatureDataCarrier columnFeatureDataCarrierForBlock = new ColumnFeatureDataCarrier();
            BlockRegion bRegion = blockRegionList.get(i);
            columnFeatureDataCarrierForBlock.calculateAverageToalLengthOfColumn(bRegion);
            columnFeatureDataCarrierForBlock.checkifColumnIsMandatory(bRegion, validRowSize);
            columnFeatureDataCarrierForBlock.checkifColumnIsBigWordColumn(bRegion);
            columnFeatureDataCarrierForBlock.getDataType(bRegion);
            for (int j = 0; j < headerFeatureSet.size(); j++) {
                ColumnFeatureDataCarrier columnFeatureDataCarrier = new ColumnFeatureDataCarrier();
                columnFeatureDataCarrier.calculateAverageToalLengthOfColumn(headerFeatureSet.get(j));
                columnFeatureDataCarrier.checkifColumnIsMandatory(headerFeatureSet.get(j));
                columnFeatureDataCarrier.checkifColumnIsBigWordColumn(headerFeatureSet.get(j));
                // Records for each header column whether its learned feature marks it as a big
                // word column. Only those columns are extended to neighbouring blocks further
                // down.
                isColumnMultiHeader.put(headerFeatureSet.get(j).getColumnName(), columnFeatureDataCarrier.isBigWord());
                columnFeatureDataCarrier.getDataType(headerFeatureSet.get(j));
                likelihood[i][j] = getLikeliHood(blockRegionList.get(i), headerFeatureSet.get(j),
                        tableFinderService.getFuzzyMatchThresholdValue(), columnFeatureDataCarrierForBlock, columnFeatureDataCarrier);
            }
        }
        // Now find maximum likelihood per header
        float maxConfidenceForHeader;
        int blockIndex;
        Map<Integer, Float> mapOfAssignedBlock = new HashMap<Integer, Float>();
        // Greedy assignment, one header at a time in list order. A block already claimed keeps its
        // name unless a later header scores strictly higher on it; in that case setColumnName
        // replaces the earlier name and the stored score. Float.MIN_VALUE is the smallest positive
        // float, so a score must be above zero to win. When no block wins, the header names no
        // block.
        for (int j = 0; j < headerFeatureSet.size(); j++) {
            maxConfidenceForHeader = Float.MIN_VALUE;
            blockIndex = -1;
            for (int i = 0; i < blockRegionList.size(); i++) {
                // Worked example with two blocks. Header 0 scores 60 on block 0 and 40 on block 1,
                // so block 0 takes header 0 with score 60. Header 1 scores 70 on block 0 and 50 on
                // block 1. 70 beats the stored 60, so block 0 is renamed to header 1. Block 1
                // stays unnamed, and header 0 names no block.
                if (likelihood[i][j] > maxConfidenceForHeader) {
                    if (mapOfAssignedBlock.containsKey(i)) {
                        if (likelihood[i][j] > mapOfAssignedBlock.get(i)) {
                            maxConfidenceForHeader = likelihood[i][j];
                            blockIndex = i;
                        }
                    } else {
                        maxConfidenceForHeader = likelihood[i][j];
                        blockIndex = i;
                    }
                }
            }
            if (blockIndex >= 0) {
                blockRegionList.get(blockIndex).setColumnName(headerFeatureSet.get(j).getColumnName());
                mapOfAssignedBlock.put(blockIndex, maxConfidenceForHeader);
            }
        }
        // Extend multi word columns to the neighbouring unassigned blocks
        {
            // The iteration order of this HashMap is unspecified, so when several big word columns
            // compete for the same unnamed blocks, which one claims them first is not fixed.
            for (Map.Entry<String, Boolean> columnIsMultiWord : isColumnMultiHeader.entrySet()) {

                if (columnIsMultiWord.getValue()) {
                    for (int bRegionIndex = 0; bRegionIndex < blockRegionList.size(); bRegionIndex++) {
                        // Every block carrying this column's name extends, including blocks named
                        // during an earlier pass of this same loop.
                        if (blockRegionList.get(bRegionIndex).getColumnName() != null
                                && blockRegionList.get(bRegionIndex).getColumnName().equals(columnIsMultiWord.getKey())) {
                            List<BlockRegion> leftSideUnassignedBlockList = getAllLeftSideUnassignedBlocks(blockRegionList, bRegionIndex);
                            // The list is ordered nearest block first, so the walk visits the
                            // nearest unnamed block first. A block without header
                            // spans takes the name and the walk goes on. A block whose header text
                            // matches the learned regex above 50 takes the name and stops the
                            // walk. A weaker match is skipped and left unnamed.
                            int leftUnassignedIndex = 0;
                            while (leftUnassignedIndex < leftSideUnassignedBlockList.size()) {

                                BlockRegion bRegionLeft = leftSideUnassignedBlockList.get(leftUnassignedIndex);
                                List<HocrPages.HocrPage.Spans.Span> spans = bRegionLeft.getHeaderSpan();
                                if (CollectionUtils.isNotEmpty(spans)) {
                                    HeaderFeatureSet hSet = null;
                                    for (HeaderFeatureSet headerFeature : headerFeatureSet) {
                                        if (headerFeature.getColumnName().equals(columnIsMultiWord.getKey())) {
                                            hSet = headerFeature;
                                            break;
                                        }
                                    }
                                    if (hSet == null) {
                                        leftUnassignedIndex++;
                                        continue;
                                    }
                                    DataCarrier headerDataCarrier = PatternMatcherUtil.findFuzzyPattern(
                                            HocrUtil.getStringFromSpanList(spans), hSet.getNameOfColumnInRegexForm(),
                                            tableFinderService.getFuzzyMatchThresholdValue(), spans);
                                    if (null == headerDataCarrier) {
                                        headerDataCarrier = setColumnHeaderSpan(HocrUtil.getStringFromSpanList(spans),
                                                hSet.getNameOfColumnInRegexForm(), spans);
                                    }
                                    // 50 is the cut-off on the header match confidence. The same
                                    // threshold applies to the left walk and to the right walk
                                    // below.
                                    if (headerDataCarrier.getConfidence() > 50.0F) {
                                        bRegionLeft.setColumnName(blockRegionList.get(bRegionIndex).getColumnName());
                                    } else {
                                        leftUnassignedIndex++;
                                        continue;
                                    }

                                } else {
                                    bRegionLeft.setColumnName(blockRegionList.get(bRegionIndex).getColumnName());
                                    leftUnassignedIndex++;
                                    continue;
                                }
                                break;
                            }

                            List<BlockRegion> rightSideUnassignedBlockList = getAllRightSideUnassignedBlocks(blockRegionList,
                                    bRegionIndex);
                            // Mirrors the left walk, nearest block first. A block without header
                            // spans takes the name and the walk goes on. A strong header match
                            // takes the name and stops the walk. A weak match, or no learned
                            // feature for the column, leaves the block unnamed and moves on.
                            for (BlockRegion bRegionRight : rightSideUnassignedBlockList) {
                                List<HocrPages.HocrPage.Spans.Span> spans1 = bRegionRight.getHeaderSpan();
                                if (CollectionUtils.isNotEmpty(spans1)) {
                                    HeaderFeatureSet hSet = null;
                                    for (HeaderFeatureSet headerFeature : headerFeatureSet) {
                                        if (headerFeature.getColumnName().equals(columnIsMultiWord.getKey())) {
                                            hSet = headerFeature;
                                            break;
                                        }
                                    }
                                    if (hSet != null) {
                                        DataCarrier headerDataCarrier = PatternMatcherUtil.findFuzzyPattern(
                                                HocrUtil.getStringFromSpanList(spans1), hSet.getNameOfColumnInRegexForm(),
                                                tableFinderService.getFuzzyMatchThresholdValue(), spans1);
                                        if (null == headerDataCarrier) {
                                            headerDataCarrier = setColumnHeaderSpan(HocrUtil.getStringFromSpanList(spans1),
                                                    hSet.getNameOfColumnInRegexForm(), spans1);
                                        }
                                        if (headerDataCarrier.getConfidence() > 50.0F) {
                                            bRegionRight.setColumnName(blockRegionList.get(bRegionIndex).getColumnName());
                                            break;
                                        }
                                    }
                                } else {
                                    bRegionRight.setColumnName(blockRegionList.get(bRegionIndex).getColumnName());
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Collects blocks from the nearest left neighbour outward and stops at the first block with a
     * name. Example: names [A, none, none, B, none] with start index 3 give blocks 2 and 1.
     */
    private List<BlockRegion> getAllLeftSideUnassignedBlocks(List<BlockRegion> blockRegionList, int bRegionIndex) {
        List<BlockRegion> leftSideUnassignedBlockList = new ArrayList<BlockRegion>();
        while (bRegionIndex != 0) {
            bRegionIndex--;
            if (StringUtils.isNotEmpty(blockRegionList.get(bRegionIndex).getColumnName())) {
                break;
            }
            leftSideUnassignedBlockList.add(blockRegionList.get(bRegionIndex));
        }
        return leftSideUnassignedBlockList;
    }

    /**
     * Collects blocks from the nearest right neighbour outward and stops at the first named block
     * or at the list's end. With [A, none, none, B, none] and start index 3 it gives block 4 only.
     */
    private List<BlockRegion> getAllRightSideUnassignedBlocks(List<BlockRegion> blockRegionList, int bRegionIndex) {
        List<BlockRegion> rightSideUnassignedBlockList = new ArrayList<BlockRegion>();
        while (bRegionIndex != blockRegionList.size() - 1) {
            bRegionIndex++;
            if (StringUtils.isNotEmpty(blockRegionList.get(bRegionIndex).getColumnName())) {
                break;
            }
            rightSideUnassignedBlockList.add(blockRegionList.get(bRegionIndex));
        }
        return rightSideUnassignedBlockList;
    }

    /**
     * For each block, collects the spans of the potential header lines that overlap or touch the
     * block's bounding rectangle. Each line's spans are also offered to the neighbouring blocks by
     * position as unaligned header candidates. This relies on the block list being sorted.
     */
    private void getNearestHeader(List<BlockRegion> blockRegionList, List<LineDataCarrier> lineDataCarrierList) {
        for (int i = 0; i < blockRegionList.size(); i++) {
            BlockRegion bRegion = blockRegionList.get(i);
            List<HocrPages.HocrPage.Spans.Span> matchedSpanList = new ArrayList<HocrPages.HocrPage.Spans.Span>();
            for (LineDataCarrier lineDataCarrier : lineDataCarrierList) {
                List<HocrPages.HocrPage.Spans.Span> spanList = lineDataCarrier.getSpanList();
                for (HocrPages.HocrPage.Spans.Span span : spanList) {
                    // If the span intersects the block horizontally, add it to the header spans
                    Coordinates coordinates = HocrUtil.getRectangleCoordinates(bRegion.getCoordinateList());
                    boolean isMergeable = checkIfBlocksCanBeMerged(coordinates, span.getCoordinates());
                    if (isMergeable) {
                        matchedSpanList.add(span);
                        // Assignment is set here but not checked, so one header span can be
                        // attached to several blocks.
                        span.setAssigned(true);
                    }
                }
                // The same growing list is set after every line, so the block ends up with its
                // matches from all header lines.
                blockRegionList.get(i).setHeaderSpan(matchedSpanList);

                BlockRegion bRegionLeft = (i == 0) ? null : blockRegionList.get(i - 1);
                BlockRegion bRegionRight = (i == blockRegionList.size() - 1) ? null : blockRegionList.get(i + 1);
                getUnassignedSpansToBlock(bRegionLeft, bRegion, bRegionRight, spanList);
            }

            // A block left without aligned header spans borrows the unaligned header spans
            // gathered on its left. If there are none, it uses those from its right.
            if (bRegion.getHeaderSpan().isEmpty()) {
                List<HocrPages.HocrPage.Spans.Span> leftSideUnalignedHeaderList = bRegion.getLeftSideUnalignedHeaderList();
                List<HocrPages.HocrPage.Spans.Span> rightSideUnalignedHeaderList = bRegion.getRightSideUnalignedHeaderList();
                if (!leftSideUnalignedHeaderList.isEmpty()) {
                    bRegion.setHeaderSpan(leftSideUnalignedHeaderList);
                    for (HocrPages.HocrPage.Spans.Span leftSideUnalignedHeader : leftSideUnalignedHeaderList) {
                        leftSideUnalignedHeader.setAssigned(true);
                    }
                } else if (!rightSideUnalignedHeaderList.isEmpty()) {
                    bRegion.setHeaderSpan(rightSideUnalignedHeaderList);
                    for (HocrPages.HocrPage.Spans.Span rightSideUnalignedHeader : rightSideUnalignedHeaderList) {
                        rightSideUnalignedHeader.setAssigned(true);
                    }
                }
            }

        }
    }

    /**
     * The first and last blocks have no neighbour on one side. The single-block helpers are used
     * for that side.
     */
    private void getUnassignedSpansToBlock(BlockRegion bRegionLeft, BlockRegion bRegion, BlockRegion bRegionRight,
            List<HocrPages.HocrPage.Spans.Span> spanList) {
        if (bRegionLeft != null) {
            BlockRegionUtil.getUnalignedLeftHeaderSpans(bRegionLeft, bRegion, spanList);
        } else {
            BlockRegionUtil.getUnalignedLeftHeaderSpans(bRegion, spanList);
        }
        if (bRegionRight != null) {
            BlockRegionUtil.getUnalignedRightHeaderSpans(bRegion, bRegionRight, spanList);
        } else {
            BlockRegionUtil.getUnalignedRightHeaderSpans(bRegion, spanList);
        }
    }

    /**
     * Like getAllIntersectingSpan, but edges that merely touch also count. Example: a block at
     * 100–200 and a span at 200–260 give true through the equal-edge test, while a span at 210–260
     * gives false.
     */
    public static boolean checkIfBlocksCanBeMerged(Coordinates cordinates1, Coordinates cordinates2) {
        if ((cordinates1.getX0().intValue() <= cordinates2.getX0().intValue()
                && cordinates1.getX1().intValue() >= cordinates2.getX1().intValue())
                || (cordinates1.getX0().intValue() <= cordinates2.getX0().intValue()
                        && cordinates1.getX1().intValue() > cordinates2.getX0().intValue())
                || (cordinates1.getX0().intValue() > cordinates2.getX0().intValue()
                        && cordinates1.getX1().intValue() <= cordinates2.getX1().intValue())
                || (cordinates1.getX0().intValue() >= cordinates2.getX0().intValue()
                        && (cordinates1.getX0().intValue() < cordinates2.getX1().intValue()))
                || (cordinates1.getX0().intValue() == cordinates2.getX1().intValue())
                || (cordinates1.getX1().intValue() == cordinates2.getX0().intValue())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scores one block against one learned header. With header spans: the header match confidence
     * divided by 1.67, plus 20 for the same data type, plus 5 per agreeing feature. Without header
     * spans: 50 for data type plus 16.66 per feature.
     */
    private float getLikeliHood(BlockRegion blockRegion, HeaderFeatureSet headerFeatureSet, float fuzzyMatchThresholdValue,
            ColumnFeatureDataCarrier columnFeatureDataCarrierForBlock, ColumnFeatureDataCarrier columnFeatureDataCarrier)
            throws DCMAApplicationException {
        String columnRegexAsOfLearning = headerFeatureSet.getNameOfColumnInRegexForm();
        List<HocrPages.HocrPage.Spans.Span> spans = blockRegion.getHeaderSpan();
        float confidence = 0;

        if (CollectionUtils.isNotEmpty(spans)) {

            DataCarrier headerDataCarrier = PatternMatcherUtil.findFuzzyPattern(HocrUtil.getStringFromSpanList(spans),
                    columnRegexAsOfLearning, fuzzyMatchThresholdValue, spans);
            // The regex fallback is used when the fuzzy matcher finds nothing. It always returns a
            // carrier, so getConfidence can be read directly.
            if (null == headerDataCarrier) {
                headerDataCarrier = setColumnHeaderSpan(HocrUtil.getStringFromSpanList(spans), columnRegexAsOfLearning, spans);
            }
            // Example: a full header match of 100 becomes about 59.88. With every feature agreeing
            // the total is about 94.88. A block without header spans can reach 99.98, so it can
            // outscore a block with a matched header.
            confidence = headerDataCarrier.getConfidence() / (float) 1.67;
            float dataTypeThershold = (float) 20.0;
            float thersholdPerFeature = (float) 5.0;
            confidence = calculateConfidence(columnFeatureDataCarrierForBlock, columnFeatureDataCarrier, confidence, thersholdPerFeature,
                    dataTypeThershold);

        } else {
            float dataTypeThershold = (float) 50.0;
            float thersholdPerFeature = (float) 16.66;
            confidence = calculateConfidence(columnFeatureDataCarrierForBlock, columnFeatureDataCarrier, confidence, thersholdPerFeature,
                    dataTypeThershold);
        }

        return confidence;
    }

    /**
     * Adds the data type bonus when the types agree. It then adds one feature bonus for each of
     * three agreements: average length equal to the header's or off by exactly one (header 7,
     * block 8 counts), the same big word flag, and the same mandatory flag.
     */
    private float calculateConfidence(ColumnFeatureDataCarrier columnFeatureDataCarrierForBlock,
            ColumnFeatureDataCarrier columnFeatureDataCarrier, float confidence, float thersholdPerFeature, float dataTypeThershold) {
        if (columnFeatureDataCarrierForBlock.getDataType() == columnFeatureDataCarrier.getDataType()) {
            confidence += dataTypeThershold;
        }
        if (((columnFeatureDataCarrier.getAverageTotalLength() - 1 == columnFeatureDataCarrierForBlock.getAverageTotalLength()))
                || ((columnFeatureDataCarrier.getAverageTotalLength() + 1 == columnFeatureDataCarrierForBlock.getAverageTotalLength()))
                || ((columnFeatureDataCarrier.getAverageTotalLength() == columnFeatureDataCarrierForBlock.getAverageTotalLength()))) {
            confidence += thersholdPerFeature;
        }
        if (columnFeatureDataCarrier.isBigWord() == columnFeatureDataCarrierForBlock.isBigWord()) {
            confidence += thersholdPerFeature;
        }
        if (columnFeatureDataCarrier.isMandatory() == columnFeatureDataCarrierForBlock.isMandatory()) {
            confidence += thersholdPerFeature;
        }
        return confidence;
    }

    /**
     * Regex fallback for header matching. For empty input or an empty pattern it only logs and
     * returns a carrier with no spans, zero confidence and a null value.
     */
    private final DataCarrier setColumnHeaderSpan(final String inputData, final String columnHeaderPattern,
            final List<HocrPages.HocrPage.Spans.Span> spanList) throws DCMAApplicationException {
        List<HocrPages.HocrPage.Spans.Span> bestMatchSpans = null;
        String value = null;
        float bestConfidence = 0.0F;
        Coordinates bestMatchSpanCoordinates = null;
        if (TelrinexStringUtil.isNullOrEmpty(inputData)) {
            LOGGER.warn("Invalid input character sequence of line.");
        } else if (TelrinexStringUtil.isNullOrEmpty(columnHeaderPattern)) {
            LOGGER.warn("Invalid input pattern sequence.");
        } else {
            // An invalid learned regex makes Pattern.compile throw PatternSyntaxException, which
            // this method does not catch.
            final Pattern pattern = Pattern.compile(columnHeaderPattern);

            final Matcher matcher = pattern.matcher(inputData);
            String headerValue;
            int startIndex;
            int endIndex;
            float previousConfidence = 0.0F;
            List<Coordinates> coordinatesList = new ArrayList<Coordinates>();
            while (matcher.find()) {
                for (int i = 0; i <= matcher.groupCount(); i++) {
                    final String groupString = matcher.group(i);
                    if (groupString != null) {
                        // Every group, group 0 included, is measured from the start of the whole
                        // match, not from the group's own start. The end is that start plus the
                        // trimmed group length.
                        startIndex = matcher.start();
                        endIndex = startIndex + groupString.trim().length();
                        List<HocrPages.HocrPage.Spans.Span> matchedSpans = PatternMatcherUtil.getMatchedSpans(spanList, startIndex,
                                endIndex);
                        headerValue = PatternMatcherUtil.getMatchedSpansValue(matchedSpans);
                        if (!TelrinexStringUtil.isNullOrEmpty(headerValue)) {
                            // Example: a group "Qty" of length 3 whose covering spans read "Qty."
                            // gives 3 × 100 / 4 = 75. Only a strictly higher score replaces the
                            // best match and its bounding rectangle.
                            final float confidence = (float) (groupString.length() * 100) / headerValue.length();
                            LOGGER.info("Matched Value : ", groupString, " ,Confidence : ", confidence);
                            if (confidence > previousConfidence) {
                                bestMatchSpans = matchedSpans;
                                bestConfidence = confidence;
                                value = headerValue;
                                previousConfidence = confidence;
                                coordinatesList.clear();
                                for (HocrPages.HocrPage.Spans.Span span : matchedSpans) {
                                    coordinatesList.add(span.getCoordinates());
                                }
                                bestMatchSpanCoordinates = HocrUtil.getRectangleCoordinates(coordinatesList);
                            }
                            LOGGER.info(groupString);
                        }
                    }
                }
            }
        }
        // Never returns null; when nothing matched, the spans, value and coordinates are null and
        // the confidence is 0.
        return new DataCarrier(bestMatchSpans, bestConfidence, value, bestMatchSpanCoordinates);
    }

    /**
     * This method will get all the doc level fields for the doc type and add them to the document under the document level field
     * xml tag.
     * 
     * @param eachDocType {@link Document} object.
     * @param batchInstanceIdentifier complete batch instance identifier.
     * @return void.
     */
    private void createDocLevelFields(final Document eachDocType, final String batchInstanceIdentifier) {
        // Creates the document level field container when it is missing. Fields are added only
        // when the list is empty, so a document that already has fields is not duplicated on a
        // second run.
        Document.DocumentLevelFields documentLevelFields = eachDocType.getDocumentLevelFields();
        if (documentLevelFields == null) {
            documentLevelFields = new Document.DocumentLevelFields();
            eachDocType.setDocumentLevelFields(documentLevelFields);
        }
        List<DocField> docLevelFields = documentLevelFields.getDocumentLevelField();
        if (docLevelFields == null || docLevelFields.isEmpty()) {
            LOGGER.info("Getting document level fields for document type : " + eachDocType.getType());
            // Each field type configured for the document type becomes one DocField. It copies the
            // name, order, data type name, script flag and option list.
            final List<FieldType> allFdTypes = pluginPropertiesService.getFieldTypeAndKVExtractions(batchInstanceIdentifier, eachDocType.getType());
            if (allFdTypes != null) {
                for (final FieldType fdType : allFdTypes) {

                    LOGGER.info("Creating new document level field");
                    DocField docLevelField = new DocField();
                    docLevelField.setName(fdType.getName());
                    docLevelField.setFieldOrderNumber(fdType.getFieldOrderNumber());
                    docLevelField.setType(fdType.getDataType().name());
                    docLevelField.setFieldValueChangeScript(fdType.isFieldValueChangeScriptEnabled());
                    docLevelField.setFieldValueOptionList(fdType.getFieldOptionValueList());
                    if (null != fdType.getCategoryName()) {
                        docLevelField.setCategory(fdType.getCategoryName());
                    } else {
                        // Field types without a category fall into the first group category.
                        docLevelField.setCategory(CategoryType.GROUP_1.getCategoryName());
                    }
                    docLevelFields.add(docLevelField);
                    LOGGER.info("New doc level field added : " + docLevelField.getName());
                }
            } else {
                LOGGER.info("No field types could be found for document type :" + eachDocType.getType());
            }
        }

    }

    /**
     * A getter method for the invalid characters field.
     * 
     * @return String.
     */
    public String getInvalidRuleCharacters() {
        return invalidRuleCharacters;
    }

    /**
     * A setter method for the invalid characters field.
     * 
     * @param invalidRuleCharacters String.
     */
    public void setInvalidRuleCharacters(final String invalidRuleCharacters) {
        this.invalidRuleCharacters = invalidRuleCharacters;
    }

    /**
     * Method to get column header details from a list of {@link HeaderFeatureSet}.
     * 
     * @param colHeaderInfoMap {@link Map}<String,DataCarrier>
     * @param headerFeatureSets {@link List} of {@link HeaderFeatureSet}
     * @return {@link Map} key as column header name and value as {@link DataCarrier} for the same header.
     */
    public Map<String, DataCarrier> getColumnHeaderMap(Map<String, DataCarrier> colHeaderInfoMap,
            final List<HeaderFeatureSet> headerFeatureSets) {
        // An empty or null list returns the map as given, which may be null. Otherwise a map is
        // created when needed. Each non-null feature set maps its column name to a carrier that
        // holds only the column regex as its value, with zero confidence.
        if (CollectionUtils.isNotEmpty(headerFeatureSets)) {
            if (null == colHeaderInfoMap) {
                colHeaderInfoMap = new LinkedHashMap<String, DataCarrier>(headerFeatureSets.size());
            }
            for (HeaderFeatureSet headerFeatureSet : headerFeatureSets) {
                if (null != headerFeatureSet) {
                    String colHeaderRegex = headerFeatureSet.getNameOfColumnInRegexForm();
                    // A repeated column name overwrites the earlier entry, so the last feature set
                    // with that name wins.
                    colHeaderInfoMap.put(headerFeatureSet.getColumnName(),
                            new DataCarrier(null, 0.0F, colHeaderRegex, null));
                }
            }
        }
        return colHeaderInfoMap;
    }
}
