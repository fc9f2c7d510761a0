package com.telrinex.dcma.mobile.webservice.exceptionhandler;

import org.springframework.http.HttpStatus;

/**
 * The error a web service answers with: its HTTP status, the service's own error code, a message for the caller, one
 * for the developer and a link to more information.
 */
public class RestError {

	private final HttpStatus status;

	private final int code;

	private final String message;

	private final String developerMessage;

	private final String moreInfoUrl;

	/**
	 * @param status {@link HttpStatus} the HTTP status answered
	 * @param code int the web service's error code, e.g. 422730
	 * @param message {@link String} the message for the caller
	 * @param developerMessage {@link String} the message for the developer
	 * @param moreInfoUrl {@link String} where more is told about the error
	 */
	public RestError(final HttpStatus status, final int code, final String message, final String developerMessage,
			final String moreInfoUrl) {
		this.status = status;
		this.code = code;
		this.message = message;
		this.developerMessage = developerMessage;
		this.moreInfoUrl = moreInfoUrl;
	}

	/**
	 * @return {@link HttpStatus} the HTTP status answered
	 */
	public HttpStatus getStatus() {
		return status;
	}

	/**
	 * @return int the web service's error code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return {@link String} the message for the caller
	 */
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "RestError [status=" + status + ", code=" + code + ", message=" + message + ", developerMessage="
				+ developerMessage + ", moreInfoUrl=" + moreInfoUrl + "]";
	}
}
