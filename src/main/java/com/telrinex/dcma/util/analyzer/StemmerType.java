package com.telrinex.dcma.util.analyzer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.tartarus.snowball.SnowballProgram;
import org.tartarus.snowball.ext.DutchStemmer;
import org.tartarus.snowball.ext.EnglishStemmer;
import org.tartarus.snowball.ext.FrenchStemmer;
import org.tartarus.snowball.ext.GermanStemmer;
import org.tartarus.snowball.ext.SpanishStemmer;
import org.tartarus.snowball.ext.TurkishStemmer;

/**
 * One Snowball stemmer per supported locale. Each locale must also exist in SupportedLocale.
 */
public enum StemmerType {

	ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

		@Override
		protected SnowballProgram getStemmer() {
			return new EnglishStemmer();
		}
	},
	TURKISH(SupportedLocale.TURKISH.getLocale()) {

		@Override
		protected SnowballProgram getStemmer() {
			return new TurkishStemmer();
		}
	},
	SPANISH(SupportedLocale.SPANISH.getLocale()) {

		@Override
		protected SnowballProgram getStemmer() {
			return new SpanishStemmer();
		}
	},
	FRENCH(SupportedLocale.FRENCH.getLocale()) {

		@Override
		protected SnowballProgram getStemmer() {
			return new FrenchStemmer();
		}
	},
	DUTCH(SupportedLocale.DUTCH.getLocale()) {

		@Override
		protected SnowballProgram getStemmer() {
			return new DutchStemmer();
		}
	},
	GERMAN(SupportedLocale.GERMAN.getLocale()) {

		@Override
		protected SnowballProgram getStemmer() {
			return new GermanStemmer();
		}
	};

	private Locale locale;
	private static Map<Locale, StemmerType> stemmerTypeMap;
	static {
		stemmerTypeMap = new HashMap<Locale, StemmerType>(StemmerType.values().length);
		StemmerType[] stemmerTypes = StemmerType.values();
		for (StemmerType stemmerType : stemmerTypes) {
			stemmerTypeMap.put(stemmerType.getLocale(), stemmerType);
		}
	}

	StemmerType(final Locale locale) {
		this.locale = locale;
	}

	/**
	 * Returns null for a locale that has no constant here. Keys carry a language only.
	 * 
	 * @param locale {@link Locale}
	 * @return {@link StemmerType} the stemmer of the locale
	 */
	public static StemmerType getStemmerType(final Locale locale) {
		return stemmerTypeMap.get(locale);
	}

	/**
	 * Returns null for a code that is no SupportedLocale code.
	 * 
	 * @param localeCode {@link String} a SupportedLocale code, e.g. en
	 * @return {@link StemmerType} the stemmer of the locale
	 */
	public static StemmerType getStemmerType(final String localeCode) {
		return getStemmerType(SupportedLocale.getLocale(localeCode));
	}

	/**
	 * Stems one word. A new stemmer is made on each call, as a Snowball stemmer holds the word it works on.
	 * 
	 * @param word {@link String} the word, lowercased
	 * @return {@link String} the stem of the word
	 */
	public String stemWord(final String word) {
		SnowballProgram stemmer = getStemmer();
		stemmer.setCurrent(word);
		stemmer.stem();
		return stemmer.getCurrent();
	}

	/**
	 * @return {@link SnowballProgram} a new stemmer of this locale
	 */
	abstract protected SnowballProgram getStemmer();

	private Locale getLocale() {
		return locale;
	}
}
