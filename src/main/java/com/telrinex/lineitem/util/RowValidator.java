package com.telrinex.lineitem.util;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.lineitem.dto.podetails.POColumnDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;

/**
 * Checks an invoice row against the PO line it is matched to: the invoiced quantity may not exceed the ordered one, and
 * the unit prices may differ by the tolerance at most.
 */
public final class RowValidator {

	private RowValidator() {
	}

	/**
	 * @param invoiceQuantityFld {@link String} quantity column of the invoice table
	 * @param invoicePriceFld {@link String} price column of the invoice table
	 * @param invoiceRow {@link Row} the invoice row
	 * @param poRow {@link PORowDTO} the PO line matched to it
	 * @param poQuantityFld {@link String} quantity column of the PO table
	 * @param poPriceFld {@link String} price column of the PO table
	 * @param tolerance {@link Double} largest difference of the prices; none when null
	 * @param fractionSeparator {@link String} fraction separator of the numbers
	 * @return true when quantity and price agree; false when they don't or a number can't be read
	 */
	public static boolean isValid(final String invoiceQuantityFld, final String invoicePriceFld, final Row invoiceRow,
			final PORowDTO poRow, final String poQuantityFld, final String poPriceFld, final Double tolerance,
			final String fractionSeparator) {
		final Double invoiceQuantity = toNumber(getValue(BatchSchemaUtil.getColumn(invoiceRow, invoiceQuantityFld)), fractionSeparator);
		final Double invoicePrice = toNumber(getValue(BatchSchemaUtil.getColumn(invoiceRow, invoicePriceFld)), fractionSeparator);
		final Double poQuantity = toNumber(getValue(BatchSchemaUtil.getPOColumn(poRow, poQuantityFld)), fractionSeparator);
		final Double poPrice = toNumber(getValue(BatchSchemaUtil.getPOColumn(poRow, poPriceFld)), fractionSeparator);
		boolean isValid = false;
		if (null != invoiceQuantity && null != invoicePrice && null != poQuantity && null != poPrice) {
			final double allowed = null == tolerance ? 0 : tolerance;
			isValid = invoiceQuantity <= poQuantity && Math.abs(invoicePrice - poPrice) <= allowed;
		}
		return isValid;
	}

	private static String getValue(final Column column) {
		return null == column ? null : column.getValue();
	}

	private static String getValue(final POColumnDTO column) {
		return null == column ? null : column.getValue();
	}

	/**
	 * @param value {@link String} a number as written, with thousands separators and a currency sign allowed
	 * @param fractionSeparator {@link String} its fraction separator, "." when null or empty
	 * @return {@link Double} the number, or null
	 */
	public static Double toNumber(final String value, final String fractionSeparator) {
		Double number = null;
		if (null != value) {
			final char separator = null == fractionSeparator || fractionSeparator.isEmpty() ? '.' : fractionSeparator.charAt(0);
			final StringBuilder plain = new StringBuilder();
			for (final char character : value.trim().toCharArray()) {
				if (Character.isDigit(character) || character == '-') {
					plain.append(character);
				} else if (character == separator) {
					plain.append('.');
				}
			}
			try {
				number = plain.length() == 0 ? null : Double.valueOf(plain.toString());
			} catch (final NumberFormatException numberFormatException) {
				number = null;
			}
		}
		return number;
	}
}
