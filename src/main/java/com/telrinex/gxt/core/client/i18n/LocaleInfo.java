package com.telrinex.gxt.core.client.i18n;

/**
 * Names the two dictionaries of a screen (JavaScript objects of its host page) for a locale.
 */
public class LocaleInfo {

	/**
	 * Name of the locale.
	 */
	private final String locale;

	/**
	 * Name of the dictionary of constants (labels, titles).
	 */
	private final String constantsName;

	/**
	 * Name of the dictionary of messages.
	 */
	private final String messagesName;

	/**
	 * @param locale {@link String} name of the locale
	 * @param constantsName {@link String} name of the dictionary of constants
	 * @param messagesName {@link String} name of the dictionary of messages
	 */
	public LocaleInfo(final String locale, final String constantsName, final String messagesName) {
		this.locale = locale;
		this.constantsName = constantsName;
		this.messagesName = messagesName;
	}

	/**
	 * @return {@link String} name of the dictionary of constants
	 */
	public String getConstantsName() {
		return constantsName;
	}

	/**
	 * @return {@link String} name of the dictionary of messages
	 */
	public String getMessagesName() {
		return messagesName;
	}
}
