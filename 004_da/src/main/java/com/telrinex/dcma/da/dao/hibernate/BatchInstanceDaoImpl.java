package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.BatchInstanceDao;
import com.telrinex.dcma.da.domain.BatchInstance;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for batch instances.
 */
@Repository
public class BatchInstanceDaoImpl extends HibernateDao<BatchInstance> implements BatchInstanceDao {

	/**
	 * Property names and alias used in criteria.
	 */
	private static final String IDENTIFIER = "identifier";

	private static final String BATCH_CLASS = "batchClass";

	private static final String BATCH_CLASS_ALIAS = "bc";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BatchInstanceDaoImpl.class);

	@Override
	public String getBatchClassIdentifier(final String batchInstanceIdentifier) {
		LOGGER.info("DAO fetching batch class identifier of batch instance ", batchInstanceIdentifier);
		final DetachedCriteria criteria = criteria();
		criteria.createAlias(BATCH_CLASS, BATCH_CLASS_ALIAS);
		criteria.add(Restrictions.eq(IDENTIFIER, batchInstanceIdentifier));
		criteria.setProjection(Projections.property(BATCH_CLASS_ALIAS + "." + IDENTIFIER));
		return findSingle(criteria);
	}

	@Override
	public BatchInstance getBatchInstancesForIdentifier(final String batchInstanceIdentifier) {
		LOGGER.info("DAO fetching batch instance ", batchInstanceIdentifier);
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(IDENTIFIER, batchInstanceIdentifier));
		return findSingle(criteria);
	}
}
