package com.telrinex.dcma.batch.exception;

/**
 * Thrown when the signature of an HOCR file cannot be made.
 */
public class XMLSignatureException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 */
	public XMLSignatureException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the cause
	 */
	public XMLSignatureException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
