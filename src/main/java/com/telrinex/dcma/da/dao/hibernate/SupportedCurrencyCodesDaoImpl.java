/*
 * Reads and writes the currency table. It inserts code and description pairs, lists every
 * currency, its ids or only its codes, and reads or sets the configured flag. Most flag changes
 * set the flag on each entity and then call saveOrUpdate. updateCurrencyValue only changes loaded
 * entities and makes no save call.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.SupportedCurrencyCodesDao;
import com.telrinex.dcma.da.domain.SupportedCurrencyCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for the supported currencies and which of them are configured for use.
 */
@Repository
public class SupportedCurrencyCodesDaoImpl extends HibernateDao<SupportedCurrencyCodes> implements SupportedCurrencyCodesDao {

	/**
	 * Property names used in criteria.
	 */
	private static final String ID = "id";

	private static final String CURRENCY_CODE = "currencyCode";

	private static final String IS_CONFIGURED = "isConfigured";

	@Override
	public void insertSupportedCurrency(final Map<String, String> currencyPair) {
		// Each map entry becomes one new row, with the key as the code and the value as the
		// description. The configured flag is left unset here, and an empty map inserts nothing.
		for (final Map.Entry<String, String> codeAndDescription : currencyPair.entrySet()) {
			final SupportedCurrencyCodes currency = new SupportedCurrencyCodes();
			currency.setCurrencyCode(codeAndDescription.getKey());
			currency.setCurrencyDescription(codeAndDescription.getValue());
			create(currency);
		}
	}

	@Override
	public List<SupportedCurrencyCodes> getConfiguredCurrency() {
		final DetachedCriteria criteria = criteria();
		// Returns only currencies whose isConfigured property is true.
		criteria.add(Restrictions.eq(IS_CONFIGURED, true));
		return find(criteria);
	}

	@Override
	public List<Integer> getSupportedCurrencyCodes() {
		final List<Integer> currencyIds = new ArrayList<Integer>();
		// Builds on getSupportedCurrencyList, so the ids come out in the same order as that
		// unsorted query returns them.
		for (final SupportedCurrencyCodes currency : getSupportedCurrencyList()) {
			// The cast narrows the id to int, and getConfiguredCurrencyById widens it back to
			// long. Ids must stay within int range for that round trip to hold.
			currencyIds.add((int) currency.getId());
		}
		return currencyIds;
	}

	@Override
	public List<SupportedCurrencyCodes> getConfiguredCurrencyById(final int currencyId) {
		final DetachedCriteria criteria = criteria();
		// The int is compared as a long id. The result is empty when no currency has this id or
		// when its currency is not configured.
		criteria.add(Restrictions.eq(ID, (long) currencyId));
		criteria.add(Restrictions.eq(IS_CONFIGURED, true));
		return find(criteria);
	}

	@Override
	public List<String> getSupportedCurrencies() {
		final DetachedCriteria criteria = criteria();
		// The projection returns only the code column, which is why the result is a list of String
		// rather than entities.
		criteria.setProjection(Projections.property(CURRENCY_CODE));
		return find(criteria);
	}

	@Override
	public List<SupportedCurrencyCodes> getSupportedCurrencyList() {
		// Applies no restriction, so every currency row is returned, configured or not.
		return find(criteria());
	}

	/**
	 * Marks the first currency configured and the second not configured, as the service's replacement of one
	 * configured currency by another needs.
	 */
	@Override
	public void updateValuesToDB(final SupportedCurrencyCodes supportedCurrencyCodes,
			final SupportedCurrencyCodes supportedCurrencyCodesNew) {
		// The first argument ends up configured and the second unconfigured; passing them in the
		// other order reverses which currency is in use.
		supportedCurrencyCodes.setConfigured(true);
		saveOrUpdate(supportedCurrencyCodes);
		supportedCurrencyCodesNew.setConfigured(false);
		saveOrUpdate(supportedCurrencyCodesNew);
	}

	@Override
	public void markCurrenciesToBeNonConfigured(final List<SupportedCurrencyCodes> supportedCurrencyCodesList) {
		// Each currency is saved on its own; an empty list changes nothing.
		for (final SupportedCurrencyCodes currency : supportedCurrencyCodesList) {
			currency.setConfigured(false);
			saveOrUpdate(currency);
		}
	}

	@Override
	public void updateCurrencyValue(final Set<String> currencyCodes) {
		// The guard keeps an empty IN list out of the query, and with no codes nothing changes.
		if (!currencyCodes.isEmpty()) {
			final DetachedCriteria criteria = criteria();
			// Codes that match no row are ignored, since only found currencies are updated.
			criteria.add(Restrictions.in(CURRENCY_CODE, currencyCodes));
			final List<SupportedCurrencyCodes> currencies = find(criteria);
			for (final SupportedCurrencyCodes currency : currencies) {
				// No save call follows, so the flag reaches the database only through the
				// session's tracking of the loaded entities.
				currency.setConfigured(true);
			}
		}
	}
}
