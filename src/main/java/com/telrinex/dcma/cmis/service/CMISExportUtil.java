package com.telrinex.dcma.cmis.service;

import com.telrinex.dcma.cmis.constant.CMISExportConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Helpers of the CMIS export: converting document level field values to CMIS property values, and reading the text
 * of a repository's HTML error page.
 */
public final class CMISExportUtil {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(CMISExportUtil.class);

	/**
	 * Script and style blocks of an HTML page, dropped with their content.
	 */
	private static final Pattern HTML_BLOCKS = Pattern.compile("(?is)<(script|style)[^>]*>.*?</\\1>");

	/**
	 * HTML tags.
	 */
	private static final Pattern HTML_TAGS = Pattern.compile("<[^>]*>");

	/**
	 * Runs of white space.
	 */
	private static final Pattern WHITE_SPACE = Pattern.compile("\\s+");

	private CMISExportUtil() {
	}

	/**
	 * Converts a field value to the value of a CMIS property by the field's data type: DATE to a calendar read with the
	 * date format, LONG and INTEGER to a whole number, DOUBLE and FLOAT to a decimal, BOOLEAN to a boolean and any
	 * other type to the text. A multi-valued property gets the list of the values separated by ';'.
	 * 
	 * @param value {@link String} the field's value
	 * @param type {@link String} the field's data type, compared ignoring case
	 * @param name {@link String} the field's name, for the log
	 * @param dateFormat {@link String} the format of date values, a SimpleDateFormat pattern
	 * @param isMulti boolean whether the property is multi-valued
	 * @return {@link Object} the property value ({@link GregorianCalendar}, {@link BigInteger}, {@link BigDecimal},
	 *         {@link Boolean}, {@link String}, or a {@link List} of these); null when the value is empty or a value cannot
	 *         be converted
	 */
	public static Object convert(final String value, final String type, final String name, final String dateFormat,
			final boolean isMulti) {
		Object propertyValue = null;
		if (!TelrinexStringUtil.isNullOrEmpty(value)) {
			if (isMulti) {
				final List<Object> values = new ArrayList<Object>();
				for (final String part : value.split(CMISExportConstants.MULTI_VALUE_SEPARATOR)) {
					if (!part.trim().isEmpty()) {
						values.add(convertSingle(part.trim(), type, name, dateFormat));
					}
				}
				propertyValue = values.isEmpty() || values.contains(null) ? null : values;
			} else {
				propertyValue = convertSingle(value.trim(), type, name, dateFormat);
			}
		}
		return propertyValue;
	}

	/**
	 * Gives the text of an HTML page, e.g. the error page a repository answers with: without script and style blocks
	 * and tags, the common entities replaced and white space joined.
	 * 
	 * @param htmlString {@link String} the page
	 * @return {@link String} its text; null for null
	 */
	public static String getTextFromHtmlString(final String htmlString) {
		String text = null;
		if (null != htmlString) {
			text = HTML_TAGS.matcher(HTML_BLOCKS.matcher(htmlString).replaceAll(" ")).replaceAll(" ");
			text = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
					.replace("&amp;", "&");
			text = WHITE_SPACE.matcher(text).replaceAll(" ").trim();
		}
		return text;
	}

	private static Object convertSingle(final String value, final String type, final String name, final String dateFormat) {
		Object propertyValue = null;
		final String dataType = null == type ? CMISExportConstants.TYPE_STRING : type.trim().toUpperCase();
		try {
			if (CMISExportConstants.TYPE_DATE.equals(dataType)) {
				final SimpleDateFormat format = new SimpleDateFormat(TelrinexStringUtil.isNullOrEmpty(dateFormat)
						? CMISExportConstants.DEFAULT_DATE_FORMAT : dateFormat);
				format.setLenient(false);
				final GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(format.parse(value));
				propertyValue = calendar;
			} else if (CMISExportConstants.TYPE_LONG.equals(dataType) || CMISExportConstants.TYPE_INTEGER.equals(dataType)) {
				propertyValue = new BigInteger(value);
			} else if (CMISExportConstants.TYPE_DOUBLE.equals(dataType) || CMISExportConstants.TYPE_FLOAT.equals(dataType)) {
				propertyValue = new BigDecimal(value);
			} else if (CMISExportConstants.TYPE_BOOLEAN.equals(dataType)) {
				if (Boolean.TRUE.toString().equalsIgnoreCase(value) || Boolean.FALSE.toString().equalsIgnoreCase(value)) {
					propertyValue = Boolean.valueOf(value);
				} else {
					LOGGER.error("Value ", value, " of field ", name, " is no boolean.");
				}
			} else {
				propertyValue = value;
			}
		} catch (final ParseException | IllegalArgumentException exception) {
			LOGGER.error("Value ", value, " of field ", name, " is no valid ", dataType, " (date format ", dateFormat, "): ",
					exception.getMessage());
		}
		return propertyValue;
	}
}
