/*
 * Delegates lookup, insert, update and remove of SPExportConfig records to an injected
 * SPExportConfigDao, each call inside a Spring transaction. Lookups are keyed by an SPConnection.
 * Every method that takes an argument checks it for null first, logs, and calls exactly one DAO
 * method. A null argument is logged as an error, and the method then returns null or does nothing
 * instead of throwing.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.core.exception.TelrinexServiceFailureException;
import com.telrinex.dcma.da.dao.SPExportConfigDao;
import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPExportConfig;
import com.telrinex.dcma.da.service.SPExportConfigService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over SPExportConfigDao. Each method runs in a transaction, and any DAO exception
 * is rethrown as TelrinexServiceFailureException with the cause kept.
 */
@Service
public class SPExportConfigServiceImpl implements SPExportConfigService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SPExportConfigServiceImpl.class);
	
	/**
	 * Injected by field. If it were missing, each call would fail inside the try and be reported
	 * as a service failure.
	 */
	@Autowired
	private SPExportConfigDao spExportConfigDao;

	@Override
	@Transactional
	public List<SPExportConfig> getSPExportConfigBySPConnection(SPConnection spConnection) throws TelrinexServiceFailureException {
		// This stays null when the connection is null or when the DAO returns null, and the caller
		// cannot tell these cases apart.
		List<SPExportConfig> spExportConfig = null;
		try {
			if (null == spConnection) {
				LOGGER.error("SPConnection is null");
			} else {
				LOGGER.info("Fetching SPExportConfigs...");
				spExportConfig = spExportConfigDao.getSPExportConfigBySPConnection(spConnection);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPExportConfig Service Failed", e);
		}
		return spExportConfig;
	}

	@Override
	@Transactional
	public List<SPExportConfig> getLoadedSPExportConfigBySPConnection(SPConnection spConnection) throws TelrinexServiceFailureException {
		List<SPExportConfig> spExportConfig = null;
		try {
			// The guard matches getSPExportConfigBySPConnection. Only the DAO method called is
			// different.
			if (null == spConnection) {
				LOGGER.error("SPConnection is null");
			} else {
				LOGGER.info("Fetching SPExportConfigs...");
				spExportConfig = spExportConfigDao.getLoadedSPExportConfigBySPConnection(spConnection);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPExportConfig Service Failed", e);
		}
		return spExportConfig;
	}

	@Override
	@Transactional
	public List<SPExportConfig> getAllSPExportConfig() throws TelrinexServiceFailureException {
		LOGGER.info("Fetching All SPExportConfigs...");
		List<SPExportConfig> allExportConfigs = null;
		try {
			// There is no argument to check, so the DAO is always called and its list is returned
			// unchanged.
			allExportConfigs = spExportConfigDao.getAllSPExportConfig();
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPExportConfig Service Failed", e);
		}
		return allExportConfigs;
	}

	@Override
	@Transactional
	public List<SPExportConfig> getAllLoadedSPExportConfig() throws TelrinexServiceFailureException {
		LOGGER.info("Fetching All Loaded SPExportConfigs...");
		List<SPExportConfig> allExportConfigs = null;
		try {
			// This differs from getAllSPExportConfig only in the DAO method it calls.
			allExportConfigs = spExportConfigDao.getAllLoadedSPExportConfig();
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPExportConfig Service Failed", e);
		}
		return allExportConfigs;
	}

	@Override
	@Transactional
	public void insertSPExportConfig(SPExportConfig spConfig) throws TelrinexServiceFailureException {
		try {
			// A null config is logged and skipped, and the method still returns normally.
			if (null == spConfig) {
				LOGGER.error("SPConfig is null");
			} else {
				LOGGER.info("Inserting SPExportConfig...");
				spExportConfigDao.insertSPExportConfig(spConfig);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPExportConfig Service Failed", e);
		}
	}

	@Override
	@Transactional
	public void updateSPExportConfig(SPExportConfig spConfig) throws TelrinexServiceFailureException {
		try {
			if (null == spConfig) {
				LOGGER.error("SPConfig is null");
			} else {
				LOGGER.info("Upgrading SPExportConfig...");
				// Only a non-null config reaches the DAO's updateSPExportConfig.
				spExportConfigDao.updateSPExportConfig(spConfig);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPExportConfig Service Failed", e);
		}
	}

	@Override
	@Transactional
	public void removeSPExportConfig(SPExportConfig spConfig) throws TelrinexServiceFailureException {
		try {
			if (null == spConfig) {
				LOGGER.error("SPConfig is null");
			} else {
				LOGGER.info("Removing SPExportConfig...");
				// Removal uses the DAO's generic remove, while insert and update use methods
				// specific to SPExportConfig.
				spExportConfigDao.remove(spConfig);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPExportConfig Service Failed", e);
		}
	}
}
