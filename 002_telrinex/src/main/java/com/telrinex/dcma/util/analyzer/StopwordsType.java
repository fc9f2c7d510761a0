package com.telrinex.dcma.util.analyzer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.springframework.core.io.ClassPathResource;

/**
 * This enum stores locale wise stop word set.
 * 
 */
public enum StopwordsType {

	/**
	 * English Stop words set.
	 */
	ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

		@Override
		protected Set<String> getStopwordSet() {
			// The loader is private and resolves against the classpath root, not the dictionaries
			// prefix used by the other types.
			return getStopwordsSet("english_stop.txt");
		}

	},

	/**
	 * French Stop words set.
	 */
	FRENCH(SupportedLocale.FRENCH.getLocale()) {
		@Override
		protected Set<String> getStopwordSet() {
			return getStopwordsSet("french_stop.txt");
		}

	},

	/**
	 * DUTCH Stop words set.
	 */
	DUTCH(SupportedLocale.DUTCH.getLocale()) {
		@Override
		protected Set<String> getStopwordSet() {
			return getStopwordsSet("dutch_stop.txt");
		}

	},

	/**
	 * GERMAN Stop words set.
	 */
	GERMAN(SupportedLocale.GERMAN.getLocale()) {
		@Override
		protected Set<String> getStopwordSet() {
			return getStopwordsSet("german_stop.txt");
		}

	},

	/**
	 * Spanish Stop words set.
	 */
	SPANISH(SupportedLocale.SPANISH.getLocale()) {
		@Override
		protected Set<String> getStopwordSet() {
			return getStopwordsSet("spanish_stop.txt");
		}

	},

	/**
	 * Turkish Stop words set.
	 */
	TURKISH(SupportedLocale.TURKISH.getLocale()) {
		@Override
		protected Set<String> getStopwordSet() {
			return getStopwordsSet("turkish_stop.txt");
		}

	};

	/**
	 * Each constant needs a distinct locale; the map holds one set per locale.
	 */
	private Locale locale;

	private static Map<Locale, Set<String>> stopwordMap;

	// Preparing Map.
	static {
		stopwordMap = new HashMap<Locale, Set<String>>(values().length);
		for (StopwordsType stopwordsType : values()) {
			// Loads all six stop word files during class initialization, before any lookup can
			// run.
			stopwordMap.put(stopwordsType.getLocale(), stopwordsType.getStopwordSet());
		}
	}

	/**
	 * Method to get the stop word set for the given locale.
	 * 
	 * @param locale Locale
	 * @return Set {@link Set<String> }
	 */
	public static Set<String> getStopwordSet(Locale locale) {
		// Null for a locale without a constant; the returned set is shared, so modifying it
		// changes every later lookup.
		Set<String> stopWordSet = null;
		if (stopwordMap.containsKey(locale)) {
			stopWordSet = stopwordMap.get(locale);
		}
		return stopWordSet;
	}

	/**
	 * Constructor for type safe parsing.
	 * 
	 * @param locale Locale
	 */
	private StopwordsType(final Locale locale) {
		this.locale = locale;
	}

	/**
	 * Returns stop word set of given locale type.
	 * 
	 * @return Set
	 */
	protected abstract Set<String> getStopwordSet();

	/**
	 * Returns locale of given Type.
	 * 
	 * @return locale
	 */
	private Locale getLocale() {
		return locale;
	}

	/**
	 * This method loads the stop words into a set from file.
	 * 
	 * @param stopWordFile : Name of the stop word file.
	 * @return stopWord Set
	 */
	private static Set<String> getStopwordsSet(String stopWordFile) {
		// The file name is used as is, so the stop word files sit at the classpath root.
		ClassPathResource stopWordsClassPathResource = new ClassPathResource(stopWordFile);
		Set<String> stopwordSet = null;
		String line = null;
		try (InputStream stopwordStream = stopWordsClassPathResource.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stopwordStream, StandardCharsets.UTF_8));) {
			// Stays null if the file cannot be opened; an error mid-read keeps earlier lines.
			stopwordSet = new HashSet<>();
			while ((line = bufferedReader.readLine()) != null) {
				// Stored untrimmed and with original case, so matching is exact.
				stopwordSet.add(line);
			}
		} catch (IOException e) {
			// Read errors are ignored; whatever was loaded is returned.
		}
		return stopwordSet;
	}
}
