package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Value of one fuzzy DB additional property for a document type.
 */
@Entity
@Table(name = "fuzzy_db_additional_property_mapping")
public class FuzzyDBAdditionalPropertyMapping extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The property.
	 */
	@ManyToOne
	@JoinColumn(name = "additional_property_id")
	private FuzzyDBAdditionalProperties additionalPropertyId;

	/**
	 * Value of the property.
	 */
	@Column(name = "additional_property_value", length = 4000)
	private String additionalPropertyValue;

	/**
	 * @return {@link FuzzyDBAdditionalProperties} the property
	 */
	public FuzzyDBAdditionalProperties getAdditionalPropertyId() {
		return additionalPropertyId;
	}

	/**
	 * @param additionalPropertyId {@link FuzzyDBAdditionalProperties} the property
	 */
	public void setAdditionalPropertyId(final FuzzyDBAdditionalProperties additionalPropertyId) {
		this.additionalPropertyId = additionalPropertyId;
	}

	/**
	 * @return {@link String} value of the property
	 */
	public String getAdditionalPropertyValue() {
		return additionalPropertyValue;
	}

	/**
	 * @param additionalPropertyValue {@link String} value of the property
	 */
	public void setAdditionalPropertyValue(final String additionalPropertyValue) {
		this.additionalPropertyValue = additionalPropertyValue;
	}
}
