package com.telrinex.gxt.core.shared.exception;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Failure of an RPC call that the screen shows; its message is a dictionary key or a text.
 */
public class UIException extends Exception implements IsSerializable {

	/**
	 * For GWT-RPC.
	 */
	public UIException() {
		super();
	}

	/**
	 * @param message {@link String} the message
	 */
	public UIException(final String message) {
		super(message);
	}
}
