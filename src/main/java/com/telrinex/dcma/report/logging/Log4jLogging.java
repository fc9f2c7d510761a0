/*
 * Bridges the Kettle log store to the application logger by mapping each Kettle logging event's
 * level onto error, info, debug or trace output. The logger is obtained for EtlServiceImpl, so
 * forwarded messages appear under that class's name. init registers this instance as a listener on
 * the Kettle log appender and dispose removes it.
 */
package com.telrinex.dcma.report.logging;

import com.telrinex.dcma.report.service.EtlServiceImpl;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.pentaho.di.core.logging.KettleLogStore;
import org.pentaho.di.core.logging.KettleLoggingEvent;
import org.pentaho.di.core.logging.LoggingPlugin;
import org.pentaho.di.core.logging.LoggingPluginInterface;

/**
 * Forwards Kettle logging events to the application logger.
 */
@LoggingPlugin(id = "Log4jLogging")
public class Log4jLogging implements LoggingPluginInterface {

	/**
	 * Logger.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(EtlServiceImpl.class);

	@Override
	public void eventAdded(KettleLoggingEvent event) {
		// MINIMAL and BASIC both map to info, and DETAILED and DEBUG both map to debug; any other
		// level reaches default and is not logged.
		switch (event.getLevel()) {
			case ERROR:
				LOGGER.error(event.getMessage());
				break;
			case MINIMAL:
			case BASIC:
				LOGGER.info(event.getMessage());
				break;
			case DETAILED:
			case DEBUG:
				LOGGER.debug(event.getMessage());
				break;
			case ROWLEVEL:
				LOGGER.trace(event.getMessage());
				break;
			default:
				break;
		}
	}

	@Override
	public void init() {
		KettleLogStore.getAppender().addLoggingEventListener(this);
	}

	@Override
	public void dispose() {
		KettleLogStore.getAppender().removeLoggingEventListener(this);
	}
}
