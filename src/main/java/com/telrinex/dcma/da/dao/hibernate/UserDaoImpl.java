/*
 * Returns the user linked to a batch class identifier, or null when none is linked. When several
 * users match, the one with the lowest id is returned.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.UserDao;
import com.telrinex.dcma.da.domain.User;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * Hibernate implementation of {@link UserDao}.
 */
@Repository
public class UserDaoImpl extends HibernateDao<User> implements UserDao {

	@Override
	public User getUserByBatchClassId(final String batchClassIdentifier) {
		final DetachedCriteria criteria = criteria();
		// The join alias lets the restriction reach the identifier property of the related batch
		// class.
		criteria.createAlias("batchClass", "batchClass");
		criteria.add(Restrictions.eq("batchClass.identifier", batchClassIdentifier));
		criteria.addOrder(Order.asc("id"));
		final List<User> users = find(criteria);
		// Null when no user is linked to that batch class.
		return users.isEmpty() ? null : users.get(0);
	}
}
