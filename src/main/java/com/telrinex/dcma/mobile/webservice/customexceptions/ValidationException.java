/*
 * Signals a validation failure, passing the message and its RestError straight to the
 * WebServicesException base constructor.
 */
package com.telrinex.dcma.mobile.webservice.customexceptions;

import com.telrinex.dcma.mobile.webservice.exceptionhandler.RestError;

public class ValidationException extends WebServicesException {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message, RestError restError) {
		super(message, restError);
	}

}
