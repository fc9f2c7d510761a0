package com.telrinex.dcma.util.rules;

import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.analyzer.CompanySuffixType;
import com.telrinex.dcma.util.analyzer.NameType;
import com.telrinex.dcma.util.analyzer.SupportedLocale;
import com.telrinex.dcma.util.analyzer.WordCleaner;

import java.util.Set;

/**
 * Class to define rules for partial name.
 * 
 */

public class PartialNameRule {

	/**
	 * Checks if some part of any valid name has been passed by the end user.
	 * 
	 * @param partialName
	 * @param localeCode
	 * @return true if the cleaned input exists in the name table
	 */
	public static boolean isPartialName(String partialName, String localeCode) {

		boolean isPartialName = false;
		// Length is measured on the raw input before cleaning, so inputs of two characters or
		// fewer never match, and null throws NullPointerException.
		if (partialName.length() > 2) {
			Set<String> names = NameType.getNameSet(SupportedLocale.getLocale(localeCode));
			partialName = WordCleaner.cleanWord(partialName, localeCode);
			if (!CollectionUtil.isEmpty(names) && !TelrinexStringUtil.isNullOrEmpty(partialName)) {
				// The name table is matched in upper case, while company suffixes are matched in
				// lower case.
				isPartialName = names.contains(partialName.toUpperCase());
			}
		}
		return isPartialName;
	}

	/**
	 * Checks if some part of any valid organization name has been passed by the end user.
	 * 
	 * @param partialName
	 * @param localeCode
	 * @return true if the cleaned input is a known company suffix
	 */
	public static boolean isPartialOrgName(String partialName, String localeCode) {

		boolean isPartialOrgName = false;
		// Here a two-character input such as a short suffix is still checked.
		if (partialName.length() > 1) {
			Set<String> orgNames = CompanySuffixType.getCompanySuffixSet(SupportedLocale.getLocale(localeCode));
			partialName = WordCleaner.cleanWord(partialName, localeCode);
			if (!CollectionUtil.isEmpty(orgNames) && !TelrinexStringUtil.isNullOrEmpty(partialName)) {
				isPartialOrgName = orgNames.contains(partialName.toLowerCase());
			}
		}
		return isPartialOrgName;
	}
}
