package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.WebScannerUsers;

/**
 * Reads and changes web scanner user entries keyed by user name, and carries a session time out
 * value that setSessionTime stores and getSessionTime returns.
 */
public interface WebScannerUsersService {

	/**
	 * @param userName the user name to look up
	 * @return the web scanner user entry, or null if none is found
	 */
	public WebScannerUsers getUserEntry(String userName);

	/**
	 * @param webScannerUser the entry to insert
	 * @return true if the entry was inserted
	 */
	public boolean insertUserEntry(WebScannerUsers webScannerUser);

	/**
	 * @param webScannerUser the entry to update
	 * @return true if the entry was updated
	 */
	public boolean updateUserEntry(WebScannerUsers webScannerUser);

	/**
	 * @param username the user name whose entry is removed
	 * @return true if the entry was removed
	 */
	public boolean removeUserEntry(String username);

	/**
	 * @param sessionTimeOutValue the session time out value
	 */
	public void setSessionTime(int sessionTimeOutValue);

	/**
	 * @return the session time out value
	 */
	public int getSessionTime();

}
