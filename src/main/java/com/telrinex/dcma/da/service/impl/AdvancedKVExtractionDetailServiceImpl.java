/*
 * Backfills missing page numbers on stored key-value extraction details. It loads every detail the
 * DAO reports as having no page number, sets page 1 on each and writes each one back. Because the
 * method is transactional, the updates commit together or roll back together on a runtime
 * exception.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.AdvancedKVExtractionDetailDao;
import com.telrinex.dcma.da.domain.AdvancedKVExtractionDetail;
import com.telrinex.dcma.da.service.AdvancedKVExtractionDetailService;
import com.telrinex.dcma.util.CollectionUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is the Service class of AdvancedKVExtractionDetail.
 */

@Service
public class AdvancedKVExtractionDetailServiceImpl implements AdvancedKVExtractionDetailService {

	/**
	 * Injected by Spring. It both reads the details lacking a page number and saves each changed
	 * detail.
	 */
	@Autowired
	private AdvancedKVExtractionDetailDao advancedKVExtractionDetailDao;

	/**
	 * Sets the default value 1 as page number on details that have no page number.
	 */
	@Override
	@Transactional
	public void setDefaultValueToPageNumber() {
		List<AdvancedKVExtractionDetail> advancedKvDetails = advancedKVExtractionDetailDao.getKVDetailsIfNullPageNumber();
		// A null or empty result skips the loop, so no update is issued.
		if (null != advancedKvDetails && !CollectionUtil.isEmpty(advancedKvDetails)) {
			for (AdvancedKVExtractionDetail advancedKVExtractionDetail : advancedKvDetails) {
				advancedKVExtractionDetail.setPageNumber(1);
				// One update call is made per detail, after its page number is set.
				advancedKVExtractionDetailDao.updateKVExtraction(advancedKVExtractionDetail);
			}
		}
	}
}
