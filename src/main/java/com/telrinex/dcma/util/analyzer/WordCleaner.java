/*
 * Normalizes text before dictionary lookups by filtering characters one char at a time, with three
 * different filters. Every method returns a null or empty input unchanged.
 */
package com.telrinex.dcma.util.analyzer;

import java.util.Locale;

public enum WordCleaner {;

    /**
     * Lower-cases with the given locale, then keeps letters only: "Don't!" becomes "dont". With
     * the Turkish locale "I" lowers to a dotless i, which can change later matches.
     */
    public static String cleanWord(final String word, Locale locale) {
        String cleanedWord = word;
        if (null != word && !word.isEmpty()) {
            char[] termArray = word.toLowerCase(locale).toCharArray();
            StringBuilder sb = new StringBuilder();
            for (char c : termArray) {
                if (Character.isLetter(c)) {
                    sb.append(c);
                }
            }
            cleanedWord = sb.toString();
        }
        return cleanedWord;
    }

    public static String cleanWord(final String word, final String localeString) {
        return cleanWord(word, SupportedLocale.getLocale(localeString));
    }
    
    /**
     * Keeps letters, digits and whitespace and does not change case: "Hello, World 2!" becomes
     * "Hello World 2".
     */
    public static String cleanWords(final String word, Locale locale) {
        String cleanedWord = word;
        if (null != word && !word.isEmpty()) {
            char[] termArray = word.toCharArray();
            StringBuilder sb = new StringBuilder();
            for (char c : termArray) {
                if (Character.isLetter(c) || Character.isWhitespace(c) || Character.isDigit(c)) {
                    sb.append(c);
                }
            }
            cleanedWord = sb.toString();
        }
        return cleanedWord;
    }
    
	public static String cleanWords(final String word, final String localeString) {
		return cleanWords(word, SupportedLocale.getLocale(localeString));
	}

	public static String cleanSpecial(String word, String localeString) {
		return cleanSpecial(word, SupportedLocale.getLocale(localeString));
	}

	/**
	 * Lower-cases with the given locale, then keeps letters and digits: "A-12b" becomes "a12b".
	 */
	public static String cleanSpecial(String word, Locale locale) {
		String cleanedWord = word;
		if (null != word && !word.isEmpty()) {
			char[] termArray = word.toLowerCase(locale).toCharArray();
			StringBuilder sb = new StringBuilder();
			for (char c : termArray) {
				if (Character.isDigit(c) || Character.isLetter(c)) {
					sb.append(c);
				}
			}
			cleanedWord = sb.toString();
		}
		return cleanedWord;
	}
}
