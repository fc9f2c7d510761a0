/*
 * Reads and writes SPMetadataMapping entities through HibernateDao helpers. Queries filter by
 * field type or by the owning SPDocumentTypeMapping. Each query is a single equality on an
 * association property, built with criteria() and run with find. There are no Loaded variants and
 * no enabled filter here.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.SPMetadataMappingDao;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPMetadataMapping;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class SPMetadataMappingDaoImpl extends HibernateDao<SPMetadataMapping> implements SPMetadataMappingDao {

	/**
	 * These are mapped association property names, compared against whole entity objects, so a
	 * renamed property on SPMetadataMapping must be renamed here too.
	 */
	private static final String SP_DOCTYPE_ID = "spDocTypeMapping";

	private static final String FIELD_TYPE_ID = "fieldType";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SPMetadataMappingDaoImpl.class);

	@Override
	public List<SPMetadataMapping> getSPMetadataMappingByFieldType(final FieldType fieldType) {
		LOGGER.info("DAO fetching MetadataMappings by Field Type...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(FIELD_TYPE_ID, fieldType));
		return find(criteria);
	}

	/**
	 * Reads the metadata mappings of one document type mapping through a fresh query, rather than
	 * through the getSpMetadataMapping collection that the other DAOs walk.
	 */
	@Override
	public List<SPMetadataMapping> getSPMetadataMappingBySPDocType(final SPDocumentTypeMapping spDocTypeMapping) {
		LOGGER.info("DAO fetching MetadataMappings by SPDocType Mapping...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(SP_DOCTYPE_ID, spDocTypeMapping));
		return find(criteria);
	}

	/**
	 * Insert, update and remove pass the entity straight to the base class's create, saveOrUpdate
	 * and remove.
	 */
	@Override
	public void insertSPMetadataMapping(final SPMetadataMapping spMetadataMapping) {
		LOGGER.info("DAO inserting MetadataMappings...");
		create(spMetadataMapping);
	}

	@Override
	public void updateSPMetadataMapping(final SPMetadataMapping spMetadataMapping) {
		LOGGER.info("DAO updating MetadataMappings...");
		saveOrUpdate(spMetadataMapping);
	}

	@Override
	public void removeSPMetadataMapping(final SPMetadataMapping spMetadataMapping) {
		LOGGER.info("DAO removing MetadataMappings...");
		remove(spMetadataMapping);
	}
}
