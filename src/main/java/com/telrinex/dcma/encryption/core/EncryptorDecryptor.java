package com.telrinex.dcma.encryption.core;

import com.telrinex.dcma.encryption.util.TelrinexEncryptionUtil;
import com.telrinex.dcma.util.exception.CryptographyException;

/**
 * Decrypts texts kept in the stored form of the installation (see {@link TelrinexEncryptionUtil}); a text in any other
 * form is refused.
 */
public final class EncryptorDecryptor {

	private static final EncryptorDecryptor ENCRYPTOR_DECRYPTOR = new EncryptorDecryptor();

	private EncryptorDecryptor() {
	}

	/**
	 * @return {@link EncryptorDecryptor} the one instance
	 */
	public static EncryptorDecryptor getEncryptorDecryptor() {
		return ENCRYPTOR_DECRYPTOR;
	}

	/**
	 * @param encryptedString {@link String} a text in the stored form
	 * @return {@link String} the plain text
	 * @throws CryptographyException if the text is not in the stored form under the installation's key
	 */
	public String decryptString(final String encryptedString) throws CryptographyException {
		try {
			return TelrinexEncryptionUtil.getDecryptedPasswordString(encryptedString);
		} catch (final IllegalArgumentException | IllegalStateException exception) {
			throw new CryptographyException("The text is not encrypted under the installation's key.", exception);
		}
	}
}
