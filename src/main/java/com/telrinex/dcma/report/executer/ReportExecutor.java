package com.telrinex.dcma.report.executer;

import com.telrinex.dcma.core.common.ReportingType;
import com.telrinex.dcma.report.exception.ReportingException;
import com.telrinex.dcma.report.logging.Log4jLogging;
import com.telrinex.dcma.report.shared.ReportJob;
import com.telrinex.dcma.report.shared.ReportJobMeta;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.pentaho.di.core.KettleEnvironment;
import org.pentaho.di.core.exception.KettleException;
import org.pentaho.di.core.exception.KettleXMLException;
import org.pentaho.di.core.logging.KettleLogStore;
import org.pentaho.di.core.logging.LogLevel;
import org.pentaho.di.core.logging.LoggingBuffer;

/**
 * The component that encapsulates all the meta information about the ETL job to be executed. It hides the details of the ETL invocation
 * and provides a way to create run-time executable ETL jobs out of the pre-configured {@link ReportJobMeta}.
 * 
 */
public class ReportExecutor {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ReportExecutor.class);

	/**
	 * Grows with every exceuteJobs call and is never cleared here, so waitForJobComplettion waits
	 * on every job ever started.
	 */
	List<ReportJob> jobs = new ArrayList<ReportJob>();

	ReportingType reportingType;

	String webServicePath;

	public String getWebServicePath() {
		return webServicePath;
	}

	/**
	 * @param webServicePath path of the decryption web service.
	 */
	public void setWebServicePath(final String webServicePath) {
		this.webServicePath = webServicePath;
	}

	/**
	 * @return reportingType type of Reporting to be used.
	 */
	public ReportingType getReportingType() {
		return reportingType;
	}

	/**
	 * @param reportingType Report type to be used.
	 */
	public void setReportingType(ReportingType reportingType) {
		this.reportingType = reportingType;
	}

	/**
	 * Execute the jobs
	 * 
	 * @param jobPaths Path of the jobs to be executed
	 */
	public void exceuteJobs(final List<String> jobPaths) {
		// One entry is added per path, so index i in these lists always matches jobPaths index i.
		List<ReportJobMeta> dashboardJobMeta = new ArrayList<ReportJobMeta>();
		List<ReportJob> dashboardJob = new ArrayList<ReportJob>();
		try {
			LOGGER.info("Job Starts" + System.currentTimeMillis());
			// A null jobPaths throws NullPointerException, which is not caught here.
			int jobSize = jobPaths.size();
			try {
				for (int i = 0; i < jobSize; i++) {
					ReportJobMeta jobMeta = new ReportJobMeta(jobPaths.get(i), null);
					// A null reporting type or path leaves the Kettle variable unset instead of
					// storing the text null.
					if (null != reportingType) {
						jobMeta.setVariable("advancedReportingSwitch", String.valueOf(reportingType.getId()));
					}
					if (null != webServicePath) {
						jobMeta.setVariable("decryptionWebservicePath", webServicePath);
					}
					dashboardJobMeta.add(jobMeta);
					ReportJob job = new ReportJob(null, dashboardJobMeta.get(i));
					job.setLogLevel(getLogginLevel());

					if (null != reportingType) {
						job.setVariable("advancedReportingSwitch", String.valueOf(reportingType.getId()));
					}
					if (null != webServicePath) {
						job.setVariable("decryptionWebservicePath", webServicePath);
					}
					dashboardJob.add(job);
					jobs.add(dashboardJob.get(i));
					// Each job starts at once without waiting; a KettleXMLException on a later
					// path stops the loop but leaves earlier jobs running.
					dashboardJob.get(i).startJob();
				}
			} catch (KettleXMLException kettleXmlException) {
				throw new ReportingException(TelrinexStringUtil.concatenate(
						"Kettle xml exception is coming during Dashboard job execution", kettleXmlException.getMessage()),
						kettleXmlException);
			}
		} catch (ReportingException e) {
			LOGGER.error("Unable to execute the Dashboard job.", e);
		}
	}

	/**
	 * Waits until the end of the Dashboard job.
	 */
	public void waitForJobComplettion() {
		int jobSize = jobs.size();
		// Waits on jobs in start order; errors are only logged at info level, never thrown.
		for (int i = 0; i < jobSize; i++) {
			if (!jobs.get(i).isJobFinished()) {
				jobs.get(i).waitUntilFinishedJob();
			}
			if (jobs.get(i).getJobErrors() > 0) {
				LOGGER.info("Error coming in dahboard jobs " + jobs.get(i).getJobErrors());
			}
		}
	}

	/**
	 * This method is responsible for initiating parameters of KettleEnvironment.
	 * @throws ReportingException
	 */
	public void setKettleEnvironment() throws ReportingException {
		try {
			// Each call attaches a new Log4jLogging instance to the Kettle log buffer.
			KettleEnvironment.init(false);
			LoggingBuffer loggingBuffer = KettleLogStore.getAppender();
			loggingBuffer.addLoggingEventListener(new Log4jLogging());
		} catch (KettleException kettleException) {
			throw new ReportingException(TelrinexStringUtil.concatenate("Kettle Environment not set up properly",
					kettleException.getMessage()), kettleException);
		}
	}

	/**
	 * Determines the log level for the job.
	 * 
	 * @return {@link LogLevel}
	 * */
	private LogLevel getLogginLevel() {
		LogLevel logLevel;
		// Picks the most detailed Kettle level whose counterpart is enabled in the application
		// logger, checking from finest down.
		if (LOGGER.isTraceEnabled()) {
			logLevel = LogLevel.ROWLEVEL;
		} else if (LOGGER.isDebugEnabled()) {
			logLevel = LogLevel.DEBUG;
		} else if (LOGGER.isInfoEnabled()) {
			logLevel = LogLevel.BASIC;
		} else {
			logLevel = LogLevel.ERROR;
		}
		LOGGER.info("Log level for the ETL job: ", logLevel);
		return logLevel;
	}
}
