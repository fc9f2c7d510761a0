package com.telrinex.dcma.openoffice.sdk.util;

/**
 * Unchecked failure of an office conversion: the office cannot be reached, or a document cannot be loaded, formatted or
 * stored.
 */
public class OpenOfficeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 */
	public OpenOfficeException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the office's exception
	 */
	public OpenOfficeException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
