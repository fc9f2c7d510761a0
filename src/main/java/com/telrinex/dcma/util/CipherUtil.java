package com.telrinex.dcma.util;

import com.telrinex.dcma.util.constant.UtilConstants;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the encryption keys that are handed to other programs, e.g. on an OCR engine's command line, so that they
 * are not passed in plain form.
 */
public final class CipherUtil {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(CipherUtil.class);

	private CipherUtil() {
	}

	/**
	 * Encrypts an encryption key with AES under the key-encryption key of the setting
	 * {@link UtilConstants#KEY_ENCRYPTION_KEY} in META-INF/{@link UtilConstants#CIPHER_PROPERTY_FILE}.properties.
	 * 
	 * @param encryptionKey {@link String} the key to encrypt
	 * @return {@link String} the hex form of the random initialisation vector followed by the encrypted key
	 * @throws IllegalStateException if the key-encryption key is not set or the key cannot be encrypted
	 */
	public static String getEncryptedEncryptionKey(final String encryptionKey) {
		final String keyEncryptionKey;
		try {
			keyEncryptionKey = ApplicationConfigProperties.getApplicationConfigProperties()
					.getAllProperties(UtilConstants.CIPHER_PROPERTY_FILE).getProperty(UtilConstants.KEY_ENCRYPTION_KEY);
		} catch (IOException ioException) {
			LOGGER.error(ioException, "Unable to read the key-encryption key.");
			throw new IllegalStateException("Unable to read the key-encryption key.", ioException);
		}
		if (TelrinexStringUtil.isNullOrEmpty(keyEncryptionKey)) {
			throw new IllegalStateException(TelrinexStringUtil.concatenate("The key-encryption key ",
					UtilConstants.KEY_ENCRYPTION_KEY, " is not set."));
		}
		try {
			final HexFormat hexFormat = HexFormat.of();
			final Cipher cipher = Cipher.getInstance(UtilConstants.AES_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hexFormat.parseHex(keyEncryptionKey.trim()),
					UtilConstants.AES_ALGORITHM));
			final byte[] encryptedKey = cipher.doFinal(encryptionKey.getBytes(StandardCharsets.UTF_8));
			return TelrinexStringUtil.concatenate(hexFormat.formatHex(cipher.getIV()), hexFormat.formatHex(encryptedKey));
		} catch (GeneralSecurityException | IllegalArgumentException exception) {
			LOGGER.error(exception, "Unable to encrypt the encryption key.");
			throw new IllegalStateException("Unable to encrypt the encryption key.", exception);
		}
	}
}
