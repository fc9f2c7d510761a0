package com.telrinex.dcma.sdk.textanalyzer.util;

import com.telrinex.dcma.util.analyzer.SupportedLocale;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;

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

	/**
	 * The text analyzer's form of {@link #getLanguageCode(HocrPages.HocrPage)}.
	 * 
	 * @param hocrPage {@link HocrPages.HocrPage}
	 * @return {@link LocaleCode} the page's locale; English for a page without a language code or with an unknown one
	 */
	public static LocaleCode getLanguageCodeOrDefault(final HocrPages.HocrPage hocrPage) {
		final LocaleCode localeCode = LocaleCode.fromLocaleCodeString(getLanguageCode(hocrPage));
		return null == localeCode ? LocaleCode.ENGLISH : localeCode;
	}

}
