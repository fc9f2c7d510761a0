package com.telrinex.dcma.sdk.textanalyzer.util;

import com.telrinex.dcma.sdk.textanalyzer.analyzer.SupportedLocale;
import com.telrinex.dcma.sdk.textanalyzer.schema.HocrPages;

/**
 * Utility class for Locale
 * 
 * 
 */
public class LocaleUtils {

	private LocaleUtils() {

	}

	/**
	 * This method gives language code of page if it is not defined then it gives default Locale
	 * 
	 * @param hocrPage
	 * @return languageCode
	 */
	public static String getLanguageCode(HocrPages.HocrPage hocrPage) {
		// hocrPage must not be null.
		String langCode = hocrPage.getLanguageCode();
		if (StringUtil.isNullOrEmpty(langCode)) {
			// A page without a language code falls back to English.
			langCode = SupportedLocale.ENGLISH.getLocaleCode();
		}
		// The code is always returned lowercased, including the default.
		return langCode.toLowerCase();
	}

}
