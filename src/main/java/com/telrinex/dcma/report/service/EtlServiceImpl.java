/*
 * Guards each reporting ETL job with a per-server permission check and hands allowed runs to
 * ReportScheduler. As a Spring SmartLifecycle bean it starts automatically in phase 0 and sets its
 * running flag from the ETL_SERVICE status at start-up. Each job method asks the StatusConveyor
 * again at call time instead of reading that flag. The isPurging flag, raised only around a purge,
 * makes the dashboard, server status, advanced and cleanup jobs skip while a purge is in progress.
 * The upgrade job also runs only when a stored last application version matches one of a fixed
 * list.
 */
package com.telrinex.dcma.report.service;

import com.telrinex.dcma.batch.status.StatusConveyor;
import com.telrinex.dcma.core.common.ServiceType;
import com.telrinex.dcma.report.scheduler.ReportScheduler;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;

public class EtlServiceImpl implements EtlService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(EtlServiceImpl.class);
	@Autowired
	private ReportScheduler etlScheduler;
	@Autowired
	private StatusConveyor statusConveyour;
	private boolean isPurging = false;
	private boolean running = false;

	@Override
	public boolean isAutoStartup() {
		return true;
	}

	@Override
	public void stop(Runnable callback) {
		// There is nothing to stop asynchronously, so the callback runs at once and lets shutdown
		// proceed.
		callback.run();
	}

	@Override
	public void start() {
		// Reflects the status at start-up only. Later status changes do not update running, though
		// stop() clears it.
		if (statusConveyour.checkForServiceStatus(ServiceType.ETL_SERVICE)) {
			LOGGER.debug("ETL service can be started on this server.");
			running = true;
		} else {
			LOGGER.debug("ETL service is paused for this server.");
			running = false;
		}
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public int getPhase() {
		return 0;
	}

	@Override
	public void executeDashboardEtlJob() {
		// Skipped while isPurging is true, so a dashboard run does not start during a purge.
		if (statusConveyour.checkForServiceStatus(ServiceType.ETL_SERVICE) && !isPurging) {
			LOGGER.info("Executing Dashboard etl scripts");
			etlScheduler.executeDashboardEtl();
		} else {
			LOGGER.info("Execcuting etl scripts is not permissible on this server");
		}
	}

	@Override
	public void executePurgingEtlJob() {
		if (statusConveyour.checkForServiceStatus(ServiceType.ETL_SERVICE)) {
			LOGGER.info("Executing etl scripts");
			// Raised only for the length of the purge call. The other job methods read it to
			// decide whether to skip.
			isPurging = true;
			etlScheduler.executePurgeEtl();
			isPurging = false;
		} else {
			LOGGER.info("Execcuting etl scripts is not permissible on this server");
		}
	}

	@Override
	public void executeAdvancedEtlJob() {
		if (statusConveyour.checkForServiceStatus(ServiceType.ETL_SERVICE) && !isPurging) {
			LOGGER.info("Executing etl scripts");
			etlScheduler.executeAdvancedEtl();
		} else {
			LOGGER.info("Executing etl scripts is not permissible on this server");
		}

	}

	@Override
	public void executeDashboardSeverStatusEtlJob() {
		if (statusConveyour.checkForServiceStatus(ServiceType.ETL_SERVICE) && !isPurging) {
			LOGGER.info("Execcuting scripts at application level");
			etlScheduler.executeDashboardSeverStatusEtl();
		} else {
			LOGGER.info("Execcuting etl scripts at is not permissible on this server");
		}

	}

	@Override
	public void executeCleanupEtlJob() {
		if (statusConveyour.checkForServiceStatus(ServiceType.ETL_SERVICE) && !isPurging) {
			LOGGER.info("Execcuting scripts at application level");
			etlScheduler.executeCleanupEtl();
		} else {
			LOGGER.info("Execcuting etl scripts at is not permissible on this server");
		}
	}

	@Override
	public void executeUpgradeEtlJob() {
		// Unlike the other job methods, this one does not look at isPurging.
		if (checkUpdateRequirement()) {
			if (statusConveyour.checkForServiceStatus(ServiceType.ETL_SERVICE)) {
				LOGGER.info("Executing Upgrade scripts at application level");
				// After the upgrade job, the dashboard, advanced and server status jobs run in
				// that order. The advanced job still returns early when the license reports
				// STANDARD or OFF.
				etlScheduler.executeUpgradeEtl();
				etlScheduler.executeDashboardEtl();
				etlScheduler.executeAdvancedEtl();
				etlScheduler.executeDashboardSeverStatusEtl();
			} else {
				LOGGER.info("Executing etl scripts at is not permissible on this server");
			}
		} else {
			LOGGER.info("Upgrade ETL not to be run.");
		}
	}

	/**
	 * Returns an open stream on the base folder's Reporting/last-application-version.properties,
	 * or null when that file does not exist. The caller closes the stream.
	 */
	private FileInputStream getLastVersionPropertiesStream() throws IOException {
		FileInputStream propertyInputStream = null;
		String filePath = TelrinexStringUtil.concatenate(getShareFolderPath(), File.separator, "Reporting", File.separator,
				"last-application-version.properties");
		File lastVersionPropFile = new File(filePath);
		if (lastVersionPropFile.exists()) {
			propertyInputStream = new FileInputStream(lastVersionPropFile);
		} else {
			LOGGER.debug("dcma-reporting.properties is not accessible");
		}
		return propertyInputStream;
	}

	private String getShareFolderPath() throws IOException {
		String sharedFolderPath = "";
		// Reads batch.base_folder from the dcma-batch properties. A read failure is logged and
		// rethrown as a new IOException without its cause.
		String DCMA_BATCH = TelrinexStringUtil.concatenate("dcma-batch", File.separator, "dcma-batch");
		String BATCH_BASE_FOLDER = "batch.base_folder";
		try {
			sharedFolderPath = ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(DCMA_BATCH)
					.getProperty(BATCH_BASE_FOLDER);
		} catch (IOException ioException) {
			LOGGER.error("Unable to get shared folder path from properties file.", ioException);
			throw new IOException("Unable to get shared folder path from properties file");
		}
		return sharedFolderPath;
	}

	private boolean checkUpdateRequirement() {
		boolean updateRequired = false;
		// Try-with-resources allows a null resource and then skips close, so a missing file only
		// reaches the null check below.
		try (FileInputStream propertyInputStream = getLastVersionPropertiesStream()) {
			if (null == propertyInputStream) {
				LOGGER.error("InputStream is null. Unable to access dcma-reporting.properties.");
			} else {
				Properties properties = new Properties();
				properties.load(propertyInputStream);
				String lastVersion = properties.getProperty("application.last.version");
				if (TelrinexStringUtil.isNullOrEmpty(lastVersion)) {
					LOGGER.error(TelrinexStringUtil.concatenate("Last Version Property is not set"));
				} else {
					String lastVersionNumber = lastVersion.replaceAll("\\.", "");
					LOGGER.info(TelrinexStringUtil.concatenate("Last Version is: ", lastVersion));
					if ("4000".equalsIgnoreCase(lastVersionNumber) || "4010".equalsIgnoreCase(lastVersionNumber)
							|| "4020".equalsIgnoreCase(lastVersionNumber)
							|| "4021".equalsIgnoreCase(lastVersionNumber)
							|| "4030".equalsIgnoreCase(lastVersionNumber)
							|| "4031".equalsIgnoreCase(lastVersionNumber)
							|| "4040".equalsIgnoreCase(lastVersionNumber)) {
						updateRequired = true;
					}
				}
			}
		} catch (IOException inaccessibleFilePath) {
			// Any read failure leaves updateRequired false, so the upgrade is skipped.
			LOGGER.error(TelrinexStringUtil.concatenate("/META-INF/dcma-reporting/dcma-reporting.properties",
					" -Properties File is not accessible."));
		}
		return updateRequired;
	}

}
