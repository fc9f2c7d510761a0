package com.telrinex.dcma.core.event;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;

/**
 * Publishes the application's events (e.g. {@link PropertiesFileChangedEvent}) in the Spring root context, to the
 * listeners of this server.
 */
public class TelrinexEventPublisher implements ApplicationEventPublisherAware {

	private ApplicationEventPublisher applicationEventPublisher;

	/**
	 * @param applicationEventPublisher {@link ApplicationEventPublisher} the root context; Spring hands it in
	 */
	@Override
	public void setApplicationEventPublisher(final ApplicationEventPublisher applicationEventPublisher) {
		this.applicationEventPublisher = applicationEventPublisher;
	}

	/**
	 * Publishes an event to the listeners of this server.
	 * 
	 * @param event {@link ApplicationEvent}
	 */
	public void publishEvent(final ApplicationEvent event) {
		applicationEventPublisher.publishEvent(event);
	}
}
