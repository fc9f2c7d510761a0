/*
 * Tests, without a Spring context, two static helpers used by import and upgrade.
 * URLParseUtil.getConnection turns a driver class name and a JDBC URL into a Connections value.
 * UpdateBatchClassUtil.changeLIMPropertyFilesHierarchy moves the per-table files named
 * DocumentType.Table.properties into a folder named after the document type. The URL cases cover
 * MySQL with and without a database, a port that is not a number, an unknown driver, an Oracle
 * service name and two SQL Server URL forms. The file cases run in a JUnit temporary folder laid
 * out as root/BC1/lim.
 */
package com.telrinex.dcma.da;

import static org.junit.Assert.*;

import com.telrinex.dcma.core.common.ConnectionType;
import com.telrinex.dcma.da.common.UpdateBatchClassUtil;
import com.telrinex.dcma.da.domain.*;
import com.telrinex.dcma.da.util.URLParseUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The helpers a batch class import and a system upgrade use: JDBC URL parsing and the moves of older data.
 */
public class UpgradeHelpersTest {

	/**
	 * TemporaryFolder gives each test a new root and deletes it after the test, so moved files
	 * cannot leak between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mySqlUrlGivesHostPortAndDatabase() {
		final Connections connection = URLParseUtil.getConnection(URLParseUtil.MYSQL_DRIVER_NAME,
				"jdbc:mysql://dbhost:3307/sales?useSSL=false", "reader", "secret");
		assertEquals(ConnectionType.MYSQL.name(), connection.getDatabaseType());
		assertEquals("dbhost", connection.getHostName());
		assertEquals(3307, connection.getPort());
		assertEquals("sales", connection.getDatabaseName());
		// The driver name matches in any letter case, and a port that is not a number falls back
		// to 3306.
		assertEquals(3306, URLParseUtil.getConnection("COM.MYSQL.JDBC.DRIVER", "jdbc:mysql://dbhost:x/sales", null, null)
				.getPort());
		// A driver URLParseUtil does not map gives null, not an empty Connections.
		assertNull(URLParseUtil.getConnection("org.h2.Driver", "jdbc:h2:mem:sales", null, null));
		// no database in the URL
		final Connections server = URLParseUtil.getConnection(URLParseUtil.MYSQL_DRIVER_NAME, "jdbc:mysql://dbhost:3307", null, null);
		assertEquals("dbhost", server.getHostName());
		assertEquals(3307, server.getPort());
		assertEquals("", server.getDatabaseName());
	}

	@Test
	public void oracleServiceNameAndSqlServerUrlsGiveHostPortAndDatabase() {
		// In the //host:port/service form the service name comes back in the SID, not in the
		// database name.
		final Connections oracle = URLParseUtil.getConnection(URLParseUtil.ORACLE_DRIVER_NAME, "jdbc:oracle:thin:@//dbhost:1522/ORCL",
				null, null);
		assertEquals("dbhost", oracle.getHostName());
		assertEquals(1522, oracle.getPort());
		assertEquals("ORCL", oracle.getSid());
		// jTDS URL form; the second driver name below uses the jdbc:sqlserver form without a
		// database and gets an empty name.
		final Connections jtds = URLParseUtil.getConnection(URLParseUtil.MSSQL_DRIVER_NAME_1, "jdbc:jtds:sqlserver://db1:1444/sales",
				null, null);
		assertEquals("db1", jtds.getHostName());
		assertEquals(1444, jtds.getPort());
		assertEquals("sales", jtds.getDatabaseName());
		assertEquals("", URLParseUtil.getConnection(URLParseUtil.MSSQL_DRIVER_NAME_2, "jdbc:sqlserver://db1:1444", null, null)
				.getDatabaseName());
	}

	@Test
	public void tablePropertyFilesMoveIntoTheirDocumentFolder() throws Exception {
		// The base path, the lim folder name and the batch class name BC1 passed to the helper
		// below together locate this folder.
		final Path lim = folder.newFolder("BC1", "lim").toPath();
		Files.writeString(lim.resolve("Invoice.Items.properties"), "old");
		final DocumentType invoice = new DocumentType();
		invoice.setName("Invoice");
		invoice.getTableInfos().add(table("Items"));
		// With one document type and one table, the helper finds lim/Invoice.Items.properties and
		// moves it to lim/Invoice/Items.properties, content unchanged.
		UpdateBatchClassUtil.changeLIMPropertyFilesHierarchy(List.of(invoice), folder.getRoot().getPath(), "lim", "BC1");
		assertFalse(Files.exists(lim.resolve("Invoice.Items.properties")));
		assertEquals("old", Files.readString(lim.resolve("Invoice").resolve("Items.properties")));
		// a file already in the new place is kept, and the old one left where it is
		Files.writeString(lim.resolve("Invoice.Taxes.properties"), "old");
		Files.writeString(lim.resolve("Invoice").resolve("Taxes.properties"), "new");
		invoice.getTableInfos().add(table("Taxes"));
		// The second run sees both tables: Items is already moved, and Taxes has a file in both
		// places, where the new one must win and the old one stay.
		UpdateBatchClassUtil.changeLIMPropertyFilesHierarchy(List.of(invoice), folder.getRoot().getPath(), "lim", "BC1");
		assertEquals("new", Files.readString(lim.resolve("Invoice").resolve("Taxes.properties")));
		assertTrue(Files.exists(lim.resolve("Invoice.Taxes.properties")));
	}

	/**
	 * TableInfo with only a name, which is all the helper reads to build the file names.
	 */
	private static TableInfo table(final String name) {
		final TableInfo table = new TableInfo();
		table.setName(name);
		return table;
	}
}
