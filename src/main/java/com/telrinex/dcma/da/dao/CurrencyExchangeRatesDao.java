package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.CurrencyExchangeRates;

import java.util.List;

/**
 * Interface for CurrencyExchangeRatesDao.
 * 
 *
 */
public interface CurrencyExchangeRatesDao extends CacheableDao<CurrencyExchangeRates> {

	/**
	 * Method to set the CurrencyExchangeRates table.
	 * 
	 * @param oldCurrencyId {@link Integer}
	 * @param newCurrencyId {@link Integer}
	 * @param exchangeRate {@link Double}
	 */
	void setCurrencyExchangeRates(int oldCurrencyId, int newCurrencyId, double exchangeRate);

	/**
	 * API to get all the configured currencies.
	 * 
	 * @return List of CurrencyExchangeRates.
	 */
	List<CurrencyExchangeRates> getConfiguredOldCurrencies();

	/**
	 * API to get all the configured currencies.
	 * 
	 * @return List of CurrencyExchangeRates.
	 */
	List<CurrencyExchangeRates> getConfiguredNewCurrencies();

	/**
	 * Takes the rate entity rather than a pair of currency ids. The primitive double return leaves
	 * no null value to signal a missing rate.
	 */
	double getExchangeRate(CurrencyExchangeRates currencyExchangeRates);
}
