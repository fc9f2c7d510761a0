/*
 * Guards and forwards format-extraction persistence to its DAO. Insert, update and remove only log
 * when given null, and never call the DAO in that case. Lookup by id returns null for a null id.
 * The list and currency methods pass straight through. Every public method runs in a transaction,
 * so the DAO writes of one call commit or roll back together.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.FormatExtractionDao;
import com.telrinex.dcma.da.domain.FormatExtraction;
import com.telrinex.dcma.da.service.FormatExtractionService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FormatExtractionServiceImpl implements FormatExtractionService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FormatExtractionServiceImpl.class);

	/**
	 * Injected by Spring. It is the only store this service touches.
	 */
	@Autowired
	private FormatExtractionDao formatExtractionDao;

	@Override
	@Transactional
	public void insertFormatExtraction(FormatExtraction formatExtraction) {
		// A null argument is only logged at info level. The caller gets no exception and nothing
		// is written.
		if (null == formatExtraction) {
			LOGGER.info("Format Extraction object is null.");
		} else {
			LOGGER.info("Creating format extraction object with id.", formatExtraction.getId());
			formatExtractionDao.insertFormatExtraction(formatExtraction);
		}
	}

	@Override
	@Transactional
	public void updateFormatExtraction(FormatExtraction formatExtraction) {
		// Same null guard as insertFormatExtraction: a null object leaves the store untouched.
		if (null == formatExtraction) {
			LOGGER.info("Format Extraction object is null.");
		} else {
			LOGGER.info("Updating format extraction object with id.", formatExtraction.getId());
			formatExtractionDao.updateFormatExtraction(formatExtraction);
		}
	}

	@Override
	@Transactional
	public void removeFormatExtraction(FormatExtraction formatExtraction) {
		// Same null guard again, so removing null is a silent no-op apart from the log line.
		if (null == formatExtraction) {
			LOGGER.info("Format Extraction object is null.");
		} else {
			LOGGER.info("Removing format extraction object with id.", formatExtraction.getId());
			formatExtractionDao.removeFormatExtraction(formatExtraction);
		}
	}

	@Override
	@Transactional
	public FormatExtraction getFormatExtractionById(Long formatExtractionID) {
		// Starts as null so the null-id branch returns it unchanged. A null result can therefore
		// come from a null id or from the DAO.
		FormatExtraction formatExtraction = null;
		if (null == formatExtractionID) {
			LOGGER.info("Format Extraction Id is null.");
		} else {
			LOGGER.info("Format Extraction Id is ", formatExtractionID);
			formatExtraction = formatExtractionDao.getFormatExtractionById(formatExtractionID);
		}
		return formatExtraction;
	}

	@Override
	@Transactional
	public List<FormatExtraction> getFormatExtractionList() {
		return formatExtractionDao.getFormatExtractionList();
	}

	@Override
	@Transactional
	public void updateCurrencyExchangeRate(int oldCurrency, int newCurrency) {
		// Only the two currency codes are forwarded. This service reads no rate itself.
		formatExtractionDao.updateCurrencyExchangeRate(oldCurrency, newCurrency);
	}

}
