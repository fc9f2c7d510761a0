/*
 * Finds one enabled DocumentType in the cached mapping, matched case-insensitively on either its
 * Transact or its IDMax type, and turns a miss into MappingNotFoundException. Both lookups scan
 * the list from MappingLoader in file order and keep the first match.
 */
package com.telrinex.dcma.transact.idcapture.mapping;

import com.telrinex.dcma.transact.idcapture.constant.DocumentTypeCategory;
import com.telrinex.dcma.transact.idcapture.exception.IdCaptureException;
import com.telrinex.dcma.transact.idcapture.exception.MappingNotFoundException;
import com.telrinex.dcma.transact.idcapture.mapping.dto.DocumentType;
import com.telrinex.dcma.transact.idcapture.mapping.dto.TransactMapping;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class TransactMappingServiceImpl implements TransactMappingService {

    @Autowired
    private MappingLoader mappingLoader;

    @Override
    public DocumentType getDocumentTypeMapping(String transactDocumentType) throws IdCaptureException {
        return getDocumentTypeMapping(transactDocumentType, DocumentTypeCategory.Transact);
    }

    @Override
    public DocumentType getDocumentTypeMapping(final String documentType, final DocumentTypeCategory documentTypeCategory)
            throws IdCaptureException {
    	Optional<DocumentType> opDocumentType;
    	// Any category other than Transact, null included, takes the IDMax lookup.
    	if(documentTypeCategory == DocumentTypeCategory.Transact) {
    		opDocumentType  = getDocumentTypeByTransactType(documentType);
    	}
    	else {
    		opDocumentType = getDocumentByIdMaxType(documentType);
    	}
        
        if(opDocumentType.isPresent()) {
        	return opDocumentType.get();
        }
        // A null documentType also ends here, since equalsIgnoreCase(null) is false for every
        // entry.
        throw new MappingNotFoundException("Mapping not found for documentType: " + documentType);
    }
    
    /**
     * Skips disabled entries and entries without a Transact type; with two enabled entries of
     * types "PASSPORT" and "passport", a lookup for "Passport" returns whichever of them comes
     * first in the XML.
     */
    Optional<DocumentType> getDocumentTypeByTransactType(String transactDocumentType) throws IdCaptureException {
        TransactMapping mapping = mappingLoader.getMapping();
        return mapping.getDocumentTypes().stream()
                .filter(d -> d.isEnabled() && d.getTransactDocumentType() != null
                        && d.getTransactDocumentType().equalsIgnoreCase(transactDocumentType))
                .findFirst();
    }
    
    /**
     * Same scan as above but on the IDMax type, so an entry that lacks a Transact type can still
     * be found here.
     */
    Optional<DocumentType> getDocumentByIdMaxType(String idMaxDocumentType) throws IdCaptureException {
    	TransactMapping mapping = mappingLoader.getMapping();
        return mapping.getDocumentTypes().stream()
                .filter(d -> d.isEnabled() && d.getIdMaxDocumentType() != null
                        && d.getIdMaxDocumentType().equalsIgnoreCase(idMaxDocumentType))
                .findFirst();
    }
    
}
