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
 * This enum stores locale wise dictionary set for Person name prefix.
 * 
 */
public enum PersonNamePrefixType {

	/**
	 * Dictionary for english Person name prefix set.
	 */
	ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

		@Override
		protected Set<String> getPersonNamePrefixSet() {
			// Static overload taking a file name; reading happens once, during enum
			// initialization.
			return getPersonNamePrefixSet("english_personNamePrefix.txt");
		}

	};

	private Locale locale;

	private static Map<Locale, Set<String>> personNamePrefixMap;

	// Preparing Map.
	static {
		personNamePrefixMap = new HashMap<Locale, Set<String>>(values().length);
		for (PersonNamePrefixType personnamePrefixType : values()) {
			// values() is complete here because the static block runs after the constants are
			// created.
			personNamePrefixMap.put(personnamePrefixType.getLocale(), personnamePrefixType.getPersonNamePrefixSet());
		}
	}

	/**
	 * Method to get the Person name prefix set for the given locale.
	 * 
	 * @param locale Locale
	 * @return Set {@link Set<String> }
	 */
	public static Set<String> getPersonNamePrefixSet(Locale locale) {
		// containsKey and get give the same result; null means no constant for the locale or a
		// failed load.
		Set<String> personNamePrefixSet = null;
		if (personNamePrefixMap.containsKey(locale)) {
			personNamePrefixSet = personNamePrefixMap.get(locale);
		}
		return personNamePrefixSet;
	}

	/**
	 * Constructor for type safe parsing.
	 * 
	 * @param locale Locale
	 */
	private PersonNamePrefixType(final Locale locale) {
		this.locale = locale;
	}

	/**
	 * Returns dictionary set of given locale type.
	 * 
	 * @return Set
	 */
	protected abstract Set<String> getPersonNamePrefixSet();

	/**
	 * Returns locale of given Type.
	 * 
	 * @return locale
	 */
	private Locale getLocale() {
		return locale;
	}

	/**
	 * This method loads the lower-cased person name prefixes into a set from a dictionary file.
	 * 
	 * @param personNamePrefixFile : Name of the person name prefix file.
	 * @return person name prefix Set
	 */
	public static Set<String> getPersonNamePrefixSet(String personNamePrefixFile) {
		// The resource path is the dictionaries prefix plus the file name.
		ClassPathResource personNamePrefixClassPathResource = new ClassPathResource(TelrinexStringUtil.concatenate(
				UtilConstants.DICTIONARIES, personNamePrefixFile));
		Set<String> personNamePrefixSet = null;
		String line = null;
		try (InputStream personNamePrefixStream = personNamePrefixClassPathResource.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(personNamePrefixStream, StandardCharsets.UTF_8));) {
			// Null stays the result when the file cannot be opened; an IOException while reading
			// keeps earlier lines.
			personNamePrefixSet = new HashSet<>();
			while ((line = bufferedReader.readLine()) != null) {
				// Default-locale lower-casing with no trimming: a prefix with a trailing space or
				// period is stored as written.
				personNamePrefixSet.add(line.toLowerCase());
			}
		} catch (IOException e) {
			// Whatever was loaded is returned.
			TelrinexLoggerFactory.getLogger(PersonNamePrefixType.class).error(e, "Unable to read person name prefix list ",
					personNamePrefixFile);
		}
		return personNamePrefixSet;
	}
}
