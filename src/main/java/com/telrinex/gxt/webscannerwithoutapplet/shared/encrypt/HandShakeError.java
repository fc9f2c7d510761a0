package com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt;

/**
 * Codes of the hand-shake between the web scanner screen, the server and the scanner toolkit.
 */
public enum HandShakeError {

	/**
	 * The toolkit's string does not decrypt with the server's key.
	 */
	INVALID_STRING("1", "The scanner toolkit's string is not valid."),
	/**
	 * The toolkit's version is not the one the server works with.
	 */
	INVALID_VERSION("2", "The scanner toolkit's version is not supported."),
	/**
	 * The server accepted the toolkit's string; the message goes back to the toolkit.
	 */
	ENCRYPTED_STRING("3", "Encrypted string."),
	/**
	 * The toolkit accepted the string; the message is the user's token.
	 */
	AUTH_CODE("4", "Authentication code.");

	private final String code;

	private final String message;

	HandShakeError(final String code, final String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * @return {@link String} the code sent in a {@link HandShakeOutPut}
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return {@link String} the message sent with the code
	 */
	public String getMessage() {
		return message;
	}
}
