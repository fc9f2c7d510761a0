/*
 * Loads a list of state names from the classpath and keeps it in a locale-keyed map built once
 * when the enum is initialized. Its only constant is English, whose getUSStateSet override reads
 * "english_usState.txt" through the public loader below. Names are lower-cased on load so callers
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

public enum USStateType {
	
	ENGLISH(SupportedLocale.ENGLISH.getLocale()) {

        @Override
        protected Set<String> getUSStateSet() {
            return getUSStateSet("english_usState.txt");
        }
    };

    private Locale locale;
    private static Map<Locale, Set<String>> usStateMap;
    static {
        // Constants exist before this block runs, so each one's file is loaded exactly once here.
        usStateMap = new HashMap<Locale, Set<String>>(USStateType.values().length);
        USStateType[] usStateTypes = USStateType.values();
        for (USStateType usStateType : usStateTypes) {
            usStateMap.put(usStateType.getLocale(), usStateType.getUSStateSet());
        }
    }

    /**
     * Returns null for any locale other than English.
     */
    public static Set<String> getUSStateSet(final Locale locale) {
        Set<String> usStateSet = null;
        if (usStateMap.containsKey(locale)) {
            usStateSet = usStateMap.get(locale);
        }
        return usStateSet;
    }

    USStateType(final Locale locale) {
        this.locale = locale;
    }

    abstract protected Set<String> getUSStateSet();

    private Locale getLocale() {
        return locale;
    }

    /**
     * Public, so it can load any file under UtilConstants.DICTIONARIES; each call reads the file
     * again without caching.
     */
    public static Set<String> getUSStateSet(final String usStateFile) {
        ClassPathResource classPathResource = new ClassPathResource(TelrinexStringUtil.concatenate(UtilConstants.DICTIONARIES,
                usStateFile));
        Set<String> usStateSet = null;
        String line = null;
        try (InputStream usStateStream = classPathResource.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(usStateStream, StandardCharsets.UTF_8));) {
            usStateSet = new HashSet<String>();
            while ((line = bufferedReader.readLine()) != null) {
                // toLowerCase() uses the JVM default locale, not the list's own Locale.
                usStateSet.add(line.toLowerCase());
            }
        } catch (IOException ioException) {
            // If the resource cannot be opened the result is null; if reading fails midway, the
            // lines read so far are kept.
            TelrinexLoggerFactory.getLogger(USStateType.class).error(ioException, "Unable to read US state list ", usStateFile);
        }
        return usStateSet;
    }
}
