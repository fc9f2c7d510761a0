/*
 * A checked exception that carries any number of message strings, with or without a cause.
 */
package com.telrinex.dcma.bodgenerator.exception;

public class ParseException extends Exception {

	/**
	 * Generated Serial ID.
	 */
	private static final long serialVersionUID = 6505710674518837049L;

	private final String[] parseMessages;

	public ParseException(final String... parseMessages) {
		super();
		this.parseMessages = parseMessages;
	}

	public ParseException(final Throwable cause, final String... parseMessages) {
		super(cause);
		this.parseMessages = parseMessages;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder("");
		if (null != parseMessages && parseMessages.length > 0) {
			for (final String parseMessage : parseMessages) {
				builder.append(parseMessage);
			}
		}
		return builder.toString();
	}
}
