package com.telrinex.dcma.text_analyzer.property.locale;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Locale enum contains locale specific information.
 * 
 */
public enum Locale {

	/**
	 * See Locale.ENGLISH.
	 */
	ENGLISH("English", LocaleCode.ENGLISH),

	/**
	 * See Locale.TURKISH.
	 */
	TURKISH("Turkish", LocaleCode.TURKISH),

	/**
	 * See Locale.FRENCH.
	 */
	FRENCH("French", LocaleCode.FRENCH),

	/**
	 * See Locale.SPANISH.
	 */
	SPANISH("Spanish", LocaleCode.SPANISH),

	/**
	 * See Locale.DUTCH.
	 */
	DUTCH("Dutch", LocaleCode.DUTCH),
	/**
	 * See Locale.GERMAN.
	 */
	GERMAN("German", LocaleCode.GERMAN);

	/**
	 * The display name is matched exactly and case-sensitively by getLocaleCode and
	 * fromLanguageName. The first match wins, so names must stay unique across constants.
	 */
	private final String languageName;

	private final LocaleCode localeCode;

	/**
	 * Constructor.
	 * 
	 * @param languageName {@link String}
	 * @param localeCode {@link LocaleCode}
	 */
	private Locale (final String languageName, final LocaleCode localeCode) {
		this.languageName = languageName;
		this.localeCode = localeCode;
	}

	/**
	 * Getter for language name.
	 * 
	 * @return languageName
	 */
	public String getLanguageName() {
		return languageName;
	}

	/**
	 * Getter for locale code.
	 * 
	 * @return locale code
	 */
	public LocaleCode getLocaleCode() {
		return localeCode;
	}

	/**
	 * To get all languages name.
	 * 
	 * @return {@link Collection}<{@link String}> list of all languages name.
	 */
	public static Collection<String> getLanguageNames() {
		// With the constants declared, this returns the six names in declaration order. Null comes
		// back only if the enum has no constants.
		Locale[] locales = Locale.values();
		Collection<String> languageNames = null;
		if (null != locales && locales.length > 0) {
			languageNames = new ArrayList<String>(locales.length);
			for (Locale locale : locales) {
				languageNames.add(locale.getLanguageName());
			}
		}
		return languageNames;
	}

	/**
	 * To get locale code from language name.
	 * 
	 * @param langName {@link String}
	 * @return localeCode {@link LocaleCode}
	 */
	public static LocaleCode getLocaleCode(String langName) {
		// A null or empty name gives null, as does a name with different case, e.g. "english"
		// instead of "English".
		LocaleCode code = null;
		Locale[] locales = Locale.values();
		if (isEmpty(langName) || null == locales || locales.length <= 0) {
			return code;
		}
		for (Locale locale : locales) {
			if (null != locale && langName.equals(locale.getLanguageName())) {
				code = locale.getLocaleCode();
				break;
			}
		}
		return code;
	}

	/**
	 * To get locale by language name.
	 * 
	 * @param langName {@link String}
	 * @return resulting locale {@link Locale}
	 */
	public static Locale fromLanguageName(String langName) {
		Locale resultLocale = null;
		Locale[] locales = Locale.values();
		if (isEmpty(langName) || null == locales || locales.length <= 0) {
			return resultLocale;
		}
		for (Locale locale : locales) {
			if (null != locale && langName.equals(locale.getLanguageName())) {
				resultLocale = locale;
				break;
			}
		}
		return resultLocale;
	}

	/**
	 * To get locale from the name of the locale.
	 * 
	 * @param localeName {@link String}
	 * @return resulting locale {@link Locale}
	 */
	public static Locale fromLocaleName(String localeName) {
		Locale resultLocale = null;
		Locale[] locales = Locale.values();
		if (isEmpty(localeName) || null == locales || locales.length <= 0) {
			return resultLocale;
		}
		for (Locale locale : locales) {
			// This compares the constant name, e.g. "FRENCH", not the display name "French".
			if (null != locale && localeName.equals(locale.name())) {
				resultLocale = locale;
				break;
			}
		}
		return resultLocale;
	}

	/**
	 * To get locale from the locale code.
	 * 
	 * @param localeCode {@link LocaleCode}
	 * @return resulting locale {@link Locale}
	 */
	public static Locale fromLocaleCode(LocaleCode localeCode) {
		Locale resultLocale = null;
		Locale[] locales = Locale.values();
		if (null == localeCode || null == locales || locales.length <= 0) {
			return resultLocale;
		}
		for (Locale locale : locales) {
			// Each LocaleCode belongs to exactly one Locale, so the first match is the only match.
			if (null != locale && localeCode.equals(locale.getLocaleCode())) {
				resultLocale = locale;
				break;
			}
		}
		return resultLocale;
	}

	private static boolean isEmpty(String langName) {
		return (langName == null || langName.length() == 0);
	}
}
