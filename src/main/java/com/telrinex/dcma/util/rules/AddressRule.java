package com.telrinex.dcma.util.rules;

import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.analyzer.PartialUSCityType;
import com.telrinex.dcma.util.analyzer.PartialUSStateType;
import com.telrinex.dcma.util.analyzer.SupportedLocale;
import com.telrinex.dcma.util.analyzer.USCityType;
import com.telrinex.dcma.util.analyzer.USStateType;
import com.telrinex.dcma.util.analyzer.WordCleaner;

import java.util.Set;

/**
 * Class to define rules for Address validation.
 * 
 */
public class AddressRule {

	/**
	 * Checks if a given entity is an US City or not
	 * 
	 * @param input
	 * @param localeCode
	 * @return true if input entity exists in US City Table
	 */
	public static boolean isUSCity(String input, String localeCode) {

		boolean isUSCity = false;
		if (!TelrinexStringUtil.isNullOrEmpty(input) && !TelrinexStringUtil.isNullOrEmpty(localeCode)) {
			Set<String> cityNames = USCityType.getUSCitySet(SupportedLocale.getLocale(localeCode));

			if (!CollectionUtil.isEmpty(cityNames)) {
				// The input is lower-cased but not cleaned here, so the city set is matched on
				// lower-case text and callers must clean the word first.
				isUSCity = cityNames.contains(input.toLowerCase());
			}
		}
		return isUSCity;
	}

	/**
	 * Checks if a given entity is an US State or not
	 * 
	 * @param input
	 * @param localeCode
	 * @return true if input entity exists in US State Table
	 */
	public static boolean isUSState(String input, String localeCode) {

		boolean isUSState = false;
		if (!TelrinexStringUtil.isNullOrEmpty(input) && !TelrinexStringUtil.isNullOrEmpty(localeCode)) {
			Set<String> stateNames = USStateType.getUSStateSet(SupportedLocale.getLocale(localeCode));
			
			if (!CollectionUtil.isEmpty(stateNames)) {
				isUSState = stateNames.contains(input.toLowerCase());
			}
		}
		return isUSState;
	}

	/**
	 * Logic to determine if a given string is an US Address
	 * 
	 * @param input
	 * @param localeCode
	 * @return true if input string is US address, false otherwise
	 */
	public static boolean isUSAddress(String input, String localeCode) {

		boolean isUSAddress = false;
		if (!TelrinexStringUtil.isNullOrEmpty(input) && !TelrinexStringUtil.isNullOrEmpty(localeCode)) {
			String[] listNames = TelrinexStringUtil.splitString(input, " ");
			int listSize = listNames.length;

			// A zip-less address needs at least three tokens: a leading number, then city, then
			// state. Each of city and state must be a single token.
			if (null != listNames && listSize >= 3) {
				String zipCode = listNames[listSize - 1];
				zipCode = WordCleaner.cleanSpecial(zipCode, localeCode);

				// If the last token is numeric it is taken as the zip code. City and state then
				// move one place left, so four tokens are needed, e.g. "12 City State 12345".
				if (RuleUtils.isNumber(zipCode)) {
					if (listSize >= 4 && isUSState(WordCleaner.cleanWord(listNames[listSize - 2], localeCode), localeCode)
							&& isUSCity(WordCleaner.cleanWord(listNames[listSize - 3], localeCode), localeCode)
							&& RuleUtils.isNumber(WordCleaner.cleanSpecial(listNames[0], localeCode))) {

						isUSAddress = true;
					}
				} else {
					// With no numeric last token, the last two tokens are state and city, and the
					// first token must still be numeric.
					if (isUSState(WordCleaner.cleanWord(listNames[listSize - 1], localeCode), localeCode)
							&& isUSCity(WordCleaner.cleanWord(listNames[listSize - 2], localeCode), localeCode)
							&& RuleUtils.isNumber(WordCleaner.cleanSpecial(listNames[0], localeCode))) {

						isUSAddress = true;
					}
				}
			}
		}
		return isUSAddress;
	}

	/**
	 * Checks if some part of any valid State name has been passed by the end user.
	 * 
	 * @param input
	 * @param localeCode
	 * @return true if the cleaned input exists in the partial US State table
	 */
	public static boolean isPartialUSState(String input, String localeCode) {

		boolean isPartialUSState = false;
		// The input is cleaned before the empty check, so a word that cleans to nothing returns
		// false.
		input = WordCleaner.cleanWord(input, localeCode);
		if (!TelrinexStringUtil.isNullOrEmpty(input) && !TelrinexStringUtil.isNullOrEmpty(localeCode)) {
			Set<String> stateNames = PartialUSStateType.getPartialUSStateSet(SupportedLocale.getLocale(localeCode));

			if (!CollectionUtil.isEmpty(stateNames)) {
				isPartialUSState = stateNames.contains(input.toLowerCase());
			}
		}
		return isPartialUSState;

	}

	/**
	 * Checks if some part of any valid City name has been passed by the end user.
	 * 
	 * @param input
	 * @param localeCode
	 * @return true if the cleaned input exists in the partial US City table
	 */
	public static boolean isPartialUSCity(String input, String localeCode) {

		boolean isPartialUSCity = false;
		input = WordCleaner.cleanWord(input, localeCode);
		if (!TelrinexStringUtil.isNullOrEmpty(input) && !TelrinexStringUtil.isNullOrEmpty(localeCode)) {
			Set<String> cityNames = PartialUSCityType.getPartialUSCitySet(SupportedLocale.getLocale(localeCode));

			if (!CollectionUtil.isEmpty(cityNames)) {
				isPartialUSCity = cityNames.contains(input.toLowerCase());
			}
		}
		return isPartialUSCity;
	}
}
