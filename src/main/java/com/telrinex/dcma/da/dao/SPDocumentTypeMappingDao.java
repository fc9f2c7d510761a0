package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPExportConfig;

import java.util.List;

/**
 * This interface declares the methods that are used across different layers of the application to
 * manage {@link com.telrinex.dcma.da.domain.SPDocumentTypeMapping} objects. This class is used to access the information in non-cache
 * database. It is used by EPO DB to perform SPDocumentTypeMapping related DB operations.
 * 
 */
public interface SPDocumentTypeMappingDao extends CacheableDao<SPDocumentTypeMapping> {

	/**
	 * This method is used to fetch the SPDocumentTypeMapping list based on the DocumentType.
	 * 
	 * @param documentType {@link DocumentType}
	 * @return List<SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getSPDocumentTypeMappingByDocumentType(DocumentType documentType);

	/**
	 * This method is used to fetch the loaded SPDocumentTypeMapping list based on the DocumentType.
	 * 
	 * @param documentType {@link DocumentType}
	 * @return List<SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getLoadedSPDocumentTypeMappingByDocumentType(DocumentType documentType);

	/**
	 * This method is used to fetch the enabled SPDocumentTypeMapping list based on the DocumentType.
	 * 
	 * @param documentType {@link DocumentType}
	 * @return List<SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getEnabledSPDocumentTypeMappingByDocumentType(DocumentType documentType);

	/**
	 * This method is used to fetch the loaded and enabled SPDocumentTypeMapping list based on the DocumentType.
	 * 
	 * @param documentType {@link DocumentType}
	 * @return List<SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getEnabledLoadedSPDocumentTypeMappingByDocumentType(DocumentType documentType);

	/**
	 * This method is used to fetch the SPDocumentTypeMapping list based on the SPExportConfig.
	 * 
	 * @param spExportConfig {@link SPExportConfig}
	 * @return List<SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getSPDocumentTypeMappingBySPConfig(SPExportConfig spExportConfig);

	/**
	 * This method is used to fetch the loaded SPDocumentTypeMapping list based on the SPExportConfig.
	 * 
	 * @param spExportConfig {@link SPExportConfig}
	 * @return List<SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getLoadedSPDocumentTypeMappingBySPConfig(SPExportConfig spExportConfig);

	/**
	 * This method is used to fetch the enabled SPDocumentTypeMapping list based on the SPExportConfig.
	 * 
	 * @param spExportConfig {@link SPExportConfig}
	 * @return List<SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getEnabledSPDocumentTypeMappingBySPConfig(SPExportConfig spExportConfig);

	/**
	 * This method is used to fetch the loaded and enabled SPDocumentTypeMapping list based on the SPExportConfig.
	 * 
	 * @param spExportConfig {@link SPExportConfig}
	 * @return List<SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getEnabledLoadedSPDocumentTypeMappingBySPConfig(SPExportConfig spExportConfig);

	/**
	 * This method is used to fetch the complete SPDocumentTypeMapping list.
	 * 
	 * @return List <SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getAllSPDocumentTypeMapping();

	/**
	 * This method is used to fetch the complete loaded SPDocumentTypeMapping list.
	 * 
	 * @return List <SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getAllLoadedSPDocumentTypeMapping();

	/**
	 * This method is used to fetch the complete enabled SPDocumentTypeMapping list.
	 * 
	 * @return List <SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getAllEnabledSPDocumentTypeMapping();

	/**
	 * This method is used to fetch the complete loaded and enabled SPDocumentTypeMapping list.
	 * 
	 * @return List <SPDocumentTypeMapping>
	 */
	List<SPDocumentTypeMapping> getAllEnabledLoadedSPDocumentTypeMapping();

	/**
	 * This method is used to insert an SPDocumentTypeMapping instance to the DB.
	 * 
	 * @param spDocumentTypeMapping {@link SPDocumentTypeMapping}
	 */
	void insertSPDocumentTypeMapping(SPDocumentTypeMapping spDocumentTypeMapping);

	/**
	 * Counterpart of insertSPDocumentTypeMapping for an existing mapping. The lookups above split
	 * along two keys, DocumentType and SPExportConfig, and two independent filters, loaded and
	 * enabled. Each key has a plain, loaded, enabled and loaded-plus-enabled method, and the
	 * whole-table getters repeat the same four. A new filter would need a method for every
	 * combination on both keys and on the whole table.
	 */
	void updateSPDocumentTypeMapping(SPDocumentTypeMapping spDocumentTypeMapping);

	/**
	 * Removes one mapping instance. Metadata mappings are looked up by SPDocumentTypeMapping
	 * through SPMetadataMappingDao, so a caller removing a mapping may also need to deal with
	 * those entries.
	 */
	void removeSPDocumentTypeMapping(SPDocumentTypeMapping spDocumentTypeMapping);

}
