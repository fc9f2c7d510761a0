/*
 * Reads and writes SPExportConfig entities through HibernateDao helpers, querying by the
 * connection association or with no restriction. The Loaded lookups run the same criteria, then
 * walk two levels: each config's document type mappings, and each of those mappings' metadata
 * mappings. This way the whole tree below a config is touched before the list is returned.
 * SPDocumentTypeMappingDaoImpl's Loaded lookups walk only the lower of these two levels.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.SPExportConfigDao;
import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPExportConfig;
import com.telrinex.dcma.da.domain.SPMetadataMapping;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class SPExportConfigDaoImpl extends HibernateDao<SPExportConfig> implements SPExportConfigDao {

	/**
	 * This is the mapped name of the SPConnection association property, so queries compare it
	 * against the connection entity itself.
	 */
	private static final String SP_CONNECTION = "connection";
	
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SPExportConfigDaoImpl.class);

	/**
	 * This is the plain lookup, and it leaves the associated document type and metadata mappings
	 * untouched.
	 */
	@Override
	public List<SPExportConfig> getSPExportConfigBySPConnection(final SPConnection spConnection) {
		LOGGER.info("DAO Fetching Export Config by SPConnection...");		
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(SP_CONNECTION, spConnection));
		return find(criteria);
	}
	
	@Override
	public List<SPExportConfig> getAllSPExportConfig() {
		LOGGER.info("DAO Fetching all Export Config...");		
		return find(criteria());
	}

	/**
	 * Insert, update and remove delegate directly to the base class's create, saveOrUpdate and
	 * remove.
	 */
	@Override
	public void insertSPExportConfig(final SPExportConfig spConfig) {
		LOGGER.info("DAO inserting Export Config...");
		create(spConfig);
	}

	@Override
	public void updateSPExportConfig(final SPExportConfig spConfig) {
		LOGGER.info("DAO updating Export Config...");
		saveOrUpdate(spConfig);
	}

	@Override
	public void removeSPExportConfig(final SPExportConfig spConfig) {
		LOGGER.info("DAO removing Export Config...");
		remove(spConfig);
	}

	/**
	 * Both nested collections are iterated at every log level, and only the debug output is
	 * guarded. If those associations are lazy, this loop reads them before the caller receives the
	 * list. A null result from find skips the walk.
	 */
	@Override
	public List<SPExportConfig> getLoadedSPExportConfigBySPConnection(final SPConnection spConnection) {
		LOGGER.info("DAO fetching Loaded Export Config by SPConnection...");		
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(SP_CONNECTION, spConnection));
		List<SPExportConfig> foundConfigs = find(criteria);
		if(foundConfigs != null) {
			for(SPExportConfig spExportConfig : foundConfigs) {
				for (SPDocumentTypeMapping docTypeMapping : spExportConfig.getSpDocTypeMapping()) {					
					for (SPMetadataMapping metadataMapping : docTypeMapping.getSpMetadataMapping()) {
						if (LOGGER.isDebugEnabled() && metadataMapping != null) {
							LOGGER.debug(metadataMapping.getMetadataName());
						}
					}					
				}	
			}
		}
		return foundConfigs;
	}	
	
	/**
	 * Uses the same two-level walk, but over every config, so the cost grows with the total number
	 * of metadata mappings across all configs.
	 */
	@Override
	public List<SPExportConfig> getAllLoadedSPExportConfig() {
		LOGGER.info("DAO fetching all Loaded Export Config...");
		List<SPExportConfig> foundConfigs = find(criteria());
		if(foundConfigs != null) {
			for(SPExportConfig spExportConfig : foundConfigs) {
				for (SPDocumentTypeMapping docTypeMapping : spExportConfig.getSpDocTypeMapping()) {					
					for (SPMetadataMapping metadataMapping : docTypeMapping.getSpMetadataMapping()) {
						if (LOGGER.isDebugEnabled() && metadataMapping != null) {
							LOGGER.debug(metadataMapping.getMetadataName());
						}
					}					
				}	
			}
		}
		return foundConfigs;		
	}
}
