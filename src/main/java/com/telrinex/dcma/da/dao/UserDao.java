package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.User;

/**
 * DAO of the users of a limited installation ({@link User}).
 */
public interface UserDao extends CacheableDao<User> {

	/**
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @return {@link User} the first user owning that batch class, or null when none does
	 */
	User getUserByBatchClassId(String batchClassIdentifier);
}
