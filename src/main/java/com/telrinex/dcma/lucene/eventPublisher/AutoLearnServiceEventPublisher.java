/*
 * Wraps a learn files folder name in an AutoLearnServiceEvent, with this bean as its source, and
 * publishes it so that AutoLearnServiceEventListner can start learning. Spring injects the
 * ApplicationEventPublisher through the ApplicationEventPublisherAware callback. publishEvent
 * therefore works only after setApplicationEventPublisher has run.
 */
package com.telrinex.dcma.lucene.eventPublisher;

import com.telrinex.dcma.lucene.event.AutoLearnServiceEvent;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.stereotype.Component;

@Component
public class AutoLearnServiceEventPublisher implements ApplicationEventPublisherAware {

	/**
	 * ApplicationEventPublisher applicationEventPublisher used for AutoLearnServiceEventPublisher.
	 */
	private ApplicationEventPublisher applicationEventPublisher;

	/**
	 * logger TelrinexLogger LOGGER for this class.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(AutoLearnServiceEventPublisher.class);

	/**
	 * @param learnFileFolderName String
	 */
	public void publishEvent(final String learnFileFolderName) {
		// If the callback has not run yet, the event is logged and dropped rather than kept for
		// later.
		if (null != applicationEventPublisher) {
			if (null != learnFileFolderName) {
				LOGGER.info("Inside AutoLearnServiceEventPublisher . Publishing auto learn service event for batchInstanceIdentifier  "
						+ learnFileFolderName);
				// With Spring's default multicaster, listeners run on this calling thread before
				// publishEvent returns.
				applicationEventPublisher.publishEvent(new AutoLearnServiceEvent(this, learnFileFolderName));
			} else {
				LOGGER.error("Inside AutoLearnServiceEventPublisher . LearnFilesFolderName is Null or User Roles is Empty. ");
			}
		} else {
			LOGGER.error("Inside AutoLearnServiceEventPublisher . applicationEventPublisher is Null. ");
		}
	}

	/**
	 * @param applicationEventPublisher ApplicationEventPublisher
	 */
	@Override
	public void setApplicationEventPublisher(final ApplicationEventPublisher applicationEventPublisher) {
		this.applicationEventPublisher = applicationEventPublisher;
	}
}
