package com.telrinex.dcma.util.algo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Writes dates as UTC date-times in the ISO 8601 form, e.g. 2024-05-01T13:45:00Z.
 */
public final class UTCDate {

	/**
	 * Form of the date-times.
	 */
	private static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	private UTCDate() {
	}

	/**
	 * @return {@link String} the current date-time in UTC
	 */
	public static String getCurrentDataUTC() {
		return convertDateToUTC(new Date());
	}

	/**
	 * @param date {@link Date} a date
	 * @return {@link String} the date-time in UTC, or null for a null date
	 */
	public static String convertDateToUTC(final Date date) {
		String utcDate = null;
		if (null != date) {
			final SimpleDateFormat format = new SimpleDateFormat(UTC_FORMAT);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			utcDate = format.format(date);
		}
		return utcDate;
	}
}
