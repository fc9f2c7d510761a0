/*
 * Carries two groups of four Integer coordinates, one group prefixed key and one prefixed value,
 * together with an identifier string and an isNormalized flag. Plain getters and setters store
 * values exactly as given. Nothing orders x0 before x1, checks ranges or converts values according
 * to isNormalized.
 */
package com.telrinex.dcma.mobile.webservice.models;

import java.io.Serializable;

public class SnapDocAdvanceKVExtraction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are Integer rather than floating point, unlike the Double coordinates of
	 * SnapDocFieldTypeBarcode, so fractional positions cannot be held here. Each coordinate is
	 * null until set.
	 */
	private Integer keyX0Coordinate;

	private Integer keyY0Coordinate;

	private Integer keyX1Coordinate;

	private Integer keyY1Coordinate;

	private Integer valueX0Coordinate;

	private Integer valueY0Coordinate;

	private Integer valueX1Coordinate;

	private Integer valueY1Coordinate;

	private String identifier;

	/**
	 * This boxed Boolean has three states, including null for unset. Unboxing it while unset
	 * throws NullPointerException.
	 */
	private Boolean isNormalized;

	public Integer getKeyX0Coordinate() {
		return keyX0Coordinate;
	}

	public void setKeyX0Coordinate(Integer keyX0Coordinate) {
		this.keyX0Coordinate = keyX0Coordinate;
	}

	public Integer getKeyY0Coordinate() {
		return keyY0Coordinate;
	}

	public void setKeyY0Coordinate(Integer keyY0Coordinate) {
		this.keyY0Coordinate = keyY0Coordinate;
	}

	public Integer getKeyX1Coordinate() {
		return keyX1Coordinate;
	}

	public void setKeyX1Coordinate(Integer keyX1Coordinate) {
		this.keyX1Coordinate = keyX1Coordinate;
	}

	public Integer getKeyY1Coordinate() {
		return keyY1Coordinate;
	}

	public void setKeyY1Coordinate(Integer keyY1Coordinate) {
		this.keyY1Coordinate = keyY1Coordinate;
	}

	public Integer getValueX0Coordinate() {
		return valueX0Coordinate;
	}

	public void setValueX0Coordinate(Integer valueX0Coordinate) {
		this.valueX0Coordinate = valueX0Coordinate;
	}

	public Integer getValueY0Coordinate() {
		return valueY0Coordinate;
	}

	public void setValueY0Coordinate(Integer valueY0Coordinate) {
		this.valueY0Coordinate = valueY0Coordinate;
	}

	public Integer getValueX1Coordinate() {
		return valueX1Coordinate;
	}

	public void setValueX1Coordinate(Integer valueX1Coordinate) {
		this.valueX1Coordinate = valueX1Coordinate;
	}

	public Integer getValueY1Coordinate() {
		return valueY1Coordinate;
	}

	public void setValueY1Coordinate(Integer valueY1Coordinate) {
		this.valueY1Coordinate = valueY1Coordinate;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Boolean getIsNormalized() {
		return isNormalized;
	}

	public void setIsNormalized(Boolean isNormalized) {
		this.isNormalized = isNormalized;
	}

}
