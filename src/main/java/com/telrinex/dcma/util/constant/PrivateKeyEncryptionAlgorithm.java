package com.telrinex.dcma.util.constant;

/**
 * Encryption algorithms of the private keys that protect the batch files, with the length of their keys.
 */
public enum PrivateKeyEncryptionAlgorithm {

	/**
	 * AES with a 128 bit key.
	 */
	AES_128(16),

	/**
	 * AES with a 256 bit key.
	 */
	AES_256(32);

	/**
	 * Length of the key in bytes.
	 */
	private final int privateKeyLength;

	PrivateKeyEncryptionAlgorithm(final int privateKeyLength) {
		this.privateKeyLength = privateKeyLength;
	}

	/**
	 * @return int the length of the key in bytes; its hex form has twice as many characters
	 */
	public int getPrivateKeyLength() {
		return privateKeyLength;
	}
}
