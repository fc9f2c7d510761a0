package com.telrinex.dcma.sdk.textanalyzer.rules;

import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;

import java.util.Set;

/**
 * This class contains the algorithm to find if a word is partial name or partial organisation name.
 * 
 *
 */
public class PartialNameRule {

    /**
     * Private constructor.
     */
    private PartialNameRule() {
    
    }
    
    /**
     * Integer value of minimum length of person name.
     */
    private static final int MIN_NAME_LENGTH = 2;

    /**
     * It is used to check whether input string is PartialName or not.
     * 
     * @param wordString
     *            input string
     * @param nameSuffixSet
     *            used to fetch string of person name suffix
     * @return boolean value True/False
     * @throws MLException
     */
    public static boolean isPartialName(final String wordString, final Set<String> nameSuffixSet) throws MLException {
        boolean isName = false;
        // Words of one or two characters never match. The lookup is upper-cased, so set entries
        // must be upper-case; for example, "Ann" is looked up as "ANN".
        if (!StringUtil.isNullOrEmpty(wordString) && wordString.length() > MIN_NAME_LENGTH && !CollectionUtil.isEmpty(nameSuffixSet)) {
            isName = nameSuffixSet.contains(wordString.toUpperCase());
        }
        return isName;
    }

    /**
     * It is used to check whether input word is PartialOrgName or not.
     * 
     * @param wordString
     *            input string
     * @param companySuffixSet
     *            used to fetch string of company suffix
     * @return boolean value True/False
     * @throws MLException
     */
    public static boolean isPartialOrgName(final String wordString, final Set<String> companySuffixSet) throws MLException {
        boolean isOrgName = false;
        if (!CollectionUtil.isEmpty(companySuffixSet) && !StringUtil.isNullOrEmpty(wordString)) {
            // This lookup is lowercased and has no minimum length, unlike isPartialName.
            isOrgName = companySuffixSet.contains(wordString.toLowerCase());
        }
        return isOrgName;
    }
}
