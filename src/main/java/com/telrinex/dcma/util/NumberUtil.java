package com.telrinex.dcma.util;

import com.telrinex.dcma.util.constant.UtilConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers: the decimal places of a value and its rounding to an amount's decimal places.
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	/**
	 * Counts the decimal places of a value as written in its shortest decimal form, e.g. 3 for 9.234, 1 for 12.5 and
	 * 0 for 12.0 or 1.0E7.
	 * 
	 * @param value double a finite value
	 * @return int the number of decimal places, at least 0
	 */
	public static int getNumberOfDecimalPlaces(final double value) {
		return Math.max(0, BigDecimal.valueOf(value).stripTrailingZeros().scale());
	}

	/**
	 * Rounds a value to {@link UtilConstants#ROUNDED_DECIMAL_PLACES} decimal places, one place at a time from the
	 * given number of places: each step cuts the last place, and the step to the final places rounds half up (away
	 * from zero). The result is the value rounded half up, e.g. 9.234 gives 9.23, 1.2345 gives 1.23 and 1.235 gives
	 * 1.24. A value with no more places than that is returned as it is.
	 * 
	 * @param value double a finite value
	 * @param numberOfDecimalPlaces int the decimal places of the value ({@link #getNumberOfDecimalPlaces(double)})
	 * @return double the rounded value
	 */
	public static double recursivelyGetRoundedValue(final double value, final int numberOfDecimalPlaces) {
		double roundedValue = value;
		if (numberOfDecimalPlaces > UtilConstants.ROUNDED_DECIMAL_PLACES) {
			final int fewerPlaces = numberOfDecimalPlaces - 1;
			final RoundingMode roundingMode = fewerPlaces == UtilConstants.ROUNDED_DECIMAL_PLACES ? RoundingMode.HALF_UP
					: RoundingMode.DOWN;
			roundedValue = recursivelyGetRoundedValue(BigDecimal.valueOf(value).setScale(fewerPlaces, roundingMode)
					.doubleValue(), fewerPlaces);
		}
		return roundedValue;
	}
}
