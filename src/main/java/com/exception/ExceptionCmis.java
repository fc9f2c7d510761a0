/*
 * Checked exception that carries an optional error code next to the message and cause; only the
 * three-argument constructor or setErrorCode fills it, otherwise getErrorCode returns null.
 */
package com.exception;

public class ExceptionCmis extends Exception {

	private static final long serialVersionUID = 1L;

	
	private String errorCode;


	public String getErrorCode() {
		return errorCode;
	}


	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public ExceptionCmis() {
		super();
	}

	public ExceptionCmis(String msg) {
		super(msg);
	}

	public ExceptionCmis(Exception exception) {
		super(exception);
	}

	public ExceptionCmis(String msg, Exception exception) {
		super(msg, exception);
	}

	public ExceptionCmis(String msg, Exception exception, String errorCode) {
		super(msg, exception);
		this.errorCode=errorCode;
	}

}
