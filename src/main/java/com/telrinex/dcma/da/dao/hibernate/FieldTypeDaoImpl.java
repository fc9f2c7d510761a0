/*
 * Lists the index fields of one named document type within one batch class. The query joins each
 * field to its document type as dt and, through dt, to the batch class as bc. It filters on the
 * document type name and the batch class identifier and orders by id. It then initialises each
 * field's key-value extraction data before returning.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.FieldTypeDao;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for index fields.
 */
@Repository
public class FieldTypeDaoImpl extends HibernateDao<FieldType> implements FieldTypeDao {

	/**
	 * Property names and aliases used in criteria.
	 */
	private static final String ID = "id";

	private static final String DOCUMENT_TYPE = "documentType";

	private static final String DOCUMENT_TYPE_ALIAS = "dt";

	private static final String DOCUMENT_TYPE_NAME = "dt.name";

	/**
	 * This path starts from the dt alias, so it depends on the document type join created just
	 * before it.
	 */
	private static final String BATCH_CLASS = "dt.batchClass";

	private static final String BATCH_CLASS_ALIAS = "bc";

	private static final String BATCH_CLASS_IDENTIFIER = "bc.identifier";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FieldTypeDaoImpl.class);

	@Override
	public List<FieldType> getFdTypeByDocTypeNameForBatchClass(final String docTypeName, final String batchClassIdentifier) {
		LOGGER.info("DAO fetching field types of document type ", docTypeName, " of batch class ", batchClassIdentifier);
		final DetachedCriteria criteria = criteria();
		criteria.createAlias(DOCUMENT_TYPE, DOCUMENT_TYPE_ALIAS);
		criteria.createAlias(BATCH_CLASS, BATCH_CLASS_ALIAS);
		criteria.add(Restrictions.eq(DOCUMENT_TYPE_NAME, docTypeName));
		criteria.add(Restrictions.eq(BATCH_CLASS_IDENTIFIER, batchClassIdentifier));
		// Ascending id gives the list the same order on every call.
		criteria.addOrder(Order.asc(ID));
		final List<FieldType> fieldTypes = find(criteria);
		for (final FieldType fieldType : fieldTypes) {
			// Each field's kvExtraction is loaded in turn while the session is open, so the work
			// grows with the number of fields returned.
			Hibernate.initialize(fieldType.getKvExtraction());
		}
		return fieldTypes;
	}
}
