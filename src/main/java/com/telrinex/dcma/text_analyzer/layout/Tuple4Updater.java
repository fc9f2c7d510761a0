/*
 * Functional interface whose single method takes a Tuple4<T> and a new T value and returns
 * nothing.
 */
package com.telrinex.dcma.text_analyzer.layout;

@FunctionalInterface
interface Tuple4Updater<T> {
	
	void update(final Tuple4<T> tuple, final T newValue);

}
