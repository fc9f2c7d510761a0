package com.telrinex.dcma.report.service;

import org.springframework.context.SmartLifecycle;

/**
 * EtlService interface contains methods to execute the reporting ETL jobs.
 *  
 *
 */
public interface EtlService extends SmartLifecycle {

	/**
	 * execute Etl Job for dashboard.
	 */
	void executeDashboardEtlJob();

	/**
	 * execute purging Etl Job.
	 */
	void executePurgingEtlJob();

	/**
	 * execute advanced Etl Job.
	 */
	void executeAdvancedEtlJob();

	/**
	 * execute Etl Job for dashboard server status.
	 */
	void executeDashboardSeverStatusEtlJob();

	/**
	 * execute cleanup Etl Job .
	 */
	void executeCleanupEtlJob();

	/**
	 * execute upgrade Etl Job .
	 */
	void executeUpgradeEtlJob();
}
