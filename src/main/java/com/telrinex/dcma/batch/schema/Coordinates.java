package com.telrinex.dcma.batch.schema;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A rectangle on a page image, in pixels: (x0, y0) is the top left corner, (x1, y1) the bottom right one. Used by
 * fields, table columns and HOCR spans.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Coordinates", propOrder = {"x0", "y0", "x1", "y1"})
public class Coordinates implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "x0")
	private BigInteger x0;

	@XmlElement(name = "y0")
	private BigInteger y0;

	@XmlElement(name = "x1")
	private BigInteger x1;

	@XmlElement(name = "y1")
	private BigInteger y1;

	/**
	 * @return {@link BigInteger} left edge
	 */
	public BigInteger getX0() {
		return x0;
	}

	/**
	 * @param x0 {@link BigInteger} left edge
	 */
	public void setX0(final BigInteger x0) {
		this.x0 = x0;
	}

	/**
	 * @return {@link BigInteger} top edge
	 */
	public BigInteger getY0() {
		return y0;
	}

	/**
	 * @param y0 {@link BigInteger} top edge
	 */
	public void setY0(final BigInteger y0) {
		this.y0 = y0;
	}

	/**
	 * @return {@link BigInteger} right edge
	 */
	public BigInteger getX1() {
		return x1;
	}

	/**
	 * @param x1 {@link BigInteger} right edge
	 */
	public void setX1(final BigInteger x1) {
		this.x1 = x1;
	}

	/**
	 * @return {@link BigInteger} bottom edge
	 */
	public BigInteger getY1() {
		return y1;
	}

	/**
	 * @param y1 {@link BigInteger} bottom edge
	 */
	public void setY1(final BigInteger y1) {
		this.y1 = y1;
	}
}
