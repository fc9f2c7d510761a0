/*
 * Signals an internal server failure, passing its message and RestError straight to the
 * WebServicesException base.
 */
package com.telrinex.dcma.mobile.webservice.customexceptions;

import com.telrinex.dcma.mobile.webservice.exceptionhandler.RestError;

public class InternalServerException extends  WebServicesException{

	private static final long serialVersionUID = 1L;

	public InternalServerException(String message, RestError restError) {
		super(message, restError);
	}
	
}
