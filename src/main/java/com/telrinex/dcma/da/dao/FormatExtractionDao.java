package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.FormatExtraction;

import java.util.List;

/**
 * This interface contains declaration of all methods to work on
 * currency project specification entities.
 * 
 *
 */
public interface FormatExtractionDao extends CacheableDao<FormatExtraction> {

	/**
	 * Method to insert the format extraction entity bean in the table.
	 * @param formatExtraction FormatExtraction
	 */
	void insertFormatExtraction(FormatExtraction formatExtraction);

	/**
	 * Method to update the format extraction entity bean in the table.
	 * @param formatExtraction FormatExtraction
	 */
	void updateFormatExtraction(FormatExtraction formatExtraction);
	
	/**
	 * Method to remove the format extraction entity bean from the table.
	 * @param formatExtraction FormatExtraction
	 */
	void removeFormatExtraction(FormatExtraction formatExtraction);

	/**
	 * Method to get the particular format extraction from the database.
	 * @param formatExtractionId {@link Long}
	 * @return FormatExtraction
	 */
	FormatExtraction getFormatExtractionById(Long formatExtractionId);

	/**
	 * Method to get the list of format extraction from the database.
	 * @return {@link List}<FormatExtraction>
	 */
	List<FormatExtraction> getFormatExtractionList();

	/**
	 * Method to update the Format extraction entity bean with the old currency replaced with the new currency.
	 * 
	 * @param oldCurrencyId {@link Integer}
	 * @param newCurrencyId {@link Integer}
	 */
	void updateCurrencyExchangeRate(int oldCurrencyId, int newCurrencyId);
}
