package com.telrinex.dcma.tableml.model;

import java.io.Serializable;

/**
 * Features of the header row: its distance to the data and how its headers are laid out.
 */
public class HeaderRowFeatureSet extends FeatureSet implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 *  Vertical distance between bottom of header and the data row starting
	 */
	private float headerToDataYAxisDistance; 
	private boolean hasHeadersDefined;
	/**
	 * A byte holds only -128 to 127, so larger counts must be cast by the caller and wrap.
	 */
	private byte headersSpannedAcrossLinesCount;
	
	
	/**
	 *  Gets the value of headerToDataYAxisDistance i.e. distance between detected data and header row
	 *
	 *@return    headerToDataYAxisDistance
	 */
	
	public float getHeaderToDataYAxisDistance() {
		return headerToDataYAxisDistance;
	}

	/**
	 *  Sets the value of headerToDataYAxisDistance
	 *
	 *@param   headerToDataYAxisDistance
	 */
	
	public void setHeaderToDataYAxisDistance(float headerToDataYAxisDistance) {
		this.headerToDataYAxisDistance = headerToDataYAxisDistance;
	}

	public boolean isHasHeadersDefined() {
		return hasHeadersDefined;
	}

	public void setHasHeadersDefined(boolean hasHeadersDefined) {
		this.hasHeadersDefined = hasHeadersDefined;
	}

	public byte getHeadersSpannedAcrossLinesCount() {
		return headersSpannedAcrossLinesCount;
	}

	public void setHeadersSpannedAcrossLinesCount(byte headersSpannedAcrossLinesCount) {
		this.headersSpannedAcrossLinesCount = headersSpannedAcrossLinesCount;
	}

}
