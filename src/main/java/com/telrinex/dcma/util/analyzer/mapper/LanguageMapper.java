package com.telrinex.dcma.util.analyzer.mapper;

import com.telrinex.dcma.util.analyzer.SupportedLocale;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps the language an OCR engine writes in a HOCR page (e.g. "en", "EN", "eng", "en_US", "English") to the two-letter
 * code of a {@link SupportedLocale}. Holder of static methods only.
 */
public enum LanguageMapper {
	;

	/**
	 * Two-letter code of each supported language, keyed by the lower-cased forms it may be written in: the two-letter
	 * code, the three-letter ISO 639-2 code and the language's English name.
	 */
	private static final Map<String, String> MAPPED_VALUES = new HashMap<String, String>();

	static {
		for (final SupportedLocale supportedLocale : SupportedLocale.values()) {
			final Locale locale = supportedLocale.getLocale();
			final String code = supportedLocale.getLocaleCode();
			MAPPED_VALUES.put(code, code);
			MAPPED_VALUES.put(locale.getISO3Language(), code);
			MAPPED_VALUES.put(locale.getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH), code);
		}
	}

	/**
	 * @param language {@link String} the language as a HOCR page names it; a country after "_" or "-" is ignored
	 * @return {@link String} the two-letter code of the supported language, or null for a null or unsupported language
	 */
	public static String getMappedValue(final String language) {
		String mappedValue = null;
		if (null != language) {
			String key = language.trim().toLowerCase(Locale.ENGLISH);
			final int countrySeparator = key.indexOf('_') >= 0 ? key.indexOf('_') : key.indexOf('-');
			if (countrySeparator > 0) {
				key = key.substring(0, countrySeparator);
			}
			mappedValue = MAPPED_VALUES.get(key);
		}
		return mappedValue;
	}
}
