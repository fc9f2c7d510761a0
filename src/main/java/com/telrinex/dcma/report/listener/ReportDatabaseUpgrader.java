package com.telrinex.dcma.report.listener;

import com.telrinex.dcma.report.service.EtlService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * <code>ReportDatabaseUpgrader</code> is spring listener used for performing post upgradation activities which will be performed in
 * startup of the application.
 * 
 */
public class ReportDatabaseUpgrader implements ApplicationListener<ContextRefreshedEvent> {

	/**
	 * etlService {@link EtlService}.
	 */
	@Autowired
	private EtlService etlService;

	/**
	 * LOGGER to print the logging information.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ReportDatabaseUpgrader.class);

	/**
	 * ContextRefreshedEvent is published on every refresh, and by child contexts too, so the
	 * upgrade job can run more than once per startup and must tolerate repeats.
	 */
	@Override
	public void onApplicationEvent(final ContextRefreshedEvent event) {
		LOGGER.info("Executing ETL job to execute upgarde over version 4.0.0.0/4.0.1.0/4.0.2.0");
		etlService.executeUpgradeEtlJob();
	}

}
