/*
 * Builds a map from batch class identifier to PPM value, using every row the DAO returns.
 */
package com.telrinex.dcma.report.service;

import com.telrinex.dcma.report.dao.BatchClassPpmDao;
import com.telrinex.dcma.report.domain.BatchClassPpm;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class PpmServiceImpl implements PpmService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(PpmServiceImpl.class);

	@Autowired
	BatchClassPpmDao batchClassPpmDao;

	@Override
	public Map<String, Double> getPpmForBatchClasses() {
		LOGGER.trace("Entering method to fetch PPM for batch classes ");
		// A new map is built on each call; with no rows the result is an empty map, not null.
		Map<String, Double> ppm = new HashMap<String, Double>();
		List<BatchClassPpm> batchClassPpmList = batchClassPpmDao.getAll();
		if (!CollectionUtil.isEmpty(batchClassPpmList)) {
			for (BatchClassPpm batchClassPpm : batchClassPpmList) {
				// Rows that share an identifier overwrite each other, so the last one in list
				// order wins.
				ppm.put(batchClassPpm.getBatchClassIdentifier(), batchClassPpm.getPpm());
				LOGGER.info("PPM for batch class ", batchClassPpm.getBatchClassIdentifier(), " is ", batchClassPpm.getPpm());
			}
		}
		return ppm;
	}

}
