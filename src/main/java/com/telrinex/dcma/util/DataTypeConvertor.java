package com.telrinex.dcma.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Converts the text of a value to the type of the field or parameter that takes it.
 */
public final class DataTypeConvertor {

	private DataTypeConvertor() {
	}

	/**
	 * Converts a text to a type: String as it is; BigInteger, BigDecimal, Integer, Long, Double (and their primitives) by
	 * parsing the trimmed text; Boolean true for "true" in any letter case.
	 * 
	 * @param value {@link String} the text
	 * @param type {@link Class} the type wanted
	 * @return {@link Object} the value of that type; null for a null text, and for an empty text of a type other than
	 *         String
	 * @throws NumberFormatException if the text is not a number of a numeric type
	 * @throws IllegalArgumentException if the type is none of those above
	 */
	public static Object convert(final String value, final Class<?> type) {
		Object converted = null;
		if (String.class == type) {
			converted = value;
		} else if (TelrinexStringUtil.isNotNullOrEmpty(value)) {
			final String text = value.trim();
			if (BigInteger.class == type) {
				converted = new BigInteger(text);
			} else if (BigDecimal.class == type) {
				converted = new BigDecimal(text);
			} else if (Integer.class == type || int.class == type) {
				converted = Integer.valueOf(text);
			} else if (Long.class == type || long.class == type) {
				converted = Long.valueOf(text);
			} else if (Double.class == type || double.class == type) {
				converted = Double.valueOf(text);
			} else if (Boolean.class == type || boolean.class == type) {
				converted = Boolean.valueOf(text);
			} else {
				throw new IllegalArgumentException(TelrinexStringUtil.concatenate("No conversion of a text to ", type.getName()));
			}
		}
		return converted;
	}
}
