package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.ServerLockDao;
import com.telrinex.dcma.da.domain.ServerLock;
import com.telrinex.dcma.util.LockServiceTypes;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for the server lock table. Each locked object has one row per service; the row is free while its server name
 * and operation are null, and a server takes it with a conditional update, so that of two servers asking at once only
 * one gets a count above zero.
 */
@Repository
public class ServerLockDaoImpl extends HibernateDao<ServerLock> implements ServerLockDao {

	/**
	 * Takes a free row of an object.
	 */
	private static final String LOCK_QUERY = "update ServerLock set serverName = :serverName, lockOperation = :lockOperation "
			+ "where serviceType = :serviceType and lockedObjectID = :lockedObjectID and lockOperation is null";

	/**
	 * Frees the row of an object a server holds for an operation.
	 */
	private static final String UNLOCK_QUERY = "update ServerLock set serverName = null, lockOperation = null "
			+ "where serviceType = :serviceType and lockedObjectID = :lockedObjectID and serverName = :serverName "
			+ "and lockOperation = :lockOperation";

	/**
	 * Frees every row a server holds.
	 */
	private static final String UNLOCK_SERVER_QUERY = "update ServerLock set serverName = null, lockOperation = null "
			+ "where serverName = :serverName";

	/**
	 * Deletes the rows of an object of a service.
	 */
	private static final String REMOVE_QUERY = "delete from ServerLock where serviceType = :serviceType "
			+ "and lockedObjectID = :lockedObjectID";

	/**
	 * Query parameter and property names.
	 */
	private static final String SERVER_NAME = "serverName";

	private static final String LOCK_OPERATION = "lockOperation";

	private static final String SERVICE_TYPE = "serviceType";

	private static final String LOCKED_OBJECT_ID = "lockedObjectID";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ServerLockDaoImpl.class);

	@Override
	public int lockMachineLearnedObject(final ServerLock serverLock) throws HibernateException {
		final int count = getSession().createQuery(LOCK_QUERY).setParameter(SERVER_NAME, serverLock.getServerName())
				.setParameter(LOCK_OPERATION, serverLock.getLockOperation()).setParameter(SERVICE_TYPE, serverLock.getServiceType())
				.setParameter(LOCKED_OBJECT_ID, serverLock.getLockedObjectID()).executeUpdate();
		LOGGER.debug("Lock rows taken: ", count);
		return count;
	}

	@Override
	public int unLockMachineLearnedObject(final ServerLock serverLock) throws HibernateException {
		final int count = getSession().createQuery(UNLOCK_QUERY).setParameter(SERVICE_TYPE, serverLock.getServiceType())
				.setParameter(LOCKED_OBJECT_ID, serverLock.getLockedObjectID()).setParameter(SERVER_NAME, serverLock.getServerName())
				.setParameter(LOCK_OPERATION, serverLock.getLockOperation()).executeUpdate();
		LOGGER.debug("Lock rows released: ", count);
		return count;
	}

	@Override
	public int unLockMachineLearnedObjectOnServerDown(final String serverName) throws HibernateException {
		return getSession().createQuery(UNLOCK_SERVER_QUERY).setParameter(SERVER_NAME, serverName).executeUpdate();
	}

	@Override
	public void insertBatchClassMachineLearningEntry(final ServerLock bcServerLock) throws HibernateException {
		create(bcServerLock);
	}

	@Override
	public boolean removeBatchClassMachineLearningEntry(final String batchClassId) throws HibernateException {
		final int count = getSession().createQuery(REMOVE_QUERY)
				.setParameter(SERVICE_TYPE, LockServiceTypes.DOCUMENT_MACHING_LEARNING.getServiceName())
				.setParameter(LOCKED_OBJECT_ID, batchClassId).executeUpdate();
		return count > 0;
	}

	@Override
	public void insertBatchClasses(final List<String> batchClassIdentifiers) throws HibernateException {
		final String serviceName = LockServiceTypes.DOCUMENT_MACHING_LEARNING.getServiceName();
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(SERVICE_TYPE, serviceName));
		criteria.setProjection(Projections.property(LOCKED_OBJECT_ID));
		final List<String> existingIdentifiers = find(criteria);
		for (final String batchClassIdentifier : batchClassIdentifiers) {
			if (!existingIdentifiers.contains(batchClassIdentifier)) {
				create(new ServerLock(null, serviceName, batchClassIdentifier, null));
				existingIdentifiers.add(batchClassIdentifier);
			}
		}
	}
}
