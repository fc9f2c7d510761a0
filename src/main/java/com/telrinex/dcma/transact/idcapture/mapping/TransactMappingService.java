package com.telrinex.dcma.transact.idcapture.mapping;

import com.telrinex.dcma.transact.idcapture.constant.DocumentTypeCategory;
import com.telrinex.dcma.transact.idcapture.exception.IdCaptureException;
import com.telrinex.dcma.transact.idcapture.mapping.dto.DocumentType;

/**
 * Resolves document type mappings from the loaded mapping file, matching either Transact or IDMax
 * document type names.
 */
public interface TransactMappingService {

    /**
     * Returns the enabled document type mapping for a particular Transact document type.
     * 
     * @param documentType
     *            Transact document type lookup
     * @return DocumentType mapping
     * @throws IdCaptureException
     *             indicates a mapping error
     */
    DocumentType getDocumentTypeMapping(String documentType) throws IdCaptureException;

    /**
     * Returns the enabled document type mapping for a document type, looked up either as a Transact or as an IDMax
     * document type.
     * 
     * @param documentType
     *            document type lookup
     * @param documentTypeCategory
     *            whether the lookup is a Transact or an IDMax document type
     * @return DocumentType mapping
     * @throws IdCaptureException
     *             indicates a mapping error
     */
    DocumentType getDocumentTypeMapping(String documentType, DocumentTypeCategory documentTypeCategory) throws IdCaptureException;
}
