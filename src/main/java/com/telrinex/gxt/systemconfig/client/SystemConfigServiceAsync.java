package com.telrinex.gxt.systemconfig.client;

import com.telrinex.gxt.core.client.DCMARemoteServiceAsync;
import com.telrinex.gxt.core.shared.dto.SupportedCurrencyDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;

/**
 * Asynchronous form of {@link SystemConfigService}.
 */
public interface SystemConfigServiceAsync extends DCMARemoteServiceAsync {

	/**
	 * @param callback {@link AsyncCallback} receives every supported currency
	 */
	void getAllSupportedCurrencyDtos(AsyncCallback<List<SupportedCurrencyDTO>> callback);

	/**
	 * @param currencies {@link List} configured currencies to mark not configured
	 * @param callback {@link AsyncCallback} receives every supported currency afterwards
	 */
	void markCurrenciesToBeNonConfigured(List<SupportedCurrencyDTO> currencies, AsyncCallback<List<SupportedCurrencyDTO>> callback);

	/**
	 * @param currencyToBeMarkedConfigured {@link SupportedCurrencyDTO} currency to mark configured
	 * @param currencyToBeUnMarkConfigured {@link SupportedCurrencyDTO} currency it replaces, or null
	 * @param callback {@link AsyncCallback} receives every supported currency afterwards
	 */
	void updateCurrencyConfigToDB(SupportedCurrencyDTO currencyToBeMarkedConfigured, SupportedCurrencyDTO currencyToBeUnMarkConfigured,
			AsyncCallback<List<SupportedCurrencyDTO>> callback);

	/**
	 * @param callback {@link AsyncCallback} receives the licence details
	 */
	void getLicenseDetails(AsyncCallback<Map<String, String>> callback);
}
