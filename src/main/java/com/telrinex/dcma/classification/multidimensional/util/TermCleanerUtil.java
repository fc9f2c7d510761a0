package com.telrinex.dcma.classification.multidimensional.util;

import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.analyzer.Stopwords;
import com.telrinex.dcma.util.analyzer.WordCleaner;

import java.util.Locale;

/**
 * Utility class to clean a term.
 * 
 */
public enum TermCleanerUtil {
	;

	/**
	 * @param term {@link String}
	 * @param locale {@link Locale}
	 * @return {@link String}
	 */
	public static String validateTerm(final String term, final Locale locale) {
		String validTerm = null;

		final String cleanWord = WordCleaner.cleanWord(term, locale);
		if (!TelrinexStringUtil.isNullOrEmpty(cleanWord)) {
			boolean isStopword = Stopwords.isStemmedStopword(cleanWord, locale) || Stopwords.isStemmedStopword(term, locale);

			if (!isStopword) {
				validTerm = cleanWord;
			}
		}
		return validTerm;
	}
}
