package com.telrinex.dcma.transact.idcapture.service;

import com.telrinex.dcma.transact.idcapture.dto.TransactCountryDocumentDto;
import com.telrinex.dcma.transact.idcapture.dto.TransactDocumentTypeDto;
import com.telrinex.dcma.transact.idcapture.exception.IdCaptureException;
import com.telrinex.dcma.transact.idcapture.mapping.dto.DocumentType;

import java.util.List;
import java.util.Set;

/**
 * 
 * Service interface for retrieving configuration/mapping settings
 * 
 *
 */
public interface IDCaptureConfigService {

	/**
	 * Util method to extract and transform dto for TransactCountry and associated documentTypes
	 * 
	 * @return List of country and document type information
	 */
	List<TransactCountryDocumentDto> getCountryAndDocumentTypes() throws IdCaptureException;
	
	/**
	 * Returns the document types whose country code matches the given code, ignoring case. The
	 * result is a set, so equal entries appear once.
	 */
	Set<DocumentType> getCountryDocumentTypes(final String countryCode) throws IdCaptureException;
	
	/**
	 * Builds the DTO for one transact document type, including its field key and name pairs when
	 * it has field mappings.
	 */
	TransactDocumentTypeDto extractAllFieldsForTransactDocumentType(String transactDocumentType)
			throws IdCaptureException;
	

}
