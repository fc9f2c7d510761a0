package com.telrinex.dcma.util.logger;

import com.telrinex.dcma.util.TelrinexStringUtil;

import org.apache.log4j.Logger;

/**
 * This class is responsible to create the logger for scripting module.
 */
public final class ScriptLoggerFactory {

	/**
	 * Prefix prepended to the class name to form the logger name.
	 */
	static final String COM_TELRINEX = "com.telrinex.";

	private ScriptLoggerFactory() {

	}

	/**
	 * Gets the required log from logger factory, creates a new instance of Telrinex scripting logger.
	 * 
	 * @param classType {@link Class}
	 * @return {@link TelrinexLogger} : returns the logger corresponding to the input class type
	 */

	public static TelrinexLogger getLogger(Class<?> classType) {

		// The logger name is the prefix plus the fully qualified class name, so class a.b.Foo logs
		// under "com.telrinex.a.b.Foo". A null classType throws NullPointerException.
		Logger logger = Logger.getLogger(TelrinexStringUtil.concatenate(COM_TELRINEX, classType.getName()));
		return new TelrinexLoggerImpl(logger);
	}

}
