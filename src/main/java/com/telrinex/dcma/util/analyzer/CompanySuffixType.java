package com.telrinex.dcma.util.analyzer;

import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.constant.UtilConstants;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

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
 * This enum stores locale wise dictionary set for Company suffix name.
 * 
 */
public enum CompanySuffixType {

	/**
	 * Dictionary for english company suffix set.
	 */
	ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

		// Calls the static String overload, so the file is read once, during enum class
		// initialization.
		@Override
		protected Set<String> getCompanySuffixSet() {
			return getCompanySuffixSet("english_companySuffix.txt");
		}

	};

	private Locale locale;

	private static Map<Locale, Set<String>> companySuffixMap;

	// Preparing Map.
	static {
		// Runs after all constants exist; a locale shared by two constants keeps only the later
		// set.
		companySuffixMap = new HashMap<Locale, Set<String>>(values().length);
		for (CompanySuffixType companySuffixType : values()) {
			companySuffixMap.put(companySuffixType.getLocale(), companySuffixType.getCompanySuffixSet());
		}
	}

	/**
	 * Method to get the company suffix word set for the given locale.
	 * 
	 * @param locale Locale
	 * @return Set {@link Set<String> }
	 */
	public static Set<String> getCompanySuffixSet(Locale locale) {
		// Null for an unlisted locale or an unopenable file; the shared set itself is returned, so
		// changes reach every caller.
		Set<String> companySuffixSet = null;
		if (companySuffixMap.containsKey(locale)) {
			companySuffixSet = companySuffixMap.get(locale);
		}
		return companySuffixSet;
	}

	/**
	 * Constructor for type safe parsing.
	 * 
	 * @param locale Locale
	 */
	private CompanySuffixType(final Locale locale) {
		this.locale = locale;
	}

	/**
	 * Returns dictionary set of given locale type.
	 * 
	 * @return Set
	 */
	protected abstract Set<String> getCompanySuffixSet();

	/**
	 * Returns locale of given Type.
	 * 
	 * @return locale
	 */
	private Locale getLocale() {
		return locale;
	}

	/**
	 * This method loads the lower-cased company suffixes into a set from a dictionary file.
	 * 
	 * @param companySuffixFile : Name of the company suffix file.
	 * @return company suffix Set
	 */
	public static Set<String> getCompanySuffixSet(String companySuffixFile) {
		ClassPathResource companySuffixClassPathResource = new ClassPathResource(TelrinexStringUtil.concatenate(
				UtilConstants.DICTIONARIES, companySuffixFile));
		Set<String> companySuffixSet = null;
		String line = null;
		try (InputStream companySuffixStream = companySuffixClassPathResource.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(companySuffixStream, StandardCharsets.UTF_8));) {
			// Only created once the stream opens: a missing file yields null, a mid-read failure
			// keeps lines already added.
			companySuffixSet = new HashSet<>();
			while ((line = bufferedReader.readLine()) != null) {
				// Lower-cased with the JVM default locale and not trimmed, so lookups must match
				// that form.
				companySuffixSet.add(line.toLowerCase());
			}
		} catch (IOException e) {
			// Whatever was loaded is returned.
			TelrinexLoggerFactory.getLogger(CompanySuffixType.class).error(e, "Unable to read company suffix list ",
					companySuffixFile);
		}
		return companySuffixSet;
	}
}
