package com.telrinex.dcma.transact.idcapture.constant;

/**
 * Lists document type categories.
 *
 */
public enum DocumentTypeCategory {

    /**
     * Transact Document Type Category
     */
    Transact,

    /**
     * IdMax Document Type Category
     */
    IdMax

}
