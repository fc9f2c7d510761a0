package com.telrinex.dcma.encryption.util;

import com.telrinex.dcma.util.ApplicationConfigProperties;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test helper: encrypts a password the way the configuration stores it, for {@link TelrinexEncryptionUtil} to decrypt
 * (AES/GCM under the key password.encryption.key of META-INF/dcma-encryption/dcma-encryption.properties).
 */
public final class StoredPasswords {

	private StoredPasswords() {
	}

	/**
	 * Prints the stored form of a password, for plug-in configurations made by hand.
	 * 
	 * @param args {@link String}[] the password
	 */
	public static void main(final String[] args) throws Exception {
		System.out.println(encrypt(args[0]));
	}

	/**
	 * @param password {@link String}
	 * @return {@link String} Base64 of a random 12-byte IV and the encrypted password
	 */
	public static String encrypt(final String password) throws Exception {
		final byte[] key = Base64.getDecoder().decode(ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(
				"dcma-encryption/dcma-encryption").getProperty("password.encryption.key").trim());
		final byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		final byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
	}
}
