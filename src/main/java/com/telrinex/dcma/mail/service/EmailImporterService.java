package com.telrinex.dcma.mail.service;

import org.springframework.context.SmartLifecycle;

/**
 * The mail import: reads the mail accounts of the batch classes and makes their mails into batches in the batch
 * classes' UNC folders. It starts with the application and runs on the server that holds the mail import service.
 */
public interface EmailImporterService extends SmartLifecycle {

	/**
	 * Reads the enabled mail accounts once and imports their new mails (scheduled).
	 */
	void processMails();

	/**
	 * With consolidation, drops the mails prepared so far into the UNC folders as batches (scheduled, and whenever a
	 * batch class has prepared its capacity of mails).
	 */
	void startUpdatingBatches();
}
