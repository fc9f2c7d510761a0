package com.telrinex.dcma.util.rules;

import com.telrinex.dcma.util.TelrinexStringUtil;

/**
 * Utility methods shared by the validation rules.
 * 
 */
public class RuleUtils {

	/**
	 * Digits and underscores are rejected, but hyphens and whitespace are accepted anywhere after
	 * the first capital.
	 */
	static String STARTWITHCAPSWITHONLYLETTERS = "^[A-Z][a-zA-Z\\s-]*$";

	/**
	 * \w admits digits and underscores after each leading capital, and words may be split by any
	 * run of whitespace, so "Acme2 Co" matches.
	 */
	static String CAPSONLYLETTERS = "^([A-Z][\\w-]*(\\s+[A-Z][\\w-]*)*)$";

	/**
	 * The * quantifier also accepts zero digits. Only ASCII digits count, so signs, decimal points
	 * and hyphenated zip codes fail.
	 */
	static String NUMBERS = "^[0-9]*$";

	/**
	 * Checks if the name starts with a capital letter and contains only letters, whitespace and hyphens
	 * 
	 * @param name
	 * @return true if the name matches, false otherwise
	 */
	public static boolean isStartWithCapsWithOnlyLetters(String name) {
		return TelrinexStringUtil.matchRegex(name, STARTWITHCAPSWITHONLYLETTERS);
	}

	/**
	 * Checks if every whitespace-separated word in the name starts with a capital letter
	 * 
	 * @param name
	 * @return true if all the words in the name start with capital letters
	 */
	public static boolean isInitialCapsOnlyLetters(String name) {
		return TelrinexStringUtil.matchRegex(name, CAPSONLYLETTERS);
	}

	/**
	 * Returns the number of space-separated words in the string.
	 * 
	 * @param key
	 * @return the number of words, 0 for a null or empty string
	 */
	public static int getNumberOfWords(String key) {
		int length = 0;

		if (!TelrinexStringUtil.isNullOrEmpty(key)) {
		String[] nameList = TelrinexStringUtil.splitString(key, " ");
		if (null != nameList) {
			length = nameList.length;
		}
		}

		return length;
	}

	/**
	 * Checks if the string consists of digits only.
	 * 
	 * @param key
	 * @return true if the string matches the digits pattern
	 */
	public static boolean isNumber(String key) {
		return TelrinexStringUtil.matchRegex(key, NUMBERS);
	}
}
