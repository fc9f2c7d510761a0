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
 * This enum stores locale wise partial US state list.
 * 
 */
public enum PartialUSStateType {

	/**
	 * Dictionary for english partial US state set.
	 */
	ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

		@Override
		protected Set<String> getPartialUSStateSet() {
			// Picks the static String overload, so loading happens once, while the enum class
			// initializes.
			return getPartialUSStateSet("english_partialUSState.txt");
		}

	};

	private Locale locale;

	private static Map<Locale, Set<String>> partialUSStateMap;

	// Preparing Map.
	static {
		partialUSStateMap = new HashMap<Locale, Set<String>>(values().length);
		for (PartialUSStateType partialUSStateType : values()) {
			// If two constants ever share a locale, the later one's set replaces the earlier.
			partialUSStateMap.put(partialUSStateType.getLocale(), partialUSStateType.getPartialUSStateSet());
		}
	}

	/**
	 * Method to get the partial US state set for the given locale.
	 * 
	 * @param locale Locale
	 * @return Set {@link Set<String> }
	 */
	public static Set<String> getPartialUSStateSet(Locale locale) {
		// The set returned is the one held in the map, so adding or removing entries affects all
		// later callers.
		Set<String> partialUSStateSet = null;
		if (partialUSStateMap.containsKey(locale)) {
			partialUSStateSet = partialUSStateMap.get(locale);
		}
		return partialUSStateSet;
	}

	/**
	 * Constructor for type safe parsing.
	 * 
	 * @param locale Locale
	 */
	private PartialUSStateType(final Locale locale) {
		this.locale = locale;
	}

	/**
	 * Returns dictionary set of given locale type.
	 * 
	 * @return Set
	 */
	protected abstract Set<String> getPartialUSStateSet();

	/**
	 * Returns locale of given Type.
	 * 
	 * @return locale
	 */
	private Locale getLocale() {
		return locale;
	}

	/**
	 * This method loads the lower-cased partial US states into a set from a dictionary file.
	 * 
	 * @param partialUSStateFile : Name of the partial US state file.
	 * @return partial US state Set
	 */
	public static Set<String> getPartialUSStateSet(String partialUSStateFile) {
		ClassPathResource partialUSStateClassPathResource = new ClassPathResource(TelrinexStringUtil.concatenate(
				UtilConstants.DICTIONARIES, partialUSStateFile));
		Set<String> partialUSStateSet = null;
		String line = null;
		try (InputStream partialUSStateStream = partialUSStateClassPathResource.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(partialUSStateStream, StandardCharsets.UTF_8));) {
			// Built only after the stream opens: an absent resource returns null, while an error
			// mid-read returns the partial set.
			partialUSStateSet = new HashSet<>();
			while ((line = bufferedReader.readLine()) != null) {
				// Duplicate lines collapse; a blank line adds an empty string, since lines are not
				// trimmed.
				partialUSStateSet.add(line.toLowerCase());
			}
		} catch (IOException e) {
			// Whatever was loaded is returned.
			TelrinexLoggerFactory.getLogger(PartialUSStateType.class).error(e, "Unable to read partial US state list ",
					partialUSStateFile);
		}
		return partialUSStateSet;
	}
}
