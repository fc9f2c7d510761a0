package com.telrinex.gxt.core.client.i18n;

import com.google.gwt.i18n.client.Dictionary;

import java.util.MissingResourceException;

/**
 * Texts of the current screen, read from the dictionaries its {@link LocaleInfo} names. A key that a dictionary lacks
 * is shown as it is.
 */
public final class LocaleDictionary {

	/**
	 * The dictionary of the current screen.
	 */
	private static LocaleDictionary localeDictionary;

	/**
	 * Constants (labels, titles).
	 */
	private final Dictionary constants;

	/**
	 * Messages; "{0}", "{1}" … stand for the arguments.
	 */
	private final Dictionary messages;

	private LocaleDictionary(final LocaleInfo localeInfo) {
		constants = Dictionary.getDictionary(localeInfo.getConstantsName());
		messages = Dictionary.getDictionary(localeInfo.getMessagesName());
	}

	/**
	 * Makes the dictionary of the current screen.
	 * 
	 * @param localeInfo {@link LocaleInfo} names of the screen's dictionaries
	 */
	public static void create(final LocaleInfo localeInfo) {
		localeDictionary = new LocaleDictionary(localeInfo);
	}

	/**
	 * @param key {@link String} key of a constant
	 * @return {@link String} its text, or the key
	 */
	public static String getConstantValue(final String key) {
		return lookUp(localeDictionary.constants, key);
	}

	/**
	 * @param key {@link String} key of a message
	 * @param arguments {@link String} values for "{0}", "{1}" …
	 * @return {@link String} the message with the arguments put in, or the key
	 */
	public static String getMessageValue(final String key, final String... arguments) {
		String message = lookUp(localeDictionary.messages, key);
		for (int index = 0; index < arguments.length; index++) {
			message = message.replace("{" + index + "}", String.valueOf(arguments[index]));
		}
		return message;
	}

	private static String lookUp(final Dictionary dictionary, final String key) {
		String value;
		try {
			value = dictionary.get(key);
		} catch (final MissingResourceException missingResourceException) {
			value = key;
		}
		return value;
	}

	/**
	 * @return {@link LocaleDictionary} the screen's dictionary, whose values the static methods read
	 */
	public static LocaleDictionary getLocaleDictionary() {
		return localeDictionary;
	}
}
