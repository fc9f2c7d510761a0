package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The format conversion rules of an index field.
 */
@Entity
@Table(name = "format_extraction")
public class FormatExtraction extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Replacement applied to each match of {@link #regexPattern}; it may name the pattern's groups, e.g. ${year}.
	 */
	@Column(name = "named_group")
	private String namedGroup;

	/**
	 * Regular expression whose matches are replaced by {@link #namedGroup}.
	 */
	@Column(name = "regex_pattern")
	private String regexPattern;

	/**
	 * First character kept by the substring rule, counted from 1; 0 turns the rule off.
	 */
	@Column(name = "substring_from_index")
	private int susbstringFromIndex;

	/**
	 * Last character kept by the substring rule, counted from 1; 0 turns the rule off.
	 */
	@Column(name = "substring_till_index")
	private int substringTillIndex;

	/**
	 * Whether the value is changed to lower case.
	 */
	@Column(name = "change_to_lower_case")
	private boolean changeToLowerCase;

	/**
	 * Whether the value is changed to upper case.
	 */
	@Column(name = "change_to_upper_case")
	private boolean changeToUpperCase;

	/**
	 * Text put before the value.
	 */
	@Column(name = "prefix")
	private String prefix;

	/**
	 * Text put after the value.
	 */
	@Column(name = "suffix")
	private String suffix;

	/**
	 * Currency an amount is converted from.
	 */
	@ManyToOne
	@JoinColumn(name = "old_currency_id")
	private SupportedCurrencyCodes oldcurrency;

	/**
	 * Currency an amount is converted to.
	 */
	@ManyToOne
	@JoinColumn(name = "new_currency_id")
	private SupportedCurrencyCodes newCurrency;

	/**
	 * Units of the new currency per unit of the old one, as last fetched from the rate service; 0 when never fetched.
	 */
	@Column(name = "exchange_rates")
	private double exchangeRates;

	/**
	 * Date conversions: the first rule whose extracted format reads the value converts it. This list and the
	 * replacements are fetched with the rules, as the rules are.
	 */
	@OneToMany(mappedBy = "formatExtraction", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@OrderBy("id")
	private List<FormatDateRules> formatDateRulesList = new ArrayList<FormatDateRules>();

	/**
	 * Replacements, applied in order.
	 */
	@OneToMany(mappedBy = "formatExtraction", fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@OrderBy("id")
	private List<FormatReplaceRules> formatReplaceRulesList = new ArrayList<FormatReplaceRules>();

	/**
	 * @return {@link String} replacement of each match of the regex pattern
	 */
	public String getNamedGroup() {
		return namedGroup;
	}

	/**
	 * @param namedGroup {@link String} replacement of each match of the regex pattern
	 */
	public void setNamedGroup(final String namedGroup) {
		this.namedGroup = namedGroup;
	}

	/**
	 * @return {@link String} regular expression whose matches are replaced
	 */
	public String getRegexPattern() {
		return regexPattern;
	}

	/**
	 * @param regexPattern {@link String} regular expression whose matches are replaced
	 */
	public void setRegexPattern(final String regexPattern) {
		this.regexPattern = regexPattern;
	}

	/**
	 * @return int first character kept by the substring rule, from 1; 0 when off
	 */
	public int getSusbstringFromIndex() {
		return susbstringFromIndex;
	}

	/**
	 * @param susbstringFromIndex int first character kept by the substring rule, from 1; 0 when off
	 */
	public void setSusbstringFromIndex(final int susbstringFromIndex) {
		this.susbstringFromIndex = susbstringFromIndex;
	}

	/**
	 * @return int last character kept by the substring rule, from 1; 0 when off
	 */
	public int getSubstringTillIndex() {
		return substringTillIndex;
	}

	/**
	 * @param substringTillIndex int last character kept by the substring rule, from 1; 0 when off
	 */
	public void setSubstringTillIndex(final int substringTillIndex) {
		this.substringTillIndex = substringTillIndex;
	}

	/**
	 * @return boolean whether the value is changed to lower case
	 */
	public boolean getChangeToLowerCase() {
		return changeToLowerCase;
	}

	/**
	 * @param changeToLowerCase boolean whether the value is changed to lower case
	 */
	public void setChangeToLowerCase(final boolean changeToLowerCase) {
		this.changeToLowerCase = changeToLowerCase;
	}

	/**
	 * @return boolean whether the value is changed to upper case
	 */
	public boolean getChangeToUpperCase() {
		return changeToUpperCase;
	}

	/**
	 * @param changeToUpperCase boolean whether the value is changed to upper case
	 */
	public void setChangeToUpperCase(final boolean changeToUpperCase) {
		this.changeToUpperCase = changeToUpperCase;
	}

	/**
	 * @return {@link String} text put before the value
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * @param prefix {@link String} text put before the value
	 */
	public void setPrefix(final String prefix) {
		this.prefix = prefix;
	}

	/**
	 * @return {@link String} text put after the value
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * @param suffix {@link String} text put after the value
	 */
	public void setSuffix(final String suffix) {
		this.suffix = suffix;
	}

	/**
	 * @return {@link SupportedCurrencyCodes} currency an amount is converted from, or null
	 */
	public SupportedCurrencyCodes getOldcurrency() {
		return oldcurrency;
	}

	/**
	 * @param oldcurrency {@link SupportedCurrencyCodes} currency an amount is converted from
	 */
	public void setOldcurrency(final SupportedCurrencyCodes oldcurrency) {
		this.oldcurrency = oldcurrency;
	}

	/**
	 * @return {@link SupportedCurrencyCodes} currency an amount is converted to, or null
	 */
	public SupportedCurrencyCodes getNewCurrency() {
		return newCurrency;
	}

	/**
	 * @param newCurrency {@link SupportedCurrencyCodes} currency an amount is converted to
	 */
	public void setNewCurrency(final SupportedCurrencyCodes newCurrency) {
		this.newCurrency = newCurrency;
	}

	/**
	 * @return double units of the new currency per unit of the old one; 0 when never fetched
	 */
	public double getExchangeRates() {
		return exchangeRates;
	}

	/**
	 * @param exchangeRates double units of the new currency per unit of the old one
	 */
	public void setExchangeRates(final double exchangeRates) {
		this.exchangeRates = exchangeRates;
	}

	/**
	 * @return {@link List} of {@link FormatDateRules} date conversions
	 */
	public List<FormatDateRules> getFormatDateRulesList() {
		return formatDateRulesList;
	}

	/**
	 * @param formatDateRulesList {@link List} of {@link FormatDateRules} date conversions
	 */
	public void setFormatDateRulesList(final List<FormatDateRules> formatDateRulesList) {
		this.formatDateRulesList = formatDateRulesList;
	}

	/**
	 * @return {@link List} of {@link FormatReplaceRules} replacements, in order
	 */
	public List<FormatReplaceRules> getFormatReplaceRulesList() {
		return formatReplaceRulesList;
	}

	/**
	 * @param formatReplaceRulesList {@link List} of {@link FormatReplaceRules} replacements, in order
	 */
	public void setFormatReplaceRulesList(final List<FormatReplaceRules> formatReplaceRulesList) {
		this.formatReplaceRulesList = formatReplaceRulesList;
	}
}
