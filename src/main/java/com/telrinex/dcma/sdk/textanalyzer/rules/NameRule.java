package com.telrinex.dcma.sdk.textanalyzer.rules;

import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.util.analyzer.Stopwords;
import com.telrinex.dcma.util.analyzer.WordCleaner;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;

import java.util.Map;
import java.util.Set;

/**
 * This class contains the algorithm to find if a word matches the following:
 * Person Name 
 * Organization Name
 * This program is the default set of rules.
 *
 */
public class NameRule {

    /**
     * Private Constructor.
     */
    private NameRule() {

    }

    /**
     * Minimum name length.
     */
    private static final int MIN_NAME_LENGTH = 2;

    /**
     * Maximum name length.
     */
    private static final int MAX_NAME_LENGTH = 8;

    /**
     * It is used to check whether input string is Organization name or not.
     * 
     * @param presentWord
     *            input string
     * @param localeId
     *            language code
     * @param companySuffixSet
     *            used to fetch string of company suffix
     * @return boolean value True/False
     * @throws MLException
     */
    public static boolean isOrganizationName(String presentWord, final String localeId, final Set<String> companySuffixSet)
            throws MLException {
        boolean isOrgName = false;
        // The cleaned text replaces the input and is used for every later check.
        presentWord = WordCleaner.cleanWords(presentWord, localeId);
        // Accepts either a capitalized letters-only phrase or a phrase whose first token starts
        // with a digit and whose later tokens are capitalized.
        if (RuleUtils.isStartWithCapsWithOnlyLetters(presentWord) || RuleUtils.isInitialNumber(presentWord)) {
            String[] words = StringUtil.splitString(presentWord, " ");
            if (null != words) {
                int numberOfWords = words.length;
                // Only phrases of two to eight space-separated tokens are considered.
                if (numberOfWords >= MIN_NAME_LENGTH && numberOfWords <= MAX_NAME_LENGTH) {
                    if (!CollectionUtil.isEmpty(companySuffixSet)) {
                        StringBuilder finalOrgName = new StringBuilder();
                        for (int i = 0; i < numberOfWords; i++) {
                            String currentWord = WordCleaner.cleanWord(words[i], localeId);
                            // Stopwords are left out of the rebuilt name, but every token,
                            // stopwords included, is still tested as a company suffix.
                            if (!Stopwords.isStopword(currentWord, localeId)) {
                                finalOrgName.append(words[i]).append(" ");
                            }
                            // The suffix lookup uses the lowercased raw token, not the cleaned
                            // one.
                            if (!isOrgName && companySuffixSet.contains(words[i].toLowerCase())) {
                                isOrgName = true;
                            }
                        }
                        // A suffix alone is not enough: the kept words must each start with a
                        // capital.
                        if (isOrgName) {
                            isOrgName = false;
                            String nameSubString = finalOrgName.toString();
                            if (!StringUtil.isNullOrEmpty(nameSubString) && RuleUtils.isInitialCapsOnlyLetters(nameSubString.trim())) {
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
     * It is used to check whether input string is Person name or not.
     * 
     * @param presentWord
     *            input string
     * @param localeId
     *            language code
     * @param displayedDictionary
     *            used to fetch string of person name suffix and person name prefix
     * @return boolean value True/False
     * @throws MLException
     */
    public static boolean isPersonName(String presentWord, final String localeId, final Map<String, Set<String>> displayedDictionary)
            throws MLException {
        boolean isPersonName = false;
        presentWord = WordCleaner.cleanWords(presentWord, localeId);
        if (RuleUtils.isStartWithCapsWithOnlyLetters(presentWord)) {
            String[] words = StringUtil.splitString(presentWord, " ");
            if (null != words) {
                int numberOfWords = words.length;
                if (numberOfWords >= MIN_NAME_LENGTH && numberOfWords <= MAX_NAME_LENGTH) {
                    boolean isCompnayName = false;
                    for (int i = 0; i < numberOfWords; i++) {
                        String currentWord = WordCleaner.cleanWord(words[i], localeId);
                        // A stopword anywhere ends the scan and rules out a person name.
                        if (Stopwords.isStopword(currentWord, localeId, "")) {
                            isCompnayName = true;
                            break;
                        }
                        // Only the first token is tried against the person-name suffix set. A
                        // match returns true immediately, before later tokens are checked for
                        // stopwords.
                        if (i == 0) {
                            // displayedDictionary is dereferenced here without a null check, so it
                            // must not be null once the phrase passes the regex.
                            if (PartialNameRule.isPartialName(currentWord.toUpperCase(),
                                    displayedDictionary.get(Type.PERSON_NAME_SUFFIX.name()))) {
                                return true;
                            }
                        }
                    }
                    if (!isCompnayName) {
                        Set<String> personNamePrefixList = displayedDictionary.get(Type.PERSON_NAME_PREFIX.name());
                        Set<String> personNameSuffixList = displayedDictionary.get(Type.PERSON_NAME_SUFFIX.name());
                        // Both sets must be non-empty, even though only one of them needs to
                        // match.
                        if (!CollectionUtil.isEmpty(personNamePrefixList) && !CollectionUtil.isEmpty(personNameSuffixList)) {
                            if (personNamePrefixList.contains(words[0].toLowerCase())
                                    || personNameSuffixList.contains(words[numberOfWords - 1].toLowerCase())) {
                                isPersonName = true;
                            }
                        }
                    }
                } else {
                    // A single token, or more than eight tokens, falls back to a suffix lookup on
                    // the whole cleaned string.
                    if (PartialNameRule.isPartialName(WordCleaner.cleanWord(presentWord, localeId),
                            displayedDictionary.get(Type.PERSON_NAME_SUFFIX.name()))) {
                        isPersonName = true;
                    }
                }
            }
        }
        return isPersonName;
    }

    /**
     * It is used to check whether input word is Name or not.
     * 
     * @param wordString
     *            input string
     * @param localeId
     *            language code
     * @param displayedDictionary
     *            used to fetch string name suffix and person name prefix
     * @return boolean value True/False
     * @throws MLException
     */
    public static boolean isName(String wordString, final String localeId, final Map<String, Set<String>> displayedDictionary)
            throws MLException {
        boolean isName = false;
        wordString = WordCleaner.cleanWords(wordString, localeId);
        if (RuleUtils.isStartWithCapsWithOnlyLetters(wordString)) {
            String[] words = StringUtil.splitString(wordString, " ");
            if (null != words) {
                int numberOfWords = words.length;
                if (numberOfWords >= MIN_NAME_LENGTH && numberOfWords <= MAX_NAME_LENGTH) {
                    for (int i = 0; i < numberOfWords; i++) {
                        String currentWord = WordCleaner.cleanWord(words[i], localeId);
                        // Tokens are checked in order, so a stopword that appears before any
                        // suffix match makes the result false.
                        if (Stopwords.isStopword(currentWord, localeId)) {
                            return false;
                        }
                        if (PartialNameRule.isPartialName(currentWord.toUpperCase(),
                                displayedDictionary.get(Type.PERSON_NAME_SUFFIX.name()))) {
                            return true;
                        }
                    }
                    // If nothing decided the result earlier, every token must start with a capital
                    // letter.
                    if (RuleUtils.isInitialCapsOnlyLetters(wordString)) {
                        isName = true;
                    }
                }
            }
        }
        return isName;
    }
}
