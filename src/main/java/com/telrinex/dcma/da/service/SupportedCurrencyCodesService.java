package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.SupportedCurrencyCodes;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This interface provides the interface for Supported Currency Codes Service.
 * 
 */

public interface SupportedCurrencyCodesService {

	/**
	 * To insert entries into the supported_currency_codes table
	 * 
	 * @param currencyCodeMap
	 *            {@link Map<String,String>}
	 */
	void insertSupportedCurrency(Map<String, String> currencyCodeMap);

	/**
	 * To get the List of all SupportedCurrencyCodesList which is configured
	 * 
	 * @return List<SupportedCurrencyCodes>
	 */
	List<SupportedCurrencyCodes> getConfiguredCurrencyCodes();

	/**
	 * To get the List of all supported currency codes
	 * 
	 * @return List<Integer>
	 */
	List<Integer> getSupportedCurrencyCodes();

	/**
	 * To get the SupportedCurrencyCodes whose id is given.
	 * 
	 * @param currencyId
	 *            int
	 * @return {@link SupportedCurrencyCodes}
	 */
	SupportedCurrencyCodes getConfiguredCurrencyById(int currencyId);

	/**
	 * To get the List of all SupportedCurrencies
	 * 
	 * @return List<SupportedCurrencyCodes>
	 */
	List<SupportedCurrencyCodes> getAllSupportedCurrencies();

	/**
	 * To copy the name and symbol of the available currency into the currency
	 * present in the value's table.
	 * 
	 * @param currencyName
	 *            {@link SupportedCurrencyCodes}
	 * @param currencyCodeSymbol
	 *            {@link SupportedCurrencyCodes}
	 */
	void updateValuesToDB(SupportedCurrencyCodes currencyName, SupportedCurrencyCodes currencyCodeSymbol);

	/**
	 * This method marks the given currencies as not configured.
	 * 
	 * @param supportedCurrencyCodeList
	 *            List<SupportedCurrencyCodes>
	 * 
	 */
	void markCurrenciesToBeNonConfigured(List<SupportedCurrencyCodes> supportedCurrencyCodeList);

	/**
	 * This method marks the given currencies as configured.
	 * 
	 * @param supportedCurrencyCodeSet
	 *            Set<String>
	 * 
	 */
	void markCurrenciesToBeConfigured(Set<String> supportedCurrencyCodeSet);
}
