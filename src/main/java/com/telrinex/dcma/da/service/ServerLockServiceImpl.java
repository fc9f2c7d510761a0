/*
 * Wraps the ServerLockDao calls on the server lock table in Spring transactions and turns
 * Hibernate failures into DCMAApplicationException, except when locks are released for a down
 * server, where a failure gives a false result instead. Taking a lock retries the DAO a bounded
 * number of times with a sleep between failed attempts, and throws if no attempt succeeds.
 * Releasing a lock reports whether any row changed. The other methods add or remove a batch class
 * entry under the DOCUMENT_MACHING_LEARNING service name, insert a list of batch classes, and
 * release every lock held by a named server. The injected DAO is the only state the methods share.
 */
package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.service.DataAccessService;
import com.telrinex.dcma.da.dao.ServerLockDao;
import com.telrinex.dcma.da.domain.ServerLock;
import com.telrinex.dcma.util.LockServiceTypes;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.hibernate.HibernateException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is the service implementation class for saving or updating machine learned objects locks in database.
 */
@Service
public final class ServerLockServiceImpl extends DataAccessService implements ServerLockService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ServerLockServiceImpl.class);

	/**
	 * Spring injects this DAO, and every database operation in this class goes through it.
	 */
	@Autowired
	private ServerLockDao serverLockDao;

	/**
	 * Returns true or throws, and never returns false: a null argument, a Hibernate failure, an
	 * interrupted wait and three failed attempts all end in DCMAApplicationException. The retries
	 * and sleeps run inside this single call, so with three failures the caller waits about three
	 * seconds. Trace: attempt, fail, sleep, count=1; attempt, fail, sleep, count=2; attempt, fail,
	 * sleep, count=3; the loop exits and the method throws. The last failed attempt is also
	 * followed by a sleep.
	 */
	@Transactional
	@Override
	public boolean lockMachineLearnedObject(final ServerLock serverLock) throws DCMAApplicationException {
		int lockStatus = 0;
		boolean result = false;
		if (null != serverLock) {
			LOGGER.info("In method lockMachineLearnedObject in ServerLockServiceImpl to take Lock over  "
					+ serverLock.getLockedObjectID() + "  for service   " + serverLock.getServiceType() + "  by server  "
					+ serverLock.getServerName() + "  for operation  " + serverLock.getLockOperation());
			int maxRetry = 3;
			long waitTime = 1000L;
			int count = 0;
			boolean isLocked = false;
			// Retry a limited number of times, waiting between attempts, until the lock is obtained.
			while (count < maxRetry) {
				lockStatus = 0;
				try {
					lockStatus = serverLockDao.lockMachineLearnedObject(serverLock);
				} catch (HibernateException hibernateException) {
					LOGGER.error("Exception occured while locking batch class entry in server lock table . Exception is ",
							hibernateException);
					throw new DCMAApplicationException("HibernateException exception occured while taking lock over  "
							+ serverLock.getLockedObjectID() + "  for service   " + serverLock.getServiceType()
							+ "  by server  " + serverLock.getServerName() + "  for operation  "
							+ serverLock.getLockOperation());
				}

				// The DAO returns a count, and any value of zero or below counts as a failed
				// attempt that is retried after the wait.
				if (lockStatus <= 0) {
					try {
						Thread.sleep(waitTime);
						// The count only grows after a failed attempt and its wait, so the log
						// line reports the attempt just finished, numbered from 1.
						count++;
						LOGGER.info("Attempting  " + count + " to take lock over  " + serverLock.getLockedObjectID()
								+ "  for service   " + serverLock.getServiceType() + "  by server  "
								+ serverLock.getServerName() + "  for operation  " + serverLock.getLockOperation());
					} catch (InterruptedException e) {
						LOGGER.error("IO exception occured while taking lock over  " + serverLock.getLockedObjectID()
								+ "  for service   " + serverLock.getServiceType() + "  by server  "
								+ serverLock.getServerName() + "  for operation  " + serverLock.getLockOperation());
						throw new DCMAApplicationException("IO exception occured while taking lock over  "
								+ serverLock.getLockedObjectID() + "  for service   " + serverLock.getServiceType()
								+ "  by server  " + serverLock.getServerName() + "  for operation  "
								+ serverLock.getLockOperation());
					}
				} else {
					LOGGER.info("Lock taken over  " + serverLock.getLockedObjectID() + "  for service   "
							+ serverLock.getServiceType() + "  by server  " + serverLock.getServerName()
							+ "  for operation  " + serverLock.getLockOperation());
					// Only this branch sets isLocked, and the break stops further DAO calls once
					// the lock is held.
					isLocked = true;
					result = isLocked;
					break;
				}
			}
			// This check is reached only when the loop has used up all maxRetry attempts without
			// success.
			if (!isLocked) {
				throw new DCMAApplicationException("Even after trying  " + maxRetry + " Server  " + serverLock.getServerName()
						+ "  won't be able take lock over  " + serverLock.getLockedObjectID() + "  for  service  "
						+ serverLock.getServiceType() + "  for operation  " + serverLock.getLockOperation());
			}
		} else {
			// A null lock is rejected before any DAO call is made.
			throw new DCMAApplicationException(
					"Server lock object is NUll in lockMachineLearnedObject method in Sever Lock Service   ");
		}
		return result;
	}

	/**
	 * Unlike locking, this makes a single DAO attempt with no retry. It returns true when at least
	 * one row was changed. Zero rows gives false and an error log line but no exception. A
	 * Hibernate failure or a null argument throws DCMAApplicationException.
	 */
	@Transactional
	@Override
	public boolean unLockMachineLearnedObject(final ServerLock serverLock) throws DCMAApplicationException {
		int unlockedRows = 0;
		boolean result = false;
		if (null != serverLock) {
			LOGGER.info("In method unLockMachineLearnedObject in ServerLockServiceImpl to unlock object  "
					+ serverLock.getLockedObjectID() + "  for service   " + serverLock.getServiceType() + "  by server  "
					+ serverLock.getServerName() + "  for operation  " + serverLock.getLockOperation());
			try {
				unlockedRows = serverLockDao.unLockMachineLearnedObject(serverLock);
				// A positive count is the only success condition; the DAO count is not otherwise
				// checked.
				if (unlockedRows > 0) {
					result = true;
					LOGGER.info("Object  " + serverLock.getLockedObjectID() + " is unlocked  for service   "
							+ serverLock.getServiceType() + "  by server  " + serverLock.getServerName()
							+ "  for operation  " + serverLock.getLockOperation());
				} else {
					LOGGER.error("Object  " + serverLock.getLockedObjectID() + " is Not unlocked  for service   "
							+ serverLock.getServiceType() + "  by server  " + serverLock.getServerName()
							+ "  for operation  " + serverLock.getLockOperation());
				}
			} catch (HibernateException hibernateException) {
				LOGGER.error("Exception occured while unlocking batch classe entry in server lock table . Exception is ",
						hibernateException);
				throw new DCMAApplicationException("HibernateException exception occured while unlocking object  "
						+ serverLock.getLockedObjectID() + "  for service   " + serverLock.getServiceType()
						+ "  by server  " + serverLock.getServerName() + "  for operation  "
						+ serverLock.getLockOperation());
			}
		} else {
			throw new DCMAApplicationException(
					"Server lock object is NUll in lockMachineLearnedObject method in Sever Lock Service   ");
		}
		return result;
	}

	/**
	 * Releases every lock held by the named server. Returns false after a Hibernate failure, which
	 * is logged, and true otherwise: a null name is only logged, and the DAO count only picks the
	 * log message.
	 */
	@Transactional
	@Override
	public boolean unLockMachineLearnedObjectOnServerDown(final String downServerName){
		int unlockedRows = 0;
		boolean result = true;
		if (null != downServerName) {
			LOGGER.info("In method unLockMachineLearnedObjectOnServerDown in ServerLockServiceImpl "
					+ "to unlock object on server down. server name is   " + downServerName);
			try {
				unlockedRows = serverLockDao.unLockMachineLearnedObjectOnServerDown(downServerName);
				if (unlockedRows > 0) {
					LOGGER.info("All Object of down server are unlocked for Machine Learning service."
							+ " Server Name is  " + downServerName);
				} else {
					LOGGER.info("All Object of down server are NOT unlocked for Machine Learning service "
							+ "or No Lock is done by . Server Name is  " + downServerName);
				}
			} catch (HibernateException hibernateException) {
				LOGGER.error("HibernateException exception occured while unlocking objects of down "
						+ " server   " + downServerName, hibernateException);
				// This is the only path that sets false, and the exception is logged but not
				// rethrown, so callers must check the return value.
				result = false;
			}
		} else {
			LOGGER.error("Server lock object is NUll in unLockMachineLearnedObjectOnServerDown method in "
					+ "Sever Lock Service   ");
		}
		return result;
	}

	/**
	 * Builds a ServerLock that carries only the DOCUMENT_MACHING_LEARNING service name and the
	 * given identifier, and passes it to the DAO. It returns true in every case that does not
	 * throw, including a null identifier, which is only logged. Any exception from the DAO, not
	 * only HibernateException, is wrapped in DCMAApplicationException.
	 */
	@Transactional
	@Override
	public boolean insertBatchClassMachineLearningEntry(final String batchClassIdentifier) throws DCMAApplicationException {
		boolean result = true;
		LOGGER.info("In method insertBatchClassMachineLearningEntry in ServerLockServiceImpl to add entry "
				+ "of batch class of machine learning  " + batchClassIdentifier + "  in server lock table");
		if (null != batchClassIdentifier) {
			// The first and last constructor arguments are passed as null, so the entry is created
			// with no server set and only the service name and batch class identifier filled in.
			ServerLock serverLock = new ServerLock(null, LockServiceTypes.DOCUMENT_MACHING_LEARNING.getServiceName(),
					batchClassIdentifier, null);
			try {
				serverLockDao.insertBatchClassMachineLearningEntry(serverLock);
			} catch (Exception exception) {
				LOGGER.error("Exception occured while inserting batch classe entry in server lock table ." + " Exception is ",
						exception);
				throw new DCMAApplicationException(
						"HibernateException exception occured while inserting batch class entry in server lock table. "
								+ "Batch class Id   " + batchClassIdentifier);
			}
		} else {
			LOGGER.error("BatchClassIdentifier is null In method insertBatchClassMachineLearningEntry in "
					+ "ServerLockServiceImpl");
		}
		LOGGER.info("Exiting from method insertBatchClassMachineLearningEntry in ServerLockServiceImpl ");
		return result;
	}

	/**
	 * The result comes straight from the DAO. A null identifier skips the DAO, is logged, and
	 * returns false. Any exception is wrapped in DCMAApplicationException.
	 */
	@Transactional
	@Override
	public boolean removeBatchClassMachineLearningEntry(final String batchClassIdentifier) throws DCMAApplicationException {
		boolean result = false;
		LOGGER.info("In method removeBatchClassMachineLearningEntry in ServerLockServiceImpl to remove "
				+ "entry of batch class of machine learning  " + batchClassIdentifier + "  from server lock table");
		if (null != batchClassIdentifier) {
			try {
				result = serverLockDao.removeBatchClassMachineLearningEntry(batchClassIdentifier);
			} catch (Exception exception) {
				LOGGER.error("Exception occured while removing batch classe entry from server lock table ." + " Exception is ",
						exception);
				throw new DCMAApplicationException(
						"HibernateException exception occured while removing batch class entry from server lock table. "
								+ "Batch class Id   " + batchClassIdentifier);
			}
		} else {
			LOGGER.error("BatchClassIdentifier is null In method removeBatchClassMachineLearningEntry in "
					+ "ServerLockServiceImpl");
		}
		LOGGER.info("Exiting from method removeBatchClassMachineLearningEntry in ServerLockServiceImpl ");
		return result;
	}

	/**
	 * Hands the whole list to the DAO in one call within one transaction. A null list is only
	 * logged, while any DAO exception is rethrown as DCMAApplicationException.
	 */
	@Override
	@Transactional
	public void insertBatchClasses(final List<String> batchClassIdentifiersList) throws DCMAApplicationException {

		LOGGER.info("In method saveUpdateBatchClasses in ServerLockServiceImpl to insert "
				+ "or update entry of batch classes in Server lock table .  ");
		if (null != batchClassIdentifiersList) {
			try {
				serverLockDao.insertBatchClasses(batchClassIdentifiersList);
			} catch (Exception exception) {
				LOGGER.error("Exception occured while inserting batch classes entry in server lock table ." + " Exception is ",
						exception);
				throw new DCMAApplicationException(
						"HibernateException exception occured while inserting batch classes entry into server "
								+ "lock table while Patch Update.");
			}
		} else {
			LOGGER.error("In method saveUpdateBatchClasses in ServerLockServiceImpl to insert "
					+ "or update entry of batch classes in Server lock table . batchClassIdentifiersList is NULL. ");
		}
	}
}
