/*
 * Queries, inserts, updates and removes SPDocumentTypeMapping entities through the inherited
 * HibernateDao helpers, building each query with criteria() and running it with find. Lookups
 * filter by document type, by export configuration, by the enabled flag, or by nothing, and
 * Restrictions.and joins the enabled filter to the others. Each lookup comes in a plain form and a
 * "Loaded" form. The Loaded form runs the same criteria, then walks each returned mapping's
 * SPMetadataMapping collection before returning, so that collection is touched while the call is
 * still inside this DAO.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.SPDocumentTypeMappingDao;
import com.telrinex.dcma.da.domain.DocumentType;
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
public class SPDocumentTypeMappingDaoImpl extends HibernateDao<SPDocumentTypeMapping> implements SPDocumentTypeMappingDao {

	/**
	 * These strings are mapped property names on SPDocumentTypeMapping, not column names; renaming
	 * the entity property means changing the string here, or Hibernate rejects the criteria when
	 * the query runs.
	 */
	private static final String IS_ENABLED = "isEnabled";

	/**
	 * SP_CONFIG_ID and DOCUMENT_TYPE_ID name association properties, so Restrictions.eq is given
	 * the related entity object itself, as every method below does.
	 */
	private static final String SP_CONFIG_ID = "spExportConfig";

	private static final String DOCUMENT_TYPE_ID = "documentType";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SPDocumentTypeMappingDaoImpl.class);

	/**
	 * Matches on the documentType association only, so disabled mappings are returned too.
	 */
	@Override
	public List<SPDocumentTypeMapping> getSPDocumentTypeMappingByDocumentType(final DocumentType documentType) {
		LOGGER.info("DAO fetching SPDocumentTypeMapping by Doc Type...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(DOCUMENT_TYPE_ID, documentType));
		return find(criteria);
	}

	/**
	 * Runs the same criteria as the plain document-type lookup, then iterates every result's
	 * metadata mappings. The iteration runs at every log level, and only the log call is guarded.
	 * If the association is lazily loaded, this loop is what reads it while the session is open,
	 * so callers can use the collection afterward.
	 */
	@Override
	public List<SPDocumentTypeMapping> getLoadedSPDocumentTypeMappingByDocumentType(final DocumentType documentType) {
		LOGGER.info("DAO fetching Loaded SPDocumentTypeMapping by Doc Type...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(DOCUMENT_TYPE_ID, documentType));
		List<SPDocumentTypeMapping> foundDocTypeMappings = find(criteria);
		// When find yields null, the walk is skipped and null is returned unchanged.
		if (foundDocTypeMappings != null) {
			for (SPDocumentTypeMapping spDocumentTypeMapping : foundDocTypeMappings) {
				for (SPMetadataMapping metadataMapping : spDocumentTypeMapping.getSpMetadataMapping()) {
					// A null entry is skipped only for logging, and the metadata name is read only
					// when debug is enabled.
					if (LOGGER.isDebugEnabled() && metadataMapping != null) {
						LOGGER.debug(metadataMapping.getMetadataName());
					}
				}
			}
		}
		return foundDocTypeMappings;
	}

	/**
	 * Both conditions must hold. For example, a document type with three mappings, one of them
	 * disabled, yields two.
	 */
	@Override
	public List<SPDocumentTypeMapping> getEnabledSPDocumentTypeMappingByDocumentType(final DocumentType documentType) {
		LOGGER.info("DAO fetching Enabled SPDocumentTypeMapping by Doc Type...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions
				.and(Restrictions.eq(IS_ENABLED, true), Restrictions.eq(DOCUMENT_TYPE_ID, documentType)));
		return find(criteria);
	}
	
	/**
	 * Applies the enabled-and-document-type filter of the method above, then walks the metadata
	 * collections in the same way as the other Loaded lookups.
	 */
	@Override
	public List<SPDocumentTypeMapping> getEnabledLoadedSPDocumentTypeMappingByDocumentType(final DocumentType documentType) {
		LOGGER.info("DAO fetching Enabled and Loaded SPDocumentTypeMapping by Doc Type...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions
				.and(Restrictions.eq(IS_ENABLED, true), Restrictions.eq(DOCUMENT_TYPE_ID, documentType)));
		List<SPDocumentTypeMapping> foundDocTypeMappings = find(criteria);
		if (foundDocTypeMappings != null) {
			for (SPDocumentTypeMapping spDocumentTypeMapping : foundDocTypeMappings) {
				for (SPMetadataMapping metadataMapping : spDocumentTypeMapping.getSpMetadataMapping()) {
					if (LOGGER.isDebugEnabled() && metadataMapping != null) {
						LOGGER.debug(metadataMapping.getMetadataName());
					}
				}
			}
		}
		return foundDocTypeMappings;
	}	

	/**
	 * Matches on the spExportConfig association only and ignores the enabled flag.
	 */
	@Override
	public List<SPDocumentTypeMapping> getSPDocumentTypeMappingBySPConfig(final SPExportConfig spConfig) {
		LOGGER.info("DAO fetching SPDocumentTypeMapping by Export Config...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(SP_CONFIG_ID, spConfig));
		return find(criteria);
	}

	/**
	 * The export-config filter of the plain lookup, followed by the metadata-collection walk that
	 * runs at any log level.
	 */
	@Override
	public List<SPDocumentTypeMapping> getLoadedSPDocumentTypeMappingBySPConfig(final SPExportConfig spConfig) {
		LOGGER.info("DAO fetching Loaded SPDocumentTypeMapping by Export Config...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(SP_CONFIG_ID, spConfig));
		List<SPDocumentTypeMapping> foundDocTypeMappings = find(criteria);
		if (foundDocTypeMappings != null) {
			for (SPDocumentTypeMapping spDocumentTypeMapping : foundDocTypeMappings) {
				for (SPMetadataMapping metadataMapping : spDocumentTypeMapping.getSpMetadataMapping()) {
					if (LOGGER.isDebugEnabled() && metadataMapping != null) {
						LOGGER.debug(metadataMapping.getMetadataName());
					}
				}
			}
		}
		return foundDocTypeMappings;
	}
	
	/**
	 * Enabled mappings that belong to the given export configuration, with both restrictions
	 * joined by AND.
	 */
	@Override
	public List<SPDocumentTypeMapping> getEnabledSPDocumentTypeMappingBySPConfig(final SPExportConfig spConfig) {
		LOGGER.info("DAO fetching all Enabled SPDocumentTypeMappings...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.and(Restrictions.eq(IS_ENABLED, true), Restrictions.eq(SP_CONFIG_ID, spConfig)));
		return find(criteria);
	}

	/**
	 * Same filter as the enabled export-config lookup, then each result's metadata mappings are
	 * iterated before returning.
	 */
	@Override
	public List<SPDocumentTypeMapping> getEnabledLoadedSPDocumentTypeMappingBySPConfig(final SPExportConfig spConfig) {
		LOGGER.info("DAO fetching all Enabled and Loaded SPDocumentTypeMappings by Export Config...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.and(Restrictions.eq(IS_ENABLED, true), Restrictions.eq(SP_CONFIG_ID, spConfig)));
		List<SPDocumentTypeMapping> foundDocTypeMappings = find(criteria);
		if (foundDocTypeMappings != null) {
			for (SPDocumentTypeMapping spDocumentTypeMapping : foundDocTypeMappings) {
				for (SPMetadataMapping metadataMapping : spDocumentTypeMapping.getSpMetadataMapping()) {
					if (LOGGER.isDebugEnabled() && metadataMapping != null) {
						LOGGER.debug(metadataMapping.getMetadataName());
					}
				}
			}
		}
		return foundDocTypeMappings;
	}

	/**
	 * Filters only on isEnabled, across every document type and export configuration.
	 */
	@Override
	public List<SPDocumentTypeMapping> getAllEnabledSPDocumentTypeMapping() {
		LOGGER.info("DAO fetching all Enabled SPDocumentTypeMappings by Export Config...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(IS_ENABLED, true));
		return find(criteria);
	}
	
	/**
	 * Walks the metadata mappings of every enabled mapping, so the work grows with the total
	 * number of metadata rows under enabled mappings.
	 */
	@Override
	public List<SPDocumentTypeMapping> getAllEnabledLoadedSPDocumentTypeMapping() {
		LOGGER.info("DAO fetching all Enabled and Loaded SPDocumentTypeMappings by Export Config...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(IS_ENABLED, true));
		List<SPDocumentTypeMapping> foundDocTypeMappings = find(criteria);
		if (foundDocTypeMappings != null) {
			for (SPDocumentTypeMapping spDocumentTypeMapping : foundDocTypeMappings) {
				for (SPMetadataMapping metadataMapping : spDocumentTypeMapping.getSpMetadataMapping()) {
					if (LOGGER.isDebugEnabled() && metadataMapping != null) {
						LOGGER.debug(metadataMapping.getMetadataName());
					}
				}
			}
		}
		return foundDocTypeMappings;
	}	
	
	/**
	 * criteria() with no restriction added selects every SPDocumentTypeMapping row.
	 */
	@Override
	public List<SPDocumentTypeMapping> getAllSPDocumentTypeMapping() {
		LOGGER.info("DAO fetching all SPDocumentTypeMappings by Export Config...");
		return find(criteria());
	}
	
	/**
	 * Walks the metadata collection of every mapping in the table, enabled or not.
	 */
	@Override
	public List<SPDocumentTypeMapping> getAllLoadedSPDocumentTypeMapping() {
		LOGGER.info("DAO fetching all Loaded SPDocumentTypeMappings by Export Config...");
		List<SPDocumentTypeMapping> foundDocTypeMappings = find(criteria());
		if (foundDocTypeMappings != null) {
			for (SPDocumentTypeMapping spDocumentTypeMapping : foundDocTypeMappings) {
				for (SPMetadataMapping metadataMapping : spDocumentTypeMapping.getSpMetadataMapping()) {
					if (LOGGER.isDebugEnabled() && metadataMapping != null) {
						LOGGER.debug(metadataMapping.getMetadataName());
					}
				}
			}
		}
		return foundDocTypeMappings;
	}	

	/**
	 * Write operations hand the entity straight to the base class's create, saveOrUpdate and
	 * remove, with no checks of their own.
	 */
	@Override
	public void insertSPDocumentTypeMapping(final SPDocumentTypeMapping spDocTypeMapping) {
		LOGGER.info("DAO inserting SPDocumentTypeMappings...");
		create(spDocTypeMapping);
	}

	@Override
	public void updateSPDocumentTypeMapping(final SPDocumentTypeMapping spDocTypeMapping) {
		LOGGER.info("DAO updating SPDocumentTypeMappings...");
		saveOrUpdate(spDocTypeMapping);
	}

	@Override
	public void removeSPDocumentTypeMapping(final SPDocumentTypeMapping spDocTypeMapping) {
		LOGGER.info("DAO removing SPDocumentTypeMappings...");
		remove(spDocTypeMapping);
	}
}
