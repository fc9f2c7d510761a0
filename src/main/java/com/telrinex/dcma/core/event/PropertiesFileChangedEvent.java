package com.telrinex.dcma.core.event;

import org.springframework.context.ApplicationEvent;

/**
 * Published when a properties file (e.g. a BOD or IDM mapping file) has been changed, so that those who read it read it
 * again.
 */
public class PropertiesFileChangedEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Path of the changed file.
	 */
	private String filePath;

	/**
	 * @param source {@link Object} who publishes the event
	 */
	public PropertiesFileChangedEvent(final Object source) {
		super(source);
	}

	/**
	 * @return {@link String} path of the changed file
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath {@link String} path of the changed file
	 */
	public void setFilePath(final String filePath) {
		this.filePath = filePath;
	}
}
