package com.telrinex.dcma.formatextraction.service;

import com.telrinex.dcma.da.domain.SupportedCurrencyCodes;

/**
 * This interface is responsible for updating Currency exchange rates in memory, with database values.
 * 
 */
public interface UpdateCurrencyExchangeRates {

	/**
	 * This method is responsible for updating currency exchange rates by querying from database.
	 */
	void updateCurrencyExchangeRates();

	/**
	 * This method is responsible to retrieve conversion rate.
	 * 
	 * @param oldCurrency {@link SupportedCurrencyCodes}
	 * @param newCurrency {@link SupportedCurrencyCodes}
	 * @return double conversion rate.
	 */
	double getExchangeRates(SupportedCurrencyCodes oldCurrency, SupportedCurrencyCodes newCurrency);
}
