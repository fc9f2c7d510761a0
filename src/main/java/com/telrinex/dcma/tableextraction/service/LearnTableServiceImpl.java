/*
 * Builds table-learning data from tables already extracted in a batch. For each document and data
 * table, it matches every cell rectangle against the hOCR lines of that cell's page. Lines that
 * hit a cell become valid rows and the others invalid rows, and both are written as features to a
 * new timestamped ARFF predict file. Only once that file exists does it derive each column's
 * header text, alignment and cell-value features and merge them into a per-table JSON MLFeatures
 * file, waiting first until an existing file is ready for change. Working maps for each table are
 * created in learnTable and filled in place by the helpers, while parsed hOCR lines are cached per
 * hOCR file name for the whole call. If the column features cannot be saved, the predict file just
 * written for that table is deleted.
 */
package com.telrinex.dcma.tableextraction.service;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.util.BlockRegionUtil;
import com.telrinex.dcma.common.HocrUtil;
import com.telrinex.dcma.common.LineDataCarrier;
import com.telrinex.dcma.common.SortingComparator;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.dcma.tableextraction.constant.RowTypeEnum;
import com.telrinex.dcma.tableextraction.machine.RowFeatureExtractor;
import com.telrinex.dcma.tablefinder.share.HeaderRowFinderUtility;
import com.telrinex.dcma.tableml.enums.AlignmentEnum;
import com.telrinex.dcma.tableml.model.ColumnFeatureSet;
import com.telrinex.dcma.tableml.model.HeaderFeatureSet;
import com.telrinex.dcma.tableml.model.MLFeatures;
import com.telrinex.dcma.tableml.utils.DataAnalysisUtil;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.GenericJsonSerializer;
import com.telrinex.dcma.util.OSUtil;
import com.telrinex.dcma.util.exception.FileLockValidatorException;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service Impl class for {@link LearnTableService} interface.
 * 
 * @see com.telrinex.dcma.tableextraction.service.LearnTableService
 */
@Service
public class LearnTableServiceImpl implements LearnTableService {

	/**
	 * Instance {@link SortingComparator}
	 */
	private final SortingComparator sortingComparator = new SortingComparator();

	/** The Constant SERIALIZED_FILE_WAIT_TIMEOUT. */
	private static final String SERIALIZED_FILE_WAIT_TIMEOUT = "wait_for_file_modification";

	/**
	 * Supplies the hOCR pages of a batch, the table-ML configuration folder of a batch class, and
	 * the names of the row-feature and column-feature folders and files.
	 */
	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * Resolves a batch instance identifier to its batch class identifier, which selects the
	 * table-ML folder that both the row files and the column files are written under.
	 */
	@Autowired
	private BatchInstanceService batchInstanceService;

	/**
	 * Instance of {@link TelrinexLogger}
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(LearnTableServiceImpl.class);

	/**
	 * @param mapDocNameToDataTables
	 * @param batchInstanceIdentifier
	 * @throws DCMAApplicationException
	 */
	@Override
	public void learnTable(final Map<Document, List<DataTable>> mapDocNameToDataTables, final String batchInstanceIdentifier)
			throws DCMAApplicationException {
		// A null or empty map only logs; no file is created or changed.
		if (MapUtils.isNotEmpty(mapDocNameToDataTables)) {
			// This cache lives for the whole call and is keyed by hOCR file name, so later tables
			// and documents that read the same file get the same LineDataCarrier objects without
			// parsing the file again.
			Map<String, List<LineDataCarrier>> hocrToLDCList = new HashMap<String, List<LineDataCarrier>>();
			for (Map.Entry<Document, List<DataTable>> mapDocNameToDataTable : mapDocNameToDataTables.entrySet()) {
				// get Document instance
				Document document = mapDocNameToDataTable.getKey();
				LOGGER.debug("Document Name = " + document);
				// get DataTable List for particular Document
				List<DataTable> currentDataTables = mapDocNameToDataTable.getValue();
				// iterate over the list of DataTable for particular Document
				Map<String, String> pageToHOCRFileMap = new HashMap<String, String>();
				// pageToHOCRFileMap is shared by every table of this document, so each page
				// identifier is resolved to its hOCR file name at most once per document.
				for (DataTable currentDataTable : currentDataTables) {
					LOGGER.debug("DataTable Name = " + currentDataTable.getName());
					/*
					 * Utility Map for holding the header features of each column.
					 */
					Map<String, HeaderFeatureSet> columnToDataMap = initializeMapofColumnToHeaderFeatures(currentDataTable);
					/* Map for holding the maximum horizontal x coordinate, minimum horizontal x coordinate for each column. */
					Map<String, Coordinates> horizontalCoordinatesOfColumn = initializeMinMaxCoordinatesForColumns(currentDataTable);
					/* Map for holding the maximum x0 coordinate and minimum x1 coordinate for each column. */
					Map<String, Coordinates> horizontalMaxX0andMinX1CoordinatesOfColumn = initializeMinMaxCoordinatesForColumns(currentDataTable);
					/* Map for holding the range of center x coordinates for each column. */
					Map<String, Coordinates> horizontalCenterMinMax = initializeMinMaxCoordinatesForColumns(currentDataTable);
					/* Map of the line preceding the first valid line of the current data table on each page. */
					Map<String, LineDataCarrier> firstValidLineForEachPage = new HashMap<String, LineDataCarrier>();
					// Filled once per page, on the first cell match found there, with the
					// candidate header lines above that match; identifyHeadersForColumn later
					// reads it to build header text.
					Map<String, List<LineDataCarrier>> setOfPossibleValidHeaderLineForEachPage = new HashMap<String, List<LineDataCarrier>>();
					// Map containing column indexes and respective column name.
					Map<Integer, String> indexOfColumnsMap = initializeIndexOfColumns(currentDataTable);
					// Row set for valid and invalid rows to be identified.
					Set<LineDataCarrier> validRows = new HashSet<LineDataCarrier>();
					Set<LineDataCarrier> inValidRows = new HashSet<LineDataCarrier>();
					DataTable.Rows rows = currentDataTable.getRows();
					// identify valid and invalid rows in document
					identifyValidAndInvalidTableRowsInDocument(batchInstanceIdentifier, hocrToLDCList, columnToDataMap,
							horizontalCoordinatesOfColumn, horizontalMaxX0andMinX1CoordinatesOfColumn, horizontalCenterMinMax,
							firstValidLineForEachPage, setOfPossibleValidHeaderLineForEachPage, validRows, inValidRows, rows,
							pageToHOCRFileMap, document);
					// learn valid and invalid rows
					File predictFile = learnTableRows(batchInstanceIdentifier, document.getType(), currentDataTable, validRows,
							inValidRows);
					// learn columns data present in tables
					if (null != predictFile) {
						// Column learning runs only when learnTableRows wrote a predict file, so a
						// table in which no hOCR line matched any cell learns neither row nor
						// column features.
						learnColumns(batchInstanceIdentifier, document.getType(), currentDataTable, columnToDataMap,
								horizontalCoordinatesOfColumn, horizontalMaxX0andMinX1CoordinatesOfColumn, horizontalCenterMinMax,
								setOfPossibleValidHeaderLineForEachPage, indexOfColumnsMap, predictFile);
					}
				}
			}
		} else {
			LOGGER.info("No Documents and corresponding tables found to learn for batch instance ", batchInstanceIdentifier);
		}
	}

	/**
	 * @param batchInstanceIdentifier
	 * @param documentTypeName
	 * @param currentDataTable
	 * @param columnToDataMap
	 * @param horizontalCoordinatesOfColumn
	 * @param horizontalMaxX0andMinX1CoordinatesOfColumn
	 * @param horizontalCenterMinMax
	 * @param setOfPossibleValidHeaderLineForEachPage
	 * @param indexOfColumnsMap
	 * @param predictFile
	 * @throws DCMAApplicationException
	 */
	private void learnColumns(final String batchInstanceIdentifier, final String documentTypeName,
			final DataTable currentDataTable, final Map<String, HeaderFeatureSet> columnToDataMap,
			final Map<String, Coordinates> horizontalCoordinatesOfColumn,
			final Map<String, Coordinates> horizontalMaxX0andMinX1CoordinatesOfColumn,
			final Map<String, Coordinates> horizontalCenterMinMax,
			final Map<String, List<LineDataCarrier>> setOfPossibleValidHeaderLineForEachPage,
			final Map<Integer, String> indexOfColumnsMap, final File predictFile) throws DCMAApplicationException {

		// horizontalCoordinatesOfColumn was seeded with every header column in header order. Its
		// values are only replaced afterwards, and replacing a LinkedHashMap value keeps the key's
		// position, so colIndex stays equal to the index keys of indexOfColumnsMap.
		int colIndex = 0;
		for (Map.Entry<String, Coordinates> columnName : horizontalCoordinatesOfColumn.entrySet()) {
			// get column header for column
			StringBuilder headerRegex = new StringBuilder();
			List<LineDataCarrier> lineDataCarrierList = null;
			// get column zone's x,y coordinates
			Coordinates zoneCoordinates = columnName.getValue();
			// A column none of whose cells has a non-zero x0 has no zone, so no header words and no
			// alignment are learned for it.
			if (zoneCoordinates != null) {
				// Fills headerRegex with the overlapping header words of each page, one page's
				// text per "|"-separated alternative. It returns the candidate lines of whichever
				// page entry was visited last, or null.
				lineDataCarrierList = identifyHeadersForColumn(setOfPossibleValidHeaderLineForEachPage, headerRegex, zoneCoordinates);
			}
			// Drops the separator added after the last page's text. For example, "Unit Price|
			// Price|" becomes "Unit Price| Price".
			if (headerRegex.toString().endsWith("|")) {
				headerRegex.setLength(headerRegex.length() - 1);
			}
			// if could not get header, find headers with column alignment
			identifyUnalignedHeaders(currentDataTable, horizontalCoordinatesOfColumn, indexOfColumnsMap, colIndex, headerRegex,
					lineDataCarrierList);

			// columnToDataMap and horizontalCoordinatesOfColumn are both keyed by the header
			// columns, so this lookup finds the entry created by
			// initializeMapofColumnToHeaderFeatures.
			HeaderFeatureSet headerFeatureSet = columnToDataMap.get(columnName.getKey());

			LOGGER.info("Header identified for column = " + columnName.getKey() + " Header Regex = " + headerRegex);
			// Appends the found header text to any earlier value, with a null earlier value
			// counted as empty. When nothing was found, an empty string is appended.
			headerFeatureSet.setNameOfColumnInRegexForm(TelrinexStringUtil.concatenate(Objects.toString(headerFeatureSet
					.getNameOfColumnInRegexForm(), ""), headerRegex));

			// Whenever a column has a zone, its max-x0/min-x1 and center entries were set by the
			// same x0-not-zero condition, so setAlignmentOfColumn finds all three.
			if (zoneCoordinates != null) {
				setAlignmentOfColumn(horizontalMaxX0andMinX1CoordinatesOfColumn, horizontalCenterMinMax, columnName.getKey(),
						zoneCoordinates, headerFeatureSet);
			}

			colIndex++;
		}
		// add column features for heading in Learning Model.
		try {
			// Runs once after every column was processed and writes the features of all columns of
			// the table together.
			addColumnFeaturesToSerializeFile(batchInstanceIdentifier, batchSchemaService, batchInstanceService,
					documentTypeName, currentDataTable, columnToDataMap);
		} catch (Exception e) {
			// The row features just written are removed when the column information could not be
			// stored. A failure to delete is only logged, and the original exception is logged and
			// replaced by a DCMAApplicationException.
			if (predictFile != null && predictFile.exists()) {
				try {
					Files.delete(predictFile.toPath());
					LOGGER.info("ARFF file deleted as Column related information was not saved : " + predictFile.getAbsolutePath());
				} catch (IOException e1) {
					LOGGER.error(e1.getMessage(), e1);
				}
			}
			LOGGER.error(e.getMessage(), e);
			throw new DCMAApplicationException("Error Occured While Learning.");
		}
	}

	/**
	 * @param batchInstanceIdentifier
	 * @param documentTypeName
	 * @param currentDataTable
	 * @param validRows
	 * @param inValidRows
	 * @return
	 * @throws DCMAApplicationException
	 */
	private File learnTableRows(final String batchInstanceIdentifier, final String documentTypeName,
			final DataTable currentDataTable, final Set<LineDataCarrier> validRows, final Set<LineDataCarrier> inValidRows)
			throws DCMAApplicationException {
		File predictFile = null;
		// With no valid rows this returns null without touching the disk, which makes the caller
		// skip column learning.
		if (CollectionUtils.isNotEmpty(validRows)) {
			LOGGER.debug("Size of Valid Rows Identified = " + validRows.size());
			// add row features for valid rows
			try {
				predictFile = addRowFeaturesOnDisk(batchInstanceIdentifier, batchSchemaService, batchInstanceService,
						documentTypeName, currentDataTable, validRows, inValidRows);
			} catch (DCMAApplicationException dcmaAppException) {

				LOGGER.error(dcmaAppException.getMessage(), dcmaAppException);
				// Keeps the original exception as the cause while giving the caller a
				// learning-specific message.
				throw new DCMAApplicationException("Error Occured Creating Learning.", dcmaAppException);
			}
		}
		return predictFile;
	}

	/**
	 * @param batchInstanceIdentifier
	 * @param hocrToLDCList
	 * @param columnToDataMap
	 * @param horizontalCoordinatesOfColumn
	 * @param horizontalMaxX0andMinX1CoordinatesOfColumn
	 * @param horizontalCenterMinMax
	 * @param firstValidLineForEachPage
	 * @param setOfPossibleValidHeaderLineForEachPage
	 * @param validRows
	 * @param inValidRows
	 * @param rows
	 * @param pageToHOCRFileMap
	 * @param document
	 */
	private void identifyValidAndInvalidTableRowsInDocument(final String batchInstanceIdentifier,
			final Map<String, List<LineDataCarrier>> hocrToLDCList, final Map<String, HeaderFeatureSet> columnToDataMap,
			final Map<String, Coordinates> horizontalCoordinatesOfColumn,
			final Map<String, Coordinates> horizontalMaxX0andMinX1CoordinatesOfColumn,
			final Map<String, Coordinates> horizontalCenterMinMax, final Map<String, LineDataCarrier> firstValidLineForEachPage,
			final Map<String, List<LineDataCarrier>> setOfPossibleValidHeaderLineForEachPage, final Set<LineDataCarrier> validRows,
			final Set<LineDataCarrier> inValidRows, final DataTable.Rows rows, final Map<String, String> pageToHOCRFileMap,
			final Document document) {
		// get each row from DataTable
		for (Row row : rows.getRow()) {
			// get columns instance for particular row.
			Row.Columns columns = row.getColumns();
			// Collects every hOCR line that matches any cell of this row, ordered by
			// sortingComparator, so that only its first element is kept once all cells are done.
			SortedSet<LineDataCarrier> tempValidRows = new TreeSet<LineDataCarrier>(sortingComparator);
			// Cell features and the three coordinate maps are updated before the page lookup, so
			// cells without a page or without hOCR data still count toward column features and
			// zones.
			for (Column column : columns.getColumn()) {
				// add column data features set
				addColumnDataFeatures(columnToDataMap, column);
				// Add horizontal coordinates of column to linked hash map.
				getMinMaxCoordinatesOfColumn(horizontalCoordinatesOfColumn, column);
				// Get Horizontal Maximum x0 coordinate and minimum x1 coordinate in Map.
				getMaxMinCoordinatesOfColumn(horizontalMaxX0andMinX1CoordinatesOfColumn, column);
				// Get center horizontal maximum coordinate and minimum coordinate range in Map.
				getCenterMinMaxCoordinatesOfColumn(horizontalCenterMinMax, column);
				// get page break information.
				String pageId = column.getPage();
				String hocrFileName = null;
				// A null page id leaves hocrFileName null, and that null is then used both for
				// loading hOCR pages and as the cache key.
				if (null != pageId) {
					// If no page of the document has this identifier, nothing is cached and
					// hocrFileName stays null, so the search runs again for the next cell on that
					// page id.
					if (!pageToHOCRFileMap.containsKey(pageId)) {
						List<Page> pages = document.getPages().getPage();
						for (Page page : pages) {
							if (page.getIdentifier().equals(pageId)) {
								hocrFileName = page.getHocrFileName();
								pageToHOCRFileMap.put(pageId, page.getHocrFileName());
								break;
							}
						}
					} else {
						hocrFileName = pageToHOCRFileMap.get(pageId);
					}
				}
				// get all hocr pages from hocr file.
				HocrPages hocrPages = batchSchemaService.getHocrPages(batchInstanceIdentifier, hocrFileName, true);
				// hOCR pages are fetched for every cell, unlike the parsed line list below, and
				// only the first hOCR page of the file is examined.
				if (hocrPages != null) {
					if (hocrPages.getHocrPage() != null) {
						List<HocrPages.HocrPage> hocrPageList = hocrPages.getHocrPage();
						if (!hocrPageList.isEmpty()) {
							// Read all spans for current page.
							HocrPages.HocrPage hocrPage = hocrPageList.get(0);
							List<LineDataCarrier> lineDataCarrierList = null;
							// Lines are parsed from the spans once per hOCR file name and then
							// reused from hocrToLDCList for every later cell, table and document
							// of this call.
							if (!hocrToLDCList.containsKey(hocrFileName)) {
								lineDataCarrierList = HocrUtil.getLineDataCarrierList(hocrPage.getSpans(), pageId);
								hocrToLDCList.put(hocrFileName, lineDataCarrierList);
							} else {
								lineDataCarrierList = hocrToLDCList.get(hocrFileName);
							}
							// lineCount is the index of the current line in lineDataCarrierList.
							// The helpers use it to reach the line just above a match.
							int lineCount = 0;
							for (LineDataCarrier lineDataCarrier : lineDataCarrierList) {
								List<HocrPages.HocrPage.Spans.Span> spanList = lineDataCarrier.getSpanList();
								for (HocrPages.HocrPage.Spans.Span span : spanList) {
									/*
									 * check if span is inside particular column.
									 */
									boolean isValid = HocrUtil.isInsideZone(HocrUtil.getRectangleCoordinates(column
											.getCoordinatesList().getCoordinates()), span.getCoordinates());
									// A span outside the cell marks its line invalid only if that
									// line has not already matched in an earlier row (validRows)
									// or in this row (tempValidRows). A later matching span of the
									// same line removes the mark again.
									if (!isValid) {
										/*
										 * put the row in invalid row set unless it has already been considered valid.
										 */
										if (!validRows.contains(lineDataCarrier) && !tempValidRows.contains(lineDataCarrier)) {
											inValidRows.add(lineDataCarrier);
										}
									} else {
										// Only the first match on each page records the preceding
										// line and the header candidates; both helpers ignore a
										// page they have already seen.
										getFirstLineCorrespondingToDataTable(firstValidLineForEachPage, pageId, lineDataCarrierList,
												lineCount);
										getSetOfPossibleValidHeaderLineForEachPage(setOfPossibleValidHeaderLineForEachPage, pageId,
												lineDataCarrierList, lineCount);
										tempValidRows.add(lineDataCarrier);
										inValidRows.remove(lineDataCarrier);
										// One span inside the cell is enough to accept the line,
										// so the remaining spans of that line are not checked
										// against this cell.
										break;
									}
								}
								lineCount++;
							}
						}
					}
				}
			}
			/*
			 * Get the top validRow from tempValidRows set in case of more than one validrows and add it to validRows.
			 */
			if (CollectionUtils.isNotEmpty(tempValidRows)) {
				// At most one line is added per row. Other lines matched by this row are neither
				// valid nor invalid here, but a later row may still mark them invalid.
				validRows.add(tempValidRows.first());
			}
		}
	}

	/**
	 * @param setOfPossibleValidHeaderLineForEachPage
	 * @param headerRegex
	 * @param zoneCoordinates
	 * @return
	 */
	private List<LineDataCarrier> identifyHeadersForColumn(
			final Map<String, List<LineDataCarrier>> setOfPossibleValidHeaderLineForEachPage, final StringBuilder headerRegex,
			final Coordinates zoneCoordinates) {
		// Reassigned for each page entry, so the returned list belongs to whichever entry of the
		// HashMap is iterated last, and it is null when the map is empty.
		List<LineDataCarrier> lineDataCarrierList = null;
		if (MapUtils.isNotEmpty(setOfPossibleValidHeaderLineForEachPage)) {
			for (Map.Entry<String, List<LineDataCarrier>> pageId : setOfPossibleValidHeaderLineForEachPage.entrySet()) {
				lineDataCarrierList = pageId.getValue();
				// Tracks whether this page added any text, so that a separator is appended only
				// after pages that contributed words.
				boolean isAppended = false;
				// Entries stored as null, for pages whose first match was their very first line,
				// contribute nothing.
				if (CollectionUtils.isNotEmpty(lineDataCarrierList)) {
					for (LineDataCarrier lineDataCarrier : lineDataCarrierList) {
						for (HocrPages.HocrPage.Spans.Span span : lineDataCarrier.getSpanList()) {
							boolean isOverlappingText = false;
							// A zone without x0 never overlaps, so no header words are taken for
							// it.
							if (zoneCoordinates.getX0() != null) {
								isOverlappingText = HocrUtil.isInsideHorizontalZone(span.getCoordinates(), zoneCoordinates);
							}
							if (isOverlappingText) {
								isAppended = true;
								// Only the very first word of all pages is added without a leading
								// space. After a "|" the buffer is not empty, so the next page's
								// text starts with a space: "Unit" and "Price" on page one and
								// "Price" on page two give "Unit Price| Price|".
								if (headerRegex.length() == 0) {
									headerRegex.append(span.getValue());
								} else {
									headerRegex.append(" ").append(span.getValue());
								}
								// Marks the span as used by a header so it is not taken again as
								// an unassigned span.
								span.setAssigned(true);
							}
						}
					}

				}
				// Turns each page's text into one alternative of the header regex.
				if (isAppended) {
					headerRegex.append("|");
				}
			}
		}
		return lineDataCarrierList;
	}

	/**
	 * @param horizontalMaxX0andMinX1CoordinatesOfColumn
	 * @param horizontalCenterMinMax
	 * @param columnName
	 * @param zoneCoordinates
	 * @param headerFeatureSet
	 */
	private void setAlignmentOfColumn(final Map<String, Coordinates> horizontalMaxX0andMinX1CoordinatesOfColumn,
			final Map<String, Coordinates> horizontalCenterMinMax, final String columnName, final Coordinates zoneCoordinates,
			final HeaderFeatureSet headerFeatureSet) {

		// Takes the smallest left edge and the largest right edge from the column zone, and the
		// largest left edge and the smallest right edge from the max-x0/min-x1 map, so each
		// difference below is how far that edge varies across the column's cells.
		int minX0 = zoneCoordinates.getX0().intValue();
		int maxX0 = horizontalMaxX0andMinX1CoordinatesOfColumn.get(columnName).getX0().intValue();
		int maxX1 = zoneCoordinates.getX1().intValue();
		int minX1 = horizontalMaxX0andMinX1CoordinatesOfColumn.get(columnName).getX1().intValue();

		int minCenter = horizontalCenterMinMax.get(columnName).getX0().intValue();
		int maxCenter = horizontalCenterMinMax.get(columnName).getX1().intValue();
		// The tolerance is in the same coordinate units as the cell rectangles. Each of the three
		// tests is independent, so one column can be recorded as left, right and center aligned at
		// once.
		int thershold = 5;

		// For example, left edges 100, 102 and 104 give 104 - 100 = 4, which is at most 5, so one
		// LEFT instance is recorded.
		if ((maxX0 - minX0) <= thershold) {
			headerFeatureSet.getLeftAlignedInstances().add(AlignmentEnum.LEFT);
		}

		// For example, right edges 180 and 190 give 190 - 180 = 10, which is more than 5, so no
		// RIGHT instance is recorded.
		if ((maxX1 - minX1) <= thershold) {
			headerFeatureSet.getRightAlignedInstances().add(AlignmentEnum.RIGHT);
		}

		// A column with a single cell has all three differences equal to 0, so it always gets
		// LEFT, RIGHT and CENTER.
		if ((maxCenter - minCenter) <= thershold) {
			headerFeatureSet.getCenterAlignedInstances().add(AlignmentEnum.CENTER);
		}
	}

	/**
	 * @param currentDataTable
	 * @param horizontalCoordinatesOfColumn
	 * @param indexOfColumnsMap
	 * @param colIndex
	 * @param headerRegex
	 * @param lineDataCarrierList
	 */
	private void identifyUnalignedHeaders(final DataTable currentDataTable,
			final Map<String, Coordinates> horizontalCoordinatesOfColumn, final Map<Integer, String> indexOfColumnsMap,
			final int colIndex, final StringBuilder headerRegex, final List<LineDataCarrier> lineDataCarrierList) {

		// Runs only when candidate header lines exist and no header words overlapped the column
		// zone.
		if (lineDataCarrierList != null) {
			if (headerRegex.length() == 0) {
				// These lists are created once and keep growing across all candidate lines.
				List<HocrPages.HocrPage.Spans.Span> leftSideUnassignedSpans = new ArrayList<HocrPages.HocrPage.Spans.Span>();
				List<HocrPages.HocrPage.Spans.Span> rightSideUnassignedSpans = new ArrayList<HocrPages.HocrPage.Spans.Span>();
				List<Column> columns = currentDataTable.getHeaderRow().getColumns().getColumn();
				for (LineDataCarrier lineDataCarrier : lineDataCarrierList) {
					// Neighbours come from header-order indexes. The first column has no left
					// neighbour and the last header column has no right one, so the single-zone
					// overloads are used for them.
					String leftColumn = colIndex == 0 ? null : indexOfColumnsMap.get(colIndex - 1);
					String currentColumn = indexOfColumnsMap.get(colIndex);
					String rightColumn = colIndex == (columns.size() - 1) ? null : indexOfColumnsMap.get(colIndex + 1);
					if (leftColumn != null) {
						// A neighbour's zone can be null here when none of that neighbour's cells
						// had a non-zero x0.
						BlockRegionUtil.getUnalignedLeftHeaderSpans(lineDataCarrier.getSpanList(), horizontalCoordinatesOfColumn
								.get(leftColumn), horizontalCoordinatesOfColumn.get(currentColumn), leftSideUnassignedSpans);
					} else {
						BlockRegionUtil.getUnalignedLeftHeaderSpans(lineDataCarrier.getSpanList(), horizontalCoordinatesOfColumn
								.get(currentColumn), leftSideUnassignedSpans);
					}
					if (rightColumn != null) {
						BlockRegionUtil.getUnalignedRightHeaderSpanList(lineDataCarrier.getSpanList(), horizontalCoordinatesOfColumn
								.get(rightColumn), horizontalCoordinatesOfColumn.get(currentColumn), rightSideUnassignedSpans);
					} else {
						BlockRegionUtil.getUnalignedRightHeaderSpanList(lineDataCarrier.getSpanList(), horizontalCoordinatesOfColumn
								.get(currentColumn), rightSideUnassignedSpans);
					}

					// Left-side spans take precedence over right-side ones. Once any text is in
					// headerRegex, later lines add nothing even though the span lists keep being
					// filled.
					if (!leftSideUnassignedSpans.isEmpty() && headerRegex.length() == 0) {
						for (HocrPages.HocrPage.Spans.Span leftSpan : leftSideUnassignedSpans) {
							if (headerRegex.length() == 0) {
								headerRegex.append(leftSpan.getValue());
							} else {
								headerRegex.append(" ").append(leftSpan.getValue());
							}
							leftSpan.setAssigned(true);
						}
					} else if (!rightSideUnassignedSpans.isEmpty() && headerRegex.length() == 0) {
						for (HocrPages.HocrPage.Spans.Span rightSpan : rightSideUnassignedSpans) {
							if (headerRegex.length() == 0) {
								headerRegex.append(rightSpan.getValue());
							} else {
								headerRegex.append(" ").append(rightSpan.getValue());
							}
							rightSpan.setAssigned(true);
						}
					}
				}
			}
		}
	}

	/**
	 * @param horizontalMaxX0andMinX1CoordinatesOfColumn
	 * @param column
	 */
	private void getCenterMinMaxCoordinatesOfColumn(final Map<String, Coordinates> horizontalMaxX0andMinX1CoordinatesOfColumn,
			final Column column) {
		// learnTable passes horizontalCenterMinMax as this map. A cell whose rectangle x0 is 0 is
		// ignored, and otherwise X0 keeps the smallest center seen and X1 the largest. For
		// example, x0 = 100 and x1 = 181 give the center (100 + 181) / 2 = 140 by integer
		// division.
		Coordinates coordinate = horizontalMaxX0andMinX1CoordinatesOfColumn.get(column.getName());
		if (coordinate != null && HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX0().intValue() != 0) {
			int center = (HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX0().intValue() + HocrUtil
					.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX1().intValue()) / 2;
			coordinate.setX0(BigInteger.valueOf(Math.min(center, coordinate.getX0().intValue())));
			coordinate.setX1(BigInteger.valueOf(Math.max(center, coordinate.getX1().intValue())));
		} else if (HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX0().intValue() != 0) {
			coordinate = new Coordinates();
			int center = (HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX0().intValue() + HocrUtil
					.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX1().intValue()) / 2;
			coordinate.setX0(new BigInteger(String.valueOf(center)));
			coordinate.setX1(new BigInteger(String.valueOf(center)));
			horizontalMaxX0andMinX1CoordinatesOfColumn.put(column.getName(), coordinate);
		}
	}

	/**
	 * @param horizontalCoordinatesOfColumn
	 * @param column
	 */
	private void getMinMaxCoordinatesOfColumn(final Map<String, Coordinates> horizontalCoordinatesOfColumn, final Column column) {
		// Widens the zone to the smallest left edge and the largest right edge over all usable
		// cells. For example, cells [100,180] and [95,170] give [95,180].
		Coordinates coordinate = horizontalCoordinatesOfColumn.get(column.getName());
		if (coordinate != null && HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX0().intValue() != 0) {
			coordinate.setX0(BigInteger.valueOf(Math.min(
					HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX0().intValue(), coordinate
							.getX0().intValue())));
			coordinate.setX1(BigInteger.valueOf(Math.max(
					HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX1().intValue(), coordinate
							.getX1().intValue())));
		} else if (HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX0().intValue() != 0) {
			// The first cell with a non-zero x0 replaces the null placeholder. Columns whose cells
			// all have x0 = 0 keep a null zone.
			coordinate = new Coordinates();
			coordinate.setX0(new BigInteger(String.valueOf(HocrUtil.getRectangleCoordinates(column.getCoordinatesList()
					.getCoordinates()).getX0().intValue())));
			coordinate.setX1(new BigInteger(String.valueOf(HocrUtil.getRectangleCoordinates(column.getCoordinatesList()
					.getCoordinates()).getX1().intValue())));
			horizontalCoordinatesOfColumn.put(column.getName(), coordinate);
		}
	}

	/**
	 * @param horizontalCoordinatesOfColumn
	 * @param column
	 */
	private void getMaxMinCoordinatesOfColumn(final Map<String, Coordinates> horizontalCoordinatesOfColumn, final Column column) {
		// Narrows to the largest left edge and the smallest right edge, the opposite of
		// getMinMaxCoordinatesOfColumn. For example, cells [100,180] and [95,170] give X0 = 100
		// and X1 = 170.
		Coordinates coordinate = horizontalCoordinatesOfColumn.get(column.getName());
		if (coordinate != null && HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX0().intValue() != 0) {
			coordinate.setX0(BigInteger.valueOf(Math.max(
					HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX0().intValue(), coordinate
							.getX0().intValue())));
			coordinate.setX1(BigInteger.valueOf(Math.min(
					HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX1().intValue(), coordinate
							.getX1().intValue())));
		} else if (HocrUtil.getRectangleCoordinates(column.getCoordinatesList().getCoordinates()).getX0().intValue() != 0) {
			// The same x0-not-zero rule as the zone map applies, so this entry exists exactly when
			// the column zone exists.
			coordinate = new Coordinates();
			coordinate.setX0(new BigInteger(String.valueOf(HocrUtil.getRectangleCoordinates(column.getCoordinatesList()
					.getCoordinates()).getX0().intValue())));
			coordinate.setX1(new BigInteger(String.valueOf(HocrUtil.getRectangleCoordinates(column.getCoordinatesList()
					.getCoordinates()).getX1().intValue())));
			horizontalCoordinatesOfColumn.put(column.getName(), coordinate);
		}
	}

	/**
	 * Add Column Features to the Serialized file to be used in Training Model.
	 * 
	 * @param batchInstanceIdentifier
	 * @param batchSchemaService
	 * @param batchInstanceService
	 * @param documentTypeName
	 * @param currentDataTable
	 * @param columnToDataMap
	 */
	private void addColumnFeaturesToSerializeFile(final String batchInstanceIdentifier,
			final BatchSchemaService batchSchemaService, final BatchInstanceService batchInstanceService,
			final String documentTypeName, final DataTable currentDataTable,
			final Map<String, HeaderFeatureSet> columnToDataMap) throws DCMAApplicationException {
		MLFeatures newColumnFeatures = new MLFeatures();
		newColumnFeatures.setHeaderFeatureSet(columnToDataMap);
		// The JSON file lives under the table-ML folder of the batch class, then the document
		// type, then the table name, then the column-feature folder.
		String batchClassFilePath = batchSchemaService.getTableMLConfigurationFilePath(batchInstanceService
				.getBatchClassIdentifier(batchInstanceIdentifier));
		String columnFeatureFolder = batchSchemaService.getColumnFeature();
		String columnInfoStoreName = batchSchemaService.getColumnInformationSerFile();
		String columnFeatureFolderPath = TelrinexStringUtil.concatenate(new String[] {batchClassFilePath, File.separator,
				documentTypeName, File.separator, currentDataTable.getName(), File.separator, columnFeatureFolder});
		File existingSerializedFile = new File(TelrinexStringUtil.concatenate(new String[] {columnFeatureFolderPath, File.separator,
				columnInfoStoreName + FileType.JSON.getExtensionWithDot()}));

		// An existing file is merged and rewritten at the same path; otherwise a new file holding
		// only this run's features is created.
		if (existingSerializedFile.exists()) {
			try {
				// Returns after the file is ready, after the timeout or on interrupt. In all three
				// cases reading continues.
				checkIfFileisReadyForChange(existingSerializedFile);
				GenericJsonSerializer<MLFeatures> serializer = new GenericJsonSerializer<>();
				serializer.setPrettyPrinting();
				MLFeatures existingMLFeatureFile = serializer.deSerialize(MLFeatures.class, existingSerializedFile.getAbsolutePath());
				// The merge changes the stored object, and that object is what gets written back.
				// Columns present only in the new features are not added to the stored file.
				mergeTrainingModel(newColumnFeatures, existingMLFeatureFile);
				String fileName = TelrinexStringUtil.concatenate(new String[] {columnFeatureFolderPath, File.separator,
						columnInfoStoreName, FileType.JSON.getExtensionWithDot()});
				serializer.serializeObject(existingMLFeatureFile, fileName);
			} catch (IOException ioException) {
				LOGGER.error("Unable to De-Serialize column information for Batch Instance:" + batchInstanceIdentifier + "Document : "
						+ documentTypeName + "DataTableName = " + currentDataTable);
				throw new DCMAApplicationException("Unable to Learn Table", ioException);
			} catch (FileLockValidatorException fileLockValidatorException) {
				LOGGER.error("Error occurred while checking copy completion of file : "
						+ existingSerializedFile.getAbsoluteFile().toString());
				throw new DCMAApplicationException("Unable to Learn Table", fileLockValidatorException);
			}
		} else {
			try {
				// Creates any missing folders of the column-feature path before the first JSON
				// file is written there.
				new File(columnFeatureFolderPath).mkdirs();
				String fileName = TelrinexStringUtil.concatenate(new String[] {columnFeatureFolderPath, File.separator,
						columnInfoStoreName, FileType.JSON.getExtensionWithDot()});
				GenericJsonSerializer<MLFeatures> serializer = new GenericJsonSerializer<>();
				serializer.setPrettyPrinting();
				serializer.serializeObject(newColumnFeatures, fileName);
			} catch (IOException ioException) {
				LOGGER.error("Unable to Serialize column information for Batch Instance:" + batchInstanceIdentifier + "Document : "
						+ documentTypeName + "DataTableName = " + currentDataTable);
				throw new DCMAApplicationException("Unable to Learn Table", ioException);
			}
		}
	}

	/**
	 * Check if file is ready for copy or not.
	 * 
	 * @param existingSerializedFile
	 * @throws IOException
	 * @throws FileLockValidatorException
	 */
	@Override
	public void checkIfFileisReadyForChange(File existingSerializedFile) throws IOException, FileLockValidatorException {
		// The start time limits the total wait, not each poll.
		long startTimeWaitEditOperation = System.currentTimeMillis();
		// The property value is read as seconds.
		String timeOutString = ApplicationConfigProperties.getApplicationConfigProperties().getProperty(SERIALIZED_FILE_WAIT_TIMEOUT);
		long timeoutLimit = 0l;
		try {
			// For example, "30" gives 30000 ms. A missing or non-numeric value makes
			// Long.parseLong throw, and the limit falls back to 3600000 ms.
			timeoutLimit = Long.parseLong(timeOutString) * 1000l;
		} catch (Exception exception) {
			// keeping default time to 1 hour.
			timeoutLimit = 3600 * 1000l;
		}
		// Readiness is tested by an OS-specific check, with Windows taking a path string and the
		// other systems a Path.
		if (OSUtil.isWindows()) {
			while (!FileUtils.isFileReadyForProcessInWindows(existingSerializedFile.getAbsoluteFile().toString())
					&& ((System.currentTimeMillis() - startTimeWaitEditOperation) < timeoutLimit)) {
				try {
					// Polls once a second until the file is ready or the limit has passed.
					Thread.sleep(1000l);
				} catch (InterruptedException ie) {
					// Restores the interrupt flag and stops waiting; the method then returns
					// normally, just as it does on timeout.
					Thread.currentThread().interrupt();
					break;
				}
			}
		} else {
			while (!FileUtils.isFileReadyForProcessInLinux(existingSerializedFile.toPath())
					&& ((System.currentTimeMillis() - startTimeWaitEditOperation) < timeoutLimit)) {
				try {
					Thread.sleep(1000l);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
	}

	/**
	 * @param newColumnFeatures
	 * @param existingMLFeatureFile
	 */
	private void mergeTrainingModel(final MLFeatures newColumnFeatures, final MLFeatures existingMLFeatureFile) {
		// If either object is null, nothing is merged and the stored features stay as they were.
		if (newColumnFeatures != null && existingMLFeatureFile != null) {
			Map<String, HeaderFeatureSet> newHeaderFeatureSetList = newColumnFeatures.getHeaderFeatureSet();
			Map<String, HeaderFeatureSet> learnedHeaderFeatureSetList = existingMLFeatureFile.getHeaderFeatureSet();

			// Iterates only the stored columns and skips those without new features, so a stored
			// column absent from this table keeps its earlier data unchanged.
			for (Map.Entry<String, HeaderFeatureSet> column : learnedHeaderFeatureSetList.entrySet()) {
				HeaderFeatureSet learnedHeaderFeatureSet = column.getValue();
				HeaderFeatureSet newHeaderFeatureSet = newHeaderFeatureSetList.get(column.getKey());
				if (newHeaderFeatureSet == null) {
					continue;
				}

				// Stored and new header texts become alternatives. For example, "Qty" and
				// "Quantity" give "Qty|Quantity". An empty stored value is replaced by the new
				// text.
				if (TelrinexStringUtil.isNotNullOrEmpty(learnedHeaderFeatureSet.getNameOfColumnInRegexForm())) {
					String finalRegexForHeader = TelrinexStringUtil.concatenate(new String[] {learnedHeaderFeatureSet
																									  .getNameOfColumnInRegexForm(), "|", newHeaderFeatureSet
																									  .getNameOfColumnInRegexForm()});

					learnedHeaderFeatureSet.setNameOfColumnInRegexForm(finalRegexForHeader);
					LOGGER.info("column = " + column.getKey() + " finalRegexForHeader = " + finalRegexForHeader);
				} else {
					String finalRegexForHeader = newHeaderFeatureSet.getNameOfColumnInRegexForm();
					learnedHeaderFeatureSet.setNameOfColumnInRegexForm(finalRegexForHeader);
					LOGGER.info("column = " + column.getKey() + " finalRegexForHeader = " + finalRegexForHeader);
				}

				// Instances are appended rather than deduplicated, so alignment and cell feature
				// counts grow with every learning run.
				learnedHeaderFeatureSet.getLeftAlignedInstances().addAll(newHeaderFeatureSet.getLeftAlignedInstances());
				learnedHeaderFeatureSet.getRightAlignedInstances().addAll(newHeaderFeatureSet.getRightAlignedInstances());
				learnedHeaderFeatureSet.getCenterAlignedInstances().addAll(newHeaderFeatureSet.getCenterAlignedInstances());
				learnedHeaderFeatureSet.getColumnFeatureSet().addAll(newHeaderFeatureSet.getColumnFeatureSet());

			}
		}
	}

	/**
	 * @param columnToDataMap
	 * @param column
	 */
	private void addColumnDataFeatures(final Map<String, HeaderFeatureSet> columnToDataMap, final Column column) {

		// Adds one feature set per cell, so each column receives one entry for every table row.
		ColumnFeatureSet columnFeatureSet = new ColumnFeatureSet();
		// Empty values get length 0, are not mandatory and not a big word, and have no data type
		// set.
		if (TelrinexStringUtil.isNullOrEmpty(column.getValue())) {
			columnFeatureSet.setTotalLength(0);
			columnFeatureSet.setMandatory(false);
			columnFeatureSet.setBigWord(false);
		} else {
			columnFeatureSet.setTotalLength(column.getValue().length());
			columnFeatureSet.setColumnDataType(DataAnalysisUtil.checkValidData(column.getValue()));
			columnFeatureSet.setMandatory(true);
			// Values that split into more than one whitespace token count as big words. For
			// example, "Blue widget" gives 2 tokens, and " X" also gives 2, because a leading
			// space produces an empty first token.
			columnFeatureSet.setBigWord(!(column.getValue().split("\\s+").length == 1));
		}
		// Needs an entry for the cell's column name, which exists only for names present in the
		// header row.
		HeaderFeatureSet headerFeatureSet = columnToDataMap.get(column.getName());
		List<ColumnFeatureSet> columnFeatureSetList = headerFeatureSet.getColumnFeatureSet();
		columnFeatureSetList.add(columnFeatureSet);
	}

	/**
	 * @param currentDataTable
	 * @return
	 */
	private Map<String, HeaderFeatureSet> initializeMapofColumnToHeaderFeatures(final DataTable currentDataTable) {
		// Stays null when the table is null or its header row has no columns; otherwise it holds
		// one empty HeaderFeatureSet per header column, in header order.
		Map<String, HeaderFeatureSet> mapOfColumnToHeaderFeatures = null;
		if (currentDataTable != null) {
			List<Column> columns = currentDataTable.getHeaderRow().getColumns().getColumn();
			for (Column column : columns) {
				HeaderFeatureSet hfeatureSet = new HeaderFeatureSet();
				hfeatureSet.setColumnName(column.getName());
				hfeatureSet.setColumnFeatureSet(new ArrayList<ColumnFeatureSet>());
				if (mapOfColumnToHeaderFeatures == null) {
					mapOfColumnToHeaderFeatures = new LinkedHashMap<String, HeaderFeatureSet>();
				}
				mapOfColumnToHeaderFeatures.put(column.getName(), hfeatureSet);
			}
		}
		return mapOfColumnToHeaderFeatures;
	}

	/**
	 * @param currentDataTable
	 * @return
	 */
	private Map<String, Coordinates> initializeMinMaxCoordinatesForColumns(final DataTable currentDataTable) {
		// Each header column gets a null placeholder, so iteration follows header order and the
		// coordinate helpers can tell the first usable cell from later ones.
		Map<String, Coordinates> mapOfColumnToHeaderFeatures = new LinkedHashMap<String, Coordinates>();
		if (currentDataTable != null) {
			List<Column> columns = currentDataTable.getHeaderRow().getColumns().getColumn();
			for (Column column : columns) {
				mapOfColumnToHeaderFeatures.put(column.getName(), null);
			}
		}
		return mapOfColumnToHeaderFeatures;
	}

	/**
	 * @param currentDataTable
	 * @return
	 */
	private Map<Integer, String> initializeIndexOfColumns(final DataTable currentDataTable) {
		// Maps 0-based header positions to column names, which lets identifyUnalignedHeaders find
		// the neighbours of a column.
		Map<Integer, String> indexOfColumnsMap = new LinkedHashMap<Integer, String>();
		if (currentDataTable != null) {
			List<Column> columns = currentDataTable.getHeaderRow().getColumns().getColumn();
			int i = 0;
			for (Column column : columns) {
				indexOfColumnsMap.put(i, column.getName());
				i++;
			}
		}
		return indexOfColumnsMap;
	}

	/**
	 * @param batchInstanceIdentifier
	 * @param batchSchemaService
	 * @param batchInstanceService
	 * @param documentTypeName
	 * @param currentDataTable
	 * @param validRows
	 * @param inValidRows
	 * @return
	 * @throws DCMAApplicationException
	 */
	private File addRowFeaturesOnDisk(final String batchInstanceIdentifier, final BatchSchemaService batchSchemaService,
			final BatchInstanceService batchInstanceService, final String documentTypeName, final DataTable currentDataTable,
			final Set<LineDataCarrier> validRows, final Set<LineDataCarrier> inValidRows) throws DCMAApplicationException {

		File predictFile = null;
		if (CollectionUtils.isNotEmpty(validRows)) {
			RowFeatureExtractor extractor = new RowFeatureExtractor();
			String batchClassFilePath = batchSchemaService.getTableMLConfigurationFilePath(batchInstanceService
					.getBatchClassIdentifier(batchInstanceIdentifier));
			String rowFeatureFolder = batchSchemaService.getRowFeature();
			String rowFeatureFolderPath = TelrinexStringUtil.concatenate(new String[] {batchClassFilePath, File.separator,
					documentTypeName, File.separator, currentDataTable.getName(), File.separator, rowFeatureFolder});
			// The file name ends with the current milliseconds, so each run creates a new predict
			// file next to earlier ones.
			String rowFeatureFileName = TelrinexStringUtil.concatenate(rowFeatureFolderPath, File.separator, batchSchemaService
					.getRowFeature(), System.currentTimeMillis(), FileType.ARFF.getExtensionWithDot());
			try {
				LOGGER.debug("Deleting existing Saved Model File" + rowFeatureFolderPath + File.separator + "randomForest.model");
				// Any saved model file in the row-feature folder is removed before the new predict
				// file is created.
				FileUtils.forceDelete(new File(rowFeatureFolderPath + File.separator + "randomForest.model"));
				predictFile = extractor.createNewPredictFile(rowFeatureFileName);
			} catch (IOException ioException) {
				LOGGER.error(ioException.getMessage(), ioException);
				throw new DCMAApplicationException("Error Occured While Creating predict file", ioException);
			}
			LOGGER.debug("New predict File Created" + predictFile.getAbsolutePath());
			try {
				// Valid rows are written first with the VALID_ROW label, then any invalid rows
				// with INVALID_ROW, all into the same file.
				extractor.extractFeaturesForRowsForExistingPredictFile(validRows.stream().collect(Collectors.toList()), predictFile,
						RowTypeEnum.VALID_ROW);
				if (CollectionUtils.isNotEmpty(inValidRows)) {
					LOGGER.debug("Invalid Row Size" + inValidRows.size());
					extractor.extractFeaturesForRowsForExistingPredictFile(inValidRows.stream().collect(Collectors.toList()),
							predictFile, RowTypeEnum.INVALID_ROW);
				}
			} catch (IOException ioException) {
				LOGGER.error(ioException.getMessage(), ioException);
				throw new DCMAApplicationException("Error Occured While Writing into predict file", ioException);
			}
		}
		return predictFile;
	}

	/**
	 * @param firstValidLineForEachPage
	 * @param pageId
	 * @param lineDataCarrierList
	 * @param lineCount
	 */
	private void getFirstLineCorrespondingToDataTable(final Map<String, LineDataCarrier> firstValidLineForEachPage,
			final String pageId, final List<LineDataCarrier> lineDataCarrierList, final int lineCount) {
		// Both branches do the same thing: a page is recorded only the first time it gets a match.
		// A match at lineCount 3 stores the line at index 2, while a match on the first line
		// stores null, which still counts as recorded because the key exists.
		if (MapUtils.isEmpty(firstValidLineForEachPage)) {
			if (lineCount > 0) {
				firstValidLineForEachPage.put(pageId, lineDataCarrierList.get(lineCount - 1));
			} else {
				firstValidLineForEachPage.put(pageId, null);
			}
		} else if (!firstValidLineForEachPage.containsKey(pageId)) {
			if (lineCount > 0) {
				firstValidLineForEachPage.put(pageId, lineDataCarrierList.get(lineCount - 1));
			} else {
				firstValidLineForEachPage.put(pageId, null);
			}
		}
	}

	/**
	 * @param setOfPossibleValidHeaderLineForEachPage
	 * @param pageId
	 * @param lineDataCarrierList
	 * @param lineCount
	 */
	private void getSetOfPossibleValidHeaderLineForEachPage(
			final Map<String, List<LineDataCarrier>> setOfPossibleValidHeaderLineForEachPage, final String pageId,
			final List<LineDataCarrier> lineDataCarrierList, final int lineCount) {
		// Records candidates only for a page's first match. For a match at lineCount 4,
		// HeaderRowFinderUtility receives the line list, index 4 and that line, and fills the new
		// list. A match on the first line stores null, which marks the page as seen without
		// candidates.
		if (MapUtils.isEmpty(setOfPossibleValidHeaderLineForEachPage)) {
			if (lineCount > 0) {
				List<LineDataCarrier> potentialHeaderLineDataCarrierList = new ArrayList<LineDataCarrier>();
				HeaderRowFinderUtility.findPotentialHeaderLineDataCarrierList(potentialHeaderLineDataCarrierList,
						lineDataCarrierList, lineCount, lineDataCarrierList.get(lineCount));
				setOfPossibleValidHeaderLineForEachPage.put(pageId, potentialHeaderLineDataCarrierList);
			} else {
				setOfPossibleValidHeaderLineForEachPage.put(pageId, null);
			}
		} else if (!setOfPossibleValidHeaderLineForEachPage.containsKey(pageId)) {
			if (lineCount > 0) {
				List<LineDataCarrier> potentialHeaderLineDataCarrierList = new ArrayList<LineDataCarrier>();
				HeaderRowFinderUtility.findPotentialHeaderLineDataCarrierList(potentialHeaderLineDataCarrierList,
						lineDataCarrierList, lineCount, lineDataCarrierList.get(lineCount));
				setOfPossibleValidHeaderLineForEachPage.put(pageId, potentialHeaderLineDataCarrierList);
			} else {
				setOfPossibleValidHeaderLineForEachPage.put(pageId, null);
			}
		}
	}

}
