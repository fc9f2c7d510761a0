package com.telrinex.gxt.core.client.validator;

/**
 * Accepts a batch priority: a whole number between the lower and the upper limit, both included.
 */
public class PriorityValidator {

	/**
	 * Lowest priority accepted.
	 */
	private final int lowerLimit;

	/**
	 * Highest priority accepted.
	 */
	private final int upperLimit;

	/**
	 * @param lowerLimit int lowest priority accepted
	 * @param upperLimit int highest priority accepted
	 */
	public PriorityValidator(final int lowerLimit, final int upperLimit) {
		this.lowerLimit = lowerLimit;
		this.upperLimit = upperLimit;
	}

	/**
	 * @param value {@link String} the priority typed
	 * @return true when it is a number within the limits
	 */
	public boolean isValid(final String value) {
		boolean valid = false;
		if (null != value && value.trim().matches("[0-9]{1,9}")) {
			final int priority = Integer.parseInt(value.trim());
			valid = priority >= lowerLimit && priority <= upperLimit;
		}
		return valid;
	}
}
