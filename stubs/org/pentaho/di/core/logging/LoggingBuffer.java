/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the messages the jobs log to the listeners attached to it.
 */
public class LoggingBuffer {

	private final List<KettleLoggingEventListener> listeners = new CopyOnWriteArrayList<KettleLoggingEventListener>();

	/**
	 * @param listener {@link KettleLoggingEventListener} a listener to attach
	 */
	public void addLoggingEventListener(final KettleLoggingEventListener listener) {
		listeners.add(listener);
	}

	/**
	 * @param listener {@link KettleLoggingEventListener} a listener to detach
	 */
	public void removeLoggingEventListener(final KettleLoggingEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * @param event {@link KettleLoggingEvent} a message to hand to the listeners
	 */
	public void addLogggingEvent(final KettleLoggingEvent event) {
		for (final KettleLoggingEventListener listener : listeners) {
			listener.eventAdded(event);
		}
	}
}
