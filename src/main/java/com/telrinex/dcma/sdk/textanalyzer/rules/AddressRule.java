package com.telrinex.dcma.sdk.textanalyzer.rules;

import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.util.analyzer.WordCleaner;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;

import java.util.Map;
import java.util.Set;

/**
 * This class contains the algorithm to find if a word matches the following For US Address: US State String "California" US City String
 * "San Francisco" Address String "California, San Francisco".
 *
 */
public class AddressRule {

    /**
     * Private Constructor.
     */
    private AddressRule() {

    }

    /**
     * Minimum address length.
     */
    private static final int MINIMUM_ADDRESS_LENGTH = 3;
    
    /**
     * Address length for minimum pincode.
     */
    private static final int MIN_ADDRESS_LENGTH_PINCODE = 4;
    
    /**
     * Index 2.
     */
    private static final int INDEX_2 = 2;

    /**
     * It is used to check whether input word is US City or not.
     * 
     * @param usaCityString
     *            input string
     * @param displayedDictionary
     *            used to fetch word of US City
     * @return boolean value True/False
     * @throws MLException
     */
    public static boolean isUSCity(final String usaCityString, final Map<String, Set<String>> displayedDictionary) throws MLException {
        boolean isUSCity = false;
        // Input is lowercased and trimmed before lookup, so dictionary entries must be lowercase.
        // Empty input or an empty dictionary gives false.
        if (!StringUtil.isNullOrEmpty(usaCityString) && !CollectionUtil.isEmpty(displayedDictionary)) {
            Set<String> usCitySet = displayedDictionary.get(Type.USA_CITY.name());
            if (!CollectionUtil.isEmpty(usCitySet)) {
                isUSCity = usCitySet.contains(usaCityString.toLowerCase().trim());
            }
        }
        return isUSCity;
    }

    /**
     * It is used to check whether input word is US State or not.
     * 
     * @param wordString
     *            input string
     * @param languageCode
     *            language code
     * @param displayedDictionary
     *            used to fetch word of US State
     * @return boolean value True/False
     * @throws MLException
     */
    public static boolean isUSState(final String wordString, final String languageCode,
            final Map<String, Set<String>> displayedDictionary) throws MLException {
        boolean isUSState = false;
        String cleanWord = WordCleaner.cleanWords(wordString, languageCode);
        if (!StringUtil.isNullOrEmpty(cleanWord) && !CollectionUtil.isEmpty(displayedDictionary)) {
            Set<String> usStateSet = displayedDictionary.get(Type.USA_STATE.name());
            if (!CollectionUtil.isEmpty(usStateSet)) {
                isUSState = usStateSet.contains(cleanWord.toLowerCase().trim());
            }
        }
        return isUSState;
    }

    /**
     * It is used to check whether input word is US address or not.
     * 
     * @param presentWordString
     *            input string
     * @param languageCode
     *            language code
     * @param displayedDictionary
     *            used to fetch word of US City
     * @return boolean value True/False
     * @throws MLException
     */
    public static boolean isUSAddress(final String presentWordString, final String languageCode,
            final Map<String, Set<String>> displayedDictionary) throws MLException {
        boolean isUSAddress = false;
        if (!StringUtil.isNullOrEmpty(presentWordString) && !StringUtil.isNullOrEmpty(languageCode)) {
            String[] splitString = StringUtil.splitString(presentWordString, " ");
            int length = splitString.length;
            // At least three tokens are needed: street number, city and state.
            if (length >= MINIMUM_ADDRESS_LENGTH) {
                int index = length - 1;
                // A trailing all-digit token is treated as a postal code and skipped, but only
                // when there are four or more tokens. Example: "12 Main St San Francisco
                // California 94105" starts at "California".
                if (RuleUtils.isNumber(WordCleaner.cleanSpecial(splitString[length - 1], languageCode)) && length >= MIN_ADDRESS_LENGTH_PINCODE) {
                    index = length - 2;
                }
                StringBuilder stringSeperator = new StringBuilder(splitString[index]);

                // The state candidate grows leftward one token at a time, for example "York" and
                // then "New York". The check stops before the index drops below 1, so at least one
                // token remains for the city.
                while (!isUSState(stringSeperator.toString(), languageCode, displayedDictionary)) {
                    if (index < INDEX_2) {
                        return false;
                    }
                    index--;
                    stringSeperator.insert(0, StringUtil.concatenate(splitString[index], " "));
                }
                // The city search starts just left of the first state token.
                index--;
                stringSeperator = new StringBuilder(splitString[index]);
                // The city candidate also grows leftward. In the example, "Francisco" fails and
                // "San Francisco" then matches.
                while (!isUSCity(WordCleaner.cleanWords(stringSeperator.toString(), languageCode), displayedDictionary)) {
                    if (index < 1) {
                        return false;
                    }
                    index--;
                    stringSeperator.insert(0, StringUtil.concatenate(splitString[index], " "));
                }
                // Only the first token is checked as a number. The tokens between it and the city
                // are not inspected.
                if (RuleUtils.isNumber(WordCleaner.cleanSpecial(splitString[0], languageCode))) {
                    isUSAddress = true;
                }
            }
        }
        return isUSAddress;
    }

    /**
     * It is used to check whether input word is US State or not considering even partial US States.
     * 
     * @param wordString
     *            input string
     * @param languageCode
     *            language code
     * @return boolean value True/False
     * @throws MLException
     */
    public static boolean isPartialUSState(String wordString, String languageCode,
            final Map<String, Set<String>> displayedDictionary) throws MLException {
        boolean isPartialUSState = false;
        String cleanWord = WordCleaner.cleanSpecial(wordString, languageCode);
        if (!StringUtil.isNullOrEmpty(cleanWord) && !CollectionUtil.isEmpty(displayedDictionary)) {
            Set<String> partialUSState = displayedDictionary.get(Type.PARTIAL_STATE.name());
            if (!CollectionUtil.isEmpty(partialUSState)) {
                // Unlike isUSState, this cleans with cleanSpecial and does not trim before lookup.
                isPartialUSState = partialUSState.contains(cleanWord.toLowerCase());
            }
        }
        return isPartialUSState;
    }

    /**
     * It is used to check whether input word is US City or not considering even partial US City.
     * 
     * @param wordString
     *            input string
     * @param languageCode
     *            language code
     * @return boolean value True/False
     * @throws MLException
     */
    public static boolean isPartialUSCity(final String wordString, final String languageCode,
            final Map<String, Set<String>> displayedDictionary) throws MLException {
        boolean isPartialUSCity = false;
        String cleanWord = WordCleaner.cleanSpecial(wordString, languageCode);
        if (!StringUtil.isNullOrEmpty(cleanWord) && !CollectionUtil.isEmpty(displayedDictionary)) {
            Set<String> partialUSCity = displayedDictionary.get(Type.PARTIAL_CITY.name());
            if (!CollectionUtil.isEmpty(partialUSCity)) {
                isPartialUSCity = partialUSCity.contains(cleanWord.toLowerCase());
            }
        }
        return isPartialUSCity;
    }
}
