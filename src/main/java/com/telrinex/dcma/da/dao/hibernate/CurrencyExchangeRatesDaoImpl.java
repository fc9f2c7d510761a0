/*
 * Maintains exchange rates between pairs of supported currency codes and reads them back. The
 * setter looks up the row for an old/new code pair, then either fills a fresh entity or edits the
 * first match before calling saveOrUpdate, so one method covers both insert and update.
 * getExchangeRate runs the same pair lookup with a projection to read only the rate. Both listing
 * methods return every configured row, unfiltered.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.CurrencyExchangeRatesDao;
import com.telrinex.dcma.da.domain.CurrencyExchangeRates;
import com.telrinex.dcma.da.domain.SupportedCurrencyCodes;
import com.telrinex.dcma.da.service.impl.CurrencyExchangeRatesServiceImpl;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 
 * CurrencyExchangeRatesDaoImpl class is a Hibernate based implementation of CurrencyExchangeRatesDao interface.
 * <br/>
 * 
 * 
 */
@Repository
public class CurrencyExchangeRatesDaoImpl extends HibernateDao<CurrencyExchangeRates> implements CurrencyExchangeRatesDao {

	/**
	 * TelrinexLogger used for logging information.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(CurrencyExchangeRatesServiceImpl.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telrinex.dcma.da.dao.CurrencyExchangeRatesDao#setCurrencyExchangeRates(int, int, double)
	 */
	@Override
	public void setCurrencyExchangeRates(final int oldCurrencyId, final int newCurrencyId, final double exchangeRates) {

		// Only the ids are set on these code objects, because a criteria equality on an
		// association compares by the associated key, so the pair filter needs nothing else.
		SupportedCurrencyCodes old = new SupportedCurrencyCodes();
		old.setId(oldCurrencyId);
		SupportedCurrencyCodes newC = new SupportedCurrencyCodes();
		newC.setId(newCurrencyId);
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq("oldCurrencyCode", old));
		criteria.add(Restrictions.eq("newCurrencyCode", newC));
		List<CurrencyExchangeRates> currencyExchangeRates = find(criteria);
		LOGGER.error("IN DAO size:", currencyExchangeRates.size());

		if (null != currencyExchangeRates) {
			CurrencyExchangeRates currExchangeRate = new CurrencyExchangeRates();
			// Example: codes 1 and 2 with rate 0.85 and no stored row build a new row (1, 2,
			// 0.85). If rows already exist, the first one keeps its codes and only its rate
			// becomes 0.85.
			if (0 == currencyExchangeRates.size()) {
				currExchangeRate.setOldCurrencyCode(old);
				currExchangeRate.setNewCurrencyCode(newC);
				currExchangeRate.setExchangeRate(exchangeRates);
			} else {
				currExchangeRate = currencyExchangeRates.get(0);
				currExchangeRate.setExchangeRate(exchangeRates);
			}
			saveOrUpdate(currExchangeRate);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telrinex.dcma.da.dao.CurrencyExchangeRatesDao#getConfiguredOldCurrencies()
	 */
	@Override
	public List<CurrencyExchangeRates> getConfiguredOldCurrencies() {

		return find(criteria());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telrinex.dcma.da.dao.CurrencyExchangeRatesDao#getConfiguredNewCurrencies()
	 */
	@Override
	public List<CurrencyExchangeRates> getConfiguredNewCurrencies() {

		return find(criteria());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telrinex.dcma.da.dao.CurrencyExchangeRatesDao#getExchangeRate(com.telrinex.dcma.da.domain.CurrencyExchangeRates)
	 */
	@Override
	public double getExchangeRate(CurrencyExchangeRates currencyDetails) {

		DetachedCriteria criteria = criteria();

		List<Double> exchangeRate = new ArrayList<Double>();
		if (null != currencyDetails) {
			final SupportedCurrencyCodes oldCurrency = currencyDetails.getOldCurrencyCode();
			final SupportedCurrencyCodes newCurrency = currencyDetails.getNewCurrencyCode();

			criteria.add(Restrictions.eq("oldCurrencyCode", oldCurrency));
			criteria.add(Restrictions.eq("newCurrencyCode", newCurrency));

			// The projection makes find return the exchangeRate values as Doubles instead of
			// entities, which is why the list is typed List<Double>.
			criteria.setProjection(Projections.property("exchangeRate"));

			exchangeRate = find(criteria);
		}
		// A value of -1 means no rate was found. It is returned when currencyDetails is null or no
		// row matches the pair; when several rows match, the first value wins.
		double currencyExchangeRate = -1;

		if (null != exchangeRate && 0 < exchangeRate.size()) {
			currencyExchangeRate = exchangeRate.get(0);
		}

		return currencyExchangeRate;
	}

}
