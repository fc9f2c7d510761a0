package com.telrinex.dcma.da.property;

/**
 * Bands of a batch's priority, from 1 (most urgent) to 100 (lowest): each band holds its lower and upper limit.
 */
public enum BatchPriority {

	URGENT(1, 25), HIGH(26, 50), MEDIUM(51, 75), LOW(76, 100);

	/**
	 * Lowest priority value of the band.
	 */
	private final int lowerLimit;

	/**
	 * Highest priority value of the band.
	 */
	private final int upperLimit;

	BatchPriority(final int lowerLimit, final int upperLimit) {
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
	}

	/**
	 * @return int lowest priority value of the band
	 */
	public int getLowerLimit() {
		return lowerLimit;
	}

	/**
	 * @return int highest priority value of the band
	 */
	public int getUpperLimit() {
		return upperLimit;
	}
}
