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
 * L7: the helpers a batch class import and a system upgrade use: JDBC URL parsing and the moves of older data.
 */
public class UpgradeHelpersTest {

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
		assertEquals(3306, URLParseUtil.getConnection("COM.MYSQL.JDBC.DRIVER", "jdbc:mysql://dbhost:x/sales", null, null)
				.getPort());
		assertNull(URLParseUtil.getConnection("org.h2.Driver", "jdbc:h2:mem:sales", null, null));
	}

	@Test
	public void tablePropertyFilesMoveIntoTheirDocumentFolder() throws Exception {
		final Path lim = folder.newFolder("BC1", "lim").toPath();
		Files.writeString(lim.resolve("Invoice.Items.properties"), "old");
		final DocumentType invoice = new DocumentType();
		invoice.setName("Invoice");
		invoice.getTableInfos().add(table("Items"));
		UpdateBatchClassUtil.changeLIMPropertyFilesHierarchy(List.of(invoice), folder.getRoot().getPath(), "lim", "BC1");
		assertFalse(Files.exists(lim.resolve("Invoice.Items.properties")));
		assertEquals("old", Files.readString(lim.resolve("Invoice").resolve("Items.properties")));
		// a file already in the new place is kept, and the old one left where it is
		Files.writeString(lim.resolve("Invoice.Taxes.properties"), "old");
		Files.writeString(lim.resolve("Invoice").resolve("Taxes.properties"), "new");
		invoice.getTableInfos().add(table("Taxes"));
		UpdateBatchClassUtil.changeLIMPropertyFilesHierarchy(List.of(invoice), folder.getRoot().getPath(), "lim", "BC1");
		assertEquals("new", Files.readString(lim.resolve("Invoice").resolve("Taxes.properties")));
		assertTrue(Files.exists(lim.resolve("Invoice.Taxes.properties")));
	}

	private static TableInfo table(final String name) {
		final TableInfo table = new TableInfo();
		table.setName(name);
		return table;
	}
}
