package com.telrinex.dcma.batch.encryption.util;

import com.telrinex.dcma.util.exception.KeyGenerationException;
import com.telrinex.dcma.util.exception.KeyNotFoundException;

import java.io.File;

import org.springframework.stereotype.Component;

/**
 * The encryption keys of the files in a batch class's learning folders. No batch class of this program holds an
 * encryption key (see {@link com.telrinex.dcma.batch.encryption.service.EncryptionKeyService}), so learning folders get
 * none and their files are written plain.
 */
@Component
public class XMLKeyFinder {

	/**
	 * Makes the key of a learning folder, where its batch class encrypts its files; here there is none to make.
	 * 
	 * @param folder {@link File} the learning folder
	 * @throws KeyNotFoundException if the batch class key cannot be read
	 * @throws KeyGenerationException if the folder's key cannot be made
	 */
	public void generateKey(final File folder) throws KeyNotFoundException, KeyGenerationException {
	}

	/**
	 * @param file {@link File} a learning folder or file
	 * @return byte[] its key, null when its files are not encrypted
	 * @throws KeyNotFoundException if the key of an encrypted folder cannot be read
	 */
	public byte[] getKey(final File file) throws KeyNotFoundException {
		return null;
	}

	/**
	 * @param batchClassIdentifier {@link String} the batch class the file belongs to
	 * @param file {@link File} a learning folder or file
	 * @return byte[] its key, null when its files are not encrypted
	 * @throws KeyNotFoundException if the key of an encrypted folder cannot be read
	 */
	public byte[] getKey(final String batchClassIdentifier, final File file) throws KeyNotFoundException {
		return null;
	}
}
