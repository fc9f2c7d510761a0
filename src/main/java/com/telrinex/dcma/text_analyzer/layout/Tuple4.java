package com.telrinex.dcma.text_analyzer.layout;

import java.io.Serializable;

/**
 * Four values of one type, e.g. the positions of an element in the four coordinate lists of a {@link CoordinateGraph}.
 *
 * @param <T> the type of the values
 */
class Tuple4<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private T first;

	private T second;

	private T third;

	private T forth;

	/**
	 * @return the first value
	 */
	public T getFirst() {
		return first;
	}

	/**
	 * @param first the first value
	 */
	public void setFirst(final T first) {
		this.first = first;
	}

	/**
	 * @return the second value
	 */
	public T getSecond() {
		return second;
	}

	/**
	 * @param second the second value
	 */
	public void setSecond(final T second) {
		this.second = second;
	}

	/**
	 * @return the third value
	 */
	public T getThird() {
		return third;
	}

	/**
	 * @param third the third value
	 */
	public void setThird(final T third) {
		this.third = third;
	}

	/**
	 * @return the fourth value
	 */
	public T getForth() {
		return forth;
	}

	/**
	 * @param forth the fourth value
	 */
	public void setForth(final T forth) {
		this.forth = forth;
	}
}
