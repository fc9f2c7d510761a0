package com.telrinex.dcma.lucene.service;

/**
 * AutoLearnService contains methods for performing auto-learning of batch instances.
 */
public interface AutoLearnService {

	/**
	 * @param batchInstanceIdentifier name of the learn files folder
	 */
	void initiateAutoLearning(final String batchInstanceIdentifier);

	/**
	 * This method learns all pending files in the learn folder on server up.
	 */
	void learnFilesOnServerUp();

}
