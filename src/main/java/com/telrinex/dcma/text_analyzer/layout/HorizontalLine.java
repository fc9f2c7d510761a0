package com.telrinex.dcma.text_analyzer.layout;

/**
 * The Class HorizontalLine class computes attributes of Horizontal Line
 * 
 */
public class HorizontalLine extends Line {

	private static final long serialVersionUID = 1L;

	/**
	 * @param y
	 *            The Line Y co-ordinate of the HorizontalLine
	 */
	public HorizontalLine(int y) {
		// Both Y values get the same value, and setY0 and setY1 throw, so these setters cannot
		// tilt the line.
		this.y1 = y;
		this.y0 = y;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.dcma.text_analyzer.layout.Line#setY0(int)
	 */
	@Override
	public void setY0(int y0) {
		throw new UnsupportedOperationException("Cannot set Y value for the horizontal line");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.dcma.text_analyzer.layout.Line#setY1(int)
	 */
	@Override
	public void setY1(int y1) {
		throw new UnsupportedOperationException("Cannot set Y value for the horizontal line");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// The hash uses only y0, which equals also compares, so equal lines get equal hashes. A
		// negative y0 gives a negative hash.
		return y0 % 17;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;

		if (obj instanceof HorizontalLine) {
			HorizontalLine lineToCompareWith = (HorizontalLine) obj;
			isEqual = lineToCompareWith.x0 == this.x0 && lineToCompareWith.y0 == this.y0 && lineToCompareWith.y1 == lineToCompareWith.y1
					&& lineToCompareWith.x1 == this.x1;
		}

		return isEqual;
	}

	/**
	 * This Method calculates Angle to the Start points
	 * 
	 * @param lineToCompare
	 *            line to compare
	 * @return angle in degree to the start points
	 */
	private double getStartAngle(HorizontalLine lineToCompare) {
		// A null line yields Float.MAX_VALUE, which is larger than any real angle.
		double angle = Float.MAX_VALUE;
		if (null != lineToCompare) {
			double horizontalDistance = Math.abs(lineToCompare.x0 - this.x0);
			double verticalDistance = Math.abs(lineToCompare.y0 - this.y0);
			angle = getAngle(horizontalDistance, verticalDistance);
		}
		return angle;
	}
	
	/**
	 * Method to calculate angle between two points. 
	 * @param horizontalDistance
	 * @param verticalDistance
	 * @return double
	 */
	private double getAngle(double horizontalDistance,double verticalDistance){
		double angle;
		// The angle is measured from the vertical. Points stacked vertically give 0, a level
		// offset gives 90, and 10 across with 10 down gives 45.
		if (horizontalDistance == 0) {
			angle = 0;
		} else {
			angle = 90 - (180 * Math.atan(verticalDistance / horizontalDistance) / Math.PI);
		}
		return angle;
	}
	
	/**
	 * This Method calculates Angle to the End points
	 * 
	 * @param lineToCompare
	 *            line to compare
	 * @return angle in degree to the end points
	 */
	private double getEndPointsAngle(HorizontalLine lineToCompare) {
		double angle = Float.MAX_VALUE;
		if (null != lineToCompare) {
			double horizontalDistance = Math.abs(lineToCompare.x1 - this.x1);
			double verticalDistance = Math.abs(lineToCompare.y0 - this.y0);
			angle = getAngle(horizontalDistance, verticalDistance);
		}
		return angle;
	}

	/**
	 * The Method produces Angle to the Other HorizontalLine
	 * 
	 * @param horizontalLine
	 *            Other HorizontalLine
	 * @return angle in degree to the other line
	 */
	public double getAngle(HorizontalLine horizontalLine) {
		// Taking the smaller angle means lines lined up at either the start or the end score near
		// 0.
		return Math.min(getEndPointsAngle(horizontalLine), getStartAngle(horizontalLine));
	}

	/**
	 * Overlap of HorizontalLine with respect to the Other HorizontalLine
	 * 
	 * @param line
	 *            The other HorizontalLine
	 * @return overlap ratio between the two lines
	 */
	public float overlap(HorizontalLine line) {
		float overlap = 0.0f;
		if(null != line){
			// These are the overlap bounds: the later start and the earlier end. For example,
			// 0..100 and 50..200 give 50 / 100 = 0.5.
			int overlapX0 = Math.max(this.x0, line.x0);
			int overlapX1 = Math.min(this.x1, line.x1);
			// The zero-length guard prevents division by zero, and disjoint lines give 0.
			double minimumLength = Math.min(line.getLength(), this.getLength());
			if (overlapX1 >= overlapX0 && minimumLength > 0)
				overlap = (float) (((overlapX1 - overlapX0) * 1.0f) / minimumLength);
		}
		return overlap;
	}
}
