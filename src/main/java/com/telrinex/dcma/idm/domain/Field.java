package com.telrinex.dcma.idm.domain;

import com.infor.daf.icp.CMAttribute;

/**
 * A field of an IDM mapping: the IDM attribute name it is written to, its value and the attribute's data type. The kinds
 * of field extend this class.
 */
public class Field {

	/**
	 * Name of the IDM attribute (for a static value, the name it is referred to by).
	 */
	private String fieldName;

	/**
	 * Value of the field.
	 */
	private String fieldValue;

	/**
	 * Data type of the IDM attribute, or null when the mapping gives none.
	 */
	private CMAttribute.DataType fieldDataType;

	/**
	 * @return {@link String} name of the IDM attribute
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @param fieldName {@link String} name of the IDM attribute
	 */
	public void setFieldName(final String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @return {@link String} value of the field
	 */
	public String getFieldValue() {
		return fieldValue;
	}

	/**
	 * @param fieldValue {@link String} value of the field
	 */
	public void setFieldValue(final String fieldValue) {
		this.fieldValue = fieldValue;
	}

	/**
	 * @return {@link CMAttribute.DataType} data type of the IDM attribute, or null
	 */
	public CMAttribute.DataType getFieldDataType() {
		return fieldDataType;
	}

	/**
	 * @param fieldDataType {@link CMAttribute.DataType} data type of the IDM attribute
	 */
	public void setFieldDataType(final CMAttribute.DataType fieldDataType) {
		this.fieldDataType = fieldDataType;
	}
}
