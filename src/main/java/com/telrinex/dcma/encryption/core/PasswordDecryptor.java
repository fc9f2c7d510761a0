package com.telrinex.dcma.encryption.core;

import com.telrinex.dcma.util.exception.CryptographyException;

/**
 * Decrypts one setting kept in the stored form of the installation, such as the name of an OCR engine's licence file.
 */
public class PasswordDecryptor {

	private final String encryptedString;

	/**
	 * @param encryptedString {@link String} the setting in its stored form
	 */
	public PasswordDecryptor(final String encryptedString) {
		this.encryptedString = encryptedString;
	}

	/**
	 * @param isCacheRequired boolean kept for the callers' form; the stored form is decrypted on each call
	 * @return {@link String} the plain setting, null for null
	 * @throws CryptographyException if the setting is not in the stored form under the installation's key
	 */
	public String getDecryptedString(final boolean isCacheRequired) throws CryptographyException {
		return EncryptorDecryptor.getEncryptorDecryptor().decryptString(encryptedString);
	}
}
