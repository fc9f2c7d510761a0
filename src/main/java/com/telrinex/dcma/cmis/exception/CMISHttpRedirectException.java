package com.telrinex.dcma.cmis.exception;

import com.telrinex.dcma.core.exception.DCMAApplicationException;

/**
 * Thrown when the repository answers a document upload with an HTTP redirect (302 Found) instead of the created
 * document: the document has been stored and the upload is not retried.
 */
public class CMISHttpRedirectException extends DCMAApplicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message {@link String}
	 */
	public CMISHttpRedirectException(final String message) {
		super(message);
	}
}
