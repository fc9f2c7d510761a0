package com.telrinex.dcma.transact.idcapture.exception;

/**
 * Thrown when the mapping file holds no enabled entry for the document type looked up.
 */
public class MappingNotFoundException extends IdCaptureException {

    /**
     * @param message the document type that has no mapping
     */
    public MappingNotFoundException(final String message) {
        super(message);
    }

}
