package com.telrinex.dcma.util;

import com.telrinex.dcma.util.constant.UtilConstants;

import java.util.Currency;

/**
 * Currency helpers: reads the amount of a currency value as extracted from a document.
 */
public final class CurrencyUtil {

	/**
	 * Every character that is neither a digit, a decimal or grouping separator nor a minus sign: currency symbols,
	 * codes and blanks.
	 */
	private static final String NOT_AMOUNT_CHARACTERS = "[^0-9.,\\-]";

	private static final String EMPTY = "";

	private static final char DOT = '.';

	private static final char COMMA = ',';

	/**
	 * Digits between two grouping separators.
	 */
	private static final int GROUP_SIZE = 3;

	private CurrencyUtil() {
	}

	/**
	 * Reads the amount of a currency value, e.g. "$1,234.56", "1.234,56 EUR" or "EUR 12,50". Currency symbols, codes
	 * and blanks are dropped. When both "." and "," occur, the last one is the decimal separator and the other groups
	 * the thousands; a separator that occurs more than once groups the thousands; a single separator followed by
	 * exactly three digits groups the thousands unless the currency has three decimal places (e.g. "1,234" is 1234
	 * for USD and 1.234 for KWD); any other single separator is the decimal separator ("12,50" is 12.5).
	 * 
	 * @param value {@link String} the extracted value
	 * @param currencyCode {@link String} ISO 4217 code of the value's currency, e.g. USD; an unknown code counts as a
	 *            currency with {@link UtilConstants#DEFAULT_CURRENCY_DECIMAL_PLACES} decimal places
	 * @return double the amount
	 * @throws NumberFormatException if the value holds no amount
	 */
	public static double getDoubleValue(final String value, final String currencyCode) {
		final String amount = value.replaceAll(NOT_AMOUNT_CHARACTERS, EMPTY);
		final int lastDot = amount.lastIndexOf(DOT);
		final int lastComma = amount.lastIndexOf(COMMA);
		char decimalSeparator = 0;
		if (lastDot >= 0 && lastComma >= 0) {
			decimalSeparator = lastDot > lastComma ? DOT : COMMA;
		} else if (lastDot >= 0 || lastComma >= 0) {
			final int last = Math.max(lastDot, lastComma);
			final char separator = amount.charAt(last);
			final boolean single = amount.indexOf(separator) == last;
			final boolean thousands = amount.length() - last - 1 == GROUP_SIZE
					&& getDecimalPlaces(currencyCode) != GROUP_SIZE;
			if (single && !thousands) {
				decimalSeparator = separator;
			}
		}
		final StringBuilder number = new StringBuilder();
		for (final char character : amount.toCharArray()) {
			if (character == decimalSeparator) {
				number.append(DOT);
			} else if (character != DOT && character != COMMA) {
				number.append(character);
			}
		}
		return Double.parseDouble(number.toString());
	}

	/**
	 * @param currencyCode {@link String} ISO 4217 code
	 * @return int the currency's usual decimal places, or {@link UtilConstants#DEFAULT_CURRENCY_DECIMAL_PLACES} for an
	 *         unknown code or a currency without them
	 */
	private static int getDecimalPlaces(final String currencyCode) {
		int decimalPlaces = UtilConstants.DEFAULT_CURRENCY_DECIMAL_PLACES;
		if (null != currencyCode) {
			try {
				final int currencyPlaces = Currency.getInstance(currencyCode).getDefaultFractionDigits();
				if (currencyPlaces >= 0) {
					decimalPlaces = currencyPlaces;
				}
			} catch (final IllegalArgumentException unknownCode) {
				decimalPlaces = UtilConstants.DEFAULT_CURRENCY_DECIMAL_PLACES;
			}
		}
		return decimalPlaces;
	}
}
