package com.telrinex.dcma.formatextraction.service.impl;

import com.telrinex.dcma.da.domain.FormatExtraction;
import com.telrinex.dcma.da.domain.SupportedCurrencyCodes;
import com.telrinex.dcma.da.service.FormatExtractionService;
import com.telrinex.dcma.da.service.SupportedCurrencyCodesService;
import com.telrinex.dcma.formatextraction.domain.ExchangeRatesGrid;
import com.telrinex.dcma.formatextraction.service.UpdateCurrencyExchangeRates;
import com.telrinex.dcma.shared.util.StringUtils;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Update currency exchange rates workflow. This class has service APIs to updated currency exchange grid.
 * 
 */
public class UpdateCurrencyExchangeRatesImpl implements UpdateCurrencyExchangeRates {

	@Autowired
	private FormatExtractionService formatExctractionService;
	
	@Autowired
	private SupportedCurrencyCodesService configuredCurrency;
	
	@Autowired
	private SupportedCurrencyCodesService supportedCurrencyCodesService;

	/**
	 * Exchange rates API URL.
	 */
	private static final String EXCHANGE_RATE_API_BASE_URL = "http://currencies.apps.grandtrunk.net/getlatest/";

	/**
	 * Exchange rates API URL in use: the setting exchange_rates.api_url, by default {@link #EXCHANGE_RATE_API_BASE_URL}.
	 */
	private String exchangeRateApiBaseUrl = EXCHANGE_RATE_API_BASE_URL;

	/**
	 * @param exchangeRateApiBaseUrl {@link String} URL the currency codes OLD/NEW are appended to, ending with "/"
	 */
	public void setExchangeRateApiBaseUrl(final String exchangeRateApiBaseUrl) {
		this.exchangeRateApiBaseUrl = exchangeRateApiBaseUrl;
	}

	/**
	 * Single slash.
	 */
	private static final String SINGLE_SLASH = "/";

	/**
	 * Logger object.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(UpdateCurrencyExchangeRatesImpl.class);

	/**
	 * Empty string.
	 */
	private static final String EMPTY = "";

	/**
	 * 2D matrix to store matrix exchange rates grid.
	 */
	private double[][] currencyExchangeRates = ExchangeRatesGrid.getExchangeGridInstance();

	@Override
	public void updateCurrencyExchangeRates() {
		List<FormatExtraction> configuredCurrencies = formatExctractionService.getFormatExtractionList();
		if (null != configuredCurrencies) {
			SupportedCurrencyCodes oldCurrency;
			SupportedCurrencyCodes newCurrenncy;
			int oldCurrencyId;
			int newCurrencyId;
			String oldCurrencyCode;
			String newCurrencyCode;
			for (FormatExtraction formatCurrencyDetail : configuredCurrencies) {
				if (null != formatCurrencyDetail.getOldcurrency() && null != formatCurrencyDetail.getNewCurrency()) {
					oldCurrency = formatCurrencyDetail.getOldcurrency();
					newCurrenncy = formatCurrencyDetail.getNewCurrency();
					oldCurrencyId = (int) oldCurrency.getId();
					newCurrencyId = (int) newCurrenncy.getId();
					oldCurrencyCode = oldCurrency.getCurrencyCode();
					newCurrencyCode = newCurrenncy.getCurrencyCode();
					// Current Exchange Rates Fetch logic.
					String url = TelrinexStringUtil.concatenate(exchangeRateApiBaseUrl, oldCurrencyCode, SINGLE_SLASH,
							newCurrencyCode);
					updateExchangeRates(getExchangeRate(url), formatCurrencyDetail, oldCurrencyId, newCurrencyId);
				}

			}
		}
	}

	/**
	 * API to update exchange rates.
	 * 
	 * @param exchangeRates {@link double}
	 * @param formatCurrencyDetail {@link FormatExtraction}
	 * @param oldCurrencyId
	 * @param newCurrencyId
	 */
	private void updateExchangeRates(double exchangeRates, FormatExtraction formatCurrencyDetail, int oldCurrencyId, int newCurrencyId) {
		if (exchangeRates > 0) {
			currencyExchangeRates[oldCurrencyId][newCurrencyId] = exchangeRates;
			currencyExchangeRates[newCurrencyId][oldCurrencyId] = 1 / exchangeRates;
			formatCurrencyDetail.setExchangeRates(exchangeRates);
			formatExctractionService.updateFormatExtraction(formatCurrencyDetail);
		}
	}

	/**
	 * Function to fetch exchange rate from the exchange rate service.
	 * 
	 * @param exchangeRateUrl {@link String}
	 * @return {@link double}: exchange rate.
	 */
	private double getExchangeRate(String exchangeRateUrl) {
		final RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(20000).build();
		final CloseableHttpClient httpClient = HttpClients.custom().setDefaultRequestConfig(requestConfig).build();
		HttpGet request = new HttpGet(exchangeRateUrl);
		CloseableHttpResponse response = null;
		try {
			response = httpClient.execute(request);
		} catch (final ClientProtocolException clientProtocolException) {
			LOGGER.debug(clientProtocolException, "Could not reach Server.");
		} catch (final IOException ioException) {
			LOGGER.debug(ioException, "Could not fetch response.");
		}

		StringBuilder exchangeRateResponseLine = new StringBuilder(EMPTY);

		if (null != response && 200 == response.getStatusLine().getStatusCode()) {
			try (BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()))) {
				exchangeRateResponseLine.append(rd.readLine());
			} catch (IllegalStateException illegalStateException) {
				LOGGER.debug(illegalStateException, "Could read exchange rates.");
			} catch (IOException ioException) {
				LOGGER.debug(ioException, "Could read exchange rates.");
			}
		}

		try {
			if (null != response) {
				response.close();
			}
			httpClient.close();
		} catch (IOException ioException) {
			LOGGER.debug(ioException, "Could not close connection.");
		}

		return fetchExchangeRateFromResponse(exchangeRateResponseLine.toString());
	}

	/**
	 * This api fetches exchange rate double value from exchange rate response string.
	 * 
	 * @param exchangeRate {@link String} exchange rate response received from service in response.
	 * @return {@link double} exchange rate.
	 */
	private double fetchExchangeRateFromResponse(String exchangeRate) {
		double currencyExchangeRate = -1;
		// An empty response or a FALSE answer means no rate is available.
		if (!StringUtils.isNullOrEmpty(exchangeRate) && !exchangeRate.equalsIgnoreCase("FALSE")) {
			try {
				currencyExchangeRate = Double.parseDouble(exchangeRate);
			} catch (NumberFormatException numberFormatException) {
				LOGGER.error(numberFormatException, "Could not parse the exchange rate.");
			}
		}

		return currencyExchangeRate;
	}

	/*
	 * Public method to expose exchange rate between old currency and new currency, exchange rate is fetched from currency exchange grid
	 * matrix. The rate is fetched from the service only when the grid has no value for the pair.
	 */
	@Override
	public double getExchangeRates(SupportedCurrencyCodes oldCurrency, SupportedCurrencyCodes newCurrency) {
		double exchangeRate = 0;
		int oldCurrencyId;
		int newCurrencyId;
		if (null != newCurrency && null != oldCurrency) {
			oldCurrencyId = (int) oldCurrency.getId();
			newCurrencyId = (int) newCurrency.getId();
			if (currencyExchangeRates[oldCurrencyId][newCurrencyId] == 0d) {
				String oldCurrencyCode = oldCurrency.getCurrencyCode();
				String newCurrencyCode = newCurrency.getCurrencyCode();

				final String url = exchangeRateApiBaseUrl + oldCurrencyCode + SINGLE_SLASH + newCurrencyCode;
				exchangeRate = getExchangeRate(url);
				if (exchangeRate > 0) {
					currencyExchangeRates[oldCurrencyId][newCurrencyId] = exchangeRate;
					currencyExchangeRates[newCurrencyId][oldCurrencyId] = 1 / exchangeRate;
				} else {
					LOGGER.error("Could not reach server, therefore unable to fetch exchange rates between ", oldCurrencyCode,
							" and ", newCurrencyCode);
				}
			} else {
				exchangeRate = currencyExchangeRates[oldCurrencyId][newCurrencyId];
			}
		}
		return exchangeRate;
	}

}
