/*
 * Checks start-up pieces against MariaDB: the native SQL DAO factory must give the MySQL
 * implementation, and the server lock service must let one server at a time hold the machine
 * learning lock of a batch class. The lock test inserts an entry for a fresh batch class and
 * checks that inserting the list again adds no row. It then walks through a lock, a refused second
 * lock, releases with the wrong server or operation, the right release, a relock by another
 * server, the release on server down and a relock. The entry is removed in a finally block, and a
 * second removal must report nothing removed.
 */
package com.telrinex.dcma.da;

import static org.junit.Assert.*;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.dao.hibernate.MySQLNativeSQLDaoImpl;
import com.telrinex.dcma.da.dao.hibernate.NativeSQLDaoFactory;
import com.telrinex.dcma.da.domain.ServerLock;
import com.telrinex.dcma.da.service.ServerLockService;
import com.telrinex.dcma.util.LockServiceOperations;
import com.telrinex.dcma.util.LockServiceTypes;

import java.util.Arrays;

import org.junit.Test;

/**
 * The checks the program makes at start, on MariaDB.
 */
public class StartUpChecksTest extends AbstractDaContextTest {

	/**
	 * Locks are keyed by service name and operation name; a READ lock and a WRITE lock on the same
	 * object by different servers conflict.
	 */
	private static final String SERVICE = LockServiceTypes.DOCUMENT_MACHING_LEARNING.getServiceName();

	private static final String READ = LockServiceOperations.READ.getOperationName();

	private static final String WRITE = LockServiceOperations.WRITE.getOperationName();

	@Test
	public void nativeSqlDaoIsTheMySqlOneOnMariaDb() throws Exception {
		assertTrue(NativeSQLDaoFactory.getNativeSQLDao() instanceof MySQLNativeSQLDaoImpl);
		assertNull(NativeSQLDaoFactory.getNativeSQLDao().getDatabaseServerName());
	}

	@Test
	public void learnedObjectsAreLockedOneServerAtATime() throws Exception {
		final ServerLockService service = bean(ServerLockService.class);
		final String batchClass = "BCLOCK" + System.nanoTime();
		// A fresh object id per run, so rows of earlier runs cannot hold the lock.
		assertTrue(service.insertBatchClassMachineLearningEntry(batchClass));
		// entries are added only for batch classes that have none
		service.insertBatchClasses(Arrays.asList(batchClass, batchClass));
		// HQL counts the ServerLock rows for this id, proving that the list with the id twice,
		// after the single insert, left exactly one row.
		assertEquals(1, inTransaction(session -> (Number) session.createQuery(
				"select count(*) from ServerLock where lockedObjectID = :id").setParameter("id", batchClass).uniqueResult()).intValue());
		try {
			assertTrue(service.lockMachineLearnedObject(new ServerLock("serverA", SERVICE, batchClass, READ)));
			try {
				// The service retries before giving up, and the exception message reports the
				// retry count of 3.
				service.lockMachineLearnedObject(new ServerLock("serverB", SERVICE, batchClass, WRITE));
				fail("a held lock was given to a second server");
			} catch (DCMAApplicationException expected) {
				assertTrue(expected.getMessage().startsWith("Even after trying  3"));
			}
			// only the holder, for its own operation, releases the lock
			assertFalse(service.unLockMachineLearnedObject(new ServerLock("serverB", SERVICE, batchClass, WRITE)));
			// serverA holds the lock for READ, so a release asking for WRITE fails: a release has
			// to match both the server and the operation.
			assertFalse(service.unLockMachineLearnedObject(new ServerLock("serverA", SERVICE, batchClass, WRITE)));
			assertTrue(service.unLockMachineLearnedObject(new ServerLock("serverA", SERVICE, batchClass, READ)));
			assertTrue(service.lockMachineLearnedObject(new ServerLock("serverB", SERVICE, batchClass, WRITE)));
			// a server going down gives its locks back
			assertTrue(service.unLockMachineLearnedObjectOnServerDown("serverB"));
			assertTrue(service.lockMachineLearnedObject(new ServerLock("serverA", SERVICE, batchClass, READ)));
		} finally {
			// Removal in finally frees the entry even when an assertion above failed; the removal
			// after it returns false because no entry is left.
			assertTrue(service.removeBatchClassMachineLearningEntry(batchClass));
		}
		assertFalse(service.removeBatchClassMachineLearningEntry(batchClass));
	}
}
