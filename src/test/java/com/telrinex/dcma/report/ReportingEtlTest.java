/*
 * Starts the full application context once per class after setting up what an update leaves
 * behind: report_dashboard without ppm, a temporary base folder holding the last version file, and
 * per-second cron properties. The scheduled test polls the report tables until the dashboard and
 * server status jobs fill them. The other tests call EtlService jobs directly on rows they insert,
 * and remove those rows in finally blocks. The context and jdbc are static and shared; the first
 * test shuts down etlTaskScheduler, so scheduled jobs are off for any test that runs after it.
 */
package com.telrinex.dcma.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.report.service.EtlService;
import com.telrinex.dcma.report.service.PpmService;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.WorkflowConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.Properties;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

/**
 * The reporting ETL as the program runs it: at start the report variables are set and, after an update from
 * 4.0.3.0 noted in the batch base folder given by -Dbatch.base_folder, the upgrade job adds the PPM column; the
 * dashboard and server status jobs run on their schedules (every second here) through the Kettle stand-in on the
 * application database; purge and cleanup delete what they should; the advanced reports are refused without a licence;
 * no job runs while another server holds the ETL service.
 */
public class ReportingEtlTest {

	/**
	 * Upper bound on polling; after it the assertions run anyway and report whatever is missing.
	 */
	private static final long WAIT_MILLIS = 30000;

	private static ClassPathXmlApplicationContext context;

	private static JdbcTemplate jdbc;

	private static File versionFile;

	@BeforeClass
	public static void startContextAfterUpdate() throws Exception {
		// an update from 4.0.3.0 whose report table lacks the PPM column
		final Properties db = ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(
				"dcma-data-access/dcma-db");
		// Plain JDBC is needed here because the Spring context and its dataSource do not exist
		// yet.
		try (Connection connection = DriverManager.getConnection(db.getProperty("dataSource.url"), db.getProperty(
				"dataSource.username"), db.getProperty("dataSource.password")); Statement statement = connection.createStatement()) {
			// IF NOT EXISTS lets this run against a database that already has the table; dropping
			// ppm afterwards makes the column absent either way.
			statement.execute("CREATE TABLE IF NOT EXISTS report_dashboard (batch_class_identifier VARCHAR(255),"
					+ " batch_class_name VARCHAR(255), batch_instance_count BIGINT, snapshot_time DATETIME)");
			statement.execute("ALTER TABLE report_dashboard DROP COLUMN IF EXISTS ppm");
		}
		// the batch base folder given as a system property, as -Dbatch.base_folder gives it
		System.setProperty("batch.base_folder", Files.createTempDirectory("report-base").toString());
		versionFile = new File(System.getProperty("batch.base_folder"), "Reporting/last-application-version.properties");
		versionFile.getParentFile().mkdirs();
		// ISO-8859-1 is the encoding java.util.Properties uses when it loads a stream.
		Files.write(versionFile.toPath(), "application.last.version=4.0.3.0\n".getBytes(StandardCharsets.ISO_8859_1));
		// Spring cron uses six fields with seconds first, so "* * * * * *" fires every second.
		System.setProperty("report.dashboard.cron", "* * * * * *");
		System.setProperty("report.server_status.cron", "* * * * * *");
		// Created last so that startup sees the table, the version file and the cron properties.
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
		jdbc = new JdbcTemplate(context.getBean("dataSource", DataSource.class));
	}

	@AfterClass
	public static void stop() {
		// Closing stops the context first; the properties are then cleared so later classes in the
		// same JVM do not inherit them.
		context.close();
		versionFile.delete();
		System.clearProperty("report.dashboard.cron");
		System.clearProperty("report.server_status.cron");
		System.clearProperty("batch.base_folder");
	}

	@Test
	public void scheduledDashboardAndServerStatusFillTheReportTables() throws Exception {
		final BatchFixture batch = new BatchFixture(context);
		try {
			// Two instances of the fixture's class, so the dashboard row must show
			// batch_instance_count 2.
			batch.insert("batch_instance", "identifier", batch.getBatchInstanceIdentifier() + "-1", "batch_class_id",
					batch.getBatchClassId());
			batch.insert("batch_instance", "identifier", batch.getBatchInstanceIdentifier() + "-2", "batch_class_id",
					batch.getBatchClassId());
			batch.insert("batch_class_ppm", "batch_class", batch.getBatchClassIdentifier(), "ppm", 12.5);
			final String identifier = batch.getBatchClassIdentifier();
			final long deadline = System.currentTimeMillis() + WAIT_MILLIS;
			// the jobs run each second: wait for the dashboard row with its PPM, its history and the server status
			while ((0 == jdbc.queryForObject("SELECT COUNT(*) FROM report_dashboard WHERE batch_class_identifier = ?"
					+ " AND batch_instance_count = 2 AND ppm IS NOT NULL", Long.class, identifier) || 0 == jdbc.queryForObject(
					"SELECT COUNT(*) FROM report_dashboard_history WHERE batch_class_identifier = ?", Long.class, identifier)
					|| 0 == jdbc.queryForObject("SELECT COUNT(*) FROM report_server_status WHERE service_type = ?", Long.class,
							"EMAIL_IMPORT")) && System.currentTimeMillis() < deadline) {
				Thread.sleep(200);
			}
			// the upgrade at start added the PPM column the dashboard fills
			assertEquals(12.5, jdbc.queryForObject("SELECT ppm FROM report_dashboard WHERE batch_class_identifier = ?",
					Double.class, identifier), 0);
			assertTrue(jdbc.queryForObject("SELECT COUNT(*) FROM report_dashboard_history WHERE batch_class_identifier = ?",
					Long.class, identifier) > 0);
			assertTrue(jdbc.queryForObject("SELECT COUNT(*) FROM report_server_status WHERE service_type = ?"
					+ " AND web_service_url = ?", Long.class, "EMAIL_IMPORT", "http://127.0.0.1:8080") > 0);
			// PpmService keys its map by batch class identifier.
			assertEquals(Double.valueOf(12.5), context.getBean(PpmService.class).getPpmForBatchClasses().get(identifier));
		} finally {
			// The scheduler is stopped before the fixture is removed, so no scheduled run can
			// write rows for the class after cleanup.
			context.getBean("etlTaskScheduler", ThreadPoolTaskScheduler.class).shutdown();
			batch.remove();
		}
	}

	@Test
	public void purgeDeletesTheHistoryOlderThanTheRetention() {
		// A nanoTime suffix keeps these rows apart from those of other runs and tests.
		final String identifier = "BC-PURGE-" + System.nanoTime();
		// One row 200 days old and one 1 day old, relative to the database's NOW().
		insertHistory(identifier, 200);
		insertHistory(identifier, 1);
		try {
			context.getBean(EtlService.class).executePurgingEtlJob();
			// Only the 1-day row survives, so the retention falls between 1 and 200 days.
			assertEquals(Collections.singletonList(1), jdbc.queryForList("SELECT DATEDIFF(NOW(), snapshot_time) FROM"
					+ " report_dashboard_history WHERE batch_class_identifier = ?", Integer.class, identifier));
		} finally {
			jdbc.update("DELETE FROM report_dashboard_history WHERE batch_class_identifier = ?", identifier);
		}
	}

	@Test
	public void advancedReportsNeedALicenceAndCleanupRemovesThem() {
		final String identifier = "BC-GONE-" + System.nanoTime();
		insertHistory(identifier, 1);
		jdbc.update("INSERT INTO report_advanced (batch_class_identifier, batch_instance_count) VALUES (?, ?)", identifier, 3);
		try {
			final EtlService etlService = context.getBean(EtlService.class);
			// the licence check refuses: the advanced job does not run and leaves the table as it is
			etlService.executeAdvancedEtlJob();
			// The row is still there, so the refused job left report_advanced as it was.
			assertEquals(Long.valueOf(1), jdbc.queryForObject("SELECT COUNT(*) FROM report_advanced WHERE batch_class_identifier = ?",
					Long.class, identifier));
			etlService.executeCleanupEtlJob();
			// Counts the whole table rather than this identifier, so cleanup must have emptied
			// report_advanced entirely.
			assertEquals(Long.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM report_advanced", Long.class));
			assertEquals(Long.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM report_dashboard_history WHERE"
					+ " batch_class_identifier = ?", Long.class, identifier));
		} finally {
			jdbc.update("DELETE FROM report_dashboard_history WHERE batch_class_identifier = ?", identifier);
			jdbc.update("DELETE FROM report_advanced WHERE batch_class_identifier = ?", identifier);
		}
	}

	@Test
	public void noJobRunsWhileAnotherServerHoldsTheEtlService() {
		final String identifier = "BC-OTHER-" + System.nanoTime();
		insertHistory(identifier, 1);
		final String otherServer = "192.0.2.7";
		// Registers another server and gives it ETL_SERVICE in failover_services, so this server
		// does not hold the service.
		jdbc.update("INSERT INTO server_registry (ip_address) VALUES (?)", otherServer);
		// MAX(id) picks the row just inserted even if that address was already registered.
		final Long server = jdbc.queryForObject("SELECT MAX(id) FROM server_registry WHERE ip_address = ?", Long.class, otherServer);
		jdbc.update("INSERT INTO failover_services (service_type, server_registry_id) VALUES (?, ?)", "ETL_SERVICE", server);
		try {
			context.getBean(EtlService.class).executeCleanupEtlJob();
			// The history row remains, so cleanup did nothing.
			assertEquals(Long.valueOf(1), jdbc.queryForObject("SELECT COUNT(*) FROM report_dashboard_history WHERE"
					+ " batch_class_identifier = ?", Long.class, identifier));
		} finally {
			// The failover row goes first because it refers to the registry row.
			jdbc.update("DELETE FROM failover_services WHERE server_registry_id = ?", server);
			jdbc.update("DELETE FROM server_registry WHERE id = ?", server);
			jdbc.update("DELETE FROM report_dashboard_history WHERE batch_class_identifier = ?", identifier);
		}
	}

	private static void insertHistory(final String identifier, final int daysAgo) {
		// DATE_SUB dates the row daysAgo days before the database's current time.
		jdbc.update("INSERT INTO report_dashboard_history (batch_class_identifier, batch_instance_count, snapshot_time)"
				+ " VALUES (?, 0, DATE_SUB(NOW(), INTERVAL ? DAY))", identifier, daysAgo);
	}
}
