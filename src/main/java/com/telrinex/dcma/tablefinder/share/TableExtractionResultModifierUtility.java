package com.telrinex.dcma.tablefinder.share;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.core.common.TableColumnVO;
import com.telrinex.dcma.util.TelrinexStringUtil;

/**
 * Changes extracted table cells after extraction.
 */
public final class TableExtractionResultModifierUtility {

	private TableExtractionResultModifierUtility() {
	}

	/**
	 * Marks a cell invalid when its column has a pattern and the cell's value, not empty, does not match it.
	 * 
	 * @param tableColumnVO {@link TableColumnVO} the cell's column
	 * @param column {@link Column} the cell
	 */
	public static void validateColumnByValidationPattern(final TableColumnVO tableColumnVO, final Column column) {
		if (!TelrinexStringUtil.isNullOrEmpty(tableColumnVO.getColumnPattern()) && !TelrinexStringUtil.isNullOrEmpty(column.getValue())
				&& !column.getValue().matches(tableColumnVO.getColumnPattern())) {
			column.setValid(Boolean.FALSE);
		}
	}
}
