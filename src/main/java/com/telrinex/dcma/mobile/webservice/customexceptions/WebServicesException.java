/*
 * Checked exception base that pairs a message with a RestError, which can be supplied at
 * construction or attached later through the setter.
 */
package com.telrinex.dcma.mobile.webservice.customexceptions;

import com.telrinex.dcma.mobile.webservice.exceptionhandler.RestError;

public class WebServicesException extends Exception {

	private static final long serialVersionUID = 1L;

	private RestError restError;

	/**
	 * Leaves restError null until setRestError is called.
	 */
	public WebServicesException() {
		super();
	}

	public WebServicesException(final String message, final RestError restError) {
		super(message);
		this.restError = restError;
	}

	@Override
	public String toString() {
		return "WebServicesException [restError=" + restError + "]";
	}

	public RestError getRestError() {
		return restError;
	}

	public void setRestError(final RestError restError) {
		this.restError = restError;
	}

}
