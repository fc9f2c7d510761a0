/*
 * Functional interface whose single method takes a Tuple4<T> and returns a T, so callers can pass
 * a lambda.
 */
package com.telrinex.dcma.text_analyzer.layout;

@FunctionalInterface
interface Tuple4Receiver<T> {
	
	T receiveValue(final Tuple4<T> tuple);
	
}
