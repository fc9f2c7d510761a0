/*
 * Starts one embedded webapp for the class and reads the base folder from BatchSchemaService;
 * every learn folder, index and drop folder checked here lies under it. Each batch class test
 * builds its batch class through BatchFixture, calls the web services with post(), which sends a
 * multipart form and returns the status and body, then checks the database through JdbcTemplate
 * and the files under the base folder; finally blocks remove what the test made, even when an
 * assertion fails. The licensed extraction services answer 403 over HTTP, so their test calls
 * WebServiceHelper in process with mock multipart requests. Small helpers write sample files into
 * a TemporaryFolder.
 */
package com.telrinex.dcma.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.EmbeddedWebapp;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.mobile.webservice.customexceptions.ValidationException;
import com.telrinex.dcma.nuance.NuanceHocrPluginTest;
import com.telrinex.dcma.paragraph.ParagraphExtractionPluginTest;
import com.telrinex.dcma.paragraph.extraction.ParagraphExtractionProperties;
import com.telrinex.dcma.webservice.util.WebServiceHelper;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.HocrFiles;
import com.telrinex.dcma.workflow.TextPages;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.FSDirectory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;

/**
 * The batch class web services (administration, learning, licensed extraction) and the export web service
 * over HTTP against the webapp started from web.xml in embedded Jetty, on batch classes and files made here.
 */
public class RestWebServicesTest {

	/**
	 * The customer database holding the vendor table can be changed with the system property
	 * fuzzydb.customer_url; the default points at a local dcma_export database.
	 */
	private static final String CUSTOMER_URL = System.getProperty("fuzzydb.customer_url",
			"jdbc:mysql://127.0.0.1:3306/dcma_export?useSSL=false&characterEncoding=UTF-8");

	/**
	 * The same eight bytes are the content of every TIFF file written here; the tests check where
	 * these files land and how many index entries they give.
	 */
	private static final byte[] TIFF = {'I', 'I', 42, 0, 8, 0, 0, 0};

	private static EmbeddedWebapp webapp;

	private static ApplicationContext context;

	private static String baseFolder;

	/**
	 * A fresh folder for each test, deleted after it.
	 */
	@Rule
	public TemporaryFolder files = new TemporaryFolder();

	@BeforeClass
	public static void startWebapp() throws Exception {
		webapp = new EmbeddedWebapp();
		webapp.start();
		context = webapp.getContext();
		baseFolder = context.getBean(BatchSchemaService.class).getBaseFolderLocation();
	}

	@AfterClass
	public static void stopWebapp() throws Exception {
		webapp.stop();
	}

	@Test
	public void batchClassesAndDocumentTypesAreCopiedCreatedAndTheirSamplesDeleted() throws Exception {
		// BatchFixture creates a batch class to work on; remove() in the finally block deletes it.
		final BatchFixture batch = new BatchFixture(context);
		final String copyName = "Copy of " + batch.getBatchClassIdentifier();
		final JdbcTemplate jdbc = batch.getJdbc();
		try {
			// This plug-in setting must reach the copy; the query after the copy expects exactly
			// this one value.
			batch.plugin("DEFAULT_INDEX_FIELD_VALUE_PLUGIN", "defaultIndexFieldValue.switch", "ON");
			final long total = batch.insert("field_type", "document_type_id", batch.documentType("Invoice"), "field_type_name",
					"Total");
			batch.insert("kv_extraction", "field_type_id", total, "key_pattern", "Total", "is_enabled", true);
			// A sample file in the source's Invoice learn folder, which the copy must carry over.
			sample(batch.getBatchClassIdentifier(), "Invoice", "inv1");

			assertAnswer(200, "<Result>Success</Result>", post("batchClass/copyBatchClass", "batchClassIdentifier", batch
					.getBatchClassIdentifier(), "batchClassName", copyName));
			final Map<String, Object> copy = jdbc.queryForMap("SELECT id, identifier FROM batch_class WHERE batch_class_name = ?",
					copyName);
			final String copyIdentifier = (String) copy.get("identifier");
			// The copy's identifier is "BC" followed by its id in upper-case hexadecimal: id 26
			// gives "BC1A".
			assertEquals("BC" + Long.toHexString((Long) copy.get("id")).toUpperCase(), copyIdentifier);
			assertEquals("Total", jdbc.queryForObject("SELECT f.field_type_name FROM field_type f JOIN document_type d ON "
					+ "f.document_type_id = d.id WHERE d.batch_class_id = ? AND d.document_type_name = 'Invoice' AND d.identifier "
					+ "LIKE 'DT%'", String.class, copy.get("id")));
			// One key-value rule was inserted on the source, so the copy must hold exactly one.
			assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT COUNT(*) FROM kv_extraction k JOIN field_type f ON "
					+ "k.field_type_id = f.id JOIN document_type d ON f.document_type_id = d.id WHERE d.batch_class_id = ?",
					Integer.class, copy.get("id")));
			// queryForObject fails on more than one row, so the copy must hold exactly one plug-in
			// setting, the one set above.
			assertEquals("ON", jdbc.queryForObject("SELECT c.plugin_config_value FROM batch_class_plugin_config c JOIN "
					+ "batch_class_plugin p ON c.batch_class_plugin_id = p.id JOIN batch_class_module m ON "
					+ "p.batch_class_module_id = m.id WHERE m.batch_class_id = ?", String.class, copy.get("id")));
			assertTrue(learnFolder(copyIdentifier, "Invoice").resolve("inv1.tif").toFile().isFile());
			// An unknown source identifier gives 422 with a message naming it.
			assertAnswer(422, "Invalid batch class identifier: BC-none", post("batchClass/copyBatchClass",
					"batchClassIdentifier", "BC-none", "batchClassName", copyName));

			// Two file parts share the name "file"; post takes names and values in pairs, so a
			// name may repeat.
			assertAnswer(200, "Success", post("batchClass/documentTypeCreator", "batchClassIdentifier", copyIdentifier,
					"documentTypeName", "Letter", "file", tiff("letter1.tif"), "file", tiff("letter2.tif")));
			assertTrue(learnFolder(copyIdentifier, "Letter").resolve("letter2.tif").toFile().isFile());
			// Copying Invoice back fails, because the source batch class already has a document
			// type by that name.
			assertAnswer(422, "Document type Invoice exists in batch class " + batch.getBatchClassIdentifier(), post(
					"batchClass/copyDocumentType", "batchClassIdentifier", copyIdentifier, "documentTypeName", "Invoice",
					"toBatchClassIdentifier", batch.getBatchClassIdentifier()));
			assertAnswer(200, "Success", post("batchClass/copyDocumentType", "batchClassIdentifier", copyIdentifier,
					"documentTypeName", "Letter", "toBatchClassIdentifier", batch.getBatchClassIdentifier()));
			// The copy of Letter gives the source exactly one Letter, with its sample files.
			assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT COUNT(*) FROM document_type WHERE batch_class_id = ? AND "
					+ "document_type_name = 'Letter'", Integer.class, batch.getBatchClassId()));
			assertTrue(learnFolder(batch.getBatchClassIdentifier(), "Letter").resolve("letter1.tif").toFile().isFile());

			// The parameters file names the source batch class with LearnFiles false, so the
			// answer asks for a later learning step instead of relearning.
			final File params = files.newFile("params.xml");
			Files.write(params.toPath(), ("<BatchClassParams><BatchClassIdentifier>" + batch.getBatchClassIdentifier()
					+ "</BatchClassIdentifier><LearnFiles>false</LearnFiles></BatchClassParams>").getBytes(StandardCharsets.UTF_8));
			assertAnswer(200, "Please Learn Files", post("batchClass/deleteDocuments", "batchClassParams", params,
					"documentTypeName", "Letter", "fileName", "letter1.tif", "fileName", "letter2.tif"));
			// Both named files are gone from the source's Letter folder, while the copy's own
			// Letter folder keeps its file.
			assertEquals(0, learnFolder(batch.getBatchClassIdentifier(), "Letter").toFile().list().length);
			assertTrue(learnFolder(copyIdentifier, "Letter").resolve("letter1.tif").toFile().isFile());
		} finally {
			// Every batch class with the copy's name is deleted, so several rows by that name are
			// all removed, then the source's rows and folder, then the fixture.
			for (final String identifier : jdbc.queryForList("SELECT identifier FROM batch_class WHERE batch_class_name = ?",
					String.class, copyName)) {
				deleteBatchClass(jdbc, identifier);
			}
			deleteBatchClass(jdbc, batch.getBatchClassIdentifier());
			batch.remove();
		}
	}

	@Test
	public void learningFilesLandInTheLearnFoldersAndTheSampleAndFuzzyIndexesAreBuilt() throws Exception {
		final BatchFixture batch = new BatchFixture(context);
		final String bc = batch.getBatchClassIdentifier();
		final JdbcTemplate customerDb = new JdbcTemplate(new DriverManagerDataSource(CUSTOMER_URL, "dcma", "dcma"));
		// The table name drops the first three characters of the identifier: "BC12F" gives
		// "ws_vendor_2F".
		final String table = "ws_vendor_" + bc.substring(3);
		try {
			// A connection row pointing at the customer database; the Invoice type uses it through
			// fuzzy_connection_id.
			final long connection = batch.insert("connections", "connection_name", table, "connection_url", CUSTOMER_URL,
					"user_name", "dcma", "password", "dcma", "database_type", "MARIADB", "database_name", "dcma_export", "port", 3306);
			final long invoice = batch.insert("document_type", "batch_class_id", batch.getBatchClassId(), "document_type_name",
					"Invoice", "min_confidence_threshold", 0, "fuzzy_connection_id", connection);
			batch.documentType("Letter");
			batch.insert("server_lock", "service_type", "DOCUMENT_MACHINE_LEARNING", "locked_object_id", bc);
			customerDb.execute("CREATE TABLE " + table + " (vendor_id VARCHAR(10), vendor_name VARCHAR(100))");
			customerDb.update("INSERT INTO " + table + " VALUES (?, ?), (?, ?)", "V1", "Acme Industrial Supplies", "V2",
					"Globex Corporation");
			// vendor_id is the key column and vendor_name a searchable field, so learning the
			// fuzzy database indexes the table's rows.
			batch.insert("fuzzy_db_document_key_mapping", "document_type_id", invoice, "table_name", table, "column_name",
					"vendor_id", "is_enabled", true, "weight", 1f);
			final long vendor = batch.insert("field_type", "document_type_id", invoice, "field_type_name", "VendorName",
					"field_order_number", 1);
			batch.insert("fuzzy_db_document_field_mapping", "field_type_id", vendor, "table_name", table, "column_name",
					"vendor_name", "is_searchable", true);

			// Each image is paired with its HOCR file, named after the image plus "_HOCR.xml".
			assertAnswer(200, "Success", post("batchClass/uploadLearningFile", "batchClassIdentifier", bc, "documentTypeName",
					"Invoice", "pageType", "First_Page", "file", tiff("inv1.tif"), "file", hocr("inv1", "Invoice Number Total Due"),
					"file", tiff("inv2.tif"), "file", hocr("inv2", "Invoice Date Amount Total")));
			assertAnswer(200, "Success", post("batchClass/uploadLearningFile", "batchClassIdentifier", bc, "documentTypeName",
					"Letter", "file", tiff("letter1.tif"), "file", hocr("letter1", "Dear Sir kind regards")));
			// The unknown page type refuses the whole request, so letter2.tif is not stored by it.
			assertAnswer(422, "Invalid page type Fourth_Page", post("batchClass/uploadLearningFile", "batchClassIdentifier", bc,
					"documentTypeName", "Letter", "pageType", "Fourth_Page", "file", tiff("letter2.tif")));
			assertTrue(learnFolder(bc, "Invoice").resolve("inv2_HOCR.xml").toFile().isFile());

			assertAnswer(200, "Success", post("batchClass/learnFile/" + bc));
			try (IndexReader index = IndexReader.open(FSDirectory.open(new File(baseFolder, bc
					+ "/lucene-search-classification-index")))) {
				// Three documents: one for each HOCR file uploaded, inv1, inv2 and letter1.
				assertEquals(3, index.numDocs());
				// The term is searched in lower case; only the letter's text contains it.
				final ScoreDoc[] found = new IndexSearcher(index).search(new TermQuery(new Term("contents", "dear")), 10).scoreDocs;
				assertEquals(1, found.length);
				assertEquals("Letter_First_Page", index.document(found[0].doc).get("pageType"));
			}
			assertTrue(new File(baseFolder, bc + "/" + bc + "-dimensions.ser").isFile());
			assertAnswer(422, "Invalid batch class identifier: BC-none", post("batchClass/learnFile/BC-none"));

			// the OCR engine: the licence grants no OCR cores, so the call is refused; behind that check (the cores the
			// reader keeps, set here) the learning image without HOCR gets it
			batch.plugin("NUANCE_HOCR", "nuance.line_removal_switch", "OFF", "nuance.auto_rotate_switch", "OFF");
			// letter2.tif is written straight into the learn folder with text but no HOCR, so the
			// HOCR service has an image to process.
			TextPages.write(learnFolder(bc, "Letter").resolve("letter2.tif").toFile(), "Dear Madam");
			// With no OCR cores granted, the call answers 500 before any HOCR is made.
			assertAnswer(500, "No licence server grants OCR cores", post("batchClass/createHOCRforBatchClass",
					"batchClassIdentifier", bc));
			// Sets the cores the licence reader keeps, which lets the same call pass; the finally
			// block sets them back to null.
			NuanceHocrPluginTest.setLicensedCores(2);
			assertAnswer(200, "Success", post("batchClass/createHOCRforBatchClass", "batchClassIdentifier", bc));
			// The HOCR made for letter2.tif holds the text written into it.
			assertEquals("Dear Madam", context.getBean(BatchSchemaService.class).getHOCR(learnFolder(bc, "Letter").resolve(
					"letter2_HOCR.xml").toString()).getHocrPage().get(0).getHocrContent());

			assertAnswer(200, "Success", post("batchClass/learnFuzzyDatabase", "batchClassIdentifier", bc));
			try (IndexReader index = IndexReader.open(FSDirectory.open(new File(baseFolder, bc + "/fuzzydb-index/Invoice")))) {
				// The vendor table has two rows, so the Invoice index holds two documents.
				assertEquals(2, index.numDocs());
			}
			// A document type the batch class lacks gives 422.
			assertAnswer(422, "Invalid document type Memo", post("batchClass/learnFuzzyDatabase", "batchClassIdentifier", bc,
					"documentTypeName", "Memo"));
		} finally {
			// Resetting the cores keeps later tests on the licence's own answer; the customer
			// table is dropped even if the test failed.
			NuanceHocrPluginTest.setLicensedCores(null);
			customerDb.execute("DROP TABLE IF EXISTS " + table);
			batch.remove();
		}
	}

	@Test
	public void licensedExtractionIsRefusedAndTheCodeBehindTheCheckExtractsTheFields() throws Exception {
		// Both services answer 403 even for an unknown identifier, so the licence check comes
		// before the identifier check.
		assertEquals(403, post("batchClass/ExtractKVForDocumentType", "batchClassIdentifier", "BC-none")[0]);
		assertEquals(403, post("batchClass/tableExtractionHOCR", "batchClassIdentifier", "BC-none")[0]);

		final BatchFixture batch = new BatchFixture(context);
		try {
			batch.plugin("PARAGRAPH_EXTRACTION", ParagraphExtractionProperties.PARAGRAPH_EXTRACTION_SWITCH.getPropertyKey(), "ON");
			batch.plugin("MACHINE_LEARNING_BASED_EXTRACTION", "table.machine_learning_switch", "ON");
			final long contract = batch.documentType("Contract");
			// A table Prices with one column, Item, for the table extraction further down.
			final long table = batch.insert("table_info", "table_name", "Prices", "document_type_id", contract, "rule_operator",
					"AND", "remove_invalid_rows", false, "table_cell_value_change_script", false);
			batch.insert("table_columns_info", "column_name", "Item", "table_info_id", table);
			final long terms = batch.insert("field_type", "document_type_id", contract, "field_type_name", "Terms",
					"field_order_number", 1, "data_type", "STRING");
			// A paragraph rule: the value follows the key "Payment Terms", searched downwards on
			// all pages.
			batch.insert("kv_extraction", "field_type_id", terms, "extraction_type", "PARAGRAPH_EXTRACTION", "is_enabled", true,
					"key_pattern", "Payment Terms", "search_direction", "BOTTOM", "extract_zone", "ALL", "page_value", "ALL",
					"weight", 1f, "use_existing_key", false);
			final WebServiceHelper helper = context.getBean(WebServiceHelper.class);
			final MockMultipartHttpServletRequest request = extractionRequest(batch.getBatchClassIdentifier(), "Contract");
			// Called in process with the mock request, past the licence check the HTTP call hits.
			final String result = helper.processKVLearningDocType(request);
			// The value joins the two lines under the key; "Signed", further below, is not part of
			// it.
			assertTrue(result, result.contains("<Value>Payment is due on delivery.</Value>"));
			// nothing is learnt: the table gets one blank row
			final String tables = helper.processtableExtractionHOCR(extractionRequest(batch.getBatchClassIdentifier(), "Contract"),
					null);
			// Whitespace is stripped so the check does not depend on how the XML is indented.
			assertTrue(tables, tables.replaceAll("\\s", "").contains("<DataTable><Name>Prices</Name>"));
			// The extraction leaves no batch instance behind for this batch class.
			assertEquals(Integer.valueOf(0), batch.getJdbc().queryForObject("SELECT COUNT(*) FROM batch_instance WHERE "
					+ "batch_class_id = ?", Integer.class, batch.getBatchClassId()));
			try {
				// An unknown document type throws ValidationException carrying status 422.
				helper.processKVLearningDocType(extractionRequest(batch.getBatchClassIdentifier(), "Memo"));
				fail("an unknown document type is refused");
			} catch (final ValidationException validationException) {
				assertEquals(422, validationException.getRestError().getStatus().value());
			}
		} finally {
			batch.remove();
		}
	}

	@Test
	public void exportedFilesLandInTheDropFolderAndOtherTypesAreRefused() throws Exception {
		// System.nanoTime() gives each run its own batch instance name, so drop folders of runs do
		// not collide.
		final String batchInstance = "BI-ws-" + System.nanoTime();
		final File landed = new File(baseFolder, "Final-drop-folder/" + batchInstance);
		try {
			// The part names are the file names; the batch XML is named after the batch instance.
			assertAnswer(200, "Files exported successfully", post("uploadExportedFile?batchInstance=" + batchInstance,
					batchInstance + "_batch.xml", text("batch.xml", "<Batch/>"), "DOC1.pdf", text("DOC1.pdf", "%PDF-1.4")));
			assertArrayEquals("<Batch/>".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(landed, batchInstance
					+ "_batch.xml").toPath()));
			assertTrue(new File(landed, "DOC1.pdf").isFile());
			// A text file is refused with 422 and not stored.
			assertAnswer(422, "Invalid types of files send", post("uploadExportedFile?batchInstance=" + batchInstance,
					"notes.txt", text("notes.txt", "no")));
			assertFalse(new File(landed, "notes.txt").exists());
		} finally {
			// The drop folder is deleted even when an assertion fails.
			FileUtils.deleteDirectory(landed);
		}
	}

	/**
	 * @return the request of an extraction of two pages: the second holds the payment terms
	 */
	private MockMultipartHttpServletRequest extractionRequest(final String batchClassIdentifier, final String documentType) {
		// Two HOCR pages, PG0 and PG1; the second holds the key "Payment Terms" and, below it, the
		// two lines of the value.
		final MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
		request.setParameter("batchClassIdentifier", batchClassIdentifier);
		request.setParameter("documentTypeName", documentType);
		request.addFile(new MockMultipartFile("file", "p1_HOCR.xml", null, hocrPage("PG0", ParagraphExtractionPluginTest.line(100,
				100, "Order 12"))));
		request.addFile(new MockMultipartFile("file", "p2_HOCR.xml", null, hocrPage("PG1", ParagraphExtractionPluginTest.line(100, 200,
				"Payment Terms"), ParagraphExtractionPluginTest.line(100, 240, "Payment is due on"), ParagraphExtractionPluginTest.line(
				100, 280, "delivery."), ParagraphExtractionPluginTest.line(100, 380, "Signed"))));
		return request;
	}

	private static byte[] hocrPage(final String pageId, final String... lines) {
		// A minimal HOCR document: the page id and the given span lines joined in order.
		return ("<HocrPages><HocrPage><PageID>" + pageId + "</PageID><Spans>" + String.join("", lines)
				+ "</Spans></HocrPage></HocrPages>").getBytes(StandardCharsets.UTF_8);
	}

	private static Path learnFolder(final String batchClassIdentifier, final String documentType) {
		// The path is
		// <base>/<identifier>/lucene-search-classification-sample/<type>/<type>_First_Page.
		return new File(baseFolder, batchClassIdentifier + "/lucene-search-classification-sample/" + documentType + "/"
				+ documentType + "_First_Page").toPath();
	}

	private static void sample(final String batchClassIdentifier, final String documentType, final String name) throws Exception {
		final File folder = learnFolder(batchClassIdentifier, documentType).toFile();
		// The folder is created first, since the sample may be the first file in it.
		folder.mkdirs();
		Files.write(new File(folder, name + ".tif").toPath(), TIFF);
	}

	private File tiff(final String name) throws Exception {
		// Files written by name in the folder root; a second call with the same name overwrites
		// the first.
		final File file = new File(files.getRoot(), name);
		Files.write(file.toPath(), TIFF);
		return file;
	}

	private File hocr(final String page, final String text) throws Exception {
		// HocrFiles writes the text as an English HOCR page named after the page plus "_HOCR.xml".
		return HocrFiles.write(new File(files.getRoot(), page + "_HOCR.xml"), "en", text);
	}

	private File text(final String name, final String content) throws Exception {
		// Each text file gets its own new folder, so equal names never clash.
		final File file = new File(files.newFolder(), name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Posts a multipart request to a web service under /ws/.
	 * 
	 * @param path {@link String} e.g. batchClass/copyBatchClass
	 * @param namesAndValues {@link Object}... part names and values, in pairs: a {@link String} is a form field, a
	 *            {@link File} a file
	 * @return {@link Object}[] the status code and the answer
	 */
	private static Object[] post(final String path, final Object... namesAndValues) throws Exception {
		// Names and values are read in pairs; an odd count or a value that is neither a String nor
		// a File makes the cast or the index fail.
		final MultipartEntityBuilder entity = MultipartEntityBuilder.create();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			if (namesAndValues[i + 1] instanceof File) {
				entity.addBinaryBody((String) namesAndValues[i], (File) namesAndValues[i + 1]);
			} else {
				entity.addTextBody((String) namesAndValues[i], (String) namesAndValues[i + 1]);
			}
		}
		// The path may carry a query string, as the export call does with batchInstance.
		final HttpPost post = new HttpPost(webapp.getBaseUrl() + "ws/" + path);
		post.setEntity(entity.build());
		// The client and the response are closed once the whole body has been read into a string.
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post)) {
			return new Object[] {response.getStatusLine().getStatusCode(), EntityUtils.toString(response.getEntity(),
					StandardCharsets.UTF_8)};
		}
	}

	private static void assertAnswer(final int status, final String text, final Object[] answer) {
		// The body is the assertion message, so a wrong status shows the server's answer.
		assertEquals(String.valueOf(answer[1]), status, answer[0]);
		// The text must be contained in the body, not equal to it.
		assertTrue(String.valueOf(answer[1]), ((String) answer[1]).contains(text));
	}

	/**
	 * Deletes a batch class's rows (document types, their fields and key-value rules, modules, plug-ins and their
	 * configuration) and its folder.
	 */
	private static void deleteBatchClass(final JdbcTemplate jdbc, final String identifier) throws Exception {
		// Children are deleted before their parents (key-value rules, fields, document types,
		// plug-in settings, plug-ins, modules, then the batch class), so no delete leaves rows
		// pointing at a row already gone.
		final List<String> deletes = Arrays.asList(
				"DELETE k FROM kv_extraction k JOIN field_type f ON k.field_type_id = f.id JOIN document_type d ON "
						+ "f.document_type_id = d.id JOIN batch_class b ON d.batch_class_id = b.id WHERE b.identifier = ?",
				"DELETE f FROM field_type f JOIN document_type d ON f.document_type_id = d.id JOIN batch_class b ON "
						+ "d.batch_class_id = b.id WHERE b.identifier = ?",
				"DELETE d FROM document_type d JOIN batch_class b ON d.batch_class_id = b.id WHERE b.identifier = ?",
				"DELETE c FROM batch_class_plugin_config c JOIN batch_class_plugin p ON c.batch_class_plugin_id = p.id JOIN "
						+ "batch_class_module m ON p.batch_class_module_id = m.id JOIN batch_class b ON m.batch_class_id = b.id "
						+ "WHERE b.identifier = ?",
				"DELETE p FROM batch_class_plugin p JOIN batch_class_module m ON p.batch_class_module_id = m.id JOIN batch_class b "
						+ "ON m.batch_class_id = b.id WHERE b.identifier = ?",
				"DELETE m FROM batch_class_module m JOIN batch_class b ON m.batch_class_id = b.id WHERE b.identifier = ?",
				"DELETE FROM batch_class WHERE identifier = ?");
		for (final String delete : deletes) {
			jdbc.update(delete, identifier);
		}
		// The folder goes after the rows, with everything under it.
		FileUtils.deleteDirectory(new File(baseFolder, identifier));
	}
}
