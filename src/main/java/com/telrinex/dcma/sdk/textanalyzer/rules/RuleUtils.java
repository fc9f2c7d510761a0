package com.telrinex.dcma.sdk.textanalyzer.rules;

import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;

/**
 * General class for rules.
 * 
 */
public class RuleUtils {

    /**
     * Private constructor.
     */
    private RuleUtils() {
    
    }
    
    /**
     * String value of regex STARTWITHCAPSWITHONLYLETTERS.
     */
    static String STARTWITHCAPSWITHONLYLETTERS = "^[A-Z][a-zA-Z\\s-]*$";

    /**
     * String value of regex CAPSONLYLETTERS.
     */
    static String CAPSONLYLETTERS = "^([A-Z][\\w-]*(\\s+[A-Z][\\w-]*)*)$";

    /**
     * String value of regex STARTWITHNUMBERONLY.
     */
    static String STARTWITHNUMBERONLY = "^([0-9][\\w-]*(\\s+[A-Z][\\w-]*)*)$";

    /**
     * String value of regex NUMBERS.
     */
    static String NUMBERS = "^[0-9]*$";

    /**
     * To check if the word start with capital letter and contains only letters.
     * 
     * @param wordStr
     *            input string
     * @return boolean value True/False
     */
    public static boolean isStartWithCapsWithOnlyLetters(final String wordStr) {
        // Letters, whitespace and hyphens only, after a leading capital. "Smith-Jones Co" matches,
        // while "O'Neil" and "Co 2" do not.
        return (StringUtil.matchRegex(wordStr, STARTWITHCAPSWITHONLYLETTERS));
    }

    /**
     * To check if the string contains only initial letters.
     * 
     * @param wordStr
     *            input string
     * @return boolean value True/False
     */
    public static boolean isInitialCapsOnlyLetters(final String wordStr) {
        // Each whitespace-separated token must start with a capital. After that, word characters
        // (letters, digits, underscore) and hyphens are allowed, so "Acme Corp 2" fails because of
        // "2".
        return (StringUtil.matchRegex(wordStr, CAPSONLYLETTERS));
    }

    /**
     * It is used to get number of words.
     * 
     * @param wordStr
     *            input string
     * @return Integer number
     */
    public static int getNumberOfWords(final String wordStr) {
        int numberOfWords = 0;
        if (!StringUtil.isNullOrEmpty(wordStr)) {
            // The count comes from splitting on single spaces. Null or empty input gives 0.
            String[] result = StringUtil.splitString(wordStr, " ");
            if (null != result) {
                numberOfWords = result.length;
            }
        }
        return numberOfWords;
    }

    /**
     * It is used to check whether input string is number or not.
     * 
     * @param wordStr
     *            input string
     * @return boolean value True/False
     */
    public static boolean isNumber(final String wordStr) {
        // Plain digits only, with no sign or separators: "94105" matches and "94105-1234" does
        // not.
        return (StringUtil.matchRegex(wordStr, NUMBERS));
    }

    /**
     * It is used to check whether input string starts with number or not.
     * 
     * @param wordStr
     *            input string
     * @return boolean value True/False
     */
    public static boolean isInitialNumber(final String wordStr) {
        // The first token starts with a digit and the later tokens start with capitals, so "3M
        // Company" matches.
        return (StringUtil.matchRegex(wordStr, STARTWITHNUMBERONLY));
    }
}
