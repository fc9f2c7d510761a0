package com.telrinex.gxt.systemconfig.client;

import com.telrinex.gxt.core.client.DCMARemoteService;
import com.telrinex.gxt.core.shared.dto.SupportedCurrencyDTO;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;
import java.util.Map;

/**
 * RPC service of the system configuration screen: the supported currencies and the licence details.
 */
@RemoteServiceRelativePath("systemConfigService")
public interface SystemConfigService extends DCMARemoteService {

	/**
	 * @return {@link List} every supported currency, configured or not
	 */
	List<SupportedCurrencyDTO> getAllSupportedCurrencyDtos();

	/**
	 * @param currencies {@link List} configured currencies to mark not configured
	 * @return {@link List} every supported currency afterwards
	 */
	List<SupportedCurrencyDTO> markCurrenciesToBeNonConfigured(List<SupportedCurrencyDTO> currencies);

	/**
	 * @param currencyToBeMarkedConfigured {@link SupportedCurrencyDTO} currency to mark configured
	 * @param currencyToBeUnMarkConfigured {@link SupportedCurrencyDTO} currency it replaces in the grid, or null
	 * @return {@link List} every supported currency afterwards
	 */
	List<SupportedCurrencyDTO> updateCurrencyConfigToDB(SupportedCurrencyDTO currencyToBeMarkedConfigured,
			SupportedCurrencyDTO currencyToBeUnMarkConfigured);

	/**
	 * @return {@link Map} each licence property's name and the value the licence grants
	 * @throws UIException when the licence cannot be verified
	 */
	Map<String, String> getLicenseDetails() throws UIException;
}
