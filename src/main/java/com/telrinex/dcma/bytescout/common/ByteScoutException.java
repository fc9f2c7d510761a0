package com.telrinex.dcma.bytescout.common;

/**
 * A generic exception which would come while working with ByteScout barcode reader.
 */
public class ByteScoutException extends Exception {

	/**
	 * Fixed serial version; changing it breaks compatibility with serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	public ByteScoutException(final String message) {
		super(message);
	}

	public ByteScoutException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public ByteScoutException() {
		super();
	}
}
