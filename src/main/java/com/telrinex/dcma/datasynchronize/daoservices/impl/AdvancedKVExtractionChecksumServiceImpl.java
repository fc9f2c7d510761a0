/*
 * Spring service that answers the advanced key-value extraction checksum lookup by handing the
 * entity straight to its injected DAO. The read-only transaction spans the DAO call, and the DAO's
 * result is returned unchanged.
 */
package com.telrinex.dcma.datasynchronize.daoservices.impl;

import com.telrinex.dcma.da.domain.AdvancedKVExtraction;
import com.telrinex.dcma.datasynchronize.dao.AdvancedKVExtractionChecksumDao;
import com.telrinex.dcma.datasynchronize.daoservices.AdvancedKVExtractionChecksumService;
import com.telrinex.dcma.datasynchronize.domain.AdvancedKVExtractionChecksum;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AdvancedKVExtractionChecksumServiceImpl implements AdvancedKVExtractionChecksumService {

	/**
	 * {@link AdvancedKVExtractionChecksumDao} instance.
	 */
	@Autowired
	private AdvancedKVExtractionChecksumDao advancedKVExtractionChecksumDao;	
	
	/*
	 * getChecksumByAdvKV(com.telrinex.dcma.da.domain.AdvancedKVExtraction)
	 */
	@Override
	@Transactional(readOnly = true)
	public AdvancedKVExtractionChecksum getChecksumByAdvKV(AdvancedKVExtraction advancedKVExtraction) {
		// Nothing is checked or logged here, so a null argument or null result passes straight
		// through.
		return advancedKVExtractionChecksumDao.getChecksumByAdvKV(advancedKVExtraction);
	}

}
