package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.CurrencyExchangeRates;

import java.util.List;

/**
 * Service for the exchange rates between pairs of supported currencies.
 */
public interface CurrencyExchangeRatesService {

	/**
	 * Stores the rate of a pair of currencies, replacing the rate stored for that pair.
	 * 
	 * @param oldCurrencyCode int id of the currency converted from
	 * @param newCurrencyCode int id of the currency converted to
	 * @param exchangeRate double units of the new currency per unit of the old one
	 */
	void setExchangeRates(int oldCurrencyCode, int newCurrencyCode, double exchangeRate);

	/**
	 * Fetches the stored exchange rates.
	 * 
	 * @return {@link List} of {@link CurrencyExchangeRates}
	 */
	List<CurrencyExchangeRates> getConfiguredOldCurrencies();

	/**
	 * Fetches the stored exchange rates.
	 * 
	 * @return {@link List} of {@link CurrencyExchangeRates}
	 */
	List<CurrencyExchangeRates> getConfiguredNewCurrencies();
}
