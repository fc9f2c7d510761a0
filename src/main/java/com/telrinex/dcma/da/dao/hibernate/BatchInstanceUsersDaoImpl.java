/*
 * Stores and looks up BatchInstanceUsers rows, each linking a batch instance identifier to a user
 * name and to the user who assigned it. Every query builds a criteria from the inherited helper,
 * wraps one restriction in a disjunction and runs it with find. It then either gathers identifiers
 * into a set or takes the first row. The update and remove methods hand an entity straight to the
 * base class.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.BatchInstanceUsersDao;
import com.telrinex.dcma.da.domain.BatchInstanceUsers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class BatchInstanceUsersDaoImpl extends HibernateDao<BatchInstanceUsers> implements BatchInstanceUsersDao {

	private static final String USER_NAME = "userName";
	private static final String BATCH_INSTANCE_ID = "batchInstanceIdentifier";
	private static final String ASSIGNED_BY = "assignedBy";

	@Override
	@Transactional
	public void addUserRolesToBatchInstanceIdentifier(final String batchInstanceIdentifier, final String user,
			final String assignedByUser) {
		// The method does no lookup for an existing row before calling create; each call supplies
		// a fresh entity holding the three given values.
		BatchInstanceUsers batchInstanceUsers = new BatchInstanceUsers();
		batchInstanceUsers.setBatchInstanceIdentifier(batchInstanceIdentifier);
		batchInstanceUsers.setUserName(user);
		batchInstanceUsers.setAssignedBy(assignedByUser);
		create(batchInstanceUsers);
	}

	@Override
	public Set<String> getBatchInstanceIdentifierForUser(final Set<String> user) {
		boolean isValid = true;
		// Unlike the other set-returning queries in this class, a null or empty input returns null
		// rather than an empty set, so callers must check for null.
		if (user == null || user.isEmpty()) {
			isValid = false;
		}
		Set<String> batchInstanceIdentifiers = null;

		if (isValid) {
			batchInstanceIdentifiers = new HashSet<String>();
			@SuppressWarnings("rawtypes")
			DetachedCriteria criteria = criteria();
			// A disjunction holding a single restriction matches the same rows as that restriction
			// alone: every row whose userName is in the set.
			Disjunction disjunction = Restrictions.disjunction();
			disjunction.add(Restrictions.in(USER_NAME, user));
			criteria.add(disjunction);

			List<BatchInstanceUsers> batchInstanceUsers = find(criteria);
			for (BatchInstanceUsers batchInstanceUser : batchInstanceUsers) {
				batchInstanceIdentifiers.add(batchInstanceUser.getBatchInstanceIdentifier());
			}
		}

		return batchInstanceIdentifiers;
	}

	@Override
	public String getUserForBatchInstance(final String batchInstanceIdentifier) {
		String userRole = null;
		@SuppressWarnings("rawtypes")
		DetachedCriteria criteria = criteria();
		Disjunction disjunction = Restrictions.disjunction();
		disjunction.add(Restrictions.eq(BATCH_INSTANCE_ID, batchInstanceIdentifier));
		criteria.add(disjunction);

		List<BatchInstanceUsers> userRoleList = find(criteria);
		// When several rows share the identifier, only the user name of the first row in the
		// returned list is used; when there are no rows, null is returned.
		if (userRoleList != null && !userRoleList.isEmpty()) {
			userRole = userRoleList.get(0).getUserName();
		}
		return userRole;
	}

	@Override
	public Set<String> getBatchInstanceIdentifiersExceptUsers(final Set<String> users) {
		boolean isValid = true;
		if (users == null || users.size() == 0) {
			isValid = false;
		}
		Set<String> batchInstanceIdentifiers = new HashSet<String>();
		if (isValid) {
			@SuppressWarnings("rawtypes")
			DetachedCriteria criteria = criteria();
			Disjunction disjunction = Restrictions.disjunction();
			// The negated in keeps rows whose userName lies outside the set, so a batch instance
			// with rows for a listed user and an unlisted one still appears. For example, users
			// {u1} with rows (X, u1) and (X, u2) return {X}. Rows with a null userName drop out,
			// because NOT IN on null is unknown in SQL.
			disjunction.add(Restrictions.not(Restrictions.in(USER_NAME, users)));
			criteria.add(disjunction);

			List<BatchInstanceUsers> batchInstanceUsers = find(criteria);
			for (BatchInstanceUsers batchInstanceUser : batchInstanceUsers) {
				batchInstanceIdentifiers.add(batchInstanceUser.getBatchInstanceIdentifier());
			}
		}
		return batchInstanceIdentifiers;
	}

	@Override
	public BatchInstanceUsers getBatchInstanceUsersByIdentifier(final String batchInstanceIdentifier) {
		BatchInstanceUsers batchInstanceUsers = null;
		@SuppressWarnings("rawtypes")
		DetachedCriteria criteria = criteria();
		Disjunction disjunction = Restrictions.disjunction();
		disjunction.add(Restrictions.eq(BATCH_INSTANCE_ID, batchInstanceIdentifier));
		criteria.add(disjunction);
		List<BatchInstanceUsers> userRoleList = find(criteria);
		// This follows the same first-row rule as getUserForBatchInstance, but returns the whole
		// entity so that it can be changed and passed to updateBatchInstanceUsers or
		// removeBatchInstanceUsers.
		if (userRoleList != null && !userRoleList.isEmpty()) {
			batchInstanceUsers = userRoleList.get(0);
		}
		return batchInstanceUsers;
	}

	@Override
	public void updateBatchInstanceUsers(final BatchInstanceUsers batchInstanceUsers) {
		saveOrUpdate(batchInstanceUsers);
	}

	@Override
	public void removeBatchInstanceUsers(final BatchInstanceUsers batchInstanceUsers) {
		remove(batchInstanceUsers);
	}

	@Override
	public Set<String> getBatchInstanceIdentifierForAssignedUser(final Set<String> assignedBy) {
		boolean isValid = true;
		// Null or empty input returns an empty set without querying. Otherwise identifiers are
		// collected from the rows whose assignedBy value is in the set.
		if (assignedBy == null || assignedBy.size() == 0) {
			isValid = false;
		}
		Set<String> batchInstanceIdentifiers = new HashSet<String>();
		if (isValid) {
			@SuppressWarnings("rawtypes")
			DetachedCriteria criteria = criteria();
			Disjunction disjunction = Restrictions.disjunction();
			disjunction.add(Restrictions.in(ASSIGNED_BY, assignedBy));
			criteria.add(disjunction);
			List<BatchInstanceUsers> batchInstanceUsers = find(criteria);

			for (BatchInstanceUsers batchInstanceUser : batchInstanceUsers) {
				batchInstanceIdentifiers.add(batchInstanceUser.getBatchInstanceIdentifier());
			}
		}

		return batchInstanceIdentifiers;
	}
}
