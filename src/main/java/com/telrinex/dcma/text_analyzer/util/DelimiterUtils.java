package com.telrinex.dcma.text_analyzer.util;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.text_analyzer.provider.LocaleAnalyzerProvider;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.Collection;
import java.util.Locale;

/**
 * Brings words to the form anchors and values are compared in: lowercased in their locale, and without the locale's delimiters
 * (from its {@link com.telrinex.dcma.text_analyzer.provider.Analyzer}) at their ends, so that "Invoice:" and "invoice" compare
 * equal.
 */
public final class DelimiterUtils {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(DelimiterUtils.class);

	private DelimiterUtils() {
	}

	/**
	 * @param word {@link String} the word, may be null
	 * @param localeCode {@link LocaleCode} the locale of the word
	 * @return {@link String} the word lowercased, without the delimiters at its start and end; only lowercased when the locale's
	 *         analyzer cannot be had
	 */
	public static String removeDelimiters(final String word, final LocaleCode localeCode) {
		String stripped = word;
		if (null != word && null != localeCode) {
			final String lowerCaseWord = word.toLowerCase(new Locale(localeCode.getCode()));
			stripped = lowerCaseWord;
			try {
				final Collection<String> delimiters = LocaleAnalyzerProvider.getAnalyzer(localeCode).getDelimiters();
				int start = 0;
				int end = lowerCaseWord.length();
				while (start < end && delimiters.contains(String.valueOf(lowerCaseWord.charAt(start)))) {
					start++;
				}
				while (end > start && delimiters.contains(String.valueOf(lowerCaseWord.charAt(end - 1)))) {
					end--;
				}
				stripped = lowerCaseWord.substring(start, end);
			} catch (DCMAException exception) {
				LOGGER.error(exception, "Delimiters of locale ", localeCode, " cannot be had.");
			}
		}
		return stripped;
	}

	/**
	 * @param word {@link String} the word, may be null
	 * @param languageCode {@link String} a locale code, e.g. en; an unknown code is read as English
	 * @return {@link String} the word lowercased, without the delimiters at its start and end
	 */
	public static String removeDelimiters(final String word, final String languageCode) {
		final LocaleCode localeCode = LocaleCode.fromLocaleCodeString(languageCode);
		return removeDelimiters(word, null == localeCode ? LocaleCode.ENGLISH : localeCode);
	}
}
