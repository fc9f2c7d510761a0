package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.DataType;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A batch-level field of a batch class: a value the user gives for a whole batch, e.g. on the web scanner screen.
 */
@Entity
@Table(name = "batch_class_field")
public class BatchClassField extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	@JoinColumn(name = "batch_class_id", insertable = false, updatable = false)
	private BatchClass batchClass;

	@Enumerated(EnumType.STRING)
	@Column(name = "data_type")
	private DataType dataType;

	@Column(name = "identifier")
	private String identifier;

	@Column(name = "field_name")
	private String name;

	@Column(name = "field_order_number")
	private Integer fieldOrderNumber;

	@Column(name = "description")
	private String description;

	@Column(name = "validation_pattern")
	private String validationPattern;

	@Column(name = "sample_value")
	private String sampleValue;

	@Column(name = "field_option_value_list")
	private String fieldOptionValueList;

	@Column(name = "field_value")
	private String value;

	/**
	 * @return {@link BatchClass} the batch class of the field
	 */
	public BatchClass getBatchClass() {
		return batchClass;
	}

	/**
	 * @param batchClass {@link BatchClass} the batch class of the field
	 */
	public void setBatchClass(final BatchClass batchClass) {
		this.batchClass = batchClass;
	}

	/**
	 * @return {@link DataType} type of the field's value
	 */
	public DataType getDataType() {
		return dataType;
	}

	/**
	 * @param dataType {@link DataType} type of the field's value
	 */
	public void setDataType(final DataType dataType) {
		this.dataType = dataType;
	}

	/**
	 * @return {@link String} identifier of the field
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier {@link String} identifier of the field
	 */
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return {@link String} name of the field
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String} name of the field
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link Integer} place of the field among the batch class's fields
	 */
	public Integer getFieldOrderNumber() {
		return fieldOrderNumber;
	}

	/**
	 * @param fieldOrderNumber {@link Integer} place of the field among the batch class's fields
	 */
	public void setFieldOrderNumber(final Integer fieldOrderNumber) {
		this.fieldOrderNumber = fieldOrderNumber;
	}

	/**
	 * @return {@link String} description of the field
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description {@link String} description of the field
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return {@link String} regular expression a value must match
	 */
	public String getValidationPattern() {
		return validationPattern;
	}

	/**
	 * @param validationPattern {@link String} regular expression a value must match
	 */
	public void setValidationPattern(final String validationPattern) {
		this.validationPattern = validationPattern;
	}

	/**
	 * @return {@link String} an example value
	 */
	public String getSampleValue() {
		return sampleValue;
	}

	/**
	 * @param sampleValue {@link String} an example value
	 */
	public void setSampleValue(final String sampleValue) {
		this.sampleValue = sampleValue;
	}

	/**
	 * @return {@link String} the values to choose from, separated by ';'
	 */
	public String getFieldOptionValueList() {
		return fieldOptionValueList;
	}

	/**
	 * @param fieldOptionValueList {@link String} the values to choose from, separated by ';'
	 */
	public void setFieldOptionValueList(final String fieldOptionValueList) {
		this.fieldOptionValueList = fieldOptionValueList;
	}

	/**
	 * @return {@link String} value of the field
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value {@link String} value of the field
	 */
	public void setValue(final String value) {
		this.value = value;
	}
}
