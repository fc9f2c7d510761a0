/*
 * Looks up the stored batch class PPM entry for a batch class identifier by building a Hibernate
 * criteria query with a single equality restriction.
 */
package com.telrinex.dcma.report.dao;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.report.domain.BatchClassPpm;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * Hibernate implementation of {@link BatchClassPpmDao}.
 */
@Repository
public class BatchClassPpmDaoImpl extends HibernateDao<BatchClassPpm> implements BatchClassPpmDao {

	@Override
	public BatchClassPpm getBatchClassPpmByIdentifier(final String batchClassIdentifier) {
		final DetachedCriteria criteria = criteria();
		// The restriction uses the entity property name batchClassIdentifier, which the entity
		// maps to the batch_class column.
		criteria.add(Restrictions.eq("batchClassIdentifier", batchClassIdentifier));
		return findSingle(criteria);
	}

}
