package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.AdvancedKVExtractionDetail;

import java.util.List;

/**
 * DAO Layer interface for advanced KV Extraction.
 *
 */
public interface AdvancedKVExtractionDetailDao extends CacheableDao<AdvancedKVExtractionDetail> {

	/**
	 * API to get a list of key value details.
	 *
	 * @return {@link List} of {@link AdvancedKVExtractionDetail}
	 */
	List<AdvancedKVExtractionDetail> getKVDetailsIfNullPageNumber();

	/**
	 * API to update the AdvancedKVExtractionDetail.
	 *
	 * @param advanceKVExtractionDetail {@link AdvancedKVExtractionDetail}
	 */
	void updateKVExtraction(AdvancedKVExtractionDetail advanceKVExtractionDetail);
}
