package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A key-value pattern of the key-value page process plug-in: where the key pattern is found in a page's text, the
 * first match of the value pattern after it becomes the value of the page level field named here.
 */
@Entity
@Table(name = "kv_page_process")
public class KVPageProcess extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the page level field the value fills.
	 */
	@Column(name = "page_level_field_name")
	private String pageLevelFieldName;

	/**
	 * Regular expression of the key; empty to look for the value anywhere on the page.
	 */
	@Column(name = "key_pattern", length = 1000)
	private String keyPattern;

	/**
	 * Regular expression of the value.
	 */
	@Column(name = "value_pattern", length = 1000)
	private String valuePattern;

	/**
	 * @return {@link String} name of the page level field the value fills
	 */
	public String getPageLevelFieldName() {
		return pageLevelFieldName;
	}

	/**
	 * @param pageLevelFieldName {@link String} name of the page level field the value fills
	 */
	public void setPageLevelFieldName(final String pageLevelFieldName) {
		this.pageLevelFieldName = pageLevelFieldName;
	}

	/**
	 * @return {@link String} regular expression of the key; empty or null to look for the value anywhere
	 */
	public String getKeyPattern() {
		return keyPattern;
	}

	/**
	 * @param keyPattern {@link String} regular expression of the key
	 */
	public void setKeyPattern(final String keyPattern) {
		this.keyPattern = keyPattern;
	}

	/**
	 * @return {@link String} regular expression of the value
	 */
	public String getValuePattern() {
		return valuePattern;
	}

	/**
	 * @param valuePattern {@link String} regular expression of the value
	 */
	public void setValuePattern(final String valuePattern) {
		this.valuePattern = valuePattern;
	}
}
