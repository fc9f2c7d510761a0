/*
 * Answers stopword questions for the supported locales by combining three sources: the classpath
 * lists from StopwordsType, a stemmed copy of each list built once at class load, and optional
 * per-batch-class dictionary files read from disk. The static initializer needs StopwordsType and
 * StemmerType to return a list and a stemmer for every SupportedLocale. Every public check treats
 * words of zero or one character as stopwords without any lookup. The three-argument isStopword
 * consults the disk dictionary only after the classpath list has said no, and caches each
 * dictionary file in a shared map guarded by synchronization.
 */
package com.telrinex.dcma.util.analyzer;

import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public enum Stopwords {;

    /**
     * Locale to the set of stemmed forms of that locale's stopwords, filled once in the static
     * block below and only read afterwards.
     */
    private static Map<Locale, Set<String>> stemmedStopwordMap;

    /**
     * The batch classes' own stopword dictionaries, by file.
     */
    private static final Map<File, Set<String>> dictionaryStopwordMap = new HashMap<File, Set<String>>();

    private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(Stopwords.class);
    static {
        stemmedStopwordMap = new HashMap<Locale, Set<String>>(SupportedLocale.values().length);
        SupportedLocale[] supportedLocales = SupportedLocale.values();
        Set<String> stemmedStopwordSet = null;
        Locale locale = null;
        Set<String> stopwordSet = null;
        StemmerType stemmerType = null;
        // StopwordsType and SupportedLocale list the same six locales, so getStopwordSet returns a
        // set here for each one.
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
     * Matching is exact against the raw list, with no stemming or case folding, so callers are
     * expected to pass a cleaned word; e.g. "a" is a stopword by length alone, while "the" is
     * looked up.
     */
    public static boolean isStopword(final String word, final Locale locale) {
        boolean isStopword = true;
        if (word.length() > 1) {
            isStopword = StopwordsType.getStopwordSet(locale).contains(word);
        }
        return isStopword;
    }

    /**
     * A word counts as a stopword if either its stemmed or its unstemmed form appears in either
     * the raw or the stemmed list. This catches inflected forms whose stem matches a stemmed
     * stopword even when the raw form is not listed.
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

    /**
     * Same as the Locale overload, after resolving the code through SupportedLocale.getLocale.
     */
    public static boolean isStopword(final String word, final String localeString) {
        boolean isStopword = true;
        if (word.length() > 1) {
            isStopword = StopwordsType.getStopwordSet(SupportedLocale.getLocale(localeString)).contains(word);
        }
        return isStopword;
    }

    /**
     * A stopword of the locale, or a word of the batch class's own stopword dictionary: the file
     * &lt;dictionaryPath&gt;/knowledge-base/dictionaries/&lt;language&gt;_stop.txt (e.g. english_stop.txt), one
     * word a line, when it exists. Each such file is read once.
     *
     * @param word {@link String} the cleaned word
     * @param localeString {@link String} a SupportedLocale code, e.g. en
     * @param dictionaryPath {@link String} the folder holding the knowledge base, or empty for none
     * @return boolean true for a stopword
     */
    public static boolean isStopword(final String word, final String localeString, final String dictionaryPath) {
        boolean isStopword = isStopword(word, localeString);
        // The disk dictionary is read only when the built-in list has said no and a non-empty path
        // was given, so a null or empty path never touches the file system.
        if (!isStopword && null != dictionaryPath && !dictionaryPath.isEmpty()) {
            isStopword = getDictionaryStopwords(dictionaryPath, SupportedLocale.getLocale(localeString)).contains(word);
        }
        return isStopword;
    }

    /**
     * Synchronized because it reads and writes the shared HashMap cache, which has no locking of
     * its own.
     */
    private static synchronized Set<String> getDictionaryStopwords(final String dictionaryPath, final Locale locale) {
        // The file name comes from the locale's English display name in lower case: Locale.GERMAN
        // gives "German", then "german_stop.txt".
        final File file = new File(dictionaryPath, "knowledge-base" + File.separator + "dictionaries" + File.separator
                + locale.getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH) + "_stop.txt");
        Set<String> stopwords = dictionaryStopwordMap.get(file);
        if (null == stopwords) {
            stopwords = new HashSet<String>();
            // A missing file, or one that fails to read, leaves an empty set, and that empty set
            // is cached as well, so a file added later is not picked up.
            if (file.isFile()) {
                try {
                    // Lines are kept exactly as read, without trimming or lower-casing.
                    stopwords.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
                } catch (IOException ioException) {
                    LOGGER.error(ioException, "Stopword dictionary cannot be read: ", file);
                }
            }
            dictionaryStopwordMap.put(file, stopwords);
        }
        return stopwords;
    }
}
