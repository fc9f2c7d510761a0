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
 * This enum stores locale wise dictionary set for names.
 * 
 */
public enum NameType {
	/**
	 * Dictionary for english name set.
	 */
	ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

		@Override
		protected Set<String> getNameSet() {
			// Calls the static loader, so names are read once, when the enum initializes.
			return getNamesSet("english_name.txt");
		}
	};

	private Locale locale;

	private static Map<Locale, Set<String>> nameMap;

	// Preparing Map.
	static {
		nameMap = new HashMap<Locale, Set<String>>(values().length);
		for (NameType nameType : values()) {
			// A missing or unreadable file stores a null set under this locale.
			nameMap.put(nameType.getLocale(), nameType.getNameSet());
		}
	}

	/**
	 * Method to get the name set for the given locale.
	 * 
	 * @param locale Locale
	 * @return Set {@link Set<String> }
	 */
	public static Set<String> getNameSet(Locale locale) {
		// Null when the locale has no constant or its file failed to open; the returned set is
		// shared and mutable.
		Set<String> nameSet = null;
		if (nameMap.containsKey(locale)) {
			nameSet = nameMap.get(locale);
		}
		return nameSet;
	}

	/**
	 * Constructor for type safe parsing.
	 * 
	 * @param locale Locale
	 */
	private NameType(final Locale locale) {
		this.locale = locale;
	}

	/**
	 * Returns dictionary set of given locale type.
	 * 
	 * @return Set
	 */
	protected abstract Set<String> getNameSet();

	/**
	 * Returns locale of given Type.
	 * 
	 * @return locale
	 */
	private Locale getLocale() {
		return locale;
	}

	/**
	 * This method loads the names into a set from a dictionary file.
	 * 
	 * @param nameSetFile : Name of the name file.
	 * @return name Set
	 */
	public static Set<String> getNamesSet(String nameSetFile) {
		ClassPathResource nameClassPathResource = new ClassPathResource(TelrinexStringUtil.concatenate(UtilConstants.DICTIONARIES,
				nameSetFile));
		Set<String> nameSet = null;
		String line = null;
		try (InputStream nameStream = nameClassPathResource.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(nameStream, StandardCharsets.UTF_8));) {
			// Stays null if the stream cannot be opened; a read failure keeps the names added so
			// far.
			nameSet = new HashSet<>();
			while ((line = bufferedReader.readLine()) != null) {
				// Unlike the other dictionaries, names keep their case, so lookups here are
				// case-sensitive.
				nameSet.add(line);
			}
		} catch (IOException e) {
			// Whatever was loaded is returned.
			TelrinexLoggerFactory.getLogger(NameType.class).error(e, "Unable to read name list ", nameSetFile);
		}
		return nameSet;
	}
}
