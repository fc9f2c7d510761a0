/*
 * Loads a list of city names from the classpath and keeps it in a locale-keyed map built once when
 * the enum is initialized. Its only constant is English, whose getUSCitySet override reads
 * "english_usCity.txt" through the public loader below. Names are lower-cased on load so callers
 * can match lower-cased words. The Locale lookup only reads from the finished map.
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

public enum USCityType {
	
	ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

        @Override
        protected Set<String> getUSCitySet() {
            return getUSCitySet("english_usCity.txt");
        }
    };

    private Locale locale;
    private static Map<Locale, Set<String>> usCityMap;
    static {
        // Constants exist before this block runs, so each one's file is loaded exactly once here.
        usCityMap = new HashMap<Locale, Set<String>>(USCityType.values().length);
        USCityType[] usCityTypes = USCityType.values();
        for (USCityType usCityType : usCityTypes) {
            usCityMap.put(usCityType.getLocale(), usCityType.getUSCitySet());
        }
    }

    /**
     * Returns null for any locale other than English.
     */
    public static Set<String> getUSCitySet(final Locale locale) {
        Set<String> usCitySet = null;
        if (usCityMap.containsKey(locale)) {
            usCitySet = usCityMap.get(locale);
        }
        return usCitySet;
    }

    USCityType(final Locale locale) {
        this.locale = locale;
    }

    abstract protected Set<String> getUSCitySet();

    private Locale getLocale() {
        return locale;
    }

    /**
     * Public, so it can load any file under UtilConstants.DICTIONARIES; each call reads the file
     * again without caching.
     */
    public static Set<String> getUSCitySet(final String usCityFile) {
        ClassPathResource classPathResource = new ClassPathResource(TelrinexStringUtil.concatenate(UtilConstants.DICTIONARIES,
                usCityFile));
        Set<String> usCitySet = null;
        String line = null;
        try (InputStream usCityStream = classPathResource.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(usCityStream, StandardCharsets.UTF_8));) {
            usCitySet = new HashSet<String>();
            while ((line = bufferedReader.readLine()) != null) {
                // toLowerCase() uses the JVM default locale, not the list's own Locale.
                usCitySet.add(line.toLowerCase());
            }
        } catch (IOException ioException) {
            // If the resource cannot be opened the result is null; if reading fails midway, the
            // lines read so far are kept.
            TelrinexLoggerFactory.getLogger(USCityType.class).error(ioException, "Unable to read US city list ", usCityFile);
        }
        return usCitySet;
    }
}
