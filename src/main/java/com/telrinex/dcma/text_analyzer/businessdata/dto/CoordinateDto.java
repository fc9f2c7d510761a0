package com.telrinex.dcma.text_analyzer.businessdata.dto;

import java.io.Serializable;

/**
 * Rectangle given by two corners. Block fills it from span coordinates, where x0,y0 is the left
 * and top edge and x1,y1 is the right and bottom edge.
 */
public class CoordinateDto implements Serializable {

	private static final long serialVersionUID = 100L;
	/**
	 * Stored as long, but Block fills these through intValue(), so values stay within the int
	 * range.
	 */
	protected long x0;
	protected long y0;
	protected long x1;
	protected long y1;

	/**
	 * Gets the value of the x0 property.
	 * 
	 */
	public long getX0() {
		return x0;
	}

	/**
	 * Sets the value of the x0 property.
	 * 
	 */
	public void setX0(long value) {
		this.x0 = value;
	}

	/**
	 * Gets the value of the y0 property.
	 * 
	 */
	public long getY0() {
		return y0;
	}

	/**
	 * Sets the value of the y0 property.
	 * 
	 */
	public void setY0(long value) {
		this.y0 = value;
	}

	/**
	 * Gets the value of the x1 property.
	 * 
	 */
	public long getX1() {
		return x1;
	}

	/**
	 * Sets the value of the x1 property.
	 * 
	 */
	public void setX1(long value) {
		this.x1 = value;
	}

	/**
	 * Gets the value of the y1 property.
	 * 
	 */
	public long getY1() {
		return y1;
	}

	/**
	 * Sets the value of the y1 property.
	 * 
	 */
	public void setY1(long value) {
		this.y1 = value;
	}

}
