package com.telrinex.dcma.shared.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Util class containing method to split String in ArrayList of Strings or HashMap of key value Strings.
 * 
 *
 */

public enum Splitter {

	/**
	 * With no constants, the enum only holds static methods and cannot be instantiated.
	 */
	;
	
	/**
	 * Splits a {@link String} into {@link List} of Strings separated by
	 * <code>delimiter</code> passed. Considers that delimiter passed is a character.
	 *
	 * @param string the {@link String} to process.
	 * @param delimiter char delimiter to be used for process
	 * @return {@link List} of representing the split string.
	 */
	public static List<String> split(String string, char delimiter)
	{
		return split(string, delimiter, null, false);
	}
	
	/**
	 * Splits a {@link String} into {@link List} of Strings separated by
	 * <code>delimiter</code> passed. Considers that delimiter passed is string.
	 *
	 * @param string the {@link String} to process.
	 * @param delimiter {@link String} delimiter to be used for process
	 * @return {@link List} of representing the split string.
	 */
	public static List<String> split(String string, String delimiter)
	{
		// '\0' marks no char delimiter, so the string delimiter is used.
		return split(string, '\0', delimiter, true);
	}

	/**
	 * Splits a {@link String} into {@link Map} of key value Strings separated by
	 * the delimiters passed. Considers that delimiters passed are characters.
	 *
	 * @param string the {@link String} to process.
	 * @param entryDelimiter char delimiter between entries
	 * @param keyValueDelimiter char delimiter between key and value
	 * @return {@link Map} representing the split string.
	 */
	public static Map<String, String> split(String string, char entryDelimiter, char keyValueDelimiter)
	{
		return split(string, entryDelimiter, keyValueDelimiter, null, null, false);
	}
	
	/**
	 * Splits a {@link String} into {@link Map} of key value Strings separated by
	 * the delimiters passed. Considers that delimiters passed are strings.
	 *
	 * @param string the {@link String} to process.
	 * @param entryStringDelimiter {@link String} delimiter between entries
	 * @param keyValueStringDelimiter {@link String} delimiter between key and value
	 * @return {@link Map} representing the split string.
	 */
	public static Map<String, String> split(String string, String entryStringDelimiter, String keyValueStringDelimiter)
	{
		return split(string, '\0', '\0', entryStringDelimiter, keyValueStringDelimiter, true);
	}

	/**
	 * Splits into entries, then each entry into a key and a value; entries not having exactly two parts are skipped.
	 */
	private static Map<String, String> split(String string, char entryDelimiter, char keyValueDelimiter,
														String entryStringDelimiter, String keyValueStringDelimiter, boolean isDelimiterString){
		// Stays null for empty input or delimiters and when no entries come out; otherwise a map
		// that may be empty. A repeated key keeps its last value.
		Map<String, String> splitMap = null;
		if(!StringUtils.isNullOrEmpty(string) && 
								('\0' != entryDelimiter && '\0' != keyValueDelimiter ||
								(!StringUtils.isNullOrEmpty(entryStringDelimiter) && !StringUtils.isNullOrEmpty(keyValueStringDelimiter)))) {
			List<String> entryList = isDelimiterString ? 
										split(string, '\0', entryStringDelimiter, true) :
										split(string, entryDelimiter, null, false);
			if(!isEmpty(entryList)) {
				splitMap = new HashMap<>(entryList.size());
				Iterator<String> entryListIterator = entryList.iterator();
				String entryString = null;
				List<String> keyValueList = null;
				while(entryListIterator.hasNext()) {
					entryString = entryListIterator.next();
					if(!StringUtils.isNullOrEmpty(entryString)) {
						 keyValueList = isDelimiterString ? 
								 			split(entryString, '\0', keyValueStringDelimiter, true) :
											split(entryString, keyValueDelimiter, null, false);
						 // 'a=b' is kept. 'a=' gives one part and 'a=b=c' three, so both are
						 // skipped. '=b' is kept with an empty key.
						 if(!isEmpty(keyValueList) && keyValueList.size() == 2) {
							 splitMap.put(keyValueList.get(0), keyValueList.get(1));
						 }
					}
				}
			}
		}
		return splitMap;
	}
	
	/**
	 * Splits by the string delimiter when <code>isDelimiterString</code> is set, otherwise by the char delimiter.
	 * A trailing delimiter adds no empty part.
	 */
	private static List<String> split(String string, char delimiter, String delimiterString, boolean isDelimiterString) {
		List<String> valueList = null;
		// Null means there is nothing to split: empty input, or a '\0' char with no string
		// delimiter.
		if(StringUtils.isNullOrEmpty(string) || 
				('\0' == delimiter && (null == delimiterString || delimiterString.isEmpty()))) {
			return valueList;
		}
		String tempString =string;
		int startIndex = 0;
		int endIndex = 0;
		int maxLimit = tempString.length();
		valueList = new ArrayList<String>(1);
		while (startIndex < maxLimit) {
			endIndex = isDelimiterString ? tempString.indexOf(delimiterString, startIndex) : tempString.indexOf(delimiter, startIndex);
			if (-1 == endIndex) {
				break;
			}
			// Parts between adjacent delimiters are kept as empty strings: 'a,,b,' gives [a, , b],
			// and ',' alone gives one empty part.
			valueList.add(tempString.substring(startIndex, endIndex));
			// Skips the whole delimiter so a multi-character delimiter is never matched again from
			// inside itself.
			startIndex = isDelimiterString ? (endIndex + delimiterString.length()) : endIndex + 1;
		}
		// With no delimiter found, this adds the whole string as the one part.
		if (startIndex < maxLimit) {
			valueList.add(tempString.substring(startIndex, maxLimit));
		}
		return valueList;
	}

	/**
	 * Checks if the source passed is empty.
	 * 
	 * @param source Collection object to be checked.
	 * @return true if the source passed is empty
	 */
	private static <T> boolean isEmpty(Collection<T> source) {
		boolean isEmpty = false;
		isEmpty = (null == source || source.isEmpty()) ? true : false;
		return isEmpty;
	}
}
