package com.telrinex.dcma.tableml.utils;

import com.telrinex.dcma.tableml.enums.ColumnDataTypeEnum;

import java.util.regex.Pattern;

/**
 * Tells the kind of data a table cell holds.
 */
public final class DataAnalysisUtil {

	/**
	 * A date of digits, e.g. 12/31/2020, 2020-12-31 or 31.12.20.
	 */
	private static final Pattern DATE = Pattern.compile("\\d{1,4}[/.-]\\d{1,2}[/.-]\\d{1,4}");

	/**
	 * An amount with a currency sign or code, or with grouped thousands and two decimals, e.g. $12.50, 1,234.56, 12,50
	 * EUR.
	 */
	private static final Pattern MONEY = Pattern.compile("([$€£¥]|[A-Z]{3})\\s?[-+]?\\d[\\d.,]*|[-+]?\\d[\\d.,]*\\s?([$€£¥]|[A-Z]{3})"
			+ "|[-+]?\\d{1,3}([.,]\\d{3})+[.,]\\d{2}");

	/**
	 * A number with decimals, e.g. 12.5 or 0,75.
	 */
	private static final Pattern DOUBLE = Pattern.compile("[-+]?\\d*[.,]\\d+");

	/**
	 * A whole number, e.g. 42.
	 */
	private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");

	private DataAnalysisUtil() {
	}

	/**
	 * @param data {@link String} the text of a cell
	 * @return {@link ColumnDataTypeEnum} INTEGER, DOUBLE, DATE or MONEY when the whole text is one, else STRING; never
	 *         null
	 */
	public static ColumnDataTypeEnum checkValidData(final String data) {
		ColumnDataTypeEnum dataType = ColumnDataTypeEnum.STRING;
		if (null != data) {
			final String text = data.trim();
			if (INTEGER.matcher(text).matches()) {
				dataType = ColumnDataTypeEnum.INTEGER;
			} else if (DATE.matcher(text).matches()) {
				dataType = ColumnDataTypeEnum.DATE;
			} else if (MONEY.matcher(text).matches()) {
				dataType = ColumnDataTypeEnum.MONEY;
			} else if (DOUBLE.matcher(text).matches()) {
				dataType = ColumnDataTypeEnum.DOUBLE;
			}
		}
		return dataType;
	}
}
