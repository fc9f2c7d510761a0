package com.telrinex.gxt.core.shared.dto;

import com.telrinex.dcma.core.common.DataType;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A batch-level field of a batch class as the screens show it.
 */
public class BatchClassFieldDTO implements IsSerializable {

	/**
	 * Batch class of the field.
	 */
	private BatchClassDTO batchClass;

	/**
	 * Type of the field's value.
	 */
	private DataType dataType;

	/**
	 * Identifier of the field.
	 */
	private String identifier;

	/**
	 * Name of the field.
	 */
	private String name;

	/**
	 * Place of the field among the batch class's fields.
	 */
	private Integer fieldOrderNumber;

	/**
	 * Description of the field.
	 */
	private String description;

	/**
	 * Regular expression a value must match.
	 */
	private String validationPattern;

	/**
	 * An example value.
	 */
	private String sampleValue;

	/**
	 * The values to choose from, separated by ';'.
	 */
	private String fieldOptionValueList;

	/**
	 * Value of the field.
	 */
	private String value;

	/**
	 * @return {@link BatchClassDTO} batch class of the field
	 */
	public BatchClassDTO getBatchClass() {
		return batchClass;
	}

	/**
	 * @param batchClass {@link BatchClassDTO} batch class of the field
	 */
	public void setBatchClass(final BatchClassDTO batchClass) {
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
