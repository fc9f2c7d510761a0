package com.telrinex.dcma.text_analyzer.layout;

import java.io.Serializable;

/**
 * Represent a Line object in the document
 * 
 */
public class Line implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The x0 co-ordinate */
	protected int x0;

	/** The y0 co-ordinate */
	protected int y0;

	/** The x1 co-ordinate */
	protected int x1;

	/** The y1 co-ordinate */
	protected int y1;

	/**
	 * @return the x0
	 */
	public int getX0() {
		return x0;
	}

	/**
	 * @param x0
	 *            the x0 to set
	 */
	public void setX0(int x0) {
		this.x0 = x0;
	}

	/**
	 * @return the y0
	 */
	public int getY0() {
		return y0;
	}

	/**
	 * @param y0
	 *            the y0 to set
	 */
	public void setY0(int y0) {
		this.y0 = y0;
	}

	/**
	 * @return the x1
	 */
	public int getX1() {
		return x1;
	}

	/**
	 * @param x1
	 *            the x1 to set
	 */
	public void setX1(int x1) {
		this.x1 = x1;
	}

	/**
	 * @return the y1
	 */
	public int getY1() {
		return y1;
	}

	/**
	 * @param y1
	 *            the y1 to set
	 */
	public void setY1(int y1) {
		this.y1 = y1;
	}

	/**
	 * @return the line length
	 */
	public double getLength() {
		int horizontalDistance = x1 - x0;
		int verticalDistance = y1 - y0;

		// This is the Euclidean length. For example, (0,0) to (3,4) gives 5. For a horizontal line
		// it equals x1 - x0. The squares are computed in int before sqrt.
		return Math.sqrt(horizontalDistance * horizontalDistance + verticalDistance * verticalDistance);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		// Any subclass instance with the same four coordinates compares equal here.
		if (obj instanceof Line) {
			Line lineToCompareWith = (Line) obj;
			if (lineToCompareWith.x0 == this.x0 && lineToCompareWith.y0 == this.y0 && lineToCompareWith.x1 == this.x1
					&& lineToCompareWith.y1 == this.y1) {
				isEqual = true;
			}
		}
		return isEqual;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = x0;
		result = 31 * result + y0;
		result = 31 * result + x1;
		result = 31 * result + y1;
		return result;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The output prints the X pair and then the Y pair, not two points: (x0,x1)----------
		// (y0,y1).
		return new StringBuilder().append("(").append(x0).append(",").append(x1).append(")").append("---------- ").append("(").append(y0)
				.append(",").append(y1).append(")").toString();
	}
}
