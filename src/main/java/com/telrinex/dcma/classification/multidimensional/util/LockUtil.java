package com.telrinex.dcma.classification.multidimensional.util;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.ServerLock;
import com.telrinex.dcma.da.service.ServerLockService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

/**
 * A constant-less enum used as a static-only holder, so it cannot be instantiated.
 */
public enum LockUtil
{
	;

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(LockUtil.class);

	/**
	 * @param serverLockObj {@link ServerLock}
	 * @param serverLockService {@link ServerLockService}
	 * @return boolean {@link Boolean} true if lock is successfully taken, else false.
	 * @throws DCMAApplicationException DCMAApplicationException if the lock service fails.
	 */
	public static boolean lockBatchClass(final ServerLock serverLockObj, final ServerLockService serverLockService)
			throws DCMAApplicationException
	{
		LOGGER.info("Locking Batch Class");
		boolean locked = false;

		LOGGER.debug("Lock is going to be taken over by server  ", serverLockObj.getServerName(), "  over batch class ID ", serverLockObj
				.getLockedObjectID(), "  for operation ", serverLockObj.getLockOperation(), "  for Multidimensional Classification");
		// Returns false when the lock is not granted. The caller must then skip the guarded work.
		locked = serverLockService.lockMachineLearnedObject(serverLockObj);

		if (locked)
		{
			LOGGER.debug("Lock is taken by server  ", serverLockObj.getServerName(), "  over batch class ID ", serverLockObj
					.getLockedObjectID(), "  for operation ", serverLockObj.getLockOperation(), "  for Multidimensional Classification");
		}

		LOGGER.info("Exiting lockBatchClassForLearning method ");
		return locked;
	}

	/**
	 * Un-lock the batch class for learning operation.
	 * 
	 * @param serverLockObj {@link ServerLock}
	 * @param serverLockService {@link ServerLockService}
	 * @return {@link boolean}
	 * @throws DCMAApplicationException DCMAApplicationException if the lock service fails.
	 */
	public static boolean unLockBatchClass(final ServerLock serverLockObj, final ServerLockService serverLockService)
			throws DCMAApplicationException
	{
		LOGGER.info("Entering unLockBatchClassForLearning ");
		boolean unLocked = false;
		LOGGER.debug("Lock is going to be released by server  ", serverLockObj.getServerName(), "  over batch class ID ", serverLockObj
				.getLockedObjectID(), "  for operation ", serverLockObj.getLockOperation(), "  for Multidimensional Classification");
		unLocked = serverLockService.unLockMachineLearnedObject(serverLockObj);

		if (unLocked)
		{
			LOGGER.debug("Lock is released by server  ", serverLockObj.getServerName(), "  over batch class ID ", serverLockObj
					.getLockedObjectID(), "  for operation ", serverLockObj.getLockOperation(), "  for Multidimensional Classification");
		}
		LOGGER.info("Exiting unLockBatchClassForLearning method ");
		return unLocked;
	}
}
