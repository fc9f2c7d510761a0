/*
 * Wraps BatchClassDao for batch class reads and saves, each inside a Spring transaction. The
 * role-based lookups all start from getAllBatchClassesByUserRoles, which lists the batch classes
 * that are not deleted whatever the roles. The excluding and sorting variants then change that
 * list in place before returning it.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.BatchClassDao;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.service.BatchClassService;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over BatchClassDao.
 */
@Service
public class BatchClassServiceImpl implements BatchClassService {

	@Autowired
	private BatchClassDao batchClassDao;

	@Override
	@Transactional(readOnly = true)
	public BatchClass getBatchClassByIdentifier(final String batchClassIdentifier) {
		return batchClassDao.getBatchClassByIdentifier(batchClassIdentifier);
	}

	@Override
	@Transactional(readOnly = true)
	public BatchClass getLoadedBatchClassByIdentifier(final String batchClassIdentifier) {
		return batchClassDao.getLoadedBatchClassByIdentifier(batchClassIdentifier);
	}

	@Override
	@Transactional(readOnly = true)
	public List<BatchClass> getAllMobileSyncedBatchClass() {
		return batchClassDao.getAllMobileSyncedBatchClass();
	}

	@Override
	@Transactional(readOnly = true)
	public List<BatchClass> getAllBatchClassesExcludeDeleted() {
		return batchClassDao.getAllBatchClassesExcludeDeleted();
	}

	/**
	 * Roles grant no batch classes in this program (no role mapping is kept): each user may use every batch class.
	 */
	@Override
	@Transactional(readOnly = true)
	public List<BatchClass> getAllBatchClassesByUserRoles(final Set<String> userRoles) {
		return batchClassDao.getAllBatchClassesExcludeDeleted();
	}

	@Override
	@Transactional(readOnly = true)
	public List<BatchClass> getAllBatchClassesByUserRolesExcludeGBC(final Set<String> userRoles) {
		final List<BatchClass> batchClasses = getAllBatchClassesByUserRoles(userRoles);
		// The DAO's list is changed in place, so it must be modifiable. The match ignores case, so
		// "bc3" is removed as well as "BC3".
		batchClasses.removeIf(batchClass -> GLOBAL_BATCH_CLASS.equalsIgnoreCase(batchClass.getIdentifier()));
		return batchClasses;
	}

	@Override
	@Transactional(readOnly = true)
	public List<BatchClass> getBatchClassesSortedOnDescription(final Set<String> userRoles) {
		final List<BatchClass> batchClasses = getAllBatchClassesByUserRoles(userRoles);
		// Descriptions are compared ignoring case, e.g. "alpha", "Beta", "gamma" stay in that
		// order. A batch class with a null description makes the comparator throw
		// NullPointerException.
		batchClasses.sort(java.util.Comparator.comparing(BatchClass::getDescription, String.CASE_INSENSITIVE_ORDER));
		return batchClasses;
	}

	/**
	 * Identifier of the global batch class.
	 */
	private static final String GLOBAL_BATCH_CLASS = "BC3";

	@Override
	@Transactional
	public void saveOrUpdate(final BatchClass batchClass) {
		// Inserts a new batch class or updates an existing one in a writable transaction.
		batchClassDao.saveOrUpdate(batchClass);
	}
}
