/*
 * Delegates lookup, insert, update and remove of SPConnection records to an injected
 * SPConnectionDao, each call inside a Spring transaction. Most methods follow one path: check the
 * arguments for null or empty, log, call exactly one DAO method, then return its result or wrap
 * what it threw. Failed argument checks never throw: they log an error and the method returns null
 * or does nothing. The logger and DAO are the only shared state, so calls need no particular
 * order.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.core.exception.TelrinexServiceFailureException;
import com.telrinex.dcma.da.dao.SPConnectionDao;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.service.SPConnectionService;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over SPConnectionDao. Every public method runs inside a transaction and rethrows
 * any exception from the DAO as TelrinexServiceFailureException, with the original exception as
 * its cause.
 */
@Service
public class SPConnectionServiceImpl implements SPConnectionService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SPConnectionServiceImpl.class);

	/**
	 * Injected by field. If it were absent, each DAO call would throw NullPointerException inside
	 * the try, and callers would see that as a service failure.
	 */
	@Autowired
	private SPConnectionDao spConnectionDao;

	@Override
	@Transactional
	public SPConnection getSPConnectionById(long id) throws TelrinexServiceFailureException {
		// The id goes to the DAO unchecked, so zero or negative ids are looked up as given.
		SPConnection spConnection = null;
		try {
			LOGGER.info("Fetching SPConnection for ID: ", id);
			spConnection = spConnectionDao.getSPConnectionById(id);
		} catch (Exception e) {
			// Catching Exception also catches unchecked exceptions such as NullPointerException,
			// so a runtime failure in the DAO also reaches callers wrapped.
			throw new TelrinexServiceFailureException("SPConnection Service Failed", e);
		}
		return spConnection;
	}

	@Override
	@Transactional
	public SPConnection getSPConnectionByNameAndBatchClass(String name, BatchClass batchClass) throws TelrinexServiceFailureException {
		// Null is returned both when the guard below rejects the input and when the DAO returns
		// null, so a null result does not show which case happened.
		SPConnection spConnection = null;
		try {
			// Both checks must pass before the DAO is queried. The batch class is passed on
			// unchanged.
			if (!TelrinexStringUtil.isNullOrEmpty(name) && null != batchClass) {
				LOGGER.info("Fetching SPConnection for Name: ", name);
				spConnection = spConnectionDao.getSPConnectionByNameAndBatchClass(name, batchClass);
			} else {
				LOGGER.error("Name/BatchClass is null");
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPConnection Service Failed", e);
		}
		return spConnection;
	}

	@Override
	@Transactional
	public SPConnection getLoadedSPConnectionByNameAndBatchClass(String name, BatchClass batchClass) throws TelrinexServiceFailureException {
		SPConnection spConnection = null;
		try {
			// This is the same guard as the non-loaded lookup. For example, a null name or a null
			// batch class logs an error and returns null, and the DAO's loaded lookup is never
			// called.
			if (!TelrinexStringUtil.isNullOrEmpty(name) && null != batchClass) {
				LOGGER.info("Fetching Loaded SPConnection for Name: ", name);
				spConnection = spConnectionDao.getLoadedSPConnectionByNameAndBatchClass(name, batchClass);
			} else {
				LOGGER.error("Name/BatchClass is null");
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPConnection Service Failed", e);
		}
		return spConnection;
	}

	@Override
	@Transactional
	public List<SPConnection> getAllSPConnections() throws TelrinexServiceFailureException {
		LOGGER.info("Fetching All SPConnections");
		List<SPConnection> allConnections = null;
		try {
			// No filtering happens here. Whatever list reference the DAO returns, including null,
			// is passed straight back.
			allConnections = spConnectionDao.getAllSPConnections();
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPConnection Service Failed", e);
		}
		return allConnections;
	}

	@Override
	@Transactional
	public List<SPConnection> getAllLoadedSPConnections() throws TelrinexServiceFailureException {
		LOGGER.info("Fetching All Loaded SPConnections");
		List<SPConnection> allConnections = null;
		try {
			// This differs from getAllSPConnections only in the DAO method it calls.
			allConnections = spConnectionDao.getAllLoadedSPConnections();
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPConnection Service Failed", e);
		}
		return allConnections;
	}

	@Override
	@Transactional
	public void insertSPConnection(SPConnection spConnection) throws TelrinexServiceFailureException {
		try {
			// A null connection is only logged, and the method returns normally, so callers cannot
			// tell from the call that nothing was inserted.
			if (null == spConnection) {
				LOGGER.error("SPConnection is null");
			} else {
				LOGGER.info("Inserting SPConnection...");
				spConnectionDao.create(spConnection);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPConnection Service Failed", e);
		}
	}

	@Override
	@Transactional
	public void updateSPConnection(SPConnection spConnection) throws TelrinexServiceFailureException {
		try {
			// Null handling is the same as in insert. A non-null entity goes to the DAO's
			// updateSPConnection rather than to create.
			if (null == spConnection) {
				LOGGER.error("SPConnection is null");
			} else {
				LOGGER.info("Updating SPConnection...");
				spConnectionDao.updateSPConnection(spConnection);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPConnection Service Failed", e);
		}
	}

	@Override
	@Transactional
	public void removeSPConnection(SPConnection spConnection) throws TelrinexServiceFailureException {
		try {
			// A null argument is ignored here too. A non-null one is passed to the DAO's remove.
			if (null == spConnection) {
				LOGGER.error("SPConnection is null");
			} else {
				LOGGER.info("Removing SPConnection...");
				spConnectionDao.remove(spConnection);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPConnection Service Failed", e);
		}
	}

	@Override
	@Transactional
	public List<SPConnection> getAllSPConnectionsByBatchClass(final BatchClass batchClass) throws TelrinexServiceFailureException {
		List<SPConnection> spConnections = null;
		try {
			// A null batch class yields a null result, not an empty list, so code that loops over
			// the result must check for null first.
			if (null == batchClass) {
				LOGGER.error("BatchClass is null");
			} else {
				// batchClass is known to be non-null here, so getName() cannot fail on it.
				LOGGER.info("Fetching Loaded SPConnection for BatchClass: ", batchClass.getName());
				spConnections = spConnectionDao.getAllSPConnectionsByBatchClass(batchClass);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPConnection Service Failed", e);
		}
		return spConnections;
	}

	@Override
	@Transactional
	public List<SPConnection> getAllLoadedSPConnectionsByBatchClass(BatchClass batchClass) throws TelrinexServiceFailureException {
		List<SPConnection> spConnections = null;
		try {
			// This mirrors getAllSPConnectionsByBatchClass. Only the DAO method differs, and a
			// null batch class again returns null.
			if (null == batchClass) {
				LOGGER.error("BatchClass is null");
			} else {
				LOGGER.info("Fetching Loaded SPConnection for BatchClass: ", batchClass.getName());
				spConnections = spConnectionDao.getAllLoadedSPConnectionsByBatchClass(batchClass);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPConnection Service Failed", e);
		}
		return spConnections;
	}
}
