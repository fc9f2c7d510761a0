package com.telrinex.dcma.batch.encryption.service;

import com.telrinex.dcma.util.exception.KeyNotFoundException;

import org.springframework.stereotype.Service;

/**
 * The encryption keys of batch instances, with which an OCR engine encrypts the HOCR files it writes. No batch class of
 * this program holds an encryption key (its configuration has none), so batch instances have none and their files are
 * written plain.
 */
@Service
public class EncryptionKeyService {

	/**
	 * @param batchInstanceIdentifier {@link String} e.g. BI1
	 * @return byte[] the batch instance's key, null when its files are not encrypted
	 * @throws KeyNotFoundException if the key of an encrypted batch instance cannot be read
	 */
	public byte[] getBatchInstanceKey(final String batchInstanceIdentifier) throws KeyNotFoundException {
		return null;
	}
}
