package com.telrinex.dcma.common;

import com.telrinex.dcma.batch.schema.Coordinates;

/**
 * A word of a table line while a table is found: a copy of a HOCR span with the lines above and below it and the index
 * of its line among the table's rows.
 */
public class TableSpan {

	/**
	 * Whether the word is already placed in a block; null counts as not placed.
	 */
	private Boolean assigned;

	private Float ocrConfidence;

	private Coordinates coordinates;

	private String value;

	private TableLineDataCarrier currentLDC;

	private TableLineDataCarrier nextLDC;

	private TableLineDataCarrier previousLDC;

	/**
	 * Index of the word's line among the table's rows.
	 */
	private int lineNumber;

	/**
	 * @return {@link Boolean} whether the word is already placed in a block, or null
	 */
	public Boolean isAssigned() {
		return assigned;
	}

	/**
	 * @param assigned {@link Boolean}
	 */
	public void setAssigned(final Boolean assigned) {
		this.assigned = assigned;
	}

	/**
	 * @return {@link Float} the OCR confidence of the word, or null
	 */
	public Float getOcrConfidence() {
		return ocrConfidence;
	}

	/**
	 * @param ocrConfidence {@link Float}
	 */
	public void setOcrConfidence(final Float ocrConfidence) {
		this.ocrConfidence = ocrConfidence;
	}

	/**
	 * @return {@link Coordinates} the rectangle of the word
	 */
	public Coordinates getCoordinates() {
		return coordinates;
	}

	/**
	 * @param coordinates {@link Coordinates}
	 */
	public void setCoordinates(final Coordinates coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * @return {@link String} the word
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value {@link String}
	 */
	public void setValue(final String value) {
		this.value = value;
	}

	/**
	 * @return {@link TableLineDataCarrier} the line of the word
	 */
	public TableLineDataCarrier getCurrentLDC() {
		return currentLDC;
	}

	/**
	 * @param currentLDC {@link TableLineDataCarrier}
	 */
	public void setCurrentLDC(final TableLineDataCarrier currentLDC) {
		this.currentLDC = currentLDC;
	}

	/**
	 * @return {@link TableLineDataCarrier} the table line below, or null for the last
	 */
	public TableLineDataCarrier getNextLDC() {
		return nextLDC;
	}

	/**
	 * @param nextLDC {@link TableLineDataCarrier}
	 */
	public void setNextLDC(final TableLineDataCarrier nextLDC) {
		this.nextLDC = nextLDC;
	}

	/**
	 * @return {@link TableLineDataCarrier} the table line above, or null for the first
	 */
	public TableLineDataCarrier getPreviousLDC() {
		return previousLDC;
	}

	/**
	 * @param previousLDC {@link TableLineDataCarrier}
	 */
	public void setPreviousLDC(final TableLineDataCarrier previousLDC) {
		this.previousLDC = previousLDC;
	}

	/**
	 * @return int index of the word's line among the table's rows
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * @param lineNumber int
	 */
	public void setLineNumber(final int lineNumber) {
		this.lineNumber = lineNumber;
	}
}
