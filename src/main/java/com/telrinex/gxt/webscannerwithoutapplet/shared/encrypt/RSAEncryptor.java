package com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt;

import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * The server's side of the hand-shake with the scanner toolkit (server only). The toolkit sends the version it speaks,
 * RSA-encrypted (PKCS#1 padding, Base64) with the server's public key; the server decrypts it with its private key. The
 * keys are the files private.key (PKCS#8, DER) and public.key (X.509, DER) in the key folder ($DCMA_HOME/obj).
 */
public final class RSAEncryptor {

	/**
	 * Version of the toolkit this server works with.
	 */
	public static final String TOOLKIT_VERSION = "1.0";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(RSAEncryptor.class);

	private static final String ALGORITHM = "RSA";

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private static final String PRIVATE_KEY_FILE = "private.key";

	private static final String PUBLIC_KEY_FILE = "public.key";

	private RSAEncryptor() {
	}

	/**
	 * Checks the toolkit's string.
	 * 
	 * @param encryptedString {@link String} the toolkit's string
	 * @param keyFolder {@link String} folder of the key files
	 * @return {@link HandShakeError} INVALID_STRING when it does not decrypt, INVALID_VERSION when it names another version,
	 *         null when it is valid
	 */
	public static HandShakeError decrypt(final String encryptedString, final String keyFolder) {
		HandShakeError handShakeError = null;
		try {
			final Key privateKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(
					new PKCS8EncodedKeySpec(Files.readAllBytes(new File(keyFolder, PRIVATE_KEY_FILE).toPath())));
			final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			final String version = new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.trim())),
					StandardCharsets.UTF_8);
			if (!TOOLKIT_VERSION.equals(version)) {
				LOGGER.error("Scanner toolkit of version ", version, " is not supported.");
				handShakeError = HandShakeError.INVALID_VERSION;
			}
		} catch (IOException | GeneralSecurityException | IllegalArgumentException exception) {
			LOGGER.error("Invalid hand-shake string from the scanner toolkit: ", exception.getMessage());
			handShakeError = HandShakeError.INVALID_STRING;
		}
		return handShakeError;
	}

	/**
	 * @param keyFolder {@link String} folder of the key files
	 * @return {@link String} the string a toolkit of the supported version sends: that version encrypted with the public
	 *         key, or null when the key cannot be read
	 */
	public static String encrypt(final String keyFolder) {
		String encryptedString = null;
		try {
			final Key publicKey = KeyFactory.getInstance(ALGORITHM).generatePublic(
					new X509EncodedKeySpec(Files.readAllBytes(new File(keyFolder, PUBLIC_KEY_FILE).toPath())));
			final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			encryptedString = Base64.getEncoder().encodeToString(cipher.doFinal(TOOLKIT_VERSION.getBytes(StandardCharsets.UTF_8)));
		} catch (IOException | GeneralSecurityException exception) {
			LOGGER.error("Unable to encrypt with the public key in ", keyFolder, ": ", exception.getMessage());
		}
		return encryptedString;
	}
}
