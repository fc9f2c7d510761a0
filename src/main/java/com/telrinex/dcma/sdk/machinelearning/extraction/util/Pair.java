package com.telrinex.dcma.sdk.machinelearning.extraction.util;

/**
 * A key and a value.
 *
 * @param <T> the type of the key
 * @param <U> the type of the value
 */
public class Pair<T, U> {

	private final T key;

	private final U value;

	/**
	 * @param key the key
	 * @param value the value
	 */
	public Pair(final T key, final U value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * @return the key
	 */
	public T getKey() {
		return key;
	}

	/**
	 * @return the value
	 */
	public U getValue() {
		return value;
	}
}
