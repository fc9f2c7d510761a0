package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.exception.TelrinexServiceFailureException;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPExportConfig;

import java.util.List;

/**
 * Service for the SharePoint export settings of document types. Failures are thrown as {@link
 * TelrinexServiceFailureException}; the Loaded lookups return the mappings with their metadata mappings initialised.
 */
public interface SPDocumentTypeMappingService {

	/**
	 * Fetches the mappings of a document type.
	 * 
	 * @param documentType {@link DocumentType}
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getSPDocumentTypeMappingByDocumentType(DocumentType documentType)
			throws TelrinexServiceFailureException;

	/**
	 * Fetches the mappings of a document type, loaded.
	 * 
	 * @param documentType {@link DocumentType}
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getLoadedSPDocumentTypeMappingByDocumentType(DocumentType documentType)
			throws TelrinexServiceFailureException;

	/**
	 * Fetches the enabled mappings of a document type.
	 * 
	 * @param documentType {@link DocumentType}
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getEnabledSPDocumentTypeMappingByDocumentType(DocumentType documentType)
			throws TelrinexServiceFailureException;

	/**
	 * Fetches the enabled mappings of a document type, loaded.
	 * 
	 * @param documentType {@link DocumentType}
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getEnabledLoadedSPDocumentTypeMappingByDocumentType(DocumentType documentType)
			throws TelrinexServiceFailureException;

	/**
	 * Fetches the mappings of an export configuration.
	 * 
	 * @param spConfig {@link SPExportConfig}
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getSPDocumentTypeMappingBySPConfig(SPExportConfig spConfig)
			throws TelrinexServiceFailureException;

	/**
	 * Fetches the mappings of an export configuration, loaded.
	 * 
	 * @param spConfig {@link SPExportConfig}
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getLoadedSPDocumentTypeMappingBySPConfig(SPExportConfig spConfig)
			throws TelrinexServiceFailureException;

	/**
	 * Fetches the enabled mappings of an export configuration.
	 * 
	 * @param spConfig {@link SPExportConfig}
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getEnabledSPDocumentTypeMappingBySPConfig(SPExportConfig spConfig)
			throws TelrinexServiceFailureException;

	/**
	 * Fetches the enabled mappings of an export configuration, loaded.
	 * 
	 * @param spConfig {@link SPExportConfig}
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getEnabledLoadedSPDocumentTypeMappingBySPConfig(SPExportConfig spConfig)
			throws TelrinexServiceFailureException;

	/**
	 * Fetches all mappings.
	 * 
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getAllSPDocumentTypeMapping() throws TelrinexServiceFailureException;

	/**
	 * Fetches all mappings, loaded.
	 * 
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getAllLoadedSPDocumentTypeMapping() throws TelrinexServiceFailureException;

	/**
	 * Fetches all enabled mappings.
	 * 
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getAllEnabledSPDocumentTypeMapping() throws TelrinexServiceFailureException;

	/**
	 * Fetches all enabled mappings, loaded.
	 * 
	 * @return {@link List} of {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPDocumentTypeMapping> getAllEnabledLoadedSPDocumentTypeMapping() throws TelrinexServiceFailureException;

	/**
	 * Saves a new mapping.
	 * 
	 * @param spDocTypeMapping {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void insertSPDocumentTypeMapping(SPDocumentTypeMapping spDocTypeMapping) throws TelrinexServiceFailureException;

	/**
	 * Saves a new or changed mapping.
	 * 
	 * @param spDocTypeMapping {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void updateSPDocumentTypeMapping(SPDocumentTypeMapping spDocTypeMapping) throws TelrinexServiceFailureException;

	/**
	 * Deletes a mapping.
	 * 
	 * @param spDocTypeMapping {@link SPDocumentTypeMapping}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void removeSPDocumentTypeMapping(SPDocumentTypeMapping spDocTypeMapping) throws TelrinexServiceFailureException;
}
