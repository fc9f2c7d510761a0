package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.Dao;
import com.telrinex.dcma.da.domain.WebScannerUsers;

/**
 * This interface defines DB APIs for performing various CRUD operations on WebScannerUsers domain object and does not extend
 * {@link com.telrinex.dcma.core.dao.CacheableDao} interface.
 * 
 */
public interface WebScannerUsersDao extends Dao<WebScannerUsers> {

	/**
	 * API to fetch details of the existing user, if application already contains details.
	 * 
	 * @param applicationName {@link String}
	 * @return {@link WebScannerUsers}
	 */
	WebScannerUsers getUserEntry(final String applicationName);

	/**
	 * API to add user in case it is added to batch class configuration. It does'nt add duplicate entries.
	 * 
	 * @param webScannerUsers {@link WebScannerUsers}
	 * @return {@link boolean}
	 */
	boolean insertUserEntry(final WebScannerUsers webScannerUsers);

	/**
	 * API to update user while updating batch class configuration.
	 * 
	 * @param webScannerUsers {@link WebScannerUsers}
	 * @return {@link boolean}
	 */
	boolean updateUserEntry(final WebScannerUsers webScannerUsers);

	/**
	 * API to remove user in case it is removed from batch class configuration.
	 * 
	 * @param applicationName {@link String}
	 * @return {@link boolean}
	 */
	boolean removeUserEntry(final String applicationName);
}
