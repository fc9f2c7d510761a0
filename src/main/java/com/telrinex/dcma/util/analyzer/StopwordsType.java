/*
 * Loads one stopword list per supported language from the classpath and keeps them in a
 * locale-keyed map built once when the enum is initialized. Each constant names its own file
 * through getStopwordSet, and the shared helper reads that file line by line. The public static
 * lookup only reads from the finished map. A list that cannot be read becomes an empty set, so
 * every constant's map entry is non-null.
 */
package com.telrinex.dcma.util.analyzer;

import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.constant.UtilConstants;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.springframework.core.io.ClassPathResource;

public enum StopwordsType {

    /**
     * Each constant ties a SupportedLocale to a file name; adding a language needs a constant here
     * and one in SupportedLocale with the same Locale.
     */
    ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

        @Override
        protected Set<String> getStopwordSet() {
            return getStopwordsSet("english_stop.txt");
        }
    },
    FRENCH(SupportedLocale.FRENCH.getLocale()) {

        @Override
        protected Set<String> getStopwordSet() {
            return getStopwordsSet("french_stop.txt");
        }
    },
    DUTCH(SupportedLocale.DUTCH.getLocale()) {

        @Override
        protected Set<String> getStopwordSet() {
            return getStopwordsSet("dutch_stop.txt");
        }
    },
    GERMAN(SupportedLocale.GERMAN.getLocale()) {

        @Override
        protected Set<String> getStopwordSet() {
            return getStopwordsSet("german_stop.txt");
        }
    },
    SPANISH(SupportedLocale.SPANISH.getLocale()) {

        @Override
        protected Set<String> getStopwordSet() {
            return getStopwordsSet("spanish_stop.txt");
        }
    },
    TURKISH(SupportedLocale.TURKISH.getLocale()) {

        @Override
        protected Set<String> getStopwordSet() {
            return getStopwordsSet("turkish_stop.txt");
        }
    };
    
    private Locale locale;
    /**
     * Filled in the static block below and only read afterwards.
     */
    private static Map<Locale, Set<String>> stopwordMap;
    static {
        // Enum constants are created before this block runs, so calling values() and each
        // constant's getStopwordSet here is valid.
        stopwordMap = new HashMap<Locale, Set<String>>(StopwordsType.values().length);
        StopwordsType[] stopwordsTypes = StopwordsType.values();
        for (StopwordsType stopwordsType : stopwordsTypes) {
            stopwordMap.put(stopwordsType.getLocale(), stopwordsType.getStopwordSet());
        }
    }

    /**
     * Returns null for any locale that has no constant, including null.
     */
    public static Set<String> getStopwordSet(final Locale locale) {
        Set<String> stopWordSet = null;
        if (stopwordMap.containsKey(locale)) {
            stopWordSet = stopwordMap.get(locale);
        }
        return stopWordSet;
    }

    StopwordsType(final Locale locale) {
        this.locale = locale;
    }

    abstract protected Set<String> getStopwordSet();

    private Locale getLocale() {
        return locale;
    }

    private static Set<String> getStopwordsSet(final String stopWordFile) {
        // The resource path is UtilConstants.DICTIONARIES followed directly by the file name, so
        // that prefix must carry its own trailing separator.
        ClassPathResource classPathResource = new ClassPathResource(TelrinexStringUtil.concatenate(UtilConstants.DICTIONARIES,
                stopWordFile));
        Set<String> stopwordSet = null;
        String line = null;
        try (InputStream stopwordStream = classPathResource.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stopwordStream, StandardCharsets.UTF_8));) {
            stopwordSet = new HashSet<String>();
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are stored as-is, with no trimming or case change, so the files must
                // already hold cleaned lower-case words.
                stopwordSet.add(line);
            }
        } catch (IOException ioException) {
            TelrinexLoggerFactory.getLogger(StopwordsType.class).error(ioException, "Unable to read stopword list ", stopWordFile);
            // Discards any lines read before the failure, so the list for that locale is empty
            // rather than partial.
            stopwordSet = new HashSet<String>();
        }
        return stopwordSet;
    }
}
