package com.telrinex.dcma.encryption.util;

import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the passwords the configuration stores encrypted (connection and plug-in passwords). The stored form is the
 * Base64 text of a 12-byte IV followed by the password's UTF-8 bytes encrypted with AES/GCM (128-bit tag) under the
 * installation's password key: the Base64 AES key in the setting password.encryption.key of
 * META-INF/dcma-encryption/dcma-encryption.properties, where a system property of the same name overrides it.
 */
public final class TelrinexEncryptionUtil {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(TelrinexEncryptionUtil.class);

	/**
	 * Settings file under META-INF, without its extension.
	 */
	private static final String SETTINGS = "dcma-encryption/dcma-encryption";

	/**
	 * Setting holding the Base64 AES key.
	 */
	private static final String PASSWORD_KEY = "password.encryption.key";

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";

	private static final String ALGORITHM = "AES";

	private static final int IV_LENGTH = 12;

	private static final int TAG_BITS = 128;

	private TelrinexEncryptionUtil() {
	}

	/**
	 * Decrypts a stored password.
	 * 
	 * @param encryptedPassword {@link String} the stored form, or null
	 * @return {@link String} the password, or null for null
	 * @throws IllegalArgumentException if the text is not a password encrypted under the installation's key
	 * @throws IllegalStateException if the key setting cannot be read
	 */
	public static String getDecryptedPasswordString(final String encryptedPassword) {
		String password = null;
		if (null != encryptedPassword) {
			try {
				final ByteBuffer stored = ByteBuffer.wrap(Base64.getDecoder().decode(encryptedPassword.trim()));
				final byte[] iv = new byte[IV_LENGTH];
				stored.get(iv);
				final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getPasswordKey(), ALGORITHM), new GCMParameterSpec(TAG_BITS, iv));
				final byte[] plain = cipher.doFinal(stored.array(), IV_LENGTH, stored.capacity() - IV_LENGTH);
				password = new String(plain, StandardCharsets.UTF_8);
			} catch (final IllegalStateException exception) {
				throw exception;
			} catch (final GeneralSecurityException | RuntimeException exception) {
				LOGGER.error("Unable to decrypt a stored password.");
				throw new IllegalArgumentException("The stored password is not encrypted under the installation's password key.",
						exception);
			}
		}
		return password;
	}

	private static byte[] getPasswordKey() {
		String key = System.getProperty(PASSWORD_KEY);
		if (null == key) {
			try {
				key = ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(SETTINGS).getProperty(PASSWORD_KEY);
			} catch (final IOException ioException) {
				throw new IllegalStateException("Unable to read the encryption settings " + SETTINGS, ioException);
			}
		}
		if (null == key) {
			throw new IllegalStateException("No setting " + PASSWORD_KEY);
		}
		return Base64.getDecoder().decode(key.trim());
	}
}
