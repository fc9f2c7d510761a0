package com.telrinex.dcma.util.logger;

/**
 * The application's logger: the messages given are joined into one line.
 */
public interface TelrinexLogger {

	/**
	 * @param messages {@link Object}... parts of the message
	 */
	void trace(Object... messages);

	/**
	 * @param messages {@link Object}... parts of the message
	 */
	void debug(Object... messages);

	/**
	 * @param messages {@link Object}... parts of the message
	 */
	void info(Object... messages);

	/**
	 * @param throwable {@link Throwable} logged with its stack trace
	 * @param messages {@link Object}... parts of the message
	 */
	void info(Throwable throwable, Object... messages);

	/**
	 * @param messages {@link Object}... parts of the message
	 */
	void warn(Object... messages);

	/**
	 * @param messages {@link Object}... parts of the message
	 */
	void error(Object... messages);

	/**
	 * @param throwable {@link Throwable} logged with its stack trace
	 * @param messages {@link Object}... parts of the message
	 */
	void error(Throwable throwable, Object... messages);

	/**
	 * @return boolean whether debug messages are logged
	 */
	boolean isDebugEnabled();

	/**
	 * @return boolean whether info messages are logged
	 */
	boolean isInfoEnabled();

	/**
	 * @return boolean whether trace messages are logged
	 */
	boolean isTraceEnabled();
}
