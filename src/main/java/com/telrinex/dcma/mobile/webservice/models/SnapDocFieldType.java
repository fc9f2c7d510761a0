/*
 * Describes one field type as a serializable bean. It holds identity and display strings, an order
 * number, a pattern, sample and default values, a Float OCR confidence threshold and three Boolean
 * flags. It also holds widget and barcode settings and lists of SnapDocKVExtraction,
 * SnapDocRegexValidation and SnapDocFieldTypeBarcode entries. Every accessor reads or writes its
 * field directly, with no validation, copying or defaults, so all values start null and the lists
 * are shared with whoever set them.
 */
package com.telrinex.dcma.mobile.webservice.models;

import java.io.Serializable;
import java.util.List;

public class SnapDocFieldType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String ftDataType;

	private String ftDescription;

	/**
	 * The accessors are getfOrderNumber and setfOrderNumber, with a lowercase f. JavaBeans
	 * introspection therefore names the property fOrderNumber, matching the field, and renaming
	 * either side changes the name that bean-based tools see.
	 */
	private Integer fOrderNumber;

	/**
	 * The pattern is stored as a raw String with no syntax check.
	 */
	private String pattern;

	private String identifier;

	private String sampleValue;

	/**
	 * This boxed Float has no range check and is null until set.
	 */
	private Float ocrConfidenceThreshold;

	private String ftName;

	/**
	 * isReadOnly, isMultiline and isHidden are boxed Booleans, so null is distinct from false.
	 * Code that unboxes them directly, as in if (getIsHidden()), throws NullPointerException for
	 * an unset flag.
	 */
	private Boolean isReadOnly;

	private Boolean isMultiline;

	private Boolean isHidden;

	private String category;
	
	private String fieldOptionValue;

	private String fieldWidgetType;

	/**
	 * The separator is held as a string only, and this class never splits fieldOptionValue or any
	 * other value with it.
	 */
	private String regexListingSeparator;

	private String defaultValue;

	private String barcodeType;

	/**
	 * Each list is held by reference, so changes made through a returned list appear in this
	 * object. Serializing succeeds only if the runtime list class is itself serializable.
	 */
	private List<SnapDocKVExtraction> fieldTypeToKVExtraction;

	private List<SnapDocRegexValidation> fieldTypeToRegexValidation;
	
	/**
	 * Barcode entries hold Double coordinates in SnapDocFieldTypeBarcode. They are separate from
	 * the single barcodeType string kept on this class.
	 */
	private List<SnapDocFieldTypeBarcode> fieldTypeToBarcode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFtDataType() {
		return ftDataType;
	}

	public void setFtDataType(String ftDataType) {
		this.ftDataType = ftDataType;
	}

	public String getFtDescription() {
		return ftDescription;
	}

	public void setFtDescription(String ftDescription) {
		this.ftDescription = ftDescription;
	}

	public Integer getfOrderNumber() {
		return fOrderNumber;
	}

	public void setfOrderNumber(Integer fOrderNumber) {
		this.fOrderNumber = fOrderNumber;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getSampleValue() {
		return sampleValue;
	}

	public void setSampleValue(String sampleValue) {
		this.sampleValue = sampleValue;
	}

	public Float getOcrConfidenceThreshold() {
		return ocrConfidenceThreshold;
	}

	public void setOcrConfidenceThreshold(Float ocrConfidenceThreshold) {
		this.ocrConfidenceThreshold = ocrConfidenceThreshold;
	}

	public String getFtName() {
		return ftName;
	}

	public void setFtName(String ftName) {
		this.ftName = ftName;
	}

	public Boolean getIsReadOnly() {
		return isReadOnly;
	}

	public void setIsReadOnly(Boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public Boolean getIsMultiline() {
		return isMultiline;
	}

	public void setIsMultiline(Boolean isMultiline) {
		this.isMultiline = isMultiline;
	}

	public Boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(Boolean isHidden) {
		this.isHidden = isHidden;
	}

	public List<SnapDocKVExtraction> getFieldTypeToKVExtraction() {
		return fieldTypeToKVExtraction;
	}

	public void setFieldTypeToKVExtraction(List<SnapDocKVExtraction> fieldTypeToKVExtraction) {
		this.fieldTypeToKVExtraction = fieldTypeToKVExtraction;
	}

	public List<SnapDocRegexValidation> getFieldTypeToRegexValidation() {
		return fieldTypeToRegexValidation;
	}

	public void setFieldTypeToRegexValidation(List<SnapDocRegexValidation> fieldTypeToRegexValidation) {
		this.fieldTypeToRegexValidation = fieldTypeToRegexValidation;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the fieldOptionValue
	 */
	public String getFieldOptionValue() {
		return fieldOptionValue;
	}

	/**
	 * @param fieldOptionValue the fieldOptionValue to set
	 */
	public void setFieldOptionValue(String fieldOptionValue) {
		this.fieldOptionValue = fieldOptionValue;
	}

	/**
	 * @return the fieldWidgetType
	 */
	public String getFieldWidgetType() {
		return fieldWidgetType;
	}

	/**
	 * @param fieldWidgetType the fieldWidgetType to set
	 */
	public void setFieldWidgetType(String fieldWidgetType) {
		this.fieldWidgetType = fieldWidgetType;
	}

	/**
	 * @return the regexListingSeparator
	 */
	public String getRegexListingSeparator() {
		return regexListingSeparator;
	}

	/**
	 * @param regexListingSeparator the regexListingSeparator to set
	 */
	public void setRegexListingSeparator(String regexListingSeparator) {
		this.regexListingSeparator = regexListingSeparator;
	}

	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	/**
	 * @return the fieldTypeToBarcode
	 */
	public List<SnapDocFieldTypeBarcode> getFieldTypeToBarcode() {
		return fieldTypeToBarcode;
	}

	/**
	 * @param fieldTypeToBarcode the fieldTypeToBarcode to set
	 */
	public void setFieldTypeToBarcode(List<SnapDocFieldTypeBarcode> fieldTypeToBarcode) {
		this.fieldTypeToBarcode = fieldTypeToBarcode;
	}

	/**
	 * @return the barcodeType
	 */
	public String getBarcodeType() {
		return barcodeType;
	}

	/**
	 * @param barcodeType the barcodeType to set
	 */
	public void setBarcodeType(String barcodeType) {
		this.barcodeType = barcodeType;
	}



}
