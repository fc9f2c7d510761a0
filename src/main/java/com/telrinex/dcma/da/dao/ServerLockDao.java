package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.Dao;
import com.telrinex.dcma.da.domain.ServerLock;

import java.util.List;

import org.hibernate.HibernateException;

/**
 * Interface for Server Lock DA layer {@link Dao}.
 * 
 */
public interface ServerLockDao extends Dao<ServerLock> {

	/**
	 * Update method for batch class machine learning.
	 * 
	 * @param serverLock {@link ServerLock}
	 * @return {@link int}
	 * @throws HibernateException
	 */
	public int lockMachineLearnedObject(final ServerLock serverLock) throws HibernateException;

	/**
	 * Update method for batch class machine learning.
	 * 
	 * @param serverLock {@link ServerLock}
	 * @return {@link int}
	 * @throws HibernateException
	 */
	public int unLockMachineLearnedObject(final ServerLock serverLock) throws HibernateException;

	/**
	 * Update method for batch class machine learning used for resetting status when server is down.
	 * 
	 * @param serverName {@link String}
	 * @return {@link int}
	 * @throws HibernateException
	 */
	public int unLockMachineLearnedObjectOnServerDown(final String serverName) throws HibernateException;

	/**
	 * Insert method for batch class machine learning.
	 * 
	 * @param bcServerLock {@link ServerLock}
	 * @throws HibernateException
	 */
	public void insertBatchClassMachineLearningEntry(final ServerLock bcServerLock) throws HibernateException;

	/**
	 * Remove method for batch class machine learning.
	 * 
	 * @param batchClassId {@link String}
	 * @return {@link boolean}
	 * @throws HibernateException
	 */
	public boolean removeBatchClassMachineLearningEntry(final String batchClassId) throws HibernateException;

	/**
	 * Insert method for a list of batch classes.
	 * 
	 * @param batchClassIdentifiers 
	 * @throws HibernateException
	 */
	public void insertBatchClasses(final List<String> batchClassIdentifiers) throws HibernateException;
}
