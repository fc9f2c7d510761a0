package com.telrinex.dcma.util.algo;

import java.util.UUID;

/**
 * Makes globally unique identifiers.
 */
public final class GUIDGenerator {

	private GUIDGenerator() {
	}

	/**
	 * @return {@link String} a new random GUID, e.g. 3f2b1c4e-8d0a-4c61-9a57-0b8e6f1d2c3a
	 */
	public static String getGUID() {
		return UUID.randomUUID().toString();
	}
}
