/*
 * Checks AddressRule, NameRule and Stopwords against their dictionaries, keyed by a language code.
 * Each test pairs texts that must match with near misses that lack one required part, and repeats
 * a matching text under a language that lacks the lists it needs.
 */
package com.telrinex.dcma.util.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.util.analyzer.Stopwords;
import com.telrinex.dcma.util.analyzer.SupportedLocale;

import org.junit.Test;

/**
 * The text rules on the dictionaries shipped in src/main/resources/dictionaries: US address lines, person and
 * organisation names, and the stop words of each supported language.
 */
public class AnalyzerRulesTest {

	@Test
	public void addressLineNeedsHouseNumberThenCityAndState() {
		// A house number first, then street, city and state, with or without a ZIP code or commas,
		// counts as an address.
		assertTrue(AddressRule.isUSAddress("1200 Main Street Austin Texas 78701", "en"));
		assertTrue(AddressRule.isUSAddress("1200 Main Street, Austin, TX", "en"));
		// The city and state are there, but the leading house number is missing, so the line is
		// refused.
		assertFalse(AddressRule.isUSAddress("Main Street Austin Texas 78701", "en"));
		// A house number is present, but neither the city nor the country is on the English lists.
		assertFalse(AddressRule.isUSAddress("12 Rue Royale Lyon France 69001", "en"));
		// Only English has city and state lists.
		assertFalse(AddressRule.isUSAddress("1200 Main Street Austin Texas 78701", "fr"));
	}

	@Test
	public void personNameByKnownFirstNameTitleOrSuffix() {
		assertTrue(NameRule.isPersonName("John Carter", "en"));
		assertTrue(NameRule.isPersonName("Mr Zed Quill", "en"));
		assertTrue(NameRule.isPersonName("Zed Quill Jr.", "en"));
		// The same name as the titled and suffixed ones above, but with no known first name, title
		// or suffix it is not a person.
		assertFalse(NameRule.isPersonName("Zed Quill", "en"));
		assertFalse(NameRule.isPersonName("The Quill Report", "en"));
		assertTrue(NameRule.isOrganizationName("Acme Widgets Inc.", "en"));
		// Without a company suffix such as "Inc." the same words are not an organisation.
		assertFalse(NameRule.isOrganizationName("Acme Widgets", "en"));
	}

	@Test
	public void stopWordsOfEachLanguage() {
		// Each row holds a language code, a stop word of that language and an ordinary word of it.
		final String[][] stopAndContentWords = { {"en", "the", "invoice"}, {"fr", "avec", "facture"},
				{"de", "und", "rechnung"}, {"es", "para", "factura"}, {"nl", "niet", "factuur"}, {"tr", "ancak", "fatura"}};
		for (final String[] words : stopAndContentWords) {
			// The word is the assertion message, so a failure names the word that was misjudged.
			assertTrue(words[1], Stopwords.isStemmedStopword(words[1], SupportedLocale.getLocale(words[0])));
			assertFalse(words[2], Stopwords.isStemmedStopword(words[2], SupportedLocale.getLocale(words[0])));
		}
		// "und" is German, not English.
		assertFalse(Stopwords.isStemmedStopword("und", SupportedLocale.ENGLISH.getLocale()));
	}
}
