/*
 * Lists the table definitions of one named document type within one batch class. It joins each
 * table info row to its document type and from there to that type's batch class, and orders the
 * result by id.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.TableInfoDao;
import com.telrinex.dcma.da.domain.TableInfo;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for the tables of document types.
 */
@Repository
public class TableInfoDaoImpl extends HibernateDao<TableInfo> implements TableInfoDao {

	/**
	 * Property names and aliases used in criteria.
	 */
	private static final String ID = "id";

	private static final String DOCUMENT_TYPE = "docType";

	/**
	 * Alias for the document type join, used as the prefix in the paths below.
	 */
	private static final String DOCUMENT_TYPE_ALIAS = "dt";

	private static final String DOCUMENT_TYPE_NAME = "dt.name";

	/**
	 * Path through the document type alias, so it works only after that alias exists.
	 */
	private static final String BATCH_CLASS = "dt.batchClass";

	private static final String BATCH_CLASS_ALIAS = "bc";

	private static final String BATCH_CLASS_IDENTIFIER = "bc.identifier";

	@Override
	public List<TableInfo> getTableInfoByDocTypeName(final String docTypeName, final String batchClassIdentifier) {
		final DetachedCriteria criteria = criteria();
		// This alias must be created first, because the batch class alias below starts from dt.
		criteria.createAlias(DOCUMENT_TYPE, DOCUMENT_TYPE_ALIAS);
		criteria.createAlias(BATCH_CLASS, BATCH_CLASS_ALIAS);
		criteria.add(Restrictions.eq(DOCUMENT_TYPE_NAME, docTypeName));
		// Both conditions must hold, so a document type name used in several batch classes returns
		// only the tables of the given class.
		criteria.add(Restrictions.eq(BATCH_CLASS_IDENTIFIER, batchClassIdentifier));
		criteria.addOrder(Order.asc(ID));
		// Ascending id gives callers a stable order across calls.
		return find(criteria);
	}
}
