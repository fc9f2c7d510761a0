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
 * This enum stores locale wise partial US city.
 * 
 */
public enum PartialUSCityType {

	/**
	 * Dictionary for english partial US city set.
	 */
	ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

		@Override
		protected Set<String> getPartialUSCitySet() {
			// Resolves to the static String overload, not recursion into this method, so the file
			// loads once at class initialization.
			return getPartialUSCitySet("english_partialUSCity.txt");
		}

	};

	private Locale locale;

	private static Map<Locale, Set<String>> partialUSCityMap;

	// Preparing Map.
	static {
		// Filled only here, during class initialization; each locale maps to whatever its file
		// produced, possibly null.
		partialUSCityMap = new HashMap<Locale, Set<String>>(values().length);
		for (PartialUSCityType partialUSCityType : values()) {
			partialUSCityMap.put(partialUSCityType.getLocale(), partialUSCityType.getPartialUSCitySet());
		}
	}

	/**
	 * Method to get the partial US city set for the given locale.
	 * 
	 * @param locale Locale
	 * @return Set {@link Set<String> }
	 */
	public static Set<String> getPartialUSCitySet(Locale locale) {
		// Returns null for any locale without a constant, such as a non-English one.
		Set<String> partialUSCitySet = null;
		if (partialUSCityMap.containsKey(locale)) {
			partialUSCitySet = partialUSCityMap.get(locale);
		}
		return partialUSCitySet;
	}

	/**
	 * Constructor for type safe parsing.
	 * 
	 * @param locale Locale
	 */
	private PartialUSCityType(final Locale locale) {
		this.locale = locale;
	}

	/**
	 * Returns dictionary set of given locale type.
	 * 
	 * @return Set
	 */
	protected abstract Set<String> getPartialUSCitySet();

	/**
	 * Returns locale of given Type.
	 * 
	 * @return locale
	 */
	private Locale getLocale() {
		return locale;
	}

	/**
	 * This method loads the lower-cased partial US cities into a set from a dictionary file.
	 * 
	 * @param partialUSCityFile : Name of the partial US city file.
	 * @return partial US city Set
	 */
	public static Set<String> getPartialUSCitySet(String partialUSCityFile) {
		// The path is the dictionaries prefix followed by the file name, looked up on the
		// classpath.
		ClassPathResource partialUSCityClassPathResource = new ClassPathResource(TelrinexStringUtil.concatenate(
				UtilConstants.DICTIONARIES, partialUSCityFile));
		Set<String> partialUSCitySet = null;
		String line = null;
		try (InputStream partialUSCityStream = partialUSCityClassPathResource.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(partialUSCityStream, StandardCharsets.UTF_8));) {
			partialUSCitySet = new HashSet<>();
			while ((line = bufferedReader.readLine()) != null) {
				// Lower-cased by the default locale and untrimmed; callers should normalize input
				// the same way before a contains check.
				partialUSCitySet.add(line.toLowerCase());
			}
		} catch (IOException e) {
			// Whatever was loaded is returned.
			TelrinexLoggerFactory.getLogger(PartialUSCityType.class).error(e, "Unable to read partial US city list ",
					partialUSCityFile);
		}
		return partialUSCitySet;
	}
}
