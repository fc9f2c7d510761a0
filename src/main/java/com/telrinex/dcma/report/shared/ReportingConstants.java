/*
 * Holds string constants shared by the reporting and dashboard code. They include an environment
 * key name, folder and section names, and classpath locations of the reporting and batch property
 * files. Also here are the Kettle job file names, version strings, and the names and values of job
 * variables. The class is abstract and declares only static fields, so it is never instantiated
 * directly and is read only through its constants.
 */
package com.telrinex.dcma.report.shared;

/**
 * This class contains the common constants used in report or dashboard.
 * 
 */
public abstract class ReportingConstants {

	public static final String DCMA_HOME = "DCMA_HOME";

	public static final String CLASSES = "classes";

	public static final String META_INF = "META-INF";

	public static final String DASHBOARD = "Dashboard";

	public static final String PURGING = "Purge";

	public static final String ADVANCED = "Advanced";

	public static final String CLEANUP = "Cleanup";

	/**
	 * Folder of the reporting resources, written without a leading slash, and the parent of the
	 * dcma-reporting.properties file named by DCMA_REPORTING_PROPERTIES.
	 */
	public static final String DCMA_REPORTING_PATH = "META-INF/dcma-reporting";

	/**
	 * Job file names below are bare file names with no folder part, so code using them supplies
	 * the folder itself.
	 */
	public static final String DASHBOARD_JOB_NAME = "job_dashboard.kjb";

	public static final String ADVANCED_JOB_NAME = "job_advanced_reports.kjb";

	public static final String PURGING_JOB_NAME = "job_purge_reports.kjb";

	public static final String SERVER_STATUS_JOB_NAME = "Server_Status.kjb";

	public static final String SET_VARIABLES_JOB_NAME = "set_variables_job.kjb";

	public static final String EMPTY_STRING = "";

	public static final String CLEANUP_JOB_NAME = "cleanup_job.kjb";

	public static final String UPGRADE = "Upgrade";

	public static final String UPGRADE_JOB_NAME = "update_4SP1.kjb";

	/**
	 * Begins with a slash, unlike DCMA_REPORTING_PATH and DCMA_BATCH_PROPERTIES, so code that
	 * combines these paths has to treat the two forms differently.
	 */
	public static final String DCMA_REPORTING_PROPERTIES = "/META-INF/dcma-reporting/dcma-reporting.properties";

	public static final String DCMA_BATCH_PROPERTIES = "META-INF/dcma-batch/dcma-batch.properties";

	public static final String APPLICATION_LAST_VERSION = "application.last.version";

	public static final String VERSION_4000 = "4000";

	public static final String VERSION_4010 = "4010";

	public static final String VERSION_4020 = "4020";

	public static final String VERSION_4021 = "4021";

	public static final String VERSION_4030 = "4030";
	
	public static final String VERSION_4031 = "4031";

	public static final String VERSION_4040 = "4040";

	public static final String ADVANCED_REPORTING_SWITCH_VARIABLE = "advancedReportingSwitch";

	/**
	 * An escaped dot, because a bare "." used as a regular expression such as in String.split
	 * matches any character; splitting "a.b.c" with it gives three parts.
	 */
	public static final String REGEX_FOR_PERIOD = "\\.";

	/**
	 * The two values compared against the variable named by ADVANCED_REPORTING_SWITCH_VARIABLE.
	 */
	public static final String ADVANCED_REPORTING_SWITCH_ON = "ON";

	public static final String ADVANCED_REPORTING_SWITCH_OFF = "OFF";

	public static final String DECRYPTION_WEBSERVICE_VARIABLE = "decryptionWebservicePath";

	public static final String COLON = ":";

	public static final String DOUBLE_SLASH = "//";

	/**
	 * The application's database settings (dataSource.*), under META-INF; the report database settings name them.
	 */
	public static final String DCMA_DB_PROPERTIES = "dcma-data-access/dcma-db";

}
