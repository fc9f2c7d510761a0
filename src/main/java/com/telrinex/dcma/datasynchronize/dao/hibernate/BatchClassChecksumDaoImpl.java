package com.telrinex.dcma.datasynchronize.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.datasynchronize.dao.BatchClassChecksumDao;
import com.telrinex.dcma.datasynchronize.domain.BatchClassChecksum;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO of the checksums stored for a batch class, looked up by the entity they were computed from.
 */
@Repository
public class BatchClassChecksumDaoImpl extends HibernateDao<BatchClassChecksum> implements BatchClassChecksumDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String BATCH_CLASS = "batchClass";

	@Override
	public BatchClassChecksum getChecksumByBatchClass(final BatchClass batchClass) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(BATCH_CLASS, batchClass));
		return findSingle(criteria);
	}

	@Override
	public void update(final BatchClassChecksum batchClassChecksum) {
		// the reused rows were read in sessions of their own: saveOrUpdate would attach them without the loaded state
		// that finds an orphan of a one-to-one
		merge(batchClassChecksum);
	}
}
