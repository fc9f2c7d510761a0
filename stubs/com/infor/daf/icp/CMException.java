package com.infor.daf.icp;

/**
 * Stand-in for the Infor IDM ICP client's CMException (the ICP client is not served by a public registry): raised when
 * the IDM server cannot be reached, refuses the sign-in or refuses an item.
 */
public class CMException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String} what failed
	 */
	public CMException(final String message) {
		super(message);
	}

	/**
	 * @param message {@link String} what failed
	 * @param cause {@link Throwable} the failure underneath
	 */
	public CMException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
