/*
 * Maps the short language codes used by callers to the Locale objects that key every dictionary
 * map in this package, and back from each constant to its code and Locale. A reverse lookup table
 * from code to Locale is built once when the enum is initialized.
 */
package com.telrinex.dcma.util.analyzer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum SupportedLocale {

    ENGLISH("en", Locale.ENGLISH),
    TURKISH("tr", new Locale("tr")),
    SPANISH("es", new Locale("es")),
    FRENCH("fr", Locale.FRENCH),
    DUTCH("nl",  new Locale("nl")),
    GERMAN("de", Locale.GERMAN);

    private String localeCode;
    private Locale locale;
    private static Map<String, Locale> codeLocaleMap;
    static {
        codeLocaleMap = new HashMap<String, Locale>(SupportedLocale.values().length);
        SupportedLocale[] locales = SupportedLocale.values();
        for (SupportedLocale locale : locales) {
            codeLocaleMap.put(locale.getLocaleCode(), locale.getLocale());
        }
    }

    private SupportedLocale(final String localeCode, final Locale locale) {
        this.localeCode = localeCode;
        this.locale = locale;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Exact, case-sensitive match: "en" gives Locale.ENGLISH, while "EN" or an unlisted code gives
     * null.
     */
    public static Locale getLocale(final String localeCode) {
        return codeLocaleMap.get(localeCode);
    }
}
