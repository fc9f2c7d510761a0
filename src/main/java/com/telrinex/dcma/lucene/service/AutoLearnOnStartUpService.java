package com.telrinex.dcma.lucene.service;

import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * This class has method which runs and initiate calls learn file method on server once up.
 */

public class AutoLearnOnStartUpService {

	/**
	 * The Telrinex logger, registered for the Auto Learn Service Impl class.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(AutoLearnServiceImpl.class);

	/**
	 * {@link AutoLearnService} AutoLearnService instance.
	 */
	@Autowired
	private AutoLearnService autoLearnService;

	/**
	 * This method is called on server up.
	 */
	@PostConstruct
	public void init() {
		// Runs once after injection, so autoLearnService is set at this point. Any folder left in
		// files_to_learn before the restart is submitted for learning again.
		LOGGER.info("On Server start , checking whether any document learning is pending or not.");
		autoLearnService.learnFilesOnServerUp();
	}
}
