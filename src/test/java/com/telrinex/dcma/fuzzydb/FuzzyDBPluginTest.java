/*
 * Checks the FUZZYDB plug-in and the FuzzyDBService searches against a customer table. Each test
 * calls setUpBatch, which creates a vendor table of four rows for its batch. It also stores class
 * settings that map three Invoice fields and a Bank field group to that table's columns, a
 * two-document batch, and one HOCR file per page. removeBatch drops all of this after each test.
 * The plug-in test learns by starting a second context with fuzzydb.reLearn_startUp set; the other
 * tests learn through the service before they run or search.
 */
package com.telrinex.dcma.fuzzydb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.fuzzydb.service.FuzzyDBService;
import com.telrinex.dcma.fuzzydb.service.FuzzyDBServiceImpl;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.PluginRunner;
import com.telrinex.dcma.workflow.WorkflowConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Learns a customer table of the MariaDB database dcma_export (system property fuzzydb.customer_url) and runs the
 * FUZZYDB plug-in through the plug-in example on pages made here; learns at start and searches the learned
 * rows of a document type and of a field group.
 */
public class FuzzyDBPluginTest {

	private static final String PLUGIN = "FUZZYDB";

	/**
	 * The same URL is stored in the connection row, so the test and the plug-in both reach the
	 * same database.
	 */
	private static final String CUSTOMER_URL = System.getProperty("fuzzydb.customer_url",
			"jdbc:mysql://127.0.0.1:3306/dcma_export?useSSL=false&characterEncoding=UTF-8");

	private static final String ACME_IBAN = "DE89370400440532013000";

	/**
	 * DOC1 is on page PG0 with VendorName preset to Acme, and DOC2 is on PG1 with Initech; City
	 * and IBAN start empty in both.
	 */
	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><Documents>" + document("DOC1", "PG0", "Acme")
			+ document("DOC2", "PG1", "Initech") + "</Documents></Batch>";

	private static ClassPathXmlApplicationContext context;

	private static JdbcTemplate customerDb;

	/**
	 * Set by setUpBatch; it is still null when a test failed before that call, and removeBatch
	 * then skips the cleanup.
	 */
	private BatchFixture batch;

	private String table;

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
		customerDb = new JdbcTemplate(new DriverManagerDataSource(CUSTOMER_URL, "dcma", "dcma"));
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@After
	public void removeBatch() throws Exception {
		// Cleared first, so relearning is not left on for later contexts when the plug-in test
		// fails.
		System.clearProperty("fuzzydb.reLearn_startUp");
		if (null != batch) {
			customerDb.execute("DROP TABLE IF EXISTS " + table);
			FileUtils.deleteDirectory(new File(context.getBean(BatchSchemaService.class).getBaseFolderLocation(), batch
					.getBatchClassIdentifier()));
			batch.remove();
		}
	}

	@Test
	public void learnedAtStartThePluginFillsTheFieldsOfTheBestRowAndKeepsThoseBelowTheThreshold() throws Exception {
		setUpBatch("ON");
		// Set only after the table and the settings exist, so the context started next finds them
		// while it starts; that context is closed before the plug-in runs.
		System.setProperty("fuzzydb.reLearn_startUp", "true");
		try (ClassPathXmlApplicationContext startedContext = new ClassPathXmlApplicationContext(
				WorkflowConstants.APPLICATION_CONTEXT)) {
			assertEquals("false", startedContext.getBean(FuzzyDBServiceImpl.class).getIsAutoLearnRequired());
		}
		PluginRunner.main(new String[] {PLUGIN, batch.getBatchInstanceIdentifier()});

		final Batch result = context.getBean(BatchSchemaService.class).getBatch(batch.getBatchInstanceIdentifier());
		final Document acme = result.getDocuments().getDocument().get(0);
		// The page text has the misspellings Industrail, Supplles and Berlln, yet row V1 is
		// expected at full confidence and fills all three fields.
		assertField(acme, "VendorName", "Acme Industrial Supplies", 100f);
		assertField(acme, "City", "Berlin", 100f);
		assertField(acme, "IBAN", ACME_IBAN, 100f);
		// VendorName is the first field, in the order document() writes them; V4, Acme Industrial
		// Services, is expected as its alternate at confidence 60, equal to the threshold.
		final DocField vendor = acme.getDocumentLevelFields().getDocumentLevelField().get(0);
		assertEquals("Acme Industrial Services", vendor.getAlternateValues().getAlternateValue().get(0).getValue());
		assertEquals(60f, vendor.getAlternateValues().getAlternateValue().get(0).getConfidence(), 0f);
		// one of the four words of the Initech row is on the page: 25 % is below the threshold of 60
		final Document initech = result.getDocuments().getDocument().get(1);
		assertEquals("Initech", initech.getDocumentLevelFields().getDocumentLevelField().get(0).getValue());
		// The preset value stays and no extraction name is set, unlike the Fuzzy DB name that
		// assertField expects on filled fields.
		assertNull(initech.getDocumentLevelFields().getDocumentLevelField().get(0).getExtractionName());
	}

	@Test
	public void switchOffLeavesTheBatchAsItWas() throws Exception {
		final File batchXml = setUpBatch("OFF");
		// The database is learned here so that an unchanged batch XML can only be due to the
		// switch.
		context.getBean(FuzzyDBService.class).learnDataBase(batch.getBatchClassIdentifier());
		final byte[] before = Files.readAllBytes(batchXml.toPath());
		PluginRunner.main(new String[] {PLUGIN, batch.getBatchInstanceIdentifier()});
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
	}

	@Test
	public void searchesGiveTheLearnedRowsOfTheDocumentTypeAndOfTheGroupsHoldingTheField() throws Exception {
		setUpBatch("ON");
		final FuzzyDBService service = context.getBean(FuzzyDBService.class);
		final String batchClass = batch.getBatchClassIdentifier();
		service.learnDatabaseForDocumentType(batchClass, "Invoice");
		service.learnDatabaseForGroup(batchClass, "Invoice", "Bank");

		// The first row holds the field names, and the second holds the Globex row's values.
		final List<List<String>> rows = service.searchTextInDocumentFuzzy(batchClass, "Invoice", "Globex Hamburg", false, null);
		assertEquals(Arrays.asList("VendorName", "City", "IBAN"), rows.get(0));
		assertEquals(Arrays.asList("Globex Corporation", "Hamburg", "DE44500105175407324931"), rows.get(1));
		// When globex and Hamburg are given in the last argument, the same search returns null.
		assertNull(service.searchTextInDocumentFuzzy(batchClass, "Invoice", "Globex Hamburg", false, Arrays.asList("globex",
				"Hamburg")));

		final Map<String, List<List<String>>> groups = service.searchTextInFieldFuzzy(batchClass, "Invoice", "Initech",
				"IBAN", false, null);
		// Only Bank holds IBAN; its rows list the group's two fields first, then the Initech row's
		// values.
		assertEquals(Collections.singleton("Bank"), groups.keySet());
		assertEquals(Arrays.asList(Arrays.asList("VendorName", "IBAN"), Arrays.asList("Initech Software",
				"DE12500105170648489890")), groups.get("Bank"));
		// City belongs to no group, so the field search returns null.
		assertNull(service.searchTextInFieldFuzzy(batchClass, "Invoice", "Initech", "City", false, null));
	}

	/**
	 * Makes the customer table, the batch class (plug-in switch, connection, document type Invoice with three fields
	 * mapped to the table, its fuzzy DB properties and field group Bank), the batch instance, its batch XML and the
	 * HOCR of its two pages.
	 */
	private File setUpBatch(final String switchValue) throws Exception {
		batch = new BatchFixture(context);
		// One table per batch instance, named from the identifier after its first three
		// characters, so runs do not share rows.
		table = "fuzzy_vendor_" + batch.getBatchInstanceIdentifier().substring(3);
		customerDb.execute("CREATE TABLE " + table + " (vendor_id VARCHAR(10), vendor_name VARCHAR(100), city VARCHAR(50), "
				+ "iban VARCHAR(40))");
		// V1 and V4 differ only in the last word of the name, which gives the Acme page both a
		// best row and an alternate.
		customerDb.update("INSERT INTO " + table + " VALUES (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)", "V1",
				"Acme Industrial Supplies", "Berlin", ACME_IBAN, "V2", "Globex Corporation", "Hamburg", "DE44500105175407324931",
				"V3", "Initech Software", "Munich", "DE12500105170648489890", "V4", "Acme Industrial Services", "Berlin",
				"DE02120300000000202051");

		batch.plugin(PLUGIN, FuzzyDBProperties.FUZZYDB_SWITCH.getPropertyKey(), switchValue);
		// The connection the plug-in uses to reach the table; it points at the same database as
		// customerDb.
		final long connection = batch.insert("connections", "connection_name", "customers-" + table, "connection_url",
				CUSTOMER_URL, "user_name", "dcma", "password", "dcma", "database_type", "MARIADB", "database_name",
				"dcma_export", "port", 3306);
		final long documentType = batch.insert("document_type", "batch_class_id", batch.getBatchClassId(), "document_type_name",
				"Invoice", "min_confidence_threshold", 0, "fuzzy_connection_id", connection);
		batch.insert("fuzzy_db_document_key_mapping", "document_type_id", documentType, "table_name", table, "column_name",
				"vendor_id", "is_enabled", true, "weight", 1f);
		final long vendor = mappedField(documentType, "VendorName", "vendor_name", 1);
		mappedField(documentType, "City", "city", 2);
		final long iban = mappedField(documentType, "IBAN", "iban", 3);
		// These are properties of the Invoice type, each linked through property(); the ignore
		// list names invoice and total, words that both pages carry.
		property(documentType, "fuzzydb.thresholdValue", "60");
		property(documentType, "fuzzydb.search.switch", "true");
		property(documentType, "fuzzydb.include_pages", "ALLPAGES");
		property(documentType, "fuzzydb.ingore_list", "invoice;total");

		// Group Bank keys on vendor_id and searches vendor_name and iban, which are linked to the
		// VendorName and IBAN field types; this is why a field search for IBAN finds Bank and a
		// search for City finds nothing.
		final long keyMapping = batch.insert("fuzzy_group_key_mapping", "database_column_name", "vendor_id");
		final long group = batch.insert("fuzzy_field_group_details", "document_type_id", documentType, "group_name", "Bank",
				"table_name", table, "fuzzy_connection_id", connection, "fuzzy_group_key_mapping_id", keyMapping);
		batch.insert("fuzzy_group_index_field_mapping", "fuzzy_field_group_details_id", group, "database_column_name",
				"vendor_name", "is_searchable", true, "field_type_id", vendor);
		batch.insert("fuzzy_group_index_field_mapping", "fuzzy_field_group_details_id", group, "database_column_name", "iban",
				"is_searchable", true, "field_type_id", iban);

		final File batchXml = batch.batchInstance(BATCH_XML);
		// PG0 has misspelled words and the exact IBAN, while PG1 has only the word Initech from
		// the Initech row.
		hocr("PG0", "ACME Industrail Supplles GmbH", "Hauptstrasse 5 10115 Berlln", "Invoice total 120.00 EUR", "IBAN "
				+ ACME_IBAN);
		hocr("PG1", "Initech", "Invoice total 80.00 EUR");
		return batchXml;
	}

	/**
	 * Adds a field type and maps it to a searchable column; the identifier includes the table
	 * name, so each batch's field types get distinct identifiers.
	 */
	private long mappedField(final long documentType, final String name, final String column, final int order) {
		final long fieldType = batch.insert("field_type", "document_type_id", documentType, "field_type_name", name,
				"field_order_number", order, "identifier", "FT-" + name + "-" + table);
		batch.insert("fuzzy_db_document_field_mapping", "field_type_id", fieldType, "table_name", table, "column_name", column,
				"is_searchable", true);
		return fieldType;
	}

	/**
	 * Property names are looked up first and inserted only when missing, so one name row serves
	 * every document type, while each call adds its own mapping with the value.
	 */
	private void property(final long documentType, final String name, final String value) {
		final List<Long> ids = batch.getJdbc().queryForList("SELECT id FROM fuzzy_db_additional_properties WHERE property_name = ?",
				Long.class, name);
		final long property = ids.isEmpty() ? batch.insert("fuzzy_db_additional_properties", "property_name", name) : ids.get(0);
		batch.insert("fuzzy_db_additional_property_mapping", "document_type_id", documentType, "additional_property_id", property,
				"additional_property_value", value);
	}

	/**
	 * Writes a page's HOCR file into the batch folder: one line of words for each text, 40 pixels apart.
	 */
	private void hocr(final String pageId, final String... lines) throws Exception {
		// Each line is 25 pixels high, starting at y = 100 + 40 x line. Words start at x 100, take
		// 20 pixels per letter and are 15 apart, so IBAN spans 100 to 180 and the next word starts
		// at 195.
		final StringBuilder spans = new StringBuilder();
		for (int line = 0; line < lines.length; line++) {
			int x = 100;
			for (final String word : lines[line].split(" ")) {
				spans.append("<Span><Value>").append(word).append("</Value><Coordinates><x0>").append(x).append("</x0><y0>")
						.append(100 + 40 * line).append("</y0><x1>").append(x + 20 * word.length()).append("</x1><y1>").append(
								125 + 40 * line).append("</y1></Coordinates></Span>");
				x += 20 * word.length() + 15;
			}
		}
		// The file is named pageId_HOCR.xml in the batch folder, matching what document() puts in
		// HocrFileName.
		Files.write(new File(batch.getBatchFolder(), pageId + "_HOCR.xml").toPath(), ("<HocrPages><HocrPage><PageID>" + pageId
				+ "</PageID><Spans>" + spans + "</Spans></HocrPage></HocrPages>").getBytes(StandardCharsets.UTF_8));
	}

	private static String document(final String identifier, final String pageId, final String vendor) {
		return "<Document><Identifier>" + identifier + "</Identifier><Type>Invoice</Type><Pages><Page><Identifier>" + pageId
				+ "</Identifier><HocrFileName>" + pageId + "_HOCR.xml</HocrFileName></Page></Pages><DocumentLevelFields>"
				+ "<DocumentLevelField><Name>VendorName</Name><Value>" + vendor + "</Value></DocumentLevelField>"
				+ "<DocumentLevelField><Name>City</Name></DocumentLevelField>"
				+ "<DocumentLevelField><Name>IBAN</Name></DocumentLevelField></DocumentLevelFields></Document>";
	}

	/**
	 * For each field with the given name, checks its value, its confidence and the Fuzzy DB
	 * extraction name.
	 */
	private static void assertField(final Document document, final String name, final String value, final float confidence) {
		for (final DocField field : document.getDocumentLevelFields().getDocumentLevelField()) {
			if (name.equals(field.getName())) {
				assertEquals(value, field.getValue());
				assertEquals(confidence, field.getConfidence(), 0f);
				assertEquals("Fuzzy DB", field.getExtractionName());
			}
		}
	}
}
