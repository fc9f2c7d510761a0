package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 
 * <p>
 * Model for supported currency codes. Contains id, currency_code, is_configured, currency_description.
 * </p>
 * 
 */
@Entity
@Table(name = "supported_currency_codes")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class SupportedCurrencyCodes extends AbstractChangeableEntity implements Serializable {

	/**
	 * This fixed value must stay the same for serialized instances to deserialize after the class
	 * changes.
	 */
	private static final long	serialVersionUID	= 2655348857508936001L;

	/**
	 * currencyCode
	 */
	@Column(name = "currency_code", unique = true)
	private String currencyCode;
	
	/**
	 * isConfigured
	 */
	@Column(name = "is_configured")
	private boolean isConfigured;

	/**
	 * Free text with no constraint, so it may be null.
	 */
	@Column(name = "currency_description")
	private String currencyDescription;

	public String getCurrencyDescription() {
		return currencyDescription;
	}

	public void setCurrencyDescription(String currencyDescription) {
		this.currencyDescription = currencyDescription;
	}

	
	/**
	 * Getter method for currencyCode.
	 * 
	 * @return the currencyCode
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * @param currencyCode
	 *            the currencyCode to set
	 */
	public void setCurrencyCode(String currencyCode) {
		// currency_code is declared unique. Where the schema enforces this, saving a code already
		// stored in another row fails on flush.
		this.currencyCode = currencyCode;
	}

	/**
	 * @return the isConfigured
	 */
	public boolean isConfigured() {
		return isConfigured;
	}

	/**
	 * @param isConfigured the isConfigured to set
	 */
	public void setConfigured(boolean isConfigured) {
		// A primitive boolean, so a new instance starts as not configured.
		this.isConfigured = isConfigured;
	}

}
