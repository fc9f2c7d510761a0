/*
 * Turns the loaded transact mapping into DTOs for callers. It can list each document type as a
 * country entry, return the document types of one country, or describe one document type with its
 * field keys and names. The listing and the country filter read mappingLoader.getMapping(). The
 * single-type lookup goes through transactMappingService. Private helpers copy the values into new
 * DTOs, and nothing is kept between calls except the two injected collaborators.
 */
package com.telrinex.dcma.transact.idcapture.service;

import com.telrinex.dcma.transact.idcapture.dto.TransactCountryDocumentDto;
import com.telrinex.dcma.transact.idcapture.dto.TransactDocumentFieldDto;
import com.telrinex.dcma.transact.idcapture.dto.TransactDocumentTypeDto;
import com.telrinex.dcma.transact.idcapture.exception.IdCaptureException;
import com.telrinex.dcma.transact.idcapture.mapping.MappingLoader;
import com.telrinex.dcma.transact.idcapture.mapping.TransactMappingService;
import com.telrinex.dcma.transact.idcapture.mapping.dto.DocumentType;
import com.telrinex.dcma.transact.idcapture.mapping.dto.FieldMapping;
import com.telrinex.dcma.transact.idcapture.mapping.dto.TransactMapping;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
* 
* Service implementation for retrieving configuration/mapping settings
* 
*
*/
public class IDCaptureConfigServiceImpl implements IDCaptureConfigService {

	
	@Autowired
	private MappingLoader mappingLoader;
	
	@Autowired
	private TransactMappingService transactMappingService;

	
	/**
	 * Builds one TransactCountryDocumentDto for each document type, not one per country. A country
	 * with two document types therefore appears twice, each entry holding a one-element set. A
	 * null mapping or an empty type list gives an empty list rather than null.
	 */
	@Override
	public List<TransactCountryDocumentDto> getCountryAndDocumentTypes() throws IdCaptureException {

		List<TransactCountryDocumentDto> countryDocumentTypes = new ArrayList<>();
		TransactMapping transactMapping = mappingLoader.getMapping();
		if (transactMapping != null) {
			List<DocumentType> documentTypes = transactMapping.getDocumentTypes();
			if (!CollectionUtils.isEmpty(documentTypes)) {
				documentTypes.forEach(documentType -> countryDocumentTypes.add(getTransactCountryDocumentDto(documentType)));
			}
		}

		return countryDocumentTypes;
	}

	/**
	 * Country codes match case-insensitively, so "us" and "US" select the same entries. Collecting
	 * to a set means the result has no order and depends on DocumentType equality.
	 */
	@Override
	public Set<DocumentType> getCountryDocumentTypes(final String countryCode) throws IdCaptureException {
		final TransactMapping mapping = mappingLoader.getMapping();
		return mapping.getDocumentTypes().stream()
				.filter(d -> d.getCountryCode().equalsIgnoreCase(countryCode))
				.collect(Collectors.toSet());
	}

	/**
	 * Resolves the name through transactMappingService, not through the loaded mapping list. It
	 * then copies display name, description and field mappings into a new DTO.
	 */
	@Override
	public TransactDocumentTypeDto extractAllFieldsForTransactDocumentType(String transactDocumentType)
			throws IdCaptureException {
		final DocumentType documentType = transactMappingService.getDocumentTypeMapping(transactDocumentType);
		return getTransactDocumentFieldDto(documentType);
	}

	private TransactCountryDocumentDto getTransactCountryDocumentDto(DocumentType documentType) {
		TransactCountryDocumentDto countryDocumentDto = new TransactCountryDocumentDto();
		if (documentType != null) {
			countryDocumentDto.setCountryCode(documentType.getCountryCode());
			countryDocumentDto.setCountryName(documentType.getCountryName());
			TransactDocumentTypeDto transactDocumentTypeDto = new TransactDocumentTypeDto();
			transactDocumentTypeDto.setTransactDocumentType(documentType.getTransactDocumentType());
			transactDocumentTypeDto.setDisplayName(documentType.getDisplayName());
			transactDocumentTypeDto.setDescription(documentType.getDescription());
			// The DTO was just created, so this creates the set before the single document type is
			// added to it.
			if (countryDocumentDto.getDocumentTypes() == null) {
				countryDocumentDto.setDocumentTypes(new HashSet<>());
			}
			countryDocumentDto.getDocumentTypes().add(transactDocumentTypeDto);
		}
		return countryDocumentDto;
	}

	private TransactDocumentTypeDto getTransactDocumentFieldDto(DocumentType documentType) {
		final TransactDocumentTypeDto transactDocumentTypeDto = new TransactDocumentTypeDto();
		transactDocumentTypeDto.setDisplayName(documentType.getDisplayName());
		transactDocumentTypeDto.setDescription(documentType.getDescription());
		transactDocumentTypeDto.setTransactDocumentType(documentType.getTransactDocumentType());
		
		// The field set is assigned only when mappings exist; with none, documentFields keeps
		// whatever default the DTO has.
		if (documentType != null && !CollectionUtils.isEmpty(documentType.getFieldMappings())) {
			Set<TransactDocumentFieldDto> transactDocumentFields = new HashSet<>();
			// Collected into a HashSet, so field DTOs that are equal collapse into one and mapping
			// order is not kept.
			documentType.getFieldMappings()
					.stream()
					.forEach(fieldMapping -> transactDocumentFields.add(getTransactDocumentFieldDtoFromFieldMapping(fieldMapping)));
			transactDocumentTypeDto.setDocumentFields(transactDocumentFields);
		}

		return transactDocumentTypeDto;
	}

	/**
	 * Carries over only the transact key and name; the IdMax field name and the enabled flag are
	 * not exposed.
	 */
	private TransactDocumentFieldDto getTransactDocumentFieldDtoFromFieldMapping(FieldMapping fieldMapping) {
		final TransactDocumentFieldDto transactFieldDto = new TransactDocumentFieldDto();
		transactFieldDto.setTransactFieldKey(fieldMapping.getTransactFieldKey());
		transactFieldDto.setTransactFieldName(fieldMapping.getTransactFieldName());
		return transactFieldDto;
	}

}
