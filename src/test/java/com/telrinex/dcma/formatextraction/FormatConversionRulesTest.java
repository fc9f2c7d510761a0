/*
 * Calls FormatBasedExtractionCoreServiceImpl.performFormatExtraction directly, with no Spring
 * context, on FieldType objects built in memory, one kind of rule per test. Each convert call
 * wraps the field type and the value in a FormatExtractionInputDTO. The currency cases also write
 * their rate into the static ExchangeRatesGrid array, at the cell indexed by the two currency ids.
 */
package com.telrinex.dcma.formatextraction;

import static org.junit.Assert.assertEquals;

import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.FormatDateRules;
import com.telrinex.dcma.da.domain.FormatExtraction;
import com.telrinex.dcma.da.domain.FormatReplaceRules;
import com.telrinex.dcma.da.domain.SupportedCurrencyCodes;
import com.telrinex.dcma.formatextraction.domain.ExchangeRatesGrid;
import com.telrinex.dcma.formatextraction.dto.FormatExtractionInputDTO;
import com.telrinex.dcma.formatextraction.service.impl.FormatBasedExtractionCoreServiceImpl;

import org.junit.Test;

/**
 * The conversion rules of the format conversion plug-in, each through
 * FormatBasedExtractionCoreServiceImpl.performFormatExtraction as the plug-in calls it for a field.
 */
public class FormatConversionRulesTest {

	private final FormatBasedExtractionCoreServiceImpl coreService = new FormatBasedExtractionCoreServiceImpl();

	@Test
	public void dateRuleUsesFirstFormatThatReadsTheValue() {
		final FormatExtraction rule = new FormatExtraction();
		rule.getFormatDateRulesList().add(dateRule("MM-dd-yyyy", "dd.MM.yyyy"));
		rule.getFormatDateRulesList().add(dateRule("dd/MM/yyyy", "yyyy-MM-dd"));
		// 15/03/2024 does not parse with MM-dd-yyyy, the first rule, so dd/MM/yyyy reads it;
		// 03-15-2024 is read by the first rule and written as dd.MM.yyyy.
		assertEquals("2024-03-15", convert(rule, "15/03/2024"));
		assertEquals("15.03.2024", convert(rule, "03-15-2024"));
		// not lenient: no 31st of February; a value no format reads is left as it is
		assertEquals("31/02/2024", convert(rule, "31/02/2024"));
		assertEquals("March 15", convert(rule, "March 15"));
	}

	@Test
	public void currencyRuleReadsTheAmountAndAppliesTheGridRateRoundedToCents() {
		// The ids 71 to 76 are all distinct because the grid is one static array shared by every
		// test, so each rate needs its own cell.
		final FormatExtraction rule = currencyRule(71, 72, 0.9);
		// 1,234.50 x 0.9 = 1111.05. The European form 1.234,50 gives the same amount. 12,50 is
		// read as 12.50 and gives 11.25, and 1,000 is read as one thousand and gives 900.0.
		assertEquals("1111.05", convert(rule, "$1,234.50"));
		assertEquals("1111.05", convert(rule, "1.234,50 USD"));
		assertEquals("11.25", convert(rule, "12,50"));
		assertEquals("900.0", convert(rule, "1,000"));
		// 10 x 0.12345 = 1.2345 is rounded once, half up: 1.23, not 1.24
		assertEquals("1.23", convert(currencyRule(73, 74, 0.12345), "10.00"));
		// no rate in the grid: the value is kept
		assertEquals("10.00", convert(currencyRule(75, 76, 0), "10.00"));
	}

	@Test
	public void namedRegexGroupRewritesEachMatch() {
		final FormatExtraction rule = new FormatExtraction();
		rule.setRegexPattern("(?<day>\\d{2})\\.(?<month>\\d{2})");
		rule.setNamedGroup("${month}/${day}");
		// The day and month groups swap places while the text around the match is kept; a value
		// with no match comes back unchanged.
		assertEquals("due 12/31", convert(rule, "due 31.12"));
		assertEquals("no date", convert(rule, "no date"));
	}

	@Test
	public void substringKeepsTheCharactersFromTillCountedFromOne() {
		assertEquals("BCD", convert(substringRule(2, 4), "ABCDEF"));
		// ABCDEF from 2 till 4 gives BCD, keeping both ends. A till past the end, a from of 0, or
		// a from after till leaves the value whole.
		assertEquals("ABC", convert(substringRule(2, 7), "ABC"));
		assertEquals("ABCDEF", convert(substringRule(0, 4), "ABCDEF"));
		assertEquals("ABCDEF", convert(substringRule(4, 2), "ABCDEF"));
	}

	@Test
	public void replaceRulesApplyInOrderFirstOrAll() {
		final FormatExtraction rule = new FormatExtraction();
		rule.getFormatReplaceRulesList().add(replaceRule("-", "", true));
		rule.getFormatReplaceRulesList().add(replaceRule("0", "O", false));
		rule.getFormatReplaceRulesList().add(replaceRule("$", "USD", true));
		// Starting from 00-04-2$, all dashes go, giving 00042$; then only the first 0 becomes O,
		// giving O0042$; then $ is matched as plain text and becomes USD.
		assertEquals("O0042USD", convert(rule, "00-04-2$"));
	}

	@Test
	public void caseThenPrefixAndSuffixFollowTheOtherRulesOfTheFirstRuleOnly() {
		final FormatExtraction rule = substringRule(1, 3);
		rule.getFormatReplaceRulesList().add(replaceRule("b", "x", true));
		rule.setChangeToUpperCase(true);
		rule.setPrefix("<");
		rule.setSuffix(">");
		final FormatExtraction lower = new FormatExtraction();
		lower.setChangeToLowerCase(true);
		final FieldType fieldType = new FieldType();
		fieldType.getFormatExtraction().add(rule);
		fieldType.getFormatExtraction().add(lower);
		// abcdef is cut to abc, then b is replaced to give axc, then upper-cased and wrapped to
		// give <AXC>; the second rule's lower case is not applied.
		assertEquals("<AXC>", convert(fieldType, "abcdef"));
		assertEquals("mixed", convert(lower, "MiXeD"));
		// a field without field type is left as it is
		assertEquals("abc", convert((FieldType) null, "abc"));
	}

	private String convert(final FormatExtraction rule, final String value) {
		final FieldType fieldType = new FieldType();
		fieldType.getFormatExtraction().add(rule);
		return convert(fieldType, value);
	}

	private String convert(final FieldType fieldType, final String value) {
		final FormatExtractionInputDTO input = new FormatExtractionInputDTO();
		input.setSerializedFieldType(fieldType);
		input.setExtractedValue(value);
		return coreService.performFormatExtraction(input);
	}

	private static FormatDateRules dateRule(final String extractedFormat, final String format) {
		final FormatDateRules dateRule = new FormatDateRules();
		dateRule.setExtractedDateFormat(extractedFormat);
		dateRule.setDateFormat(format);
		return dateRule;
	}

	/**
	 * A USD to EUR rule between currencies of the given ids, with the rate put in the grid as the refresh does.
	 */
	private static FormatExtraction currencyRule(final int oldId, final int newId, final double rate) {
		final FormatExtraction rule = new FormatExtraction();
		rule.setOldcurrency(currency(oldId, "USD"));
		rule.setNewCurrency(currency(newId, "EUR"));
		// Writes straight into the shared grid; a rate of 0 is the no-rate case checked above.
		ExchangeRatesGrid.getExchangeGridInstance()[oldId][newId] = rate;
		return rule;
	}

	private static SupportedCurrencyCodes currency(final int id, final String code) {
		final SupportedCurrencyCodes currency = new SupportedCurrencyCodes();
		currency.setId(id);
		currency.setCurrencyCode(code);
		return currency;
	}

	private static FormatExtraction substringRule(final int from, final int till) {
		final FormatExtraction rule = new FormatExtraction();
		rule.setSusbstringFromIndex(from);
		rule.setSubstringTillIndex(till);
		return rule;
	}

	/**
	 * With all set to true, every occurrence of from is replaced; with false, only the first one
	 * is.
	 */
	private static FormatReplaceRules replaceRule(final String from, final String to, final boolean all) {
		final FormatReplaceRules replaceRule = new FormatReplaceRules();
		replaceRule.setReplaceFrom(from);
		replaceRule.setReplaceTo(to);
		replaceRule.setReplaceAll(all);
		return replaceRule;
	}
}
