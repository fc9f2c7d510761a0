package com.telrinex.dcma.util.exception;

/**
 * This is a wrapper exception class which will throw the FileLockValidatorException.
 *
 */
public class FileLockValidatorException extends Exception {

	/**
	 * serialVersionUID long.
	 */
	private static final long serialVersionUID = 1L;
}
