package com.telrinex.dcma.formatextraction.domain;

import com.telrinex.dcma.da.domain.FormatExtraction;
import com.telrinex.dcma.da.domain.SupportedCurrencyCodes;
import com.telrinex.dcma.da.service.FormatExtractionService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This class is responsible for managing currency exchange rates in memory. This class has only one instance which it's responsible for
 * creation and initialisation of 2D matrixes for storing exchange rates subsequently with corresponding indices popuulating through
 * database. Currency code with it's id is considered as indices for respective exchange rates row and column.
 * 
 *
 */
@Service
public class ExchangeRatesGrid {

	/**
	 * volatile is required by the double-checked locking in getExchangeGridInstance. Without it,
	 * another thread could see the reference before the array is fully built.
	 */
	private static volatile double[][] exchangeGrid;

	private static FormatExtractionService formatExctractionService;

	/**
	 * Spring injects no static field, so the bean's setter fills it.
	 * 
	 * @param formatExtractionService {@link FormatExtractionService}
	 */
	@Autowired
	public void setFormatExctractionService(final FormatExtractionService formatExtractionService) {
		formatExctractionService = formatExtractionService;
	}

	/**
	 * Fills the grid with the exchange rates stored in the database; the bean's init method, run at each start.
	 */
	public void loadExchangeRates() {
		updateInMemoryExchangeRates(getExchangeGridInstance());
	}

	/**
	 * This method is responsible for retrieving instance of exchangeGrid.
	 * 
	 * @return 2D double array with updated exchange rates.
	 */
	public double[][] getExchangeGrid() {
		// Returns null until getExchangeGridInstance has run once. Callers receive the shared
		// array itself.
		return exchangeGrid;
	}

	/**
	 * This method responsible for instantiating 2D array instance if not already prepared
	 * 
	 * @return 2D double array {@link double[][]} with updated exchange rates.
	 */
	public static double[][] getExchangeGridInstance() {
		if (exchangeGrid == null) {
			synchronized (ExchangeRatesGrid.class) {
				if (exchangeGrid == null) {
					// Currency ids index rows and columns directly, so only ids 0 to 79 fit this
					// fixed 80 by 80 grid.
					exchangeGrid = new double[80][80];
				}
			}
		}
		return exchangeGrid;
	}

	/**
	 * This method is responsible to queries the database and update the exchange rate in memory.
	 * 
	 * @param currencyExchangeRates {@link double[][]}
	 */
	private static void updateInMemoryExchangeRates(final double[][] currencyExchangeRates) {
		final List<FormatExtraction> configuredCurrencies = formatExctractionService.getFormatExtractionList();
		if (null != configuredCurrencies) {
			for (final FormatExtraction formatCurrencyDetail : configuredCurrencies) {
				if (null != formatCurrencyDetail.getOldcurrency() && null != formatCurrencyDetail.getNewCurrency()) {
					final SupportedCurrencyCodes oldCurrency = formatCurrencyDetail.getOldcurrency();
					final SupportedCurrencyCodes newCurrenncy = formatCurrencyDetail.getNewCurrency();
					final int oldCurrencyId = (int) oldCurrency.getId();
					final int newCurrencyId = (int) newCurrenncy.getId();
					final double exchangeRates = formatCurrencyDetail.getExchangeRates();
					// Both directions are stored. A rate of 2.0 from id 3 to id 5 puts 2.0 at
					// [3][5] and 0.5 at [5][3]. A later entry for the same pair overwrites the
					// earlier one.
					currencyExchangeRates[oldCurrencyId][newCurrencyId] = exchangeRates;
					currencyExchangeRates[newCurrencyId][oldCurrencyId] = (1 / exchangeRates);
				}
			}
		}
	}
}
