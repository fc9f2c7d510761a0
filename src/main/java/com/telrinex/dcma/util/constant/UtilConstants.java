package com.telrinex.dcma.util.constant;

/**
 * Constants of the util package.
 */
public interface UtilConstants {

	/**
	 * Classpath folder that holds the dictionary files (stopwords, US cities, US states, names ...). A
	 * file name is appended to it, so it ends with the separator.
	 */
	String DICTIONARIES = "dictionaries/";

	/**
	 * Classpath folder that holds the application's property files.
	 */
	String META_INF = "META-INF/";

	/**
	 * Extension of a property file.
	 */
	String PROPERTIES_EXTENSION = ".properties";

	/**
	 * Property file, under {@link #META_INF}, that holds the application's general settings (e.g. user_type).
	 */
	String APPLICATION_PROPERTY_FILE = "application";

	/**
	 * Property file, under {@link #META_INF}, that holds the key used to encrypt the encryption keys handed to other
	 * programs.
	 */
	String CIPHER_PROPERTY_FILE = "dcma-util/dcma-cipher";

	/**
	 * Property that holds the key-encryption key as a hex string of 16 or 32 bytes.
	 */
	String KEY_ENCRYPTION_KEY = "cipher.key_encryption_key";

	/**
	 * Algorithm of the key-encryption key.
	 */
	String AES_ALGORITHM = "AES";

	/**
	 * Transformation used to encrypt an encryption key. A random initialisation vector is made on each call.
	 */
	String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";

	/**
	 * Decimal places a rounded amount keeps (NumberUtil.recursivelyGetRoundedValue).
	 */
	int ROUNDED_DECIMAL_PLACES = 2;

	/**
	 * Decimal places of an amount whose currency is not known (CurrencyUtil.getDoubleValue).
	 */
	int DEFAULT_CURRENCY_DECIMAL_PLACES = 2;
}
