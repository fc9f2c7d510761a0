package com.telrinex.dcma.transact.idcapture.exception;

/**
 * Thrown when the mapping file can't be read or parsed.
 */
public class MappingLoadException extends IdCaptureException {

    /**
     * @param message the mapping file and what failed
     * @param cause the read or parse error
     */
    public MappingLoadException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
