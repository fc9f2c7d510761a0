/*
 * Runs the reporting ETL jobs, each a Kettle .kjb job file found on the classpath under
 * META-INF/dcma-reporting. Every public execute method follows the same path: it resolves the
 * classpath entry to an absolute file path, puts it in a one-element list, builds a fresh
 * ReportExecutor, optionally gives it the web service base URL or the reporting type, runs the
 * list and blocks until the job finishes. Two values are shared across calls and filled in on
 * first need: webServiceUrl, derived from the batch base HTTP URL, and reportingType, derived from
 * the license check. An IOException while resolving a job file is logged and that job is skipped.
 */
package com.telrinex.dcma.report.scheduler;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.TelrinexLicenseAspectUtil;
import com.telrinex.dcma.core.common.ReportingType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.report.exception.ReportingException;
import com.telrinex.dcma.report.executer.ReportExecutor;
import com.telrinex.dcma.report.shared.ReportingConstants;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;

/**
 * ReportScheduler class executes the reporting ETL jobs.
 * 
 * 
 */
public class ReportScheduler {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ReportScheduler.class);
	
	/**
	 * Source of the base HTTP URL that createWebServiceUrl reduces to protocol, host and port.
	 */
	@Autowired
	private BatchSchemaService batchSchemaService;
	/**
	 * Reporting level from the license, kept after the first check in executeAdvancedEtl or
	 * executeCleanupEtl returns. It stays null while checks fail, so the next run checks again.
	 */
	private ReportingType reportingType;

	/**
	 * Classpath locations of the job files, built once per instance. Each execute method turns its
	 * location into an absolute path through ClassPathResource.getFile, which throws an
	 * IOException unless the entry resolves to a real file on disk.
	 */
	String setVariablesJobPath = TelrinexStringUtil.concatenate("META-INF/dcma-reporting", File.separator, "set_variables_job.kjb");
	String dashboardJobPath = TelrinexStringUtil.concatenate("META-INF/dcma-reporting", File.separator, "Dashboard", File.separator, "job_dashboard.kjb");
	/**
	 * Each of these path string fields starts empty and is overwritten with the resolved absolute
	 * path on every run of its job. Only the method that sets a field reads it.
	 */
	String dashboardJobPathString = "";
	String serverStatusJobPath = TelrinexStringUtil.concatenate("META-INF/dcma-reporting", File.separator, "Dashboard", File.separator, "Server_Status.kjb");
	String serverStatusJobPathString = "";
	String advancedJobPath = TelrinexStringUtil.concatenate("META-INF/dcma-reporting", File.separator, "Advanced", File.separator, "job_advanced_reports.kjb");
	String advancedJobPathString = "";
	String purgeJobPath = TelrinexStringUtil.concatenate("META-INF/dcma-reporting", File.separator, "Purge", File.separator, "job_purge_reports.kjb");
	String purgeJobPathString = "";
	String cleanupJobPath = TelrinexStringUtil.concatenate("META-INF/dcma-reporting", File.separator, "Cleanup", File.separator, "cleanup_job.kjb");
	String cleanupJobPathString = "";
	String upgradeJobPath = TelrinexStringUtil.concatenate("META-INF/dcma-reporting", File.separator, "Upgrade", File.separator, "update_4SP1.kjb");
	String upgradeJobPathString = "";
	/**
	 * Base URL passed to the executor for the dashboard, server status and advanced jobs. It is
	 * null until createWebServiceUrl succeeds.
	 */
	private String webServiceUrl;

	/**
	 * Set reporting variables by running the set variables job, after making the application's database settings
	 * (dataSource.*) JVM-wide variables.
	 * 
	 */
	public void setReportVariables() {
		try {
			String setVariablesJobPathString = new ClassPathResource(setVariablesJobPath).getFile().getAbsolutePath();
			List<String> jobPaths = new ArrayList<String>();
			jobPaths.add(setVariablesJobPathString);
			// the application's database settings, as the program uses them, become JVM-wide variables that report.db.* names
			System.getProperties().putAll(ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(
					ReportingConstants.DCMA_DB_PROPERTIES));
			// The database settings are put into the system properties before setKettleEnvironment
			// is called and before the job starts.
			ReportExecutor reportExecutor = new ReportExecutor();
			try {
				reportExecutor.setKettleEnvironment();
			} catch (ReportingException reportingException) {
				LOGGER.error(reportingException, "Kettle Environment set up failed for set variables job",
						reportingException.getMessage());
			}
			reportExecutor.exceuteJobs(jobPaths);
			// Blocks the calling thread, so this method returns only after the job has finished.
			reportExecutor.waitForJobComplettion();
		} catch (IOException ioException) {
			LOGGER.error(ioException, "IO exception occured, Unable to read set variables job file", ioException.getMessage());
		}
	}

	/**
	 * Execute dashboard etl method.
	 * 
	 */
	public void executeDashboardEtl() {
		try {
			dashboardJobPathString = new ClassPathResource(dashboardJobPath).getFile().getAbsolutePath();
			List<String> jobPaths = new ArrayList<String>();
			jobPaths.add(dashboardJobPathString);
			LOGGER.info("Dashboard Job Ready to start" + System.currentTimeMillis());
			ReportExecutor reportExecutor = new ReportExecutor();
			// Built once and reused by later dashboard, server status and advanced runs. If
			// building fails, the field stays null, null is passed to the executor, and the next
			// run tries again.
			if (null == webServiceUrl) {
				createWebServiceUrl();
			}
			reportExecutor.setWebServicePath(webServiceUrl);
			reportExecutor.exceuteJobs(jobPaths);
			reportExecutor.waitForJobComplettion();
			LOGGER.info("Dashboard Job Completed" + System.currentTimeMillis());
		} catch (IOException ioException) {
			LOGGER.error(ioException, "IO exception occured, Unable to read dashboard job file", ioException.getMessage());
		}
	}

	/**
	 * Create web service URL.
	 * 
	 */
	private void createWebServiceUrl() {
		URL webURL;
		try {
			webURL = new URL(batchSchemaService.getBaseHttpURL());
			webServiceUrl = TelrinexStringUtil.concatenate(webURL.getProtocol(), ":", "//", webURL.getHost(), ":",
					(webURL.getPort() == -1 ? webURL.getDefaultPort() : webURL.getPort()));
		} catch (MalformedURLException e) {
			// On a malformed URL, webServiceUrl is left unchanged.
			LOGGER.error(e, "URL Format invalid in dcma-Batch.properties", e.getMessage());
		}

	}

	/**
	 * Dashboard Server Status.
	 * 
	 */
	public void executeDashboardSeverStatusEtl() {
		try {
			serverStatusJobPathString = new ClassPathResource(serverStatusJobPath).getFile().getAbsolutePath();
			List<String> jobPaths = new ArrayList<String>();
			jobPaths.add(serverStatusJobPathString);
			LOGGER.info("Dsahboard Job Ready to start" + System.currentTimeMillis());
			ReportExecutor reportExecutor = new ReportExecutor();
			// Shares the cached URL with the dashboard and advanced jobs.
			if (null == webServiceUrl) {
				createWebServiceUrl();
			}
			reportExecutor.setWebServicePath(webServiceUrl);
			reportExecutor.exceuteJobs(jobPaths);
			reportExecutor.waitForJobComplettion();
			LOGGER.info("Dashboard Job Completed" + System.currentTimeMillis());
		} catch (IOException ioException) {
			LOGGER.error(ioException, "IO exception occured, Unable to read server status job file", ioException.getMessage());
		}
	}

	/**
	 * Execute advanced ETL.
	 * 
	 */
	public void executeAdvancedEtl() {
		try {
			// A license check that throws leaves reportingType null and lands in the outer catch
			// below. That catch logs the same unsupported-license message as a STANDARD or OFF
			// result.
			if (null == reportingType) {
				reportingType = checkAdvancedReportingLicense();
			}
			// STANDARD and OFF stop here. The exception thrown is caught by the outer handler, so
			// the job never starts and the caller sees no error.
			if (reportingType == ReportingType.STANDARD || reportingType == ReportingType.OFF) {
				throw new DCMAApplicationException("This License does not support Advanced Reporting");
			} else {
				try {
					advancedJobPathString = new ClassPathResource(advancedJobPath).getFile().getAbsolutePath();
					List<String> jobPaths = new ArrayList<String>();
					jobPaths.add(advancedJobPathString);
					LOGGER.info("Advanced Job Ready to start" + System.currentTimeMillis());
					ReportExecutor reportExecutor = new ReportExecutor();
					if (null == webServiceUrl) {
						createWebServiceUrl();
					}
					reportExecutor.setWebServicePath(webServiceUrl);
					reportExecutor.exceuteJobs(jobPaths);
					reportExecutor.waitForJobComplettion();
					LOGGER.info("Advanced Job Completed" + System.currentTimeMillis());
				} catch (IOException ioException) {
					LOGGER.error(ioException, "IO exception occured, Unable to read advanced job file", ioException.getMessage());
				}
			}
		} catch (DCMAApplicationException dcmaException) {
			LOGGER.info("This License does not support Advanced Reporting");
		}
	}

	/**
	 * Execute purge ETL.
	 * 
	 */
	public void executePurgeEtl() {
		try {
			purgeJobPathString = new ClassPathResource(purgeJobPath).getFile().getAbsolutePath();
			List<String> jobPaths = new ArrayList<String>();
			jobPaths.add(purgeJobPathString);
			// Purge runs without a web service URL or a reporting type.
			LOGGER.info("Purge Job Ready to start ", System.currentTimeMillis());
			ReportExecutor reportExecutor = new ReportExecutor();
			reportExecutor.exceuteJobs(jobPaths);
			reportExecutor.waitForJobComplettion();
			LOGGER.info("Purge Job Completed");
		} catch (IOException ioException) {
			LOGGER.error(ioException, "IO exception occured, Unable to read purge job file", ioException.getMessage());
		}
	}

	/**
	 * Execute cleanup ETL.
	 * 
	 */
	public void executeCleanupEtl() {
		try {
			cleanupJobPathString = new ClassPathResource(cleanupJobPath).getFile().getAbsolutePath();
			List<String> jobPaths = new ArrayList<String>();
			jobPaths.add(cleanupJobPathString);
			LOGGER.info("Cleanup Job Ready to start ", System.currentTimeMillis());
			ReportExecutor reportExecutor = new ReportExecutor();
			// Unlike executeAdvancedEtl, a failed license check does not stop this job. The error
			// is logged and the executor receives whatever reportingType holds, which may be null.
			if (null == reportingType) {
				try {
					reportingType = checkAdvancedReportingLicense();
					// A null result is turned into the same exception as a failed check, so both
					// get one log message.
					if (null == reportingType) {
						throw new DCMAApplicationException("Error occured while verifying license");
					}
				} catch (DCMAApplicationException exception) {
					LOGGER.error(exception, "Error while checking License validity");
				}
			}
			reportExecutor.setReportingType(reportingType);
			reportExecutor.exceuteJobs(jobPaths);
			reportExecutor.waitForJobComplettion();
			LOGGER.info("Cleanup Job Completed");
		} catch (IOException ioException) {
			LOGGER.error(ioException, "IO exception occured, Unable to read cleanup job file", ioException.getMessage());
		}

	}

	/**
	 * Check advanced reporting license.
	 * 
	 * @return ReportingType
	 * @throws DCMAApplicationException
	 */
	public ReportingType checkAdvancedReportingLicense() throws DCMAApplicationException {
		// -1 is the level used when the switch check throws nothing. It is passed to
		// ReportingType.valueOf unchanged.
		int reportingLevel = -1;
		try {
			// The outcome arrives through the exception, whose message holds either a number or
			// the word ON or OFF.
			TelrinexLicenseAspectUtil.verifyAdvancedReportingSwitch();
		} catch (DCMAException exception) {
			String count = exception.getMessage();
			try {
				// A numeric message is used directly as the level; for example, the message "2"
				// gives level 2.
				reportingLevel = Integer.parseInt(count);
			} catch (NumberFormatException e1) {
				// For non-numeric messages, ON maps to 3 and OFF to 4, ignoring case. Any other
				// text ends in a DCMAApplicationException, which the callers treat as an unusable
				// license.
				if (count.equalsIgnoreCase("ON")) {
					reportingLevel = 3;
				} else if (count.equalsIgnoreCase("OFF")) {
					reportingLevel = 4;
				} else {
					throw new DCMAApplicationException(
							"Exception occured while verifying license. The license server is either not working or the license is invalid.");
				}
			}
		}
		return ReportingType.valueOf(reportingLevel);
	}

	/**
	 * Execute upgrade ETL.
	 * 
	 */

	public void executeUpgradeEtl() {
		try {
			// The upgrade job is run alone, with no web service URL or reporting type.
			// EtlServiceImpl decides whether it runs and follows it with the dashboard, advanced
			// and server status jobs.
			upgradeJobPathString = new ClassPathResource(upgradeJobPath).getFile().getAbsolutePath();
			LOGGER.debug("JobPath:", upgradeJobPathString);
			List<String> jobPaths = new ArrayList<String>();
			jobPaths.add(upgradeJobPathString);
			LOGGER.debug("Upgrade Job Ready to start ", System.currentTimeMillis());
			ReportExecutor reportExecutor = new ReportExecutor();
			reportExecutor.exceuteJobs(jobPaths);
			reportExecutor.waitForJobComplettion();
			LOGGER.debug("Upgrade Job Completed");
		} catch (IOException ioException) {
			LOGGER.error(ioException, "IO exception occured, Unable to read upgrade job file", ioException.getMessage());
		}

	}
}
