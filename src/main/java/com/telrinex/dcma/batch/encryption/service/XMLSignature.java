package com.telrinex.dcma.batch.encryption.service;

import com.telrinex.dcma.batch.exception.XMLSignatureException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import org.springframework.stereotype.Service;

/**
 * Signs the HOCR files the OCR plug-ins write: the signature, which the OCR command puts into the file, is the SHA-256
 * digest (hex) of the plug-in name and the file name.
 */
@Service
public class XMLSignature {

	private static final String DIGEST = "SHA-256";

	/**
	 * @param pluginName {@link String} the plug-in writing the HOCR file, e.g. NUANCE_HOCR
	 * @param fileName {@link String} the HOCR file's (or image's) name
	 * @return {@link String} the signature
	 * @throws XMLSignatureException if no digest can be made
	 */
	public String generateHOCRSignature(final String pluginName, final String fileName) throws XMLSignatureException {
		try {
			final byte[] digest = MessageDigest.getInstance(DIGEST).digest((pluginName + '/' + fileName).getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(digest);
		} catch (final NoSuchAlgorithmException noSuchAlgorithmException) {
			throw new XMLSignatureException("Unable to sign " + fileName, noSuchAlgorithmException);
		}
	}
}
