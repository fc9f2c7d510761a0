/*
 * Keeps one web scanner user entry per username. Lookups match the username column, inserts happen
 * only when the name is not yet present, updates refresh the timestamp, and removal works by name.
 * Insert and remove both go through getUserEntry first, so they depend on its null result for an
 * absent name.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.WebScannerUsersDao;
import com.telrinex.dcma.da.domain.WebScannerUsers;

import java.util.Date;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for the web scanner users. Inserting and updating an entry stamps it with the current time, which tells when the
 * user's session was last active.
 */
@Repository
public class WebScannerUsersDaoImpl extends HibernateDao<WebScannerUsers> implements WebScannerUsersDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String USERNAME = "username";

	@Override
	public WebScannerUsers getUserEntry(final String applicationName) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(USERNAME, applicationName));
		// The applicationName argument is matched against the username property. Null is returned
		// when no entry has it, as the callers' checks assume.
		return findSingle(criteria);
	}

	@Override
	public boolean insertUserEntry(final WebScannerUsers webScannerUsers) {
		boolean inserted = false;
		// An existing entry with the same username makes the call return false without touching
		// the database.
		if (null == getUserEntry(webScannerUsers.getUsername())) {
			// The timestamp is set only on the insert path, right before the row is created.
			webScannerUsers.setLastModified(new Date());
			create(webScannerUsers);
			inserted = true;
		}
		return inserted;
	}

	@Override
	public boolean updateUserEntry(final WebScannerUsers webScannerUsers) {
		webScannerUsers.setLastModified(new Date());
		saveOrUpdate(webScannerUsers);
		// Returns true whenever saveOrUpdate returns normally.
		return true;
	}

	@Override
	public boolean removeUserEntry(final String applicationName) {
		boolean removed = false;
		final WebScannerUsers webScannerUsers = getUserEntry(applicationName);
		if (null != webScannerUsers) {
			// Returns false, with nothing removed, when no entry has that name.
			remove(webScannerUsers);
			removed = true;
		}
		return removed;
	}
}
