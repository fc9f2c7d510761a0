package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * The table "currency_exchange_rates" is used to save the exchange rates in the database.
 * <p>
 * The structure of the table is as follows:
 * <ul>
 * <li>id of Long: acts as an entry.</li>
 * <li>old_currency_code: defines the old currency code.</li>
 * <li>new_currency_code: correspondingly defines the new currency code.</li>
 * <li>exchange_rate_per_unit of Double Type: defines the corresponding exchange rate.</li>
 * </ul>
 * </p>
 */
@Entity
@Table(name = "currency_exchange_rates")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class CurrencyExchangeRates extends AbstractChangeableEntity implements Serializable {

	/**
	 * Serial version Identifier.
	 */
	private static final long serialVersionUID = -1364821559231021064L;

	/**
	 * Column for exchangeRate of Double Type.
	 */
	@Column(name = "exchange_rate_per_unit")
	private Double exchangeRate;

	/**
	 * Reference of SupportedCurrencyCodes for the old currency code. This will be used for making relation between
	 * currencyExchangeRates and SupportedCurrencyCodes table.
	 */
	@ManyToOne
	@JoinColumn(name = "old_currency_code")
	private SupportedCurrencyCodes oldCurrencyCode;

	/**
	 * Reference of SupportedCurrencyCodes for the new currency code.
	 */
	@ManyToOne
	@JoinColumn(name = "new_currency_code")
	private SupportedCurrencyCodes newCurrencyCode;

	/**
	 * Getter method for old currency code.
	 * 
	 * @return oldCurrencyCode as SupportedCurrencyCodes.
	 */
	public SupportedCurrencyCodes getOldCurrencyCode() {
		// Both currency codes are many-to-one references to SupportedCurrencyCodes rows. Many
		// rates can share a code, and saving a rate does not cascade to the code.
		return oldCurrencyCode;
	}

	/**
	 * Setter method for old currency code.
	 * 
	 * @param oldCurrencyCode
	 *            as SupportedCurrencyCodes.
	 */
	public void setOldCurrencyCode(SupportedCurrencyCodes oldCurrencyCode) {
		this.oldCurrencyCode = oldCurrencyCode;
	}

	/**
	 * Getter method for new currency code.
	 * 
	 * @return newCurrencyCode as SupportedCurrencyCodes.
	 */
	public SupportedCurrencyCodes getNewCurrencyCode() {
		return newCurrencyCode;
	}

	/**
	 * Setter method for new currency code.
	 * 
	 * @param newCurrencyCode
	 *            as SupportedCurrencyCodes.
	 */
	public void setNewCurrencyCode(final SupportedCurrencyCodes newCurrencyCode) {
		this.newCurrencyCode = newCurrencyCode;
	}

	/**
	 * Getter method for exchangeRate.
	 * 
	 * @return Double exchangeRate.
	 */
	public Double getExchangeRate() {
		// The rate is a boxed Double, so a row without a rate yields null and callers doing
		// arithmetic must handle that.
		return exchangeRate;
	}

	/**
	 * Setter method for exchangeRate.
	 * 
	 * @param exchangeRate
	 *            Double value.
	 */
	public void setExchangeRate(final Double exchangeRate) {
		// The entity uses a read-write second-level cache. Changes made through Hibernate keep the
		// cached entry in step, while direct SQL updates bypass it.
		this.exchangeRate = exchangeRate;
	}

}
