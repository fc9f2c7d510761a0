/*
 * Calls CMISExportUtil.convert directly with a value, a field type, a field name, a date format
 * and a multi-value flag, and checks the converted CMIS value or null.
 */
package com.telrinex.dcma.cmis.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

/**
 * The conversions of field values to CMIS property values (dates, numbers, multi-values).
 */
public class CMISExportUtilTest {

	@Test
	public void datesAreReadStrictlyWithTheConfiguredFormat() {
		// The type name is matched whatever its case, as "date" here and "DATE" below show; the
		// result is a Calendar read with the given pattern.
		final Calendar date = (Calendar) CMISExportUtil.convert("12/31/2023", "date", "InvoiceDate", "MM/dd/yyyy", false);
		assertEquals(Arrays.asList(2023, Calendar.DECEMBER, 31), Arrays.asList(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH)));
		// 31 February does not exist, so strict parsing fails and the result is null instead of a
		// rolled-over date.
		assertNull(CMISExportUtil.convert("31/02/2023", "DATE", "InvoiceDate", "dd/MM/yyyy", false));
	}

	@Test
	public void numbersBecomeWholeOrDecimalAndOtherTypesStayText() {
		// Surrounding spaces are trimmed, and a LONG value beyond the int range still becomes a
		// BigInteger.
		assertEquals(new BigInteger("12345678901234"), CMISExportUtil.convert(" 12345678901234 ", "LONG", "Id", null, false));
		// A fraction is not a whole number, so INTEGER yields null.
		assertNull(CMISExportUtil.convert("12.5", "INTEGER", "Quantity", null, false));
		assertEquals(new BigDecimal("-0.75"), CMISExportUtil.convert("-0.75", "DOUBLE", "Amount", null, false));
		// A null type leaves the value as text, and an empty value gives null even for STRING.
		assertEquals("12.5", CMISExportUtil.convert("12.5", null, "Text", null, false));
		assertNull(CMISExportUtil.convert("", "STRING", "Empty", null, false));
	}

	@Test
	public void multiValuesSkipBlanksAndFailWholeOnABadValue() {
		// "1; ;2;" gives [1, 2]: blank and trailing entries are skipped.
		assertEquals(Arrays.asList(BigInteger.ONE, BigInteger.valueOf(2)), CMISExportUtil.convert("1; ;2;", "LONG", "Codes", null, true));
		// A single bad entry makes the whole multi-value null rather than a partial list.
		assertNull(CMISExportUtil.convert("1;x;3", "LONG", "Codes", null, true));
	}
}
