/*
 * Makes a Pair Java-serializable, passing the key and value straight to Pair's constructor.
 */
package com.telrinex.dcma.sdk.machinelearning.extraction.util;

import java.io.Serializable;

public class SerializablePair<T, U> extends Pair<T, U> implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public SerializablePair(T key, U value) {
		super(key, value);
	}
}
