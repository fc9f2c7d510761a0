/*
 * Runs the DB_EXPORT plug-in on a batch built with BatchFixture and checks the rows it writes into
 * a separate MariaDB target database. It also calls DBExportUtil.createInsertSQLQuery directly to
 * check the SQL text it builds for the MSSQL type. Each plug-in test calls setUpBatch first, which
 * stores the switch, the connection row, the Invoice field and table column mappings with their
 * optional parameters, and the batch instance that runPlugin processes. The target tables are
 * created once per class. After each test, the exported rows of that test's batch instance are
 * deleted, found by the instance identifier at the start of batch_info or in batch_id.
 */
package com.telrinex.dcma.dbexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.OptionalExportParameters;
import com.telrinex.dcma.dbexport.domain.ExportKey;
import com.telrinex.dcma.dbexport.constant.ExportType;
import com.telrinex.dcma.dbexport.util.DBExportMapList;
import com.telrinex.dcma.dbexport.util.DBExportUtil;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXB;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Runs the database export plug-in (DB_EXPORT) through the plug-in example into the MariaDB database dcma_export
 * (system property dbexport.target_url), and checks the SQL it makes for a database that keeps backslashes.
 */
public class DbExportTest extends AbstractPluginTest {

	private static final String PLUGIN = "DB_EXPORT";

	/**
	 * The system property overrides the default, a local MariaDB reached through the MySQL JDBC
	 * URL form.
	 */
	private static final String TARGET_URL = System.getProperty("dbexport.target_url",
			"jdbc:mysql://127.0.0.1:3306/dcma_export?useSSL=false&characterEncoding=UTF-8");

	/**
	 * Holds both a single quote and a backslash, so the tests can check that each survives: the
	 * quote doubled in SQL text, the backslash kept.
	 */
	private static final String VENDOR = "O'Brien \\ Sons";

	/**
	 * Backslashes here must also reach the target column and the built SQL unchanged.
	 */
	private static final String PDF_PATH = "C:\\export\\DOC1.pdf";

	/**
	 * %1$s is the batch instance identifier and %2$s the batch class identifier. DOC1 is an
	 * Invoice with three fields, a PDF path and two LineItems rows, and DOC2 is a Receipt with no
	 * fields.
	 */
	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><Documents>"
			+ "<Document><Identifier>DOC1</Identifier><Type>Invoice</Type><FinalMultiPagePdfFilePath>" + PDF_PATH
			+ "</FinalMultiPagePdfFilePath><DocumentLevelFields>"
			+ "<DocumentLevelField><Name>InvoiceNumber</Name><Value>INV-7</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Vendor</Name><Value>" + VENDOR + "</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Amount</Name><Value>12.50</Value></DocumentLevelField>"
			+ "</DocumentLevelFields><DataTables><DataTable><Name>LineItems</Name><Rows>" + row("Paper", "3") + row("Toner", "1")
			+ "</Rows></DataTable></DataTables></Document>"
			+ "<Document><Identifier>DOC2</Identifier><Type>Receipt</Type></Document></Documents></Batch>";

	/**
	 * Static because it is created in the BeforeClass method and shared by every test and by the
	 * After cleanup.
	 */
	private static JdbcTemplate target;

	/**
	 * Id of the Invoice document type row of the current test; mapField adds its field types under
	 * it.
	 */
	private long documentType;

	/**
	 * Id of the connections row that every mapping of the current test points at.
	 */
	private long connection;

	@BeforeClass
	public static void createTargetTables() {
		target = new JdbcTemplate(new DriverManagerDataSource(TARGET_URL, "dcma", "dcma"));
		target.execute("CREATE TABLE IF NOT EXISTS invoice_header (id BIGINT AUTO_INCREMENT PRIMARY KEY, invoice_no VARCHAR(50), "
				+ "vendor VARCHAR(100), amount DECIMAL(10,2), pdf_path VARCHAR(255), batch_info VARCHAR(100))");
		target.execute("CREATE TABLE IF NOT EXISTS invoice_line (id BIGINT AUTO_INCREMENT PRIMARY KEY, item VARCHAR(50), "
				+ "qty INT, batch_id VARCHAR(50))");
	}

	@After
	public void removeExportedRows() {
		// When no batch was set up, as in the two tests that only build SQL, there are no exported
		// rows to delete.
		if (null == batch) {
			return;
		}
		// A LIKE prefix match is used because batch_info holds the instance identifier followed by
		// the document type name, for example the id followed by Invoice.
		target.update("DELETE FROM invoice_header WHERE batch_info LIKE ?", batch.getBatchInstanceIdentifier() + "%");
		target.update("DELETE FROM invoice_line WHERE batch_id = ?", batch.getBatchInstanceIdentifier());
	}

	@Test
	public void switchOnInsertsFieldsTableRowsAndOptionalValuesAsGiven() throws Exception {
		setUpBatch("ON");
		runPlugin(PLUGIN);

		final String id = batch.getBatchInstanceIdentifier();
		// queryForMap needs exactly one row: the Receipt type has no mappings, so only DOC1 gives
		// a header row.
		final Map<String, Object> header = target.queryForMap(
				"SELECT invoice_no, vendor, amount, pdf_path, batch_info FROM invoice_header WHERE batch_info LIKE ?", id + "%");
		assertEquals("INV-7", header.get("invoice_no"));
		assertEquals(VENDOR, header.get("vendor"));
		// DECIMAL(10,2) comes back as a number; its string form keeps the two places, 12.50.
		assertEquals("12.50", header.get("amount").toString());
		assertEquals(PDF_PATH, header.get("pdf_path"));
		// The two optional values BATCH_INSTANCE_ID and DOCUMENT_TYPE_NAME are joined with nothing
		// between them.
		assertEquals(id + "Invoice", header.get("batch_info"));
		// Each LineItems row gives one invoice_line row, whose batch_id comes from the optional
		// parameter on the Item column.
		assertEquals(Arrays.asList("Paper:3", "Toner:1"), target.queryForList(
				"SELECT CONCAT(item, ':', qty) FROM invoice_line WHERE batch_id = ? ORDER BY item", String.class, id));
	}

	@Test
	public void failingInsertRollsBackTheConnectionsRows() throws Exception {
		setUpBatch("ON");
		// A further mapping on the same connection targets a table the database lacks. The run
		// must fail, and the header rows already inserted over that connection must be rolled
		// back.
		mapField("Amount", "no_such_table", "amount");
		try {
			runPlugin(PLUGIN);
			fail("The insert into a missing table must fail.");
		} catch (final DCMAException exception) {
			// The plug-in reports the failed statement through DCMAException with this message.
			assertTrue(exception.getMessage().contains("Error occured in executing query"));
		}
		assertEquals(Collections.emptyList(), target.queryForList("SELECT invoice_no FROM invoice_header WHERE batch_info LIKE ?",
				String.class, batch.getBatchInstanceIdentifier() + "%"));
	}

	@Test
	public void switchOffInsertsNothing() throws Exception {
		// With the switch OFF the plug-in must write nothing, not even table rows.
		setUpBatch("OFF");
		runPlugin(PLUGIN);
		assertEquals(Collections.emptyList(), target.queryForList("SELECT item FROM invoice_line WHERE batch_id = ?", String.class,
				batch.getBatchInstanceIdentifier()));
	}

	@Test
	public void backslashesAreKeptAsGivenForADatabaseWithoutBackslashEscapes() throws Exception {
		// Built without a database: one export key for table invoice_header, document type Invoice
		// and document level fields, with the optional column pdf_path and the column vendor
		// mapped to the field Vendor.
		final DBExportMapList mapList = new DBExportMapList();
		mapList.insert(new ExportKey("invoice_header", "Invoice", ExportType.DLF), Collections.singletonMap("pdf_path",
				Collections.singletonList(OptionalExportParameters.MULTIPAGE_PDF_PATH)), "vendor", "Vendor");
		final Batch batchXml = JAXB.unmarshal(new StringReader(String.format(BATCH_XML, "BI1", "BC1")), Batch.class);

		// For MSSQL with schema dbo, schema, table and columns are quoted with double quotes; the
		// quote in the vendor is doubled and both backslashes stay. Only DOC1 is an Invoice, so
		// one statement comes back.
		final List<String> queries = DBExportUtil.createInsertSQLQuery(mapList.getExportMapList().get(0), batchXml, "MSSQL", "dbo");
		assertEquals(Collections.singletonList("INSERT INTO \"dbo\".\"invoice_header\"(\"vendor\",\"pdf_path\") VALUES ('O''Brien \\ Sons','"
				+ PDF_PATH + "')"), queries);
	}

	@Test
	public void documentWithoutPdfGetsNoPathOfTheDocumentBefore() throws Exception {
		final DBExportMapList mapList = new DBExportMapList();
		mapList.insert(new ExportKey("invoice_header", "Invoice", ExportType.DLF), Collections.singletonMap("pdf_path",
				Collections.singletonList(OptionalExportParameters.MULTIPAGE_PDF_PATH)), "vendor", "Vendor");
		// DOC2 is turned into a second Invoice with only a Vendor and no PDF path, so two
		// statements come back.
		final Batch batchXml = JAXB.unmarshal(new StringReader(String.format(BATCH_XML.replace("<Type>Receipt</Type>",
				"<Type>Invoice</Type><DocumentLevelFields><DocumentLevelField><Name>Vendor</Name><Value>ACME</Value>"
						+ "</DocumentLevelField></DocumentLevelFields>"), "BI1", "BC1")), Batch.class);

		final List<String> queries = DBExportUtil.createInsertSQLQuery(mapList.getExportMapList().get(0), batchXml, "MSSQL", "dbo");
		assertEquals(2, queries.size());
		assertFalse(queries.get(1), queries.get(1).contains(PDF_PATH));
	}

	/**
	 * Makes the batch class: the plug-in with its switch, the connection to the target database, document type Invoice
	 * with three mapped fields (one carrying the optional values) and its table LineItems with two mapped columns.
	 */
	private void setUpBatch(final String switchValue) throws Exception {
		// A new batch class per test; the batch instance is made last, once the configuration rows
		// exist.
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, DbExporterProperties.DB_EXPORT_SWITCH.getPropertyKey(), switchValue);
		// The connection points at the same target the test reads, and its id is kept in the field
		// for every mapping made below.
		connection = batch.insert("connections", "connection_name", "export-" + batch.getBatchClassIdentifier(), "connection_url",
				TARGET_URL, "user_name", "dcma", "password", "dcma", "database_type", "MARIADB", "port", 3306, "database_name", "dcma_export",
				"database_schema_name", "dcma_export");
		documentType = batch.documentType("Invoice");
		// Receipt gets no mappings, so DOC2 exports nothing.
		batch.documentType("Receipt");
		// The optional columns pdf_path and batch_info hang on the InvoiceNumber mapping, so they
		// are filled in the same header row.
		final long invoiceNumber = mapField("InvoiceNumber", "invoice_header", "invoice_no");
		optional("index_field", invoiceNumber, "pdf_path", OptionalExportParameters.MULTIPAGE_PDF_PATH);
		optional("index_field", invoiceNumber, "batch_info", OptionalExportParameters.BATCH_INSTANCE_ID,
				OptionalExportParameters.DOCUMENT_TYPE_NAME);
		mapField("Vendor", "invoice_header", "vendor");
		mapField("Amount", "invoice_header", "amount");
		final long table = batch.insert("table_info", "document_type_id", documentType, "table_name", "LineItems");
		final long item = mapColumn(table, "Item", "item");
		// batch_id hangs on the Item column mapping, so each line row carries the batch instance
		// identifier.
		optional("table_column", item, "batch_id", OptionalExportParameters.BATCH_INSTANCE_ID);
		mapColumn(table, "Qty", "qty");
		batch.batchInstance(BATCH_XML);
	}

	/**
	 * Each call adds a new field type under the Invoice document type and maps it to a table and
	 * column over the test's connection. It returns the mapping id that optional takes.
	 */
	private long mapField(final String field, final String table, final String column) {
		final long fieldType = batch.insert("field_type", "document_type_id", documentType, "field_type_name", field);
		return batch.insert("index_field_db_export_mapping", "field_type_id", fieldType, "table_name", table, "column_name", column,
				"connection_id", connection);
	}

	/**
	 * Same as mapField for a column of the LineItems table, always written to invoice_line.
	 */
	private long mapColumn(final long table, final String documentColumn, final String column) {
		final long columnInfo = batch.insert("table_columns_info", "table_info_id", table, "column_name", documentColumn);
		return batch.insert("table_column_db_export_mapping", "table_columns_info_id", columnInfo, "table_name", "invoice_line",
				"column_name", column, "connection_id", connection);
	}

	/**
	 * Gives a mapping an optional column filled with the values of the parameters, joined.
	 */
	private void optional(final String kind, final long mapping, final String column, final OptionalExportParameters... parameters) {
		// Table and column names are built from the kind, for example
		// index_field_optional_parameters with index_field_db_export_mapping_id. One parameter row
		// is added per value, in the order given, stored by enum name.
		final long entry = batch.insert(kind + "_optional_parameters", kind + "_db_export_mapping_id", mapping, "column_name", column);
		for (final OptionalExportParameters parameter : parameters) {
			batch.insert("optional_" + kind + "_parameters", kind + "_optional_parameters_id", entry, "optional_export_parameter",
					parameter.name());
		}
	}

	/**
	 * Builds one Row of the LineItems table with its Item and Qty columns for the batch XML.
	 */
	private static String row(final String item, final String qty) {
		return "<Row><Columns><Column><Name>Item</Name><Value>" + item + "</Value></Column><Column><Name>Qty</Name><Value>" + qty
				+ "</Value></Column></Columns></Row>";
	}
}
