package com.telrinex.dcma.util.logger;

import org.apache.log4j.Logger;

/**
 * Gives each class its {@link TelrinexLogger}, named by the class.
 */
public final class TelrinexLoggerFactory {

	private TelrinexLoggerFactory() {
	}

	/**
	 * @param classType {@link Class} the class that logs
	 * @return {@link TelrinexLogger} the logger named by the class
	 */
	public static TelrinexLogger getLogger(final Class<?> classType) {
		return new TelrinexLoggerImpl(Logger.getLogger(classType));
	}
}
