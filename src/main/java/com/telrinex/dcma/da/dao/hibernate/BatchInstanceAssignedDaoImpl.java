/*
 * Records and queries HistorySuspendBatches rows that tie a batch instance identifier to the user
 * who assigned it. Writes go through create inside a transaction. Reads build a criteria with the
 * inherited helper and run it with find, either collecting the distinct identifiers for a set of
 * assigning users or returning every row for one identifier.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.BatchInstanceAssignedDao;
import com.telrinex.dcma.da.domain.HistorySuspendBatches;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class BatchInstanceAssignedDaoImpl extends HibernateDao<HistorySuspendBatches> implements BatchInstanceAssignedDao {

	private static final String BATCH_INSTANCE_IDENTIFIER = "batchInstanceIdentifier";
	private static final String ASSIGNED_BY = "assignedBy";

	@Override
	@Transactional
	public void addUserRolesToBatchInstanceIdentifier(final HistorySuspendBatches batchInstanceAssigned) {
		create(batchInstanceAssigned);
	}

	@Override
	public Set<String> getBatchInstanceIdentifierForAssignedByUser(final Set<String> assignedByUser) {
		boolean isValid = true;
		// A null or empty set skips the query entirely, so the caller gets an empty set rather
		// than null and the database is not touched.
		if (assignedByUser == null || assignedByUser.size() == 0) {
			isValid = false;
		}
		// The HashSet collapses duplicates: if users u1 and u2 both assigned batch X, their two
		// rows yield the single entry X.
		Set<String> batchInstanceIdentifiers = new HashSet<String>();

		if (isValid) {
			@SuppressWarnings("rawtypes")
			DetachedCriteria criteria = criteria();
			Disjunction disjunction = Restrictions.disjunction();
			disjunction.add(Restrictions.in(ASSIGNED_BY, assignedByUser));
			criteria.add(disjunction);

			List<HistorySuspendBatches> batchInstanceAssigneds = find(criteria);

			for (HistorySuspendBatches batchInstanceAssigned : batchInstanceAssigneds) {
				batchInstanceIdentifiers.add(batchInstanceAssigned.getBatchInstanceIdentifier());
			}
		}

		return batchInstanceIdentifiers;
	}

	@Override
	public List<HistorySuspendBatches> getHistSusBatchesByBatchIdentifier(final String batchInstanceIdentifier) {
		@SuppressWarnings("rawtypes")
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(BATCH_INSTANCE_IDENTIFIER, batchInstanceIdentifier));
		return find(criteria);
	}
}
