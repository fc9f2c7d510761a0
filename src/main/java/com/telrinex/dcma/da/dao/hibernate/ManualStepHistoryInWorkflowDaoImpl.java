/*
 * Finds the most recent manual step history entry for one batch instance, user and batch instance
 * status. It filters on all three values, sorts by end time newest first and returns the first
 * row, or null when no row matches.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.ManualStepHistoryInWorkflowDao;
import com.telrinex.dcma.da.domain.ManualStepHistoryInWorkflow;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for the history of the manual steps of batch instances.
 */
@Repository
public class ManualStepHistoryInWorkflowDaoImpl extends HibernateDao<ManualStepHistoryInWorkflow> implements
		ManualStepHistoryInWorkflowDao {

	/**
	 * Property names used in criteria.
	 */
	private static final String BATCH_INSTANCE_ID = "batchInstanceId";

	private static final String USER_NAME = "userName";

	private static final String BATCH_INSTANCE_STATUS = "batchInstanceStatus";

	private static final String END_TIME = "endTime";

	@Override
	public ManualStepHistoryInWorkflow getManualStepHistoryWorkflow(final String batchInstanceIdentifier, final String userName,
			final String batchInstanceStatus) {
		// Each call starts from a fresh criteria, so restrictions from earlier calls do not carry
		// over.
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(BATCH_INSTANCE_ID, batchInstanceIdentifier));
		criteria.add(Restrictions.eq(USER_NAME, userName));
		criteria.add(Restrictions.eq(BATCH_INSTANCE_STATUS, batchInstanceStatus));
		// Sorting by end time descending makes index 0 the latest entry when the same instance,
		// user and status have several rows.
		criteria.addOrder(Order.desc(END_TIME));
		final List<ManualStepHistoryInWorkflow> steps = find(criteria);
		// An empty result gives null, not an exception, so callers must check for null.
		return steps.isEmpty() ? null : steps.get(0);
	}
}
