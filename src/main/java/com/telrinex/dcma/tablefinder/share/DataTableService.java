package com.telrinex.dcma.tablefinder.share;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.HeaderRow;
import com.telrinex.dcma.common.LineDataCarrier;
import com.telrinex.dcma.common.PatternMatcherUtil;
import com.telrinex.dcma.core.common.CurrencyCode;
import com.telrinex.dcma.core.common.TableColumnVO;
import com.telrinex.dcma.da.domain.TableColumnsInfo;
import com.telrinex.dcma.tablefinder.data.DataCarrier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the parts of a batch XML table and finds its column headers on a page.
 */
public class DataTableService {

	/**
	 * Gives a table an empty header row when it has none.
	 * 
	 * @param dataTable {@link DataTable} the table
	 */
	public void initializeHeaderRow(final DataTable dataTable) {
		if (null == dataTable.getHeaderRow()) {
			final HeaderRow headerRow = new HeaderRow();
			headerRow.setColumns(new HeaderRow.Columns());
			dataTable.setHeaderRow(headerRow);
		}
	}

	/**
	 * Gives a table an empty list of rows when it has none.
	 * 
	 * @param dataTable {@link DataTable} the table
	 */
	public void initializeDataTableRows(final DataTable dataTable) {
		if (null == dataTable.getRows()) {
			dataTable.setRows(new DataTable.Rows());
		}
	}

	/**
	 * Adds a header column, named after the column, for each column of a table.
	 * 
	 * @param columnHeaderList {@link List} the header row's columns
	 * @param tableColumnsInfoList {@link List} the table's columns
	 */
	public void createColumnHeaders(final List<Column> columnHeaderList, final List<TableColumnsInfo> tableColumnsInfoList) {
		for (final TableColumnsInfo tableColumnsInfo : tableColumnsInfoList) {
			final Column column = new Column();
			column.setName(tableColumnsInfo.getColumnName());
			column.setValue(tableColumnsInfo.getColumnName());
			columnHeaderList.add(column);
		}
	}

	/**
	 * Adds a {@link TableColumnVO} for each column of a table, in the same order.
	 * 
	 * @param tableColumnVOList {@link List} the columns made are added to it
	 * @param tableColumnsInfoList {@link List} the table's columns
	 */
	public void convertTableColumnInfoToTableColumnVO(final List<TableColumnVO> tableColumnVOList,
			final List<TableColumnsInfo> tableColumnsInfoList) {
		for (final TableColumnsInfo tableColumnsInfo : tableColumnsInfoList) {
			final TableColumnVO tableColumnVO = new TableColumnVO();
			tableColumnVO.setColumnName(tableColumnsInfo.getColumnName());
			tableColumnVO.setColumnPattern(tableColumnsInfo.getColumnPattern());
			tableColumnVO.setDefaultValue(tableColumnsInfo.getColumnDefaultValue());
			tableColumnVOList.add(tableColumnVO);
		}
	}

	/**
	 * Gives each column of a table the table's currency, by column name.
	 * 
	 * @param tableCurrencyCode {@link CurrencyCode} the table's currency; null gives no entry
	 * @param columnCurrencyMap {@link Map} the map to fill, or null for a new one
	 * @param noOfTableColumns int number of the table's columns
	 * @param tableColumnVOList {@link List} the table's columns
	 * @return {@link Map} the map filled
	 */
	public Map<String, CurrencyCode> getColumnCurrencyMapUsingTableVO(final CurrencyCode tableCurrencyCode,
			final Map<String, CurrencyCode> columnCurrencyMap, final int noOfTableColumns, final List<TableColumnVO> tableColumnVOList) {
		final Map<String, CurrencyCode> currencyMap = null == columnCurrencyMap ? new HashMap<String, CurrencyCode>(noOfTableColumns)
				: columnCurrencyMap;
		if (null != tableCurrencyCode) {
			for (final TableColumnVO tableColumnVO : tableColumnVOList) {
				currencyMap.put(tableColumnVO.getColumnName(), tableCurrencyCode);
			}
		}
		return currencyMap;
	}

	/**
	 * Finds the column headers of a table on its lines, each by its pattern (the value of its {@link DataCarrier}, whose
	 * alternatives are separated by "|") as {@link PatternMatcherUtil#findFuzzyPattern(String, String, float, List)}
	 * finds it: on the first line where it is found, within wrappedLines lines below the first line where any header
	 * is found. A header found gets the words, rectangle and confidence of the find; its line is marked as holding
	 * headers.
	 * 
	 * @param lines {@link List} the lines
	 * @param colHeaderInfoMap {@link Map} the headers by column name
	 * @param tableColumnVOList {@link List} the table's columns; only headers of these columns are looked for
	 * @param fuzzyMatchThresholdValue float lowest confidence (0 to 100) of a find
	 * @param wrappedLines int lines below the first header line that may hold further headers
	 * @param lineToHeaders {@link Map} the headers found on each line are added to it
	 */
	public void setColumnHeaderInfo(final List<LineDataCarrier> lines, final Map<String, DataCarrier> colHeaderInfoMap,
			final List<TableColumnVO> tableColumnVOList, final float fuzzyMatchThresholdValue, final int wrappedLines,
			final Map<LineDataCarrier, List<DataCarrier>> lineToHeaders) {
		int lastLineIndex = lines.size() - 1;
		for (final TableColumnVO tableColumnVO : tableColumnVOList) {
			final DataCarrier header = colHeaderInfoMap.get(tableColumnVO.getColumnName());
			for (int index = 0; null != header && index <= lastLineIndex; index++) {
				final LineDataCarrier line = lines.get(index);
				final DataCarrier found = PatternMatcherUtil.findFuzzyPattern(line.getLineRowData(), header.getValue(),
						fuzzyMatchThresholdValue, line.getSpanList());
				if (null != found) {
					header.setSpans(found.getSpans());
					header.setCoordinates(found.getCoordinates());
					header.setConfidence(found.getConfidence());
					line.setContainsHeader(true);
					if (!lineToHeaders.containsKey(line)) {
						lineToHeaders.put(line, new ArrayList<DataCarrier>());
						lastLineIndex = Math.min(lastLineIndex, index + wrappedLines);
					}
					lineToHeaders.get(line).add(header);
					break;
				}
			}
		}
	}
}
