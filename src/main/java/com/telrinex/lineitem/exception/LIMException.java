package com.telrinex.lineitem.exception;

import java.io.Serializable;

/**
 * A line-item matching failure; its message is a key of the screen's messages.
 */
public class LIMException extends Exception implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * For serialization.
	 */
	public LIMException() {
	}

	/**
	 * @param messageKey {@link String} key of the message
	 */
	public LIMException(final String messageKey) {
		super(messageKey);
	}
}
