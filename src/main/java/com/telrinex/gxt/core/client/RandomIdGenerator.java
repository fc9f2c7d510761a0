package com.telrinex.gxt.core.client;

import com.google.gwt.user.client.Random;

/**
 * Keys for rows made in a screen, before the server gives them theirs.
 */
public final class RandomIdGenerator {

	private RandomIdGenerator() {
	}

	/**
	 * @return int a random non-negative key
	 */
	public static int getIdentifier() {
		return Random.nextInt(Integer.MAX_VALUE);
	}
}
