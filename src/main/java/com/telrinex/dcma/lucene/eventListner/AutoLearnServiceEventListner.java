/*
 * Receives each AutoLearnServiceEvent published in the Spring context and passes its learn files
 * folder name to the autowired AutoLearnService. A null event or a null folder name is only logged
 * as an error, and nothing is learned.
 */
package com.telrinex.dcma.lucene.eventListner;

import com.telrinex.dcma.lucene.event.AutoLearnServiceEvent;
import com.telrinex.dcma.lucene.service.AutoLearnService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
public class AutoLearnServiceEventListner implements ApplicationListener<AutoLearnServiceEvent> {

	/**
	 * Logger LOGGER for AutoLearnServiceEventListner.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AutoLearnServiceEventListner.class);

	/**
	 * AutoLearnService autoLearnService.
	 */
	@Autowired
	private AutoLearnService autoLearnService;

	@Override
	public void onApplicationEvent(final AutoLearnServiceEvent event) {
		if (null != event) {
			LOGGER.info("Inside Auto Learn Service Listener.");
			final String learnFilesFolderName = event.getLearnFilesFolderName();

			// The folder name is the only value checked here. In AutoLearnServiceImpl,
			// initiateAutoLearning just queues a thread on its pool, so this listener returns
			// without waiting for learning to finish.
			if (null != learnFilesFolderName) {
				LOGGER.info("Inside Auto Learn Service Listener. LearnFilesFolderName is " + learnFilesFolderName);
				autoLearnService.initiateAutoLearning(learnFilesFolderName);
			} else {
				LOGGER.error("Error Inside Auto Learn Service Listener. LearnFilesFolderName is Null or Current User Roles is empty");
			}
		} else {
			LOGGER.error("Inside Auto Learn Service Listener. Event is Null");
		}
	}

}
