package com.telrinex.dcma.sdk.machinelearning.extraction.constants;

/**
 * Contains the constants for the Math algorithm.
 * 
 */
public final class MathConstant {

	/**
	 * Instantiates a new math constant.
	 */
	private MathConstant() {
	}

	/**
	 * PI value.
	 */
	public static final double PI = 3.141592653589793;

	/**
	 * Value of E
	 */
	public static final double E = 2.718281828459045;

	/**
	 * Declaration of 180 degrees.
	 */
	public static final long PI_DEGREE = 180;

	/**
	 * Delta value.
	 */
	public static final double DELTA = 1e-9;

	/**
	 * Half.
	 */
	public static final double HALF = 0.5;

	/**
	 * Declaration of zero.
	 */
	public static final long ZERO = 0;

	/**
	 * Declaration of one.
	 */
	public static final long ONE = 1;

	/**
	 * Declaration of minus one.
	 */
	public static final long MINUS_ONE = -1;

	/**
	 * Declaration of two.
	 */
	public static final long TWO = 2;

	/**
	 * Declaration of minus two.
	 */
	public static final long MINUS_TWO = -2;

	/**
	 * Declaration of 90 degrees.
	 */
	public static final long RIGHT_ANGLE_DEGREES = 90;

	/**
	 * Declaration of 45 degrees.
	 */
	public static final long HALF_RIGHT_ANGLE_DEGREES = 45;

}
