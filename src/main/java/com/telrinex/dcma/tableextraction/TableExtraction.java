package com.telrinex.dcma.tableextraction;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.Field.CoordinatesList;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.dcma.common.AlignmentInformation;
import com.telrinex.dcma.common.HocrUtil;
import com.telrinex.dcma.common.LineDataCarrier;
import com.telrinex.dcma.core.common.CurrencyCode;
import com.telrinex.dcma.core.common.TableColumnVO;
import com.telrinex.dcma.tablefinder.data.DataCarrier;
import com.telrinex.dcma.tablefinder.share.TableExtractionAPI;
import com.telrinex.dcma.tablefinder.share.TableRowFinderUtility;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Extracts the rows of a table by its column headers found on a page: each line below the headers becomes a row
 * whose cells take the words lying within their columns' bounds.
 */
public class TableExtraction {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(TableExtraction.class);

	/**
	 * Fewest columns a line must give words to in order to be a row (or all columns when the table has fewer).
	 */
	private static final int MIN_FILLED_COLUMNS = 2;

	/**
	 * Extracts the rows of a table. The lines below the lowest header (on its page only, when only the page of the
	 * headers is read) are read from the top: a line is a
	 * row when at least two of its columns (all when the table has fewer) get words and, when column header validation
	 * is required, each of its cells matches its column's pattern. Each word goes to the column whose bounds it
	 * overlaps most, else to the nearest column when it lies within the gap given. The table ends at the first line
	 * after a row that is no row.
	 * 
	 * @param lines {@link List} the lines of the page(s)
	 * @param tableColumnVOList {@link List} the table's columns, in the order of the row's cells
	 * @param colHeaderInfoMap {@link Map} the columns' headers by name
	 * @param tableExtractionAPI {@link TableExtractionAPI} whether cells are checked against their columns' patterns
	 * @param gapBetweenColumnWords int largest gap, in pixels, by which a word beside every column joins the nearest
	 * @param alternateValueLimit int largest number of alternative values of a cell
	 * @param tableCurrencyCode {@link CurrencyCode} currency of the table's amounts
	 * @param isRowsMerged boolean whether wrapped rows are merged
	 * @param mapOfAlignment {@link Map} where each column lies, by name, from left to right
	 * @param headerToLineNumberMapper {@link Map} each header found is mapped to the index of its line
	 * @param lineDataCarrierToDataCarrier {@link Map} the headers found on each line
	 * @param multiHeaderMultiLine {@link Map} when the headers lie on several lines, they are put under the index of
	 *            the first
	 * @param isFirstPageOnly boolean whether only the page of the headers is read
	 * @return {@link List} the rows, or null when no header was found
	 */
	public List<Row> addDataTablesValues(final List<LineDataCarrier> lines, final List<TableColumnVO> tableColumnVOList,
			final Map<String, DataCarrier> colHeaderInfoMap, final TableExtractionAPI tableExtractionAPI,
			final int gapBetweenColumnWords, final int alternateValueLimit, final CurrencyCode tableCurrencyCode,
			final boolean isRowsMerged, final Map<String, AlignmentInformation> mapOfAlignment,
			final Map<DataCarrier, Integer> headerToLineNumberMapper,
			final Map<LineDataCarrier, List<DataCarrier>> lineDataCarrierToDataCarrier,
			final Map<Integer, List<LineDataCarrier>> multiHeaderMultiLine, final boolean isFirstPageOnly) {
		List<Row> rowList = null;
		if (!mapOfAlignment.isEmpty()) {
			int lastHeaderLine = -1;
			final List<LineDataCarrier> headerLines = new ArrayList<LineDataCarrier>();
			for (final Map.Entry<LineDataCarrier, List<DataCarrier>> headerLine : lineDataCarrierToDataCarrier.entrySet()) {
				final int lineIndex = lines.indexOf(headerLine.getKey());
				headerLines.add(headerLine.getKey());
				lastHeaderLine = Math.max(lastHeaderLine, lineIndex);
				for (final DataCarrier header : headerLine.getValue()) {
					headerToLineNumberMapper.put(header, lineIndex);
				}
			}
			if (headerLines.size() > 1) {
				multiHeaderMultiLine.put(lines.indexOf(headerLines.get(0)), headerLines);
			}
			rowList = new ArrayList<Row>();
			final String headerPageID = lines.get(lastHeaderLine).getPageID();
			for (int index = lastHeaderLine + 1; index < lines.size()
					&& (!isFirstPageOnly || String.valueOf(headerPageID).equals(String.valueOf(lines.get(index).getPageID()))); index++) {
				final Row row = getRow(lines.get(index), tableColumnVOList, mapOfAlignment, gapBetweenColumnWords,
						tableExtractionAPI.isColHeaderValidationRequired());
				if (null != row) {
					rowList.add(row);
				} else if (!rowList.isEmpty()) {
					break;
				}
			}
			LOGGER.info("Rows extracted by column headers: ", rowList.size());
		}
		return rowList;
	}

	/**
	 * @return {@link Row} the row a line gives, or null when it is no row
	 */
	private Row getRow(final LineDataCarrier line, final List<TableColumnVO> tableColumnVOList,
			final Map<String, AlignmentInformation> mapOfAlignment, final int gapBetweenColumnWords, final boolean isValidationRequired) {
		final Map<String, List<Span>> cellSpans = new LinkedHashMap<String, List<Span>>();
		for (final Span span : line.getSpanList()) {
			final AlignmentInformation alignment = getColumn(span, mapOfAlignment, gapBetweenColumnWords);
			if (null != alignment) {
				cellSpans.computeIfAbsent(alignment.getColumnName(), name -> new ArrayList<Span>()).add(span);
			}
		}
		final Row row = new Row();
		row.setIsRuleValid(true);
		row.setMannualExtraction(false);
		row.setColumns(new Row.Columns());
		boolean isRow = cellSpans.size() >= Math.min(MIN_FILLED_COLUMNS, tableColumnVOList.size());
		for (final TableColumnVO tableColumnVO : tableColumnVOList) {
			final Column column = new Column();
			column.setName(tableColumnVO.getColumnName());
			final List<Span> spans = cellSpans.get(tableColumnVO.getColumnName());
			if (null == spans) {
				TableRowFinderUtility.setColumnProperties(null, column, null, 0f);
			} else {
				final CoordinatesList coordinatesList = new CoordinatesList();
				float confidence = 0f;
				for (final Span span : spans) {
					coordinatesList.getCoordinates().add(span.getCoordinates());
					confidence += null == span.getOcrConfidence() ? 0f : span.getOcrConfidence().floatValue();
				}
				TableRowFinderUtility.setColumnProperties(HocrUtil.getStringFromSpanList(spans), column, coordinatesList,
						confidence / spans.size());
				column.setValid(Boolean.TRUE);
				column.setPage(line.getPageID());
				isRow = isRow && !(isValidationRequired && null != tableColumnVO.getColumnPattern()
						&& !column.getValue().matches(tableColumnVO.getColumnPattern()));
			}
			row.getColumns().getColumn().add(column);
		}
		return isRow ? row : null;
	}

	/**
	 * @return {@link AlignmentInformation} the column whose bounds the word overlaps most, else the nearest one within
	 *         the gap, else null
	 */
	private AlignmentInformation getColumn(final Span span, final Map<String, AlignmentInformation> mapOfAlignment,
			final int gapBetweenColumnWords) {
		final Coordinates coordinates = span.getCoordinates();
		AlignmentInformation column = null;
		int best = -gapBetweenColumnWords;
		for (final AlignmentInformation alignment : mapOfAlignment.values()) {
			final int overlap = Math.min(coordinates.getX1().intValue(), alignment.getRightBoundary())
					- Math.max(coordinates.getX0().intValue(), alignment.getLeftBoundary());
			if (overlap >= best) {
				best = overlap;
				column = alignment;
			}
		}
		return column;
	}
}
