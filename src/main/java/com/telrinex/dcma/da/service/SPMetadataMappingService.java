package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.exception.TelrinexServiceFailureException;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPMetadataMapping;

import java.util.List;

/**
 * Service for the SharePoint metadata columns index fields are exported to. Failures are thrown as {@link
 * TelrinexServiceFailureException}.
 */
public interface SPMetadataMappingService {

	/**
	 * Fetches the metadata mappings of an index field.
	 * 
	 * @param fieldType {@link FieldType}
	 * @return {@link List} of {@link SPMetadataMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPMetadataMapping> getSPMetadataMappingByFieldType(FieldType fieldType) throws TelrinexServiceFailureException;

	/**
	 * Fetches the metadata mappings of a document type mapping.
	 * 
	 * @param spDocTypeMapping {@link SPDocumentTypeMapping}
	 * @return {@link List} of {@link SPMetadataMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPMetadataMapping> getSPMetadataMappingBySPDocType(SPDocumentTypeMapping spDocTypeMapping)
			throws TelrinexServiceFailureException;

	/**
	 * Saves a new metadata mapping.
	 * 
	 * @param spMetadataMapping {@link SPMetadataMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void insertSPMetadataMapping(SPMetadataMapping spMetadataMapping) throws TelrinexServiceFailureException;

	/**
	 * Saves a new or changed metadata mapping.
	 * 
	 * @param spMetadataMapping {@link SPMetadataMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void updateSPMetadataMapping(SPMetadataMapping spMetadataMapping) throws TelrinexServiceFailureException;

	/**
	 * Deletes a metadata mapping.
	 * 
	 * @param spMetadataMapping {@link SPMetadataMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void removeSPMetadataMapping(SPMetadataMapping spMetadataMapping) throws TelrinexServiceFailureException;
}
