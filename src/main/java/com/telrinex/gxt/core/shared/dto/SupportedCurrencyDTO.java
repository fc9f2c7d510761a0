package com.telrinex.gxt.core.shared.dto;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A currency the application supports, and whether it is configured (shown in the currency grid).
 */
public class SupportedCurrencyDTO implements IsSerializable {

	/**
	 * Key of the row: the currency's database id, or a random one for a new row.
	 */
	private String identifier;

	/**
	 * Code of the currency.
	 */
	private String currencyCode;

	/**
	 * Description of the currency (a dictionary key).
	 */
	private String currencyDescription;

	/**
	 * Description as shown.
	 */
	private String displayableCurrencyDescription;

	/**
	 * Whether the currency is configured.
	 */
	private boolean configured;

	/**
	 * Whether the row is new, not yet saved.
	 */
	private boolean newCurrency;

	/**
	 * Whether the row is checked.
	 */
	private boolean selected;

	/**
	 * @return {@link String} key of the row: the currency's database id, or a random one for a new row
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier {@link String} key of the row: the currency's database id, or a random one for a new row
	 */
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return {@link String} code of the currency
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * @param currencyCode {@link String} code of the currency
	 */
	public void setCurrencyCode(final String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * @return {@link String} description of the currency (a dictionary key)
	 */
	public String getCurrencyDescription() {
		return currencyDescription;
	}

	/**
	 * @param currencyDescription {@link String} description of the currency (a dictionary key)
	 */
	public void setCurrencyDescription(final String currencyDescription) {
		this.currencyDescription = currencyDescription;
	}

	/**
	 * @return {@link String} description as shown
	 */
	public String getDisplayableCurrencyDescription() {
		return displayableCurrencyDescription;
	}

	/**
	 * @param displayableCurrencyDescription {@link String} description as shown
	 */
	public void setDisplayableCurrencyDescription(final String displayableCurrencyDescription) {
		this.displayableCurrencyDescription = displayableCurrencyDescription;
	}

	/**
	 * @return boolean whether the currency is configured
	 */
	public boolean isConfigured() {
		return configured;
	}

	/**
	 * @param configured boolean whether the currency is configured
	 */
	public void setConfigured(final boolean configured) {
		this.configured = configured;
	}

	/**
	 * @return boolean whether the row is new, not yet saved
	 */
	public boolean isNew() {
		return newCurrency;
	}

	/**
	 * @param newCurrency boolean whether the row is new, not yet saved
	 */
	public void setNew(final boolean newCurrency) {
		this.newCurrency = newCurrency;
	}

	/**
	 * @return boolean whether the row is checked
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected boolean whether the row is checked
	 */
	public void setSelected(final boolean selected) {
		this.selected = selected;
	}


}
