/*
 * Holds one key-value extraction setting as a serializable bean. It keeps key and value patterns,
 * zone, location, offsets, size values, fuzziness and multiplier numbers, an order number, two
 * identifier strings and an optional nested SnapDocAdvanceKVExtraction. Accessors copy values in
 * and out directly with no checks, so every field starts null and the nested object is shared by
 * reference.
 */
package com.telrinex.dcma.mobile.webservice.models;

import java.io.Serializable;

public class SnapDocKVExtraction implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String extractZone;

	private String fetchValue;

	private String pageValues;

	/**
	 * keyFuzziness and multiplier are boxed Floats with no range check, and unboxing either while
	 * null throws NullPointerException.
	 */
	private Float keyFuzziness;

	private Integer numberOfWords;

	private Float multiplier;

	private Integer orderNumber;

	/**
	 * This boxed Boolean is null when not set, and unboxing it then throws NullPointerException.
	 */
	private Boolean useExistingKey;

	private String valuePattern;

	private String location;

	private Integer length;

	/**
	 * The offset fields are capitalised, so their setters assign XOffset = xOffset without this.
	 * The getters getXOffset and getYOffset still give bean properties named XOffset and YOffset.
	 */
	private Integer XOffset;

	private Integer YOffset;

	private String keyPattern;

	private Integer width;

	/**
	 * This is held as a plain String next to this entry's own identifier. No lookup or check
	 * against any field type happens here.
	 */
	private String fieldTypeIdentifier;

	private String identifier;

	/**
	 * This is null unless set. The setter stores the given object itself, so later changes to it
	 * are visible through this entry.
	 */
	private SnapDocAdvanceKVExtraction advancedKVExtraction;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getExtractZone() {
		return extractZone;
	}

	public void setExtractZone(String extractZone) {
		this.extractZone = extractZone;
	}

	public String getFetchValue() {
		return fetchValue;
	}

	public void setFetchValue(String fetchValue) {
		this.fetchValue = fetchValue;
	}

	public String getPageValues() {
		return pageValues;
	}

	public void setPageValues(String pageValues) {
		this.pageValues = pageValues;
	}

	public Float getKeyFuzziness() {
		return keyFuzziness;
	}

	public void setKeyFuzziness(Float keyFuzziness) {
		this.keyFuzziness = keyFuzziness;
	}

	public Integer getNumberOfWords() {
		return numberOfWords;
	}

	public void setNumberOfWords(Integer numberOfWords) {
		this.numberOfWords = numberOfWords;
	}

	public Float getMultiplier() {
		return multiplier;
	}

	public void setMultiplier(Float multiplier) {
		this.multiplier = multiplier;
	}

	public Integer getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}

	public Boolean getUseExistingKey() {
		return useExistingKey;
	}

	public void setUseExistingKey(Boolean useExistingKey) {
		this.useExistingKey = useExistingKey;
	}

	public String getValuePattern() {
		return valuePattern;
	}

	public void setValuePattern(String valuePattern) {
		this.valuePattern = valuePattern;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public Integer getXOffset() {
		return XOffset;
	}

	public void setXOffset(Integer xOffset) {
		XOffset = xOffset;
	}

	public Integer getYOffset() {
		return YOffset;
	}

	public void setYOffset(Integer yOffset) {
		YOffset = yOffset;
	}

	public String getKeyPattern() {
		return keyPattern;
	}

	public void setKeyPattern(String keyPattern) {
		this.keyPattern = keyPattern;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public String getFieldTypeIdentifier() {
		return fieldTypeIdentifier;
	}

	public void setFieldTypeIdentifier(String fieldTypeIdentifier) {
		this.fieldTypeIdentifier = fieldTypeIdentifier;
	}

	public SnapDocAdvanceKVExtraction getAdvancedKVExtraction() {
		return advancedKVExtraction;
	}

	public void setAdvancedKVExtraction(SnapDocAdvanceKVExtraction advKVExtraction) {
		advancedKVExtraction = advKVExtraction;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

}
