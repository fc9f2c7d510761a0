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
 * This enum stores locale wise dictionary set for Person name Suffix.
 * 
 */
public enum PersonNameSuffixType {

	/**
	 * Dictionary for english Person Name Suffix set.
	 */
	ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

		@Override
		protected Set<String> getPersonNameSuffixSet() {
			// Calls the static loader overload; the set is built once when the enum class
			// initializes.
			return getPersonNameSuffixSet("english_personNameSuffix.txt");
		}

	};

	private Locale locale;

	private static Map<Locale, Set<String>> personNameSuffixMap;

	// Preparing Map.
	static {
		personNameSuffixMap = new HashMap<Locale, Set<String>>(values().length);
		for (PersonNameSuffixType personnameSuffixType : values()) {
			// A null set is stored when the file fails to open, so the locale is still present in
			// the map.
			personNameSuffixMap.put(personnameSuffixType.getLocale(), personnameSuffixType.getPersonNameSuffixSet());
		}
	}

	/**
	 * Method to get the Person name suffix set for the given locale.
	 * 
	 * @param locale Locale
	 * @return Set {@link Set<String> }
	 */
	public static Set<String> getPersonNameSuffixSet(Locale locale) {
		// Returns the shared set, or null for an unknown locale or failed load; callers must check
		// for null.
		Set<String> personNameSuffixSet = null;
		if (personNameSuffixMap.containsKey(locale)) {
			personNameSuffixSet = personNameSuffixMap.get(locale);
		}
		return personNameSuffixSet;

	}

	/**
	 * Constructor for type safe parsing.
	 * 
	 * @param locale Locale
	 */
	private PersonNameSuffixType(final Locale locale) {
		this.locale = locale;
	}

	/**
	 * Returns dictionary set of given locale type.
	 * 
	 * @return Set
	 */
	protected abstract Set<String> getPersonNameSuffixSet();

	/**
	 * Returns locale of given Type.
	 * 
	 * @return locale
	 */
	private Locale getLocale() {
		return locale;
	}

	/**
	 * This method loads the lower-cased person name suffixes into a set from a dictionary file.
	 * 
	 * @param personNameSuffixFile : Name of the person name suffix file.
	 * @return person name suffix Set
	 */
	public static Set<String> getPersonNameSuffixSet(String personNameSuffixFile) {
		ClassPathResource personNameSuffixClassPathResource = new ClassPathResource(TelrinexStringUtil.concatenate(
				UtilConstants.DICTIONARIES, personNameSuffixFile));
		Set<String> personNameSuffixSet = null;
		String line = null;
		try (InputStream personNameSuffixStream = personNameSuffixClassPathResource.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(personNameSuffixStream, StandardCharsets.UTF_8));) {
			// Allocated after the stream opens, so only a missing resource gives null; a read
			// error keeps the lines read.
			personNameSuffixSet = new HashSet<>();
			while ((line = bufferedReader.readLine()) != null) {
				// Lower-case comparison only works if lookups use the same default-locale
				// lower-casing; lines are not trimmed.
				personNameSuffixSet.add(line.toLowerCase());
			}
		} catch (IOException e) {
			// Whatever was loaded is returned.
			TelrinexLoggerFactory.getLogger(PersonNameSuffixType.class).error(e, "Unable to read person name suffix list ",
					personNameSuffixFile);
		}
		return personNameSuffixSet;
	}
}
