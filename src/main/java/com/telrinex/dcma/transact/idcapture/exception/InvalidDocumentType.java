package com.telrinex.dcma.transact.idcapture.exception;

/**
 * Thrown when the engine does not recognise the image as a document of the requested type.
 */
public class InvalidDocumentType extends IdCaptureException {

    /**
     * @param message what was not recognised
     */
    public InvalidDocumentType(final String message) {
        super(message);
    }

}
