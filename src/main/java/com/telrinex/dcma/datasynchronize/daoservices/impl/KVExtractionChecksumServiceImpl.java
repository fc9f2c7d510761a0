/*
 * Spring service that answers the key-value extraction checksum lookup, named
 * getChecksumByBatchClass, by handing the extraction straight to its injected DAO inside a
 * read-only transaction.
 */
package com.telrinex.dcma.datasynchronize.daoservices.impl;

import com.telrinex.dcma.da.domain.KVExtraction;
import com.telrinex.dcma.datasynchronize.dao.KVExtractionChecksumDao;
import com.telrinex.dcma.datasynchronize.daoservices.KVExtractionChecksumService;
import com.telrinex.dcma.datasynchronize.domain.KVExtractionChecksum;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class KVExtractionChecksumServiceImpl implements KVExtractionChecksumService {

	/**
	 * {@link KVExtractionChecksumDao} instance.
	 */
	@Autowired
	private KVExtractionChecksumDao kvExtractionChecksumDao;	
	
	/*
	 * getChecksumByBatchClass(com.telrinex.dcma.da.domain.KVExtraction)
	 */
	@Override
	@Transactional(readOnly = true)
	public KVExtractionChecksum getChecksumByBatchClass(KVExtraction kvExtraction) {
		// The DAO's result is returned as is, with no null check on the argument or the result.
		return kvExtractionChecksumDao.getChecksumByBatchClass(kvExtraction);
	}

}
