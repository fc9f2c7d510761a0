package com.telrinex.lineitem.util;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.lineitem.dto.LIMMetadataDTO;
import com.telrinex.lineitem.dto.podetails.POColumnDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.telrinex.lineitem.exception.LIMException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Matches invoice rows to PO lines (two-way matching). A row whose PO line column already names a PO line keeps it;
 * any other row takes the first PO line not yet used whose matching columns all equal the mapped invoice columns
 * (ignoring case and outer spaces). A row that finds none gets a PO row without line number.
 */
public final class MatchUtil {

	private MatchUtil() {
	}

	/**
	 * @param poRows {@link List} the PO lines
	 * @param invoiceRows {@link List} the rows of the invoice data table
	 * @param limMetaData {@link LIMMetadataDTO} mapping and matching columns
	 * @return {@link Map} invoice row index to its PO line (without line number when unmatched)
	 * @throws LIMException exception_matching_algo_not_conf when no matching column is set, or
	 *             exception_po_invoice_mapping_not_found when a matching column has no invoice column
	 */
	public static Map<Integer, PORowDTO> getMatchingAlgoCombinations(final List<PORowDTO> poRows, final List<Row> invoiceRows,
			final LIMMetadataDTO limMetaData) throws LIMException {
		final List<String> matchingColumns = null == limMetaData.getMatchingAlgoMetaData() ? null : limMetaData
				.getMatchingAlgoMetaData().getMatchingPOColumns();
		if (null == matchingColumns || matchingColumns.isEmpty()) {
			throw new LIMException("exception_matching_algo_not_conf");
		}
		final Map<String, String> mapping = limMetaData.getInvoicePOColumnMapping();
		for (final String poColumn : matchingColumns) {
			if (null == mapping || !mapping.containsKey(poColumn)) {
				throw new LIMException("exception_po_invoice_mapping_not_found");
			}
		}
		final String poLineColumn = limMetaData.getInvoiceMetaData().getInvoicePoLineFld();
		final Map<Integer, PORowDTO> poLineMap = new HashMap<Integer, PORowDTO>();
		final Set<PORowDTO> used = new HashSet<PORowDTO>();
		for (int index = 0; index < invoiceRows.size(); index++) {
			final PORowDTO chosen = getPoRowByLine(poRows, BatchSchemaUtil.getColumn(invoiceRows.get(index), poLineColumn));
			if (null != chosen) {
				used.add(chosen);
				poLineMap.put(index, chosen);
			}
		}
		for (int index = 0; index < invoiceRows.size(); index++) {
			if (!poLineMap.containsKey(index)) {
				PORowDTO matched = null;
				for (final PORowDTO poRow : poRows) {
					if (!used.contains(poRow) && isMatching(invoiceRows.get(index), poRow, matchingColumns, mapping)) {
						matched = poRow;
						used.add(poRow);
						break;
					}
				}
				poLineMap.put(index, null == matched ? new PORowDTO() : matched);
			}
		}
		return poLineMap;
	}

	private static PORowDTO getPoRowByLine(final List<PORowDTO> poRows, final Column poLineColumn) {
		PORowDTO found = null;
		final String poLine = null == poLineColumn || null == poLineColumn.getValue() ? "" : poLineColumn.getValue().trim();
		if (!poLine.isEmpty()) {
			for (final PORowDTO poRow : poRows) {
				if (poLine.equals(String.valueOf(poRow.getPoLine()))) {
					found = poRow;
					break;
				}
			}
		}
		return found;
	}

	private static boolean isMatching(final Row invoiceRow, final PORowDTO poRow, final List<String> matchingColumns,
			final Map<String, String> mapping) {
		boolean matching = true;
		for (final String poColumnName : matchingColumns) {
			final POColumnDTO poColumn = BatchSchemaUtil.getPOColumn(poRow, poColumnName);
			final Column invoiceColumn = BatchSchemaUtil.getColumn(invoiceRow, mapping.get(poColumnName));
			if (null == poColumn || null == poColumn.getValue() || null == invoiceColumn || null == invoiceColumn.getValue()
					|| !poColumn.getValue().trim().equalsIgnoreCase(invoiceColumn.getValue().trim())) {
				matching = false;
				break;
			}
		}
		return matching;
	}
}
