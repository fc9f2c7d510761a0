/*
 * Checked exception for id-capture failures, constructed with no detail, with a message, or with a
 * message plus a wrapped cause.
 */
package com.telrinex.dcma.transact.idcapture.exception;

/**
 * Exception thrown by id-capture operation.
 *
 */
public class IdCaptureException extends Exception {

    public IdCaptureException() {
        super();
    }

    public IdCaptureException(String message) {
        super(message);
    }

    public IdCaptureException(String message, Throwable cause) {
        super(message, cause);
    }

}
