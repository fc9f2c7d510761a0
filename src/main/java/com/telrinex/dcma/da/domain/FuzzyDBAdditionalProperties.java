package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An additional property a fuzzy DB document type can set, e.g. fuzzydb.thresholdValue.
 */
@Entity
@Table(name = "fuzzy_db_additional_properties")
public class FuzzyDBAdditionalProperties extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the property.
	 */
	@Column(name = "property_name", unique = true)
	private String propertyName;

	/**
	 * @return {@link String} name of the property
	 */
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * @param propertyName {@link String} name of the property
	 */
	public void setPropertyName(final String propertyName) {
		this.propertyName = propertyName;
	}
}
