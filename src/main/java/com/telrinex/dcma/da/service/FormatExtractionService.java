package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.FormatExtraction;

import java.util.List;

/**
 * Service for the format conversion rules of index fields.
 */
public interface FormatExtractionService {

	/**
	 * Saves new rules.
	 * 
	 * @param formatExtraction {@link FormatExtraction}
	 */
	void insertFormatExtraction(FormatExtraction formatExtraction);

	/**
	 * Saves new or changed rules.
	 * 
	 * @param formatExtraction {@link FormatExtraction}
	 */
	void updateFormatExtraction(FormatExtraction formatExtraction);

	/**
	 * Deletes rules.
	 * 
	 * @param formatExtraction {@link FormatExtraction}
	 */
	void removeFormatExtraction(FormatExtraction formatExtraction);

	/**
	 * Fetches rules by id.
	 * 
	 * @param formatExtractionID {@link Long}
	 * @return {@link FormatExtraction}, or null when there is none
	 */
	FormatExtraction getFormatExtractionById(Long formatExtractionID);

	/**
	 * Fetches all rules.
	 * 
	 * @return {@link List} of {@link FormatExtraction}
	 */
	List<FormatExtraction> getFormatExtractionList();

	/**
	 * Updates the rules converting between two currencies.
	 * 
	 * @param oldCurrency int id of the currency converted from
	 * @param newCurrency int id of the currency converted to
	 */
	void updateCurrencyExchangeRate(int oldCurrency, int newCurrency);
}
