/*
 * Starts one embedded webapp for the class and talks to it over HTTP. The report tree test saves a
 * report folder with three report groups through Hibernate in one transaction, calls the reporting
 * service with a GWT-RPC request built by hand in callRpc, and checks the raw response text;
 * deleteReportFolders empties the report tables both before that test's saves and after them. The
 * SSO test signs in with a request header, then uses the returned session cookie for RPC calls and
 * for the logout URL.
 */
package com.telrinex.gxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.EmbeddedWebapp;
import com.telrinex.dcma.da.domain.Report;
import com.telrinex.dcma.da.domain.ReportsFolder;
import com.telrinex.dcma.da.domain.SubReport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The screens' server side in the webapp (web.xml in embedded Jetty), over HTTP as the browser calls it: the reporting
 * RPC service and the SSO filter with its authenticator. Needs the database of scripts/db.sh.
 */
public class ScreenServicesTest {

	/**
	 * The service interface name, placed in the string table of each RPC request.
	 */
	private static final String REPORTING_SERVICE = "com.telrinex.gxt.reporting.client.ReportingService";

	private static EmbeddedWebapp webapp;

	@BeforeClass
	public static void startWebapp() throws Exception {
		webapp = new EmbeddedWebapp();
		webapp.start();
	}

	@AfterClass
	public static void stopWebapp() throws Exception {
		webapp.stop();
	}

	@Test
	public void reportTreeHoldsTheGroupsOfTheRefusedLicenceLevel() throws Exception {
		deleteReportFolders();
		// The Hibernate saves run inside this transaction and are committed when execute returns,
		// so the service sees them over HTTP.
		new TransactionTemplate(webapp.getContext().getBean(PlatformTransactionManager.class)).execute(new TransactionCallbackWithoutResult() {

			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus status) {
				final HibernateTemplate hibernate = new HibernateTemplate(webapp.getContext().getBean(SessionFactory.class));
				final ReportsFolder folder = new ReportsFolder();
				folder.setDefaultContextPath("/dcma/reports/");
				folder.setHostURIPath("http://reports.test");
				// Three groups with one sub report each.
				folder.getChildReports().add(report(hibernate, "Dashboard Reports", "Dashboard"));
				folder.getChildReports().add(report(hibernate, "Throughput Reports", "Hourly Throughput"));
				folder.getChildReports().add(report(hibernate, "Advanced Reports", "Field Correction"));
				hibernate.save(folder);
			}
		});
		// No cookie, so the call runs without a session.
		final String tree = callRpc("getReportTreeData", null);
		// A successful GWT-RPC response starts with "//OK"; one that carries a thrown exception
		// starts with "//EX".
		assertTrue(tree, tree.startsWith("//OK"));
		assertTrue(tree, tree.contains("\"Dashboard Reports\""));
		assertTrue(tree, tree.contains("\"http://reports.test/dcma/reports/report.html?name\\u003DHourly Throughput\""));
		// the licence check refuses advanced reporting (level OFF): its groups are left out
		assertFalse(tree, tree.contains("Advanced Reports"));

		deleteReportFolders();
		// With no folder in the database, the service throws, and the response carries its
		// message.
		final String noTree = callRpc("getReportTreeData", null);
		assertTrue(noTree, noTree.startsWith("//EX") && noTree.contains("Not report tree data is available in DB"));
	}

	@Test
	public void ssoHeaderSignsInAndLogoutRedirects() throws Exception {
		// The SSO filter takes the user from the X-Forwarded-User header.
		final HttpURLConnection page = (HttpURLConnection) new URL(webapp.getBaseUrl() + "Reporting.html").openConnection();
		page.setRequestProperty("X-Forwarded-User", "alice");
		assertEquals(200, page.getResponseCode());
		// Keeps only the name=value part of the cookie, without its attributes.
		final String session = page.getHeaderField("Set-Cookie").split(";")[0];
		assertTrue(callRpc("getUserName", session).contains("\"alice\""));

		final HttpURLConnection logout = (HttpURLConnection) new URL(webapp.getBaseUrl() + "logout").openConnection();
		// Redirects are not followed, so the 302 status and the Location header can be checked.
		logout.setInstanceFollowRedirects(false);
		logout.setRequestProperty("Cookie", session);
		assertEquals(302, logout.getResponseCode());
		assertTrue(logout.getHeaderField("Location").endsWith("/dcma/Reporting.html"));
		// After logout the same cookie no longer yields the user.
		assertFalse(callRpc("getUserName", session).contains("alice"));
	}

	/**
	 * The sub report is saved before the report that lists it.
	 */
	private static Report report(final HibernateTemplate hibernate, final String groupName, final String reportName) {
		final SubReport subReport = new SubReport();
		subReport.setReportName(reportName);
		subReport.setDefaultReportPath("html?name=" + reportName);
		hibernate.save(subReport);
		final Report report = new Report();
		report.setFolderName(groupName);
		report.setDefaultFolderPath("report");
		report.getSubReports().add(subReport);
		hibernate.save(report);
		return report;
	}

	private static void deleteReportFolders() {
		final JdbcTemplate jdbc = new JdbcTemplate(webapp.getContext().getBean(DataSource.class));
		// Clears the sub reports' parent links first, then deletes from sub reports up to folders,
		// so no remaining row points at a deleted parent.
		jdbc.update("UPDATE sub_report SET parent_id = NULL");
		jdbc.update("DELETE FROM sub_report");
		jdbc.update("DELETE FROM report");
		jdbc.update("DELETE FROM report_folder");
	}

	/**
	 * Calls a method without parameters of the reporting RPC service as GWT-RPC does (no serialization policy file, so
	 * the service answers with its default policy).
	 */
	private static String callRpc(final String method, final String cookie) throws Exception {
		// Module base URL; it is sent in the request and used for the service path.
		final String moduleBase = webapp.getBaseUrl() + "reporting/";
		final HttpURLConnection connection = (HttpURLConnection) new URL(moduleBase + "reportingService").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
		// GWT's RPC servlet expects the X-GWT-Permutation header on each call.
		connection.setRequestProperty("X-GWT-Permutation", "test");
		if (null != cookie) {
			connection.setRequestProperty("Cookie", cookie);
		}
		try (OutputStream out = connection.getOutputStream()) {
			// GWT-RPC version 7, flags 0, then a string table of four entries (module base, policy
			// name, service interface, method), then indexes 1 to 4 into that table and a
			// parameter count of 0.
			out.write(("7|0|4|" + moduleBase + "|test|" + REPORTING_SERVICE + "|" + method + "|1|2|3|4|0|").getBytes(StandardCharsets.UTF_8));
		}
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Reads the error stream when the status is 400 or higher, so an error body is still
		// returned as text.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			in.transferTo(body);
		}
		return body.toString("UTF-8");
	}
}
