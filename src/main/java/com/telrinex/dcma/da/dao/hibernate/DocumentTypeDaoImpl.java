/*
 * Reads document types by batch class and name, by batch class alone, or by their own identifier.
 * The two batch-class lookups join each document type to its batch class under alias bc and match
 * bc.identifier. Only the lookup by batch class and name initialises the index field list before
 * returning; the other two do no initialisation here.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.DocumentTypeDao;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for document types.
 */
@Repository
public class DocumentTypeDaoImpl extends HibernateDao<DocumentType> implements DocumentTypeDao {

	/**
	 * Property names and alias used in criteria.
	 */
	private static final String NAME = "name";

	private static final String BATCH_CLASS = "batchClass";

	private static final String IDENTIFIER = "identifier";

	/**
	 * This path goes through the bc alias, so it is valid only after createAlias(BATCH_CLASS,
	 * BATCH_CLASS_ALIAS) in the same query.
	 */
	private static final String BATCH_CLASS_IDENTIFIER = "bc.identifier";

	private static final String BATCH_CLASS_ALIAS = "bc";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(DocumentTypeDaoImpl.class);

	@Override
	public DocumentType getDocTypeByBatchClassAndDocTypeName(final String batchClassIdentifier, final String docTypeName) {
		LOGGER.info("DAO fetching document type ", docTypeName, " of batch class ", batchClassIdentifier);
		final DetachedCriteria criteria = criteria();
		criteria.createAlias(BATCH_CLASS, BATCH_CLASS_ALIAS);
		criteria.add(Restrictions.eq(BATCH_CLASS_IDENTIFIER, batchClassIdentifier));
		// Both restrictions apply together, so the name is looked up only within the given batch
		// class.
		criteria.add(Restrictions.eq(NAME, docTypeName));
		final DocumentType documentType = findSingle(criteria);
		if (null != documentType) {
			// Loads the index fields while the session is still open, so the caller can read them
			// afterwards.
			Hibernate.initialize(documentType.getFieldTypes());
		}
		return documentType;
	}

	@Override
	public List<DocumentType> getDocTypeByBatchClassIdentifier(final String batchClassIdentifier) {
		final DetachedCriteria criteria = criteria();
		criteria.createAlias(BATCH_CLASS, BATCH_CLASS_ALIAS);
		criteria.add(Restrictions.eq(BATCH_CLASS_IDENTIFIER, batchClassIdentifier));
		return find(criteria);
	}

	@Override
	public DocumentType getDocTypeByIdentifier(final String identifier) {
		final DetachedCriteria criteria = criteria();
		// Here identifier is the document type's own property, not its batch class's.
		criteria.add(Restrictions.eq(IDENTIFIER, identifier));
		return findSingle(criteria);
	}
}
