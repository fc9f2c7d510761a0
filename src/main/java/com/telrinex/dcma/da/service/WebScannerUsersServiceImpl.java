/*
 * A service over WebScannerUsersDao that looks up, inserts, updates and removes web scanner user
 * records inside Spring transactions. A null argument does not throw; it produces a null or false
 * result and a log line. Boolean results come straight from the DAO and only choose between the
 * success and error log messages. The class also keeps a session time-out value in an instance
 * field, held in memory on this service instance; setSessionTime writes it and getSessionTime
 * reads it back.
 */
package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.service.DataAccessService;
import com.telrinex.dcma.da.dao.WebScannerUsersDao;
import com.telrinex.dcma.da.domain.WebScannerUsers;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class performs get, insert, update and remove operations of web scanner user details.
 * 
 * @see com.telrinex.dcma.da.service.WebScannerUsersService
 */
@Service
public final class WebScannerUsersServiceImpl extends DataAccessService implements WebScannerUsersService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(WebScannerUsersServiceImpl.class);

	/**
	 * Prefix for the log lines that name the user being inserted or updated.
	 */
	private static final String USERNAME_MSG = "User Name is : ";

	/**
	 * Session time out value.
	 */
	private int sessionTimeOutValue;

	/**
	 * Variable defining the String constant message when a user is null.
	 */
	private static final String USER_DETAIL_NULL_MSG = "Web Scanner Users object is null. Dao operation cannot be performed.";

	/**
	 * Variable defining the String constant message when a user is not null.
	 */
	private static final String USER_DETAIL_NOT_NULL_MSG = "Web Scanner Users object is not null";

	/**
	 * WebScannerUsers Dao object will be set up by spring.
	 */
	@Autowired
	private WebScannerUsersDao webScannerUsesrDao;

	/**
	 * Runs in a read-only transaction. A null user name skips the DAO and returns null, and a name
	 * with no record also returns null, so callers cannot tell the two cases apart from the
	 * result.
	 */
	@Transactional(readOnly = true)
	@Override
	public WebScannerUsers getUserEntry(String username) {
		LOGGER.info(TelrinexStringUtil.concatenate("Entering service method to get web scanner user detail for  ", username));
		WebScannerUsers webScannerUsers = null;
		if (username != null) {
			webScannerUsers = webScannerUsesrDao.getUserEntry(username);
		}
		if (null == webScannerUsers) {
			LOGGER.info(USER_DETAIL_NULL_MSG);
		} else {
			LOGGER.info(USER_DETAIL_NOT_NULL_MSG);
		}
		LOGGER.info(TelrinexStringUtil.concatenate("Exiting service method to get web scanner user detail for  ", username));
		return webScannerUsers;
	}

	@Override
	@Transactional
	public boolean insertUserEntry(WebScannerUsers webScannerUser) {
		// The flag starts true, but every path overwrites it: false for a null user, otherwise the
		// DAO's own result.
		boolean flag = true;
		if (null == webScannerUser) {
			LOGGER.error(USER_DETAIL_NULL_MSG);
			flag = false;
		} else {
			LOGGER.info(TelrinexStringUtil.concatenate(USERNAME_MSG, webScannerUser.getUsername()));
			flag = webScannerUsesrDao.insertUserEntry(webScannerUser);
		}

		// Only logging depends on the flag; the DAO's result is returned unchanged.
		if (flag) {
			LOGGER.info("Insert web scanner user detail operation successfully done.");
		} else {
			LOGGER.error("Insert web scanner user detail could not be performed.");
		}
		return flag;
	}

	@Override
	@Transactional
	public boolean updateUserEntry(WebScannerUsers webScannerUser) {
		boolean flag = true;

		// Works the same way as insert: a null user returns false without reaching the DAO.
		if (null == webScannerUser) {
			LOGGER.error(USER_DETAIL_NULL_MSG);
			flag = false;
		} else {
			LOGGER.debug(TelrinexStringUtil.concatenate(USERNAME_MSG, webScannerUser.getUsername()));
			flag = webScannerUsesrDao.updateUserEntry(webScannerUser);
		}

		if (flag) {
			LOGGER.info("Update web scanner user detail operation successfully done.");
		} else {
			LOGGER.error("Update web scanner user detail operation could not be performed.");
		}
		return flag;

	}

	@Override
	@Transactional
	public boolean removeUserEntry(String username) {
		boolean flag = true;
		// A null name returns false and is logged before the DAO is reached, so success and
		// failure are logged only for the DAO call.
		if (null == username) {
			LOGGER.error("User name  to be remove from Web scanner user detail "
					+ "table in service impl is  null");
			flag = false;
		} else {
			flag = webScannerUsesrDao.removeUserEntry(username);
			if (flag) {
				LOGGER.info("Remove web scanner user detail operation successfully done.");
			} else {
				LOGGER.error("Remove web scanner user detail operation could not be performed.");
			}
		}
		return flag;
	}

	@Override
	public void setSessionTime(int sessionTimeOutValue) {
		LOGGER.info("Set Session Time To    " + sessionTimeOutValue);
		this.sessionTimeOutValue = sessionTimeOutValue;

	}

	@Override
	public int getSessionTime() {
		// Returns 0, the int default, until setSessionTime has been called on this instance.
		return this.sessionTimeOutValue;
	}
}
