/*
 * Thin Spring service over the currency exchange-rate DAO. It stores a rate between two currency
 * codes and lists the configured old and new currencies. Each method runs in its own transaction
 * and adds no checks or conversion.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.CurrencyExchangeRatesDao;
import com.telrinex.dcma.da.domain.CurrencyExchangeRates;
import com.telrinex.dcma.da.service.CurrencyExchangeRatesService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CurrencyExchangeRatesServiceImpl implements CurrencyExchangeRatesService {

	/**
	 * Injected by Spring. All three methods delegate to it.
	 */
	@Autowired
	private CurrencyExchangeRatesDao currencyExchangeRatesDao;
	
	/**
	 * Used only by setExchangeRates in this class.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(CurrencyExchangeRatesServiceImpl.class);

	@Override
	@Transactional
	public void setExchangeRates(int oldCurrencyCode, int newCurrencyCode, double exchangeRate) {
		LOGGER.error("Save");
		currencyExchangeRatesDao.setCurrencyExchangeRates(oldCurrencyCode, newCurrencyCode, exchangeRate);
	}
	
	@Override
	@Transactional
	public List<CurrencyExchangeRates> getConfiguredOldCurrencies() {	
		// Returns the DAO result as is, whether empty or null.
		return currencyExchangeRatesDao.getConfiguredOldCurrencies();
	}
	
	@Override
	@Transactional
	public List<CurrencyExchangeRates> getConfiguredNewCurrencies() {	
		// Same pass-through as getConfiguredOldCurrencies, for the new side of a rate.
		return currencyExchangeRatesDao.getConfiguredNewCurrencies();
	}
}
