package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.BatchClassDao;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.service.BatchClassService;

import java.util.List;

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

	@Override
	@Transactional
	public void saveOrUpdate(final BatchClass batchClass) {
		batchClassDao.saveOrUpdate(batchClass);
	}
}
