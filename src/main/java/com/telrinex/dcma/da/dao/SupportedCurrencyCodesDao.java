package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.SupportedCurrencyCodes;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interface for supported currency codes DAO.
 * 
 *
 */
public interface SupportedCurrencyCodesDao extends CacheableDao<SupportedCurrencyCodes> {

	/**
	 * Adds rows to table provided for default currency configurations.
	 */
	void insertSupportedCurrency(Map<String, String> currencyPair);
	
	/**
	 * API to get all the configured currencies.
	 * @return List of SupportedCurrencyCodes.
	 */
	List<SupportedCurrencyCodes> getConfiguredCurrency();

	/**
	 * API to get all the supported currency codes.
	 * @return List of currency codes.
	 */
	List<Integer> getSupportedCurrencyCodes();
	
	/**
	 * API to get all the configured currencies.
	 * @param int currencyId
	 * @return List of SupportedCurrencyCodes.
	 */
	List<SupportedCurrencyCodes> getConfiguredCurrencyById(int currencyId);

	/**
	 * Method to fetch list of supported currencies from database
	 * @return list of String
	 */
	List<String> getSupportedCurrencies();

	/**
	 * Method to fetch the list of SupportedCurrencyCodes.
	 * 
	 * @return {@link List}<SupportedCurrencyCodes>
	 */
	List<SupportedCurrencyCodes> getSupportedCurrencyList();
	
	/**
	 * Takes the existing entity first and its replacement second. Swapping the arguments would
	 * write the old values over the new ones.
	 */
	public void updateValuesToDB(SupportedCurrencyCodes supportedCurrencyCodes, SupportedCurrencyCodes supportedCurrencyCodesNew);

	/**
	 * Acts on every entity in the given list at once.
	 */
	void markCurrenciesToBeNonConfigured(List<SupportedCurrencyCodes> supportedCurrencyCodesList);

	/**
	 * Takes currency codes as strings, while getSupportedCurrencyCodes returns Integer codes. A
	 * set, so duplicate codes are passed only once.
	 */
	void updateCurrencyValue(Set<String> currencyCodes);
}
