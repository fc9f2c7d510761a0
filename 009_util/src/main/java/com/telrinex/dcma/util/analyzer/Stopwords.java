package com.telrinex.dcma.util.analyzer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holder for static stopword checks. It has no constants, so it cannot be instantiated.
 */
public enum Stopwords {;

    /**
     * For each locale, the stopword list with every entry run through that locale's stemmer, built
     * once at class load.
     */
    private static Map<Locale, Set<String>> stemmedStopwordMap;
    static {
        stemmedStopwordMap = new HashMap<Locale, Set<String>>(SupportedLocale.values().length);
        SupportedLocale[] supportedLocales = SupportedLocale.values();
        Set<String> stemmedStopwordSet = null;
        Locale locale = null;
        Set<String> stopwordSet = null;
        StemmerType stemmerType = null;
        // Covers every SupportedLocale, so each one needs an entry in both StopwordsType and
        // StemmerType before this block can complete.
        for (SupportedLocale supportedLocale : supportedLocales) {
            locale = supportedLocale.getLocale();
            stopwordSet = StopwordsType.getStopwordSet(locale);
            stemmerType = StemmerType.getStemmerType(locale);

            stemmedStopwordSet = new HashSet<String>(stopwordSet.size());
            for (String stopword : stopwordSet) {
                stemmedStopwordSet.add(stemmerType.stemWord(stopword));
            }
            stemmedStopwordMap.put(locale, stemmedStopwordSet);
        }
    }

    /**
     * Words of zero or one character always count as stopwords. The match is exact and
     * case-sensitive, so callers pass cleaned words. word must not be null.
     */
    public static boolean isStopword(final String word, final Locale locale) {
        boolean isStopword = true;
        if (word.length() > 1) {
            isStopword = StopwordsType.getStopwordSet(locale).contains(word);
        }
        return isStopword;
    }

    /**
     * Any of four hits counts: the stemmed or the unstemmed word, each checked against the raw
     * list and against the stemmed list.
     */
    public static boolean isStemmedStopword(final String word, final Locale locale) {
        boolean isStopword = true;
        if (word.length() > 1) {
            String stemmedWord = StemmerType.getStemmerType(locale).stemWord(word);
            isStopword = StopwordsType.getStopwordSet(locale).contains(stemmedWord)
                    || stemmedStopwordMap.get(locale).contains(stemmedWord)
                    || StopwordsType.getStopwordSet(locale).contains(word) || stemmedStopwordMap.get(locale).contains(word);

        }
        return isStopword;
    }

    public static boolean isStopword(final String word, final String localeString) {
        boolean isStopword = true;
        if (word.length() > 1) {
            isStopword = StopwordsType.getStopwordSet(SupportedLocale.getLocale(localeString)).contains(word);
        }
        return isStopword;
    }
}
