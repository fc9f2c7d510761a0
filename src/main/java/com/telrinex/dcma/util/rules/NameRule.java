package com.telrinex.dcma.util.rules;

import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.analyzer.CompanySuffixType;
import com.telrinex.dcma.util.analyzer.PersonNamePrefixType;
import com.telrinex.dcma.util.analyzer.PersonNameSuffixType;
import com.telrinex.dcma.util.analyzer.Stopwords;
import com.telrinex.dcma.util.analyzer.SupportedLocale;
import com.telrinex.dcma.util.analyzer.WordCleaner;

import java.util.Locale;
import java.util.Set;

/**
 * Class to define rules for Name validation.
 * 
 */

public class NameRule {

	/**
	 * Checks if the given name is a possible organization name or not
	 * 
	 * @param name
	 * @param localeCode
	 * @return true if the name is a organization name, false otherwise
	 */
	public static boolean isOrganizationName(String name, String localeCode) {

		boolean isOrgName = false;
		// The words are cleaned first. The result must start with a capital and hold only letters,
		// whitespace and hyphens.
		name = WordCleaner.cleanWords(name, localeCode);

		if (RuleUtils.isStartWithCapsWithOnlyLetters(name)) {
			String[] nameList = TelrinexStringUtil.splitString(name, " ");
			if (null != nameList) {
				int numLengthName = nameList.length;
				// Only names of 2 to 8 words are considered, so a single word is never an
				// organization name.
				if (numLengthName >= 2 && numLengthName <= 8) {
					Locale locale = SupportedLocale.getLocale(localeCode);
					Set<String> companySuffixes = CompanySuffixType.getCompanySuffixSet(locale);

					if (!CollectionUtil.isEmpty(companySuffixes)) {
						StringBuilder sb = new StringBuilder();
						String orgName;
						for (int index = 0; index < numLengthName; ++index) {
							String word = WordCleaner.cleanWord(nameList[index], locale);
							if (!Stopwords.isStopword(word, locale)) {
								// Stopwords are left out of the rebuilt name, but non-stopwords
								// are appended as the original token, not the cleaned word.
								sb.append(nameList[index]).append(" ");
							}
							if (!isOrgName) {
								// A company suffix in any position sets the flag, and once set it
								// stays true for the rest of the loop.
								isOrgName = companySuffixes.contains(nameList[index].toLowerCase()) ? true : false;

							}
						}
						if (isOrgName) {
							isOrgName = false;
							orgName = sb.toString();
							// The suffix alone is not enough: the stopword-free remainder must
							// also have every word start with a capital.
							if (!TelrinexStringUtil.isNullOrEmpty(orgName) && RuleUtils.isInitialCapsOnlyLetters(orgName.trim())) {
								isOrgName = true;
							}
						}
					}
				}
			}
		}
		return isOrgName;
	}

	/**
	 * Checks if a given string is a probable person name or not
	 * 
	 * @param name
	 * @param localeCode
	 * @return true if String is a probable person name, false otherwise
	 */
	public static boolean isPersonName(String name, String localeCode) {

		boolean isPersonName = false;
		name = WordCleaner.cleanWords(name, localeCode);

		if (RuleUtils.isStartWithCapsWithOnlyLetters(name)) {
			String[] nameList = TelrinexStringUtil.splitString(name, " ");
			if (null != nameList) {
				int numLengthName = nameList.length;
				if (numLengthName >= 2 && numLengthName <= 8) {
					Locale locale = SupportedLocale.getLocale(localeCode);
					for (int index = 0; index < numLengthName; ++index) {
						String word = WordCleaner.cleanWord(nameList[index], locale);
						// Any stopword rejects the name outright. Only the first word is looked up
						// in the name table, and it is upper-cased first.
						if (Stopwords.isStopword(word, locale)) {
							return false;
						} else if (index == 0 && PartialNameRule.isPartialName(word.toUpperCase(), localeCode)) {
							return true;
						}
					}

					Set<String> namePrefixes = PersonNamePrefixType.getPersonNamePrefixSet(locale);
					Set<String> nameSuffix = PersonNameSuffixType.getPersonNameSuffixSet(locale);

					// If either the prefix set or the suffix set is empty, the result stays false.
					if (!CollectionUtil.isEmpty(namePrefixes) && !CollectionUtil.isEmpty(nameSuffix)) {
						isPersonName = (namePrefixes.contains(nameList[0].toLowerCase())
								|| nameSuffix.contains(nameList[numLengthName - 1].toLowerCase())) ? true : false;
					}
				} else {
					// Names outside 2 to 8 words fall back to looking up the whole cleaned string
					// in the name table.
					if (PartialNameRule.isPartialName(WordCleaner.cleanWord(name, localeCode), localeCode)) {
						isPersonName = true;
					}
				}
			}
		}
		return isPersonName;
	}

	/**
	 * Checks if a given string is a probable name or not
	 * 
	 * @param name
	 * @param localeCode
	 * @return true if any word is a known name or every word starts with a capital letter, false otherwise
	 */
	public static boolean isName(String name, String localeCode) {

		boolean isName = false;
		name = WordCleaner.cleanWords(name, localeCode);

		if (RuleUtils.isStartWithCapsWithOnlyLetters(name)) {
			String[] nameList = TelrinexStringUtil.splitString(name, " ");
			if (null != nameList) {
				int numLengthName = nameList.length;
				if (numLengthName >= 2 && numLengthName <= 8) {
					Locale locale = SupportedLocale.getLocale(localeCode);
					for (int index = 0; index < numLengthName; ++index) {
						String word = WordCleaner.cleanWord(nameList[index], locale);

						// One known name in any position is enough. Otherwise every word must
						// start with a capital.
						if (PartialNameRule.isPartialName(word.toUpperCase(), localeCode)) {
							return true;
						}
					}
					if (RuleUtils.isInitialCapsOnlyLetters(name)) {
						isName = true;
					}
				}
			}
		}
		return isName;
	}
}
