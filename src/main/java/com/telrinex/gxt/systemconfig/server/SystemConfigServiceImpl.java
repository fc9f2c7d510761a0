/*
 * Serves the system configuration screen over RPC: it turns the database's supported currencies
 * into DTOs, changes which of them are configured, and passes on the licence details. Each
 * currency change ends by rereading all currencies through getAllSupportedCurrencyDtos, so the
 * caller receives the whole list after every write. A DTO is tied to its database row only by
 * currency code, through getEntity, which reloads the full list on each call. Licence failures
 * reach the client as a UIException carrying the original message.
 */
package com.telrinex.gxt.systemconfig.server;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.TelrinexLicenseAspectUtil;
import com.telrinex.dcma.da.domain.SupportedCurrencyCodes;
import com.telrinex.dcma.da.service.SupportedCurrencyCodesService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.gxt.core.server.DCMARemoteServiceServlet;
import com.telrinex.gxt.core.shared.dto.SupportedCurrencyDTO;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.systemconfig.client.SystemConfigService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * RPC service of the system configuration screen: the supported currencies of the database, which of them are
 * configured, and the licence details.
 */
@SuppressWarnings("serial")
public class SystemConfigServiceImpl extends DCMARemoteServiceServlet implements SystemConfigService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SystemConfigServiceImpl.class);

	@Override
	public List<SupportedCurrencyDTO> getAllSupportedCurrencyDtos() {
		final List<SupportedCurrencyDTO> currencies = new ArrayList<SupportedCurrencyDTO>();
		for (final SupportedCurrencyCodes currency : getSingleBeanOfType(SupportedCurrencyCodesService.class).getAllSupportedCurrencies()) {
			final SupportedCurrencyDTO dto = new SupportedCurrencyDTO();
			// The entity id becomes the DTO identifier as text, so id 7 gives "7".
			dto.setIdentifier(String.valueOf(currency.getId()));
			dto.setCurrencyCode(currency.getCurrencyCode());
			dto.setCurrencyDescription(currency.getCurrencyDescription());
			dto.setConfigured(currency.isConfigured());
			currencies.add(dto);
		}
		return currencies;
	}

	@Override
	public List<SupportedCurrencyDTO> markCurrenciesToBeNonConfigured(final List<SupportedCurrencyDTO> currencies) {
		final List<SupportedCurrencyCodes> entities = new ArrayList<SupportedCurrencyCodes>();
		for (final SupportedCurrencyDTO currency : currencies) {
			// A row whose code matches no database currency is left out instead of failing the
			// call.
			final SupportedCurrencyCodes entity = getEntity(currency);
			if (null != entity) {
				entities.add(entity);
			}
		}
		getSingleBeanOfType(SupportedCurrencyCodesService.class).markCurrenciesToBeNonConfigured(entities);
		return getAllSupportedCurrencyDtos();
	}

	@Override
	public List<SupportedCurrencyDTO> updateCurrencyConfigToDB(final SupportedCurrencyDTO currencyToBeMarkedConfigured,
			final SupportedCurrencyDTO currencyToBeUnMarkConfigured) {
		final SupportedCurrencyCodesService service = getSingleBeanOfType(SupportedCurrencyCodesService.class);
		// The currency to release is looked up only when one is given, so a null argument or an
		// unknown code both leave unmarked null.
		final SupportedCurrencyCodes unmarked = null == currencyToBeUnMarkConfigured ? null : getEntity(currencyToBeUnMarkConfigured);
		// With nothing to release, the chosen code is only marked configured. Otherwise both
		// entities go to the service's updateValuesToDB in one call.
		if (null == unmarked) {
			// a new row: no configured currency is replaced
			service.markCurrenciesToBeConfigured(Collections.singleton(currencyToBeMarkedConfigured.getCurrencyCode()));
		} else {
			service.updateValuesToDB(getEntity(currencyToBeMarkedConfigured), unmarked);
		}
		return getAllSupportedCurrencyDtos();
	}

	/**
	 * The licence check refuses (no licence server): its message is the error the screen shows.
	 */
	@Override
	public Map<String, String> getLicenseDetails() throws UIException {
		try {
			return TelrinexLicenseAspectUtil.getLicenseDetails();
		} catch (final DCMAException exception) {
			LOGGER.error("Licence details refused: ", exception.getMessage());
			// Only the message travels to the client. The DCMAException itself is not attached.
			throw new UIException(exception.getMessage());
		}
	}

	/**
	 * The currency of a row: the one with its code.
	 */
	private SupportedCurrencyCodes getEntity(final SupportedCurrencyDTO currency) {
		SupportedCurrencyCodes found = null;
		// Scans every currency with no early exit, so if two share a code the last one found wins.
		// No match returns null.
		for (final SupportedCurrencyCodes entity : getSingleBeanOfType(SupportedCurrencyCodesService.class).getAllSupportedCurrencies()) {
			if (entity.getCurrencyCode().equals(currency.getCurrencyCode())) {
				found = entity;
			}
		}
		return found;
	}
}
