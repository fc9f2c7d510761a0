/*
 * Answers batch instance lookups from BatchInstanceDao and BatchInstanceUsersDao, and builds one
 * count as HQL directly on the session. The paged list and its count take the same filters. Both
 * turn an assigned user into the identifiers of the instances assigned to that user, through
 * getAssignedIdentifiers, before calling the DAO. Reads run in read-only transactions;
 * createBatchInstance runs in a writable one.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.core.common.BatchInstanceStatus;
import com.telrinex.dcma.core.common.TelrinexUser;
import com.telrinex.dcma.da.dao.BatchInstanceDao;
import com.telrinex.dcma.da.dao.BatchInstanceUsersDao;
import com.telrinex.dcma.da.domain.BatchInstance;
import com.telrinex.dcma.da.service.BatchInstanceService;

import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import java.util.Collections;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over BatchInstanceDao.
 */
@Service
public class BatchInstanceServiceImpl implements BatchInstanceService {

	@Autowired
	private BatchInstanceDao batchInstanceDao;

	@Override
	@Transactional(readOnly = true)
	public String getBatchClassIdentifier(final String batchInstanceIdentifier) {
		return batchInstanceDao.getBatchClassIdentifier(batchInstanceIdentifier);
	}

	@Override
	@Transactional(readOnly = true)
	public BatchInstance getBatchInstanceByIdentifier(final String batchInstanceIdentifier) {
		// Delegates to the DAO's getBatchInstancesForIdentifier, which returns a single instance
		// for the identifier.
		return batchInstanceDao.getBatchInstancesForIdentifier(batchInstanceIdentifier);
	}

	/**
	 * Used only by getCount, which queries the session directly instead of going through a DAO.
	 */
	@Autowired
	private SessionFactory sessionFactory;

	@Override
	@Transactional(readOnly = true)
	public int getCount(final List<BatchInstanceStatus> statuses, final Set<String> batchInstanceIdentifiers,
			final Set<String> userRoles, final String currentUser, final TelrinexUser telrinexUser) {
		// The query text depends on batchInstanceIdentifiers. When it is null, all instances in
		// the given statuses are counted; when it is a set, the count is also limited to those
		// identifiers.
		final Query query = sessionFactory.getCurrentSession().createQuery(
				null == batchInstanceIdentifiers ? "select count(*) from BatchInstance where status in (:statuses)"
						: "select count(*) from BatchInstance where status in (:statuses) and identifier in (:identifiers)");
		// Statuses are bound as a list, so an instance in any of them counts; e.g. two statuses
		// count the instances in either one.
		query.setParameterList("statuses", statuses);
		if (null != batchInstanceIdentifiers) {
			// The identifiers placeholder exists only in the second query text, so it is bound
			// only when that text was chosen.
			query.setParameterList("identifiers", batchInstanceIdentifiers);
		}
		// Hibernate returns count(*) as a Long. intValue keeps only the low 32 bits of a count
		// above Integer.MAX_VALUE.
		return ((Number) query.uniqueResult()).intValue();
	}

	@Override
	@Transactional
	public void createBatchInstance(final BatchInstance batchInstance) {
		batchInstanceDao.create(batchInstance);
	}

	/**
	 * Read only by getAssignedIdentifiers, to resolve which instances a user has been assigned.
	 */
	@Autowired
	private BatchInstanceUsersDao batchInstanceUsersDao;

	@Override
	@Transactional(readOnly = true)
	public List<BatchInstance> getBatchInstances(final List<BatchInstanceStatus> statuses, final Map<String, String> propertyFilters,
			final String searchText, final String assignedUser, final int firstResult, final int maxResults,
			final String sortProperty, final boolean ascending) {
		// firstResult and maxResults page the result, and sortProperty with ascending orders it.
		// The DAO applies all of these together with the filters.
		return batchInstanceDao.getBatchInstances(statuses, propertyFilters, searchText, getAssignedIdentifiers(assignedUser),
				firstResult, maxResults, sortProperty, ascending);
	}

	@Override
	@Transactional(readOnly = true)
	public int getBatchInstanceCount(final List<BatchInstanceStatus> statuses, final Map<String, String> propertyFilters,
			final String searchText, final String assignedUser) {
		// Takes the same filters as getBatchInstances without paging, so a screen's total matches
		// the rows it can page through.
		return batchInstanceDao.getBatchInstanceCount(statuses, propertyFilters, searchText, getAssignedIdentifiers(assignedUser));
	}

	/**
	 * Identifiers of the batch instances assigned to the user, or null for any user.
	 */
	private Set<String> getAssignedIdentifiers(final String assignedUser) {
		// A null user gives null, which the DAO callers receive as "no assignment filter".
		// Otherwise the single user is wrapped in a set, because the users DAO takes a collection.
		return null == assignedUser ? null : batchInstanceUsersDao.getBatchInstanceIdentifierForUser(Collections.singleton(assignedUser));
	}
}
