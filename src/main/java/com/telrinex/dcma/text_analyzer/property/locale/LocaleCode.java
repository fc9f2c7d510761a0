package com.telrinex.dcma.text_analyzer.property.locale;

import java.util.HashMap;
import java.util.Map;

/**
 * LocalCode enum contains language code.
 * 
 */
public enum LocaleCode {

	/**
	 * See LocaleCode.ENGLISH.
	 */

	ENGLISH("en"),

	/**
	 * See LocaleCode.TURKISH.
	 */
	TURKISH("tr"),

	/**
	 * See LocaleCode.FRENCH.
	 */
	FRENCH("fr"),

	/**
	 * See LocaleCode.SPANISH.
	 */
	SPANISH("es"),
	/**
	 * See LocaleCode.DUTCH.
	 */
	DUTCH("nl"),
	GERMAN("de");

	
	/**
	 * This code is also what toString returns and the key in codeObjectCache. Codes must stay
	 * unique, or a later constant replaces an earlier one in the map.
	 */
	private final String code;

	private static volatile Map<String, LocaleCode> codeObjectCache;

	/**
	 * Constructor.
	 * 
	 * @param code {@link String} The code for LocaleCode.
	 */
	private LocaleCode(final String code) {
		this.code = code;
	}

	/**
	 * Getter for code.
	 * 
	 * @return {@link String}
	 */
	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return code;
	}

	/**
	 * This method will return the {@link LocaleCode} object for the given code, populating the cache if needed.
	 * 
	 * @param codeStr {@link String} The code whose {@link LocaleCode} object is to be returned.
	 * @return {@link LocaleCode}.
	 */
	public static LocaleCode fromLocaleCodeString(final String codeStr) {
		// This check runs without the lock. populateCodeCache checks again under the lock, so the
		// map is built once.
		if (null == codeObjectCache) {
			populateCodeCache();
		}
		LocaleCode localeCode = null;
		if (null != codeObjectCache) {
			// Lookup is exact and case-sensitive: "en" finds ENGLISH, while "EN" or an unknown
			// code gives null.
			localeCode = codeObjectCache.get(codeStr);
		}
		return localeCode;
	}

	/**
	 * This method will populate the cache for {@link LocaleCode} objects.
	 */
	private static synchronized void populateCodeCache() {
		if (null == codeObjectCache) {
			LocaleCode[] localeCodes = LocaleCode.values();
			if (null != localeCodes && localeCodes.length > 0) {
				Map<String, LocaleCode> cache = new HashMap<String, LocaleCode>();
				for (LocaleCode localeCode : localeCodes) {
					cache.put(localeCode.getCode(), localeCode);
				}
				codeObjectCache = cache;
			}
		}
	}
}
