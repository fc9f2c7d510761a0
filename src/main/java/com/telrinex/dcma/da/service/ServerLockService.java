package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.ServerLock;

import java.util.List;

/**
 * Service locking the objects machine learning writes and reads (e.g. the learned dimensions of a batch class) across
 * the servers of a cluster, through rows of the server lock table.
 */
public interface ServerLockService {

	/**
	 * Takes the lock for a server and an operation, retrying a few times.
	 * 
	 * @param serverLock {@link ServerLock} object, service, server and operation
	 * @return boolean true when the lock is taken
	 * @throws DCMAApplicationException when the lock cannot be taken
	 */
	boolean lockMachineLearnedObject(ServerLock serverLock) throws DCMAApplicationException;

	/**
	 * Releases a lock the server holds for the operation.
	 * 
	 * @param serverLock {@link ServerLock} object, service, server and operation
	 * @return boolean true when a lock was released
	 * @throws DCMAApplicationException when the database fails
	 */
	boolean unLockMachineLearnedObject(ServerLock serverLock) throws DCMAApplicationException;

	/**
	 * Releases every lock a server that went down holds.
	 * 
	 * @param downServerName {@link String}
	 * @return boolean
	 */
	boolean unLockMachineLearnedObjectOnServerDown(String downServerName);

	/**
	 * Adds the lock entry of a batch class' learned objects.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @return boolean
	 * @throws DCMAApplicationException when the database fails
	 */
	boolean insertBatchClassMachineLearningEntry(String batchClassIdentifier) throws DCMAApplicationException;

	/**
	 * Removes the lock entry of a batch class' learned objects.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @return boolean true when an entry was removed
	 * @throws DCMAApplicationException when the database fails
	 */
	boolean removeBatchClassMachineLearningEntry(String batchClassIdentifier) throws DCMAApplicationException;

	/**
	 * Adds the lock entries of the batch classes that have none.
	 * 
	 * @param batchClassIdentifiersList {@link List} of batch class identifiers
	 * @throws DCMAApplicationException when the database fails
	 */
	void insertBatchClasses(List<String> batchClassIdentifiersList) throws DCMAApplicationException;
}
