/*
 * Spring service that passes currency operations straight to SupportedCurrencyCodesDao, each
 * inside its own transaction. There is no exception wrapping, so DAO failures reach the caller
 * unchanged. Only two methods add logic of their own: insertSupportedCurrency skips a null map,
 * and getConfiguredCurrencyById turns the DAO's list result into a single record or null.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.SupportedCurrencyCodesDao;
import com.telrinex.dcma.da.domain.SupportedCurrencyCodes;
import com.telrinex.dcma.da.service.SupportedCurrencyCodesService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SupportedCurrencyCodesServiceImpl implements SupportedCurrencyCodesService{
	
	@Autowired
	private SupportedCurrencyCodesDao supportedCurrencyDao;

	private static TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SupportedCurrencyCodesServiceImpl.class);
	
	@Transactional
	public void insertSupportedCurrency(Map<String, String> currencyCodeAndDescription) {
		// A null map is ignored with no log entry and no exception.
		if (null != currencyCodeAndDescription) {
			supportedCurrencyDao.insertSupportedCurrency(currencyCodeAndDescription);
		}
	}

	@Transactional
	public List<SupportedCurrencyCodes> getConfiguredCurrencyCodes() {
		return supportedCurrencyDao.getConfiguredCurrency();
	}
	
	@Transactional
	public List<Integer> getSupportedCurrencyCodes() {
		return supportedCurrencyDao.getSupportedCurrencyCodes();
	}

	@Transactional	
	public SupportedCurrencyCodes getConfiguredCurrencyById(int Id) {
		// The id lookup comes back from the DAO as a list; only the first element is kept and
		// later matches are dropped, e.g. a list of two records returns the one at index 0.
		List<SupportedCurrencyCodes> supportedCurrencyCodes = supportedCurrencyDao.getConfiguredCurrencyById(Id);
		SupportedCurrencyCodes supportedCurrencyCode= null;
		// An empty list yields null instead of letting get(0) throw IndexOutOfBoundsException.
		if(supportedCurrencyCodes.size()>0){
			supportedCurrencyCode = supportedCurrencyCodes.get(0);
		}
		return supportedCurrencyCode;
	}

	@Transactional
	public List<SupportedCurrencyCodes> getAllSupportedCurrencies() {
		return supportedCurrencyDao.getSupportedCurrencyList();
	}

	@Transactional
	public void updateValuesToDB(SupportedCurrencyCodes currencyToBeMarkedConfigured,
			SupportedCurrencyCodes currencyToBeUnMarkedConfigured) {
		// Both currencies go to the DAO in a single call within this method's one transaction.
		supportedCurrencyDao.updateValuesToDB(currencyToBeMarkedConfigured,currencyToBeUnMarkedConfigured);
	}

	@Transactional
	public void markCurrenciesToBeNonConfigured(List<SupportedCurrencyCodes> supportedCurrencyCodes) {
		supportedCurrencyDao.markCurrenciesToBeNonConfigured(supportedCurrencyCodes);		
	}

	@Transactional
	public void markCurrenciesToBeConfigured(Set<String> currencyCodes) {
		// Codes arrive here as strings, while getSupportedCurrencyCodes returns codes as Integers.
		supportedCurrencyDao.updateCurrencyValue(currencyCodes);
		
	}

			
	
}
