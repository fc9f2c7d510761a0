package com.telrinex.dcma.util.analyzer;

import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.constant.UtilConstants;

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
 * This is an enum class which represents different types of Locale.
 * 
 */
public enum USCityType {

	/**
	 * USCityType.ENGLISH
	 */
	ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

		@Override
		protected Set<String> getUSCitySet() {
			return getUSCitySet("english_usCity.txt");
		}
	};
	private Locale locale;
	/**
	 * Declared after the constants, so it is set before the static block below runs; the map is
	 * filled once, when the class loads.
	 */
	private static Map<Locale, Set<String>> usCityMap = new HashMap<Locale, Set<String>>(values().length);
	static {
		for (USCityType usCityType : values()) {
			usCityMap.put(usCityType.getLocale(), usCityType.getUSCitySet());
		}
	}

	/**
	 * API to get a set of strings for the input Locale.
	 * 
	 * @param locale Locale
	 * @return Set<String>
	 */
	public static Set<String> getUSCitySet(final Locale locale) {
		// Returns null for any locale that has no constant here, so callers must check for null.
		Set<String> usCitySet = null;
		if (usCityMap.containsKey(locale)) {
			usCitySet = usCityMap.get(locale);
		}
		return usCitySet;
	}

	/**
	 * Constructor to set the given Locale.
	 * 
	 * @param locale Locale
	 */
	private USCityType(final Locale locale) {
		this.locale = locale;
	}

	/**
	 * Abstract method to return a set of string for the given Locale.
	 * 
	 * @return Set<String>
	 */
	protected abstract Set<String> getUSCitySet();

	/**
	 * API to get the Locale for the given USCityType.
	 * 
	 * @return Locale
	 */
	private Locale getLocale() {
		return this.locale;
	}

	/**
	 * Gets the US city list from the provided name of the file.
	 * 
	 * @param usCityFile String
	 * @return Set<String>
	 */
	public static Set<String> getUSCitySet(String usCityFile) {
		// The file is looked up on the classpath under UtilConstants.DICTIONARIES.
		final ClassPathResource classPathResource = new ClassPathResource(TelrinexStringUtil.concatenate(UtilConstants.DICTIONARIES,
				usCityFile));
		Set<String> usCitySet = null;
		String line = null;
		try (final InputStream usCityStream = classPathResource.getInputStream();
				final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(usCityStream, StandardCharsets.UTF_8));) {
			usCitySet = new HashSet<String>();
			while (null != (line = bufferedReader.readLine())) {
				// Lines are stored lowercased with the default locale, so lookups must lowercase
				// the same way. A blank line adds an empty string.
				usCitySet.add(line.toLowerCase());
			}

		} catch (final IOException ignore) {

		}
		// Null if the resource cannot be opened; a partly filled set if reading fails midway.
		return usCitySet;
	}
}
