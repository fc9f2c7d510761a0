package com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Answer of a hand-shake step: a {@link HandShakeError} code and its message.
 */
public class HandShakeOutPut implements IsSerializable {

	private String code;

	private String message;

	/**
	 * For GWT-RPC.
	 */
	public HandShakeOutPut() {
	}

	/**
	 * @param code {@link String} the code
	 * @param message {@link String} the message
	 */
	public HandShakeOutPut(final String code, final String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * @return {@link String} the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return {@link String} the message
	 */
	public String getMessage() {
		return message;
	}
}
