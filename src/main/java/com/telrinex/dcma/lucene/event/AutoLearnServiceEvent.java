package com.telrinex.dcma.lucene.event;

import org.springframework.context.ApplicationEvent;

/**
 * Carries the name of one folder under files_to_learn. The listener hands this name to the auto
 * learn service unchanged.
 */
public class AutoLearnServiceEvent extends ApplicationEvent {

	/**
	 * long serialVersionUID for the AutoLearnServiceEvent.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * String learnFilesFolderName used for AutoLearnServiceEvent.
	 */
	private final String learnFilesFolderName;

	/**
	 * @param source Object
	 * @param learnFilesFolderName String
	 */
	public AutoLearnServiceEvent(Object source, final String learnFilesFolderName) {
		super(source);
		this.learnFilesFolderName = learnFilesFolderName;
	}

	/**
	 * @return String
	 */
	public String getLearnFilesFolderName() {
		return learnFilesFolderName;
	}

}
