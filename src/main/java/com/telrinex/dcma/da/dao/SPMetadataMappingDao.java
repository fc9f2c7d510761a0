package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPMetadataMapping;

import java.util.List;

/**
 * This interface declares the methods that are used across different layers of the application to
 * manage {@link SPMetadataMapping} objects. This class is used to access the information in non-cache database.
 * It is used by EPO DB to perform SPMetadataMapping related DB operations.
 *
 */
public interface SPMetadataMappingDao extends CacheableDao<SPMetadataMapping> {
	/**
	 * This method is used to fetch the SPMetadataMapping information based on the FieldType.
	 * 
	 * @param fieldType {@link FieldType}
	 * @return List<SPMetadataMapping>
	 */
	List<SPMetadataMapping> getSPMetadataMappingByFieldType(FieldType fieldType);

	/**
	 * This method is used to fetch the SPMetadataMapping information based on the SPDocumentTypeMapping.
	 * 
	 * @param spDocTypeMapping {@link SPDocumentTypeMapping}
	 * @return List <SPMetadataMapping>
	 */
	List<SPMetadataMapping> getSPMetadataMappingBySPDocType(SPDocumentTypeMapping spDocTypeMapping);

	/**
	 * This method is used to insert an SPMetadataMapping instance to the DB.
	 * 
	 * @param spMetadataMapping {@link SPMetadataMapping}
	 */
	void insertSPMetadataMapping(SPMetadataMapping spMetadataMapping);

	/**
	 * This method is used to update an SPMetadataMapping instance.
	 * 
	 * @param spMetadataMapping {@link SPMetadataMapping}
	 */
	void updateSPMetadataMapping(SPMetadataMapping spMetadataMapping);

	/**
	 * Completes insert and update for one SPMetadataMapping instance. Unlike the connection,
	 * export config and document type mapping DAOs, this one declares no loaded or enabled
	 * variants of its lookups. Entries are reached only by FieldType or by SPDocumentTypeMapping.
	 */
	void removeSPMetadataMapping(SPMetadataMapping spMetadataMapping);

}
