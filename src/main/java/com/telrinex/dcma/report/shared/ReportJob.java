/*
 * Subclass of the Pentaho Kettle Job used to run reporting jobs: the constructors pass their
 * arguments straight to Job, and the four methods only forward to start, waitUntilFinished,
 * getErrors and isFinished. Reading getJobErrors after waitUntilFinishedJob returns gives the
 * finished job's error count.
 */
package com.telrinex.dcma.report.shared;

import org.pentaho.di.core.logging.LoggingObjectInterface;
import org.pentaho.di.job.Job;
import org.pentaho.di.repository.Repository;

/**
 * This class is Base Job class for the Reporting module.
 * 
 */

public class ReportJob extends Job {

	public ReportJob() {
		super();
	}

	/**
	 * Takes ReportJobMeta rather than plain JobMeta, so only reporting job metadata can be passed
	 * through the repository-based constructors.
	 */
	public ReportJob(Repository repository, ReportJobMeta jobMeta, LoggingObjectInterface parentLogging) {
		super(repository, jobMeta, parentLogging);
	}

	public ReportJob(Repository repository, ReportJobMeta jobMeta) {
		super(repository, jobMeta);
	}

	public ReportJob(String name, String file, String[] args) {
		super(name, file, args);
	}

	/**
	 * Starts the job's own thread and returns at once, so callers need waitUntilFinishedJob or
	 * isJobFinished to know when it is done.
	 */
	public void startJob() {
		super.start();
	}

	public void waitUntilFinishedJob() {
		super.waitUntilFinished();
	}

	public int getJobErrors() {
		return super.getErrors();
	}

	public boolean isJobFinished() {
		return super.isFinished();
	}

}
