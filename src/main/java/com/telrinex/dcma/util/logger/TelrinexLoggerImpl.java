/*
 * Adapts a log4j logger to TelrinexLogger: each level method hands its level, and a throwable or
 * null, to one private log method, which writes the joined message parts as a single log4j entry.
 * The is*Enabled checks ask the wrapped log4j logger directly.
 */
package com.telrinex.dcma.util.logger;

import com.telrinex.dcma.util.TelrinexStringUtil;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * {@link TelrinexLogger} over a log4j logger.
 */
public class TelrinexLoggerImpl implements TelrinexLogger {

	/**
	 * The log4j logger written to.
	 */
	private final Logger logger;

	/**
	 * @param logger {@link Logger} the log4j logger written to
	 */
	public TelrinexLoggerImpl(final Logger logger) {
		this.logger = logger;
	}

	@Override
	public void trace(final Object... messages) {
		log(Level.TRACE, null, messages);
	}

	@Override
	public void debug(final Object... messages) {
		log(Level.DEBUG, null, messages);
	}

	@Override
	public void info(final Object... messages) {
		log(Level.INFO, null, messages);
	}

	@Override
	public void info(final Throwable throwable, final Object... messages) {
		log(Level.INFO, throwable, messages);
	}

	@Override
	public void warn(final Object... messages) {
		log(Level.WARN, null, messages);
	}

	@Override
	public void error(final Object... messages) {
		log(Level.ERROR, null, messages);
	}

	@Override
	public void error(final Throwable throwable, final Object... messages) {
		log(Level.ERROR, throwable, messages);
	}

	@Override
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	@Override
	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	@Override
	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	private void log(final Level level, final Throwable throwable, final Object... messages) {
		// The level is checked before the parts are concatenated, so a call at a disabled level
		// builds no string, even when callers pass many parts without guarding.
		if (logger.isEnabledFor(level)) {
			// A null throwable, as the methods without one pass, makes log4j write the message
			// without a stack trace.
			logger.log(level, TelrinexStringUtil.concatenate(messages), throwable);
		}
	}
}
