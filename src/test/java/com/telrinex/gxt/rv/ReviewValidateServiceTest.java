/*
 * Integration tests call ReviewValidateServiceImpl directly, outside HTTP, against an embedded
 * webapp, a GreenMail SMTP server and one batch instance built once for the class. start picks a
 * free port, starts GreenMail on it, publishes the port as the rv.mail.smtp_port system property
 * before the webapp starts, then builds the fixture and prepares the servlet through init. init
 * fakes the servlet config, the HTTP session and the per-thread request so the service sees the
 * signed-in user "alice". Every test shares the same static batch instance, so what one test
 * changes (saved XML, assignments, created types) stays for the tests after it; stop shuts both
 * servers and clears the property.
 */
package com.telrinex.gxt.rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.telrinex.dcma.EmbeddedWebapp;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.fuzzydb.service.FuzzyDBService;
import com.telrinex.gxt.core.shared.dto.RegexSuggestDTO;
import com.telrinex.gxt.core.shared.dto.TypeDef;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.HocrFiles;
import com.telrinex.gxt.rv.server.ReviewValidateServiceImpl;
import com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.mail.internet.MimeMessage;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.FSDirectory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The review/validate RPC service: the batch XML read and saved, and suspending a batch instance to a user or role with
 * the mail sent to GreenMail.
 */
public class ReviewValidateServiceTest {

	private static EmbeddedWebapp webapp;

	private static BatchFixture fixture;

	/**
	 * Receives the mails the suspend calls send; it listens only on the port chosen in start.
	 */
	private static GreenMail greenMail;

	/**
	 * Prepared once by init; its request is held in a ThreadLocal set on the thread that ran
	 * start.
	 */
	private static ReviewValidateServiceImpl rvService;

	@BeforeClass
	public static void start() throws Exception {
		final int smtpPort;
		// Port 0 lets the operating system choose a free port; the socket is closed at once so
		// GreenMail can bind the same port.
		try (ServerSocket socket = new ServerSocket(0)) {
			smtpPort = socket.getLocalPort();
		}
		greenMail = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// Set before the webapp starts so the service can reach GreenMail's port; stop clears it
		// again.
		System.setProperty("rv.mail.smtp_port", String.valueOf(smtpPort));
		webapp = new EmbeddedWebapp();
		webapp.start();
		fixture = new BatchFixture(webapp.getContext());
		// This single batch instance, built from the line-item test's batch XML, serves every test
		// in the class.
		fixture.batchInstance(LineItemMatchingServiceTest.BATCH_XML);
		rvService = init(new ReviewValidateServiceImpl(), webapp);
	}

	@AfterClass
	public static void stop() throws Exception {
		webapp.stop();
		greenMail.stop();
		// Cleared so later test classes in the same JVM do not inherit the port.
		System.clearProperty("rv.mail.smtp_port");
	}

	/**
	 * @return the RPC servlet, started in the embedded webapp's servlet context (its Spring context), answering this
	 *         thread's calls as for a request of the signed-in user "alice"
	 */
	static <T extends AbstractRemoteServiceServlet> T init(final T servlet, final EmbeddedWebapp webapp) throws Exception {
		final ServletContext servletContext = webapp.getContext().getServletContext();
		// The minimal config has no init parameters and uses the servlet's simple class name as
		// its name.
		servlet.init(new ServletConfig() {

			@Override
			public String getServletName() {
				return servlet.getClass().getSimpleName();
			}

			@Override
			public ServletContext getServletContext() {
				return servletContext;
			}

			@Override
			public String getInitParameter(final String name) {
				return null;
			}

			@Override
			public Enumeration<String> getInitParameterNames() {
				return Collections.emptyEnumeration();
			}
		});
		// The session proxy answers getAttribute("userName") with "alice"; every other call on it
		// returns null.
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
				new Class<?>[] {HttpSession.class}, (proxy, method, arguments) -> "getAttribute".equals(method.getName())
						&& "userName".equals(arguments[0]) ? "alice" : null);
		// The request proxy answers any getSession overload with that session and returns null for
		// everything else.
		final HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] {HttpServletRequest.class}, (proxy, method, arguments) -> "getSession".equals(method.getName())
						? session : null);
		// The servlet normally fills its private perThreadRequest field for each HTTP request;
		// reflection replaces it with a ThreadLocal that holds the fake request for the current
		// thread only.
		final Field perThreadRequest = AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
		perThreadRequest.setAccessible(true);
		final ThreadLocal<HttpServletRequest> requests = new ThreadLocal<HttpServletRequest>();
		requests.set(request);
		perThreadRequest.set(servlet, requests);
		return servlet;
	}

	@Test
	public void aChangedBatchIsSavedIntoTheBatchXml() throws Exception {
		final Batch batch = rvService.getBatch(fixture.getBatchInstanceIdentifier());
		// Sets column 4 of the first row of the first data table of the first document to "1";
		// saveBatch must then write that value to disk.
		batch.getDocuments().getDocument().get(0).getDataTables().getDataTable().get(0).getRows().getRow().get(0).getColumns()
				.getColumn().get(4).setValue("1");
		rvService.saveBatch(batch);
		// The batch XML lives in the batch folder as <identifier>_batch.xml.
		final String batchXml = new String(Files.readAllBytes(fixture.getBatchFolder().toPath().resolve(
				fixture.getBatchInstanceIdentifier() + "_batch.xml")), StandardCharsets.UTF_8);
		// The first form checks the exact indentation. The second strips all whitespace, which
		// also turns "PO Line" into "POLine", so the match holds whatever the layout.
		assertTrue(batchXml, batchXml.contains("<Name>PO Line</Name>\n                                <Value>1</Value>")
				|| batchXml.replaceAll("\\s", "").contains("<Name>POLine</Name><Value>1</Value>"));
	}

	@Test
	public void suspendingHandsTheBatchOverAndMailsTheUsers() throws Exception {
		assertEquals("[alice, bob, carol]", rvService.getAllUsers().toString());
		assertEquals("[auditors, reviewers, validators]", rvService.getAllRoles().toString());
		// For the role validators this gives the members' addresses joined by a comma without
		// spaces; the same string is then passed as the recipients.
		final String emails = rvService.getAllEmails("validators", false);
		assertEquals("alice@example.test,bob@example.test", emails);
		assertEquals("SUCCESS", rvService.suspendBatchWithEmailNotification(emails, "Please check the prices.", "validators", false,
				fixture.getBatchInstanceIdentifier(), false, true));
		// The assignment row records the role as user_name and the session user "alice" from init
		// as assigned_by.
		assertEquals("validators alice", fixture.getJdbc().queryForObject(
				"SELECT CONCAT(user_name, ' ', assigned_by) FROM batch_instance_users WHERE batch_instance_id = ? AND user_name = 'validators'", String.class,
				fixture.getBatchInstanceIdentifier()));
		// Waits at most 5000 ms for two messages, one per address in the list.
		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		final MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals("Batch instance " + fixture.getBatchInstanceIdentifier() + " is assigned to you", mail.getSubject());
		assertEquals("Please check the prices.", GreenMailUtil.getBody(mail));
	}

	@Test
	public void aRoleWithoutUsersNeedsConfirmationAndAFailedMailIsTold() throws Exception {
		// auditors has no users. With the sixth argument false the call stops at NO_USER_IN_ROLE;
		// repeating it with true goes through as SUCCESS.
		assertEquals("NO_USER_IN_ROLE", rvService.suspendBatchWithEmailNotification("", "", "auditors", false,
				fixture.getBatchInstanceIdentifier(), false, false));
		assertEquals("SUCCESS", rvService.suspendBatchWithEmailNotification("", "", "auditors", false,
				fixture.getBatchInstanceIdentifier(), true, false));
		// A malformed recipient address makes the mail step fail, and the service reports this as
		// MAIL_FAILURE.
		assertEquals("MAIL_FAILURE", rvService.suspendBatchWithEmailNotification("not an address@", "", "carol", true,
				fixture.getBatchInstanceIdentifier(), false, true));
	}

	@Test
	public void fuzzySearchGivesTheRowsOfTheGroupsHoldingTheField() throws Exception {
		// The table name is unique per batch instance because it drops the first three characters
		// of the identifier; for example, BI1F4 gives rv_vendor_F4.
		final String table = "rv_vendor_" + fixture.getBatchInstanceIdentifier().substring(3);
		// Connects straight to dcma_export on the local MySQL, outside the webapp, to own the
		// customer table.
		final JdbcTemplate customerDb = new JdbcTemplate(new DriverManagerDataSource(
				"jdbc:mysql://127.0.0.1:3306/dcma_export?useSSL=false&characterEncoding=UTF-8", "dcma", "dcma"));
		customerDb.execute("CREATE TABLE " + table + " (vendor_id VARCHAR(10), vendor_name VARCHAR(100), iban VARCHAR(40))");
		// The finally block drops the table even when an assertion fails, so a rerun can create it
		// again.
		try {
			customerDb.update("INSERT INTO " + table + " VALUES ('V1', 'Initech Software', 'DE12500105170648489890'),"
					+ " ('V2', 'Globex Corporation', 'DE44500105175407324931')");
			fuzzyGroup(fixture, table, "Bank");
			// The group has to be learnt into its index before searchFuzzyDB can find rows.
			webapp.getContext().getBean(FuzzyDBService.class).learnDatabaseForGroup(fixture.getBatchClassIdentifier(), "Invoice", "Bank");
			// The result maps each group name to rows; the first row holds the field names in
			// field order, and each later row holds one match.
			final Map<String, List<List<String>>> groups = rvService.searchFuzzyDB(fixture.getBatchInstanceIdentifier(), "Invoice",
					"Initech", "IBAN");
			assertEquals(Arrays.asList(Arrays.asList("VendorName", "IBAN"), Arrays.asList("Initech Software",
					"DE12500105170648489890")), groups.get("Bank"));
			// A text that matches no row gives null rather than an empty map.
			assertNull(rvService.searchFuzzyDB(fixture.getBatchInstanceIdentifier(), "Invoice", "Umbrella", "IBAN"));
		} finally {
			customerDb.execute("DROP TABLE " + table);
		}
	}

	/**
	 * Gives the fixture's batch class the document type Invoice with the fields VendorName and IBAN, and the fuzzy DB field
	 * group of both over a table of dcma_export.
	 */
	static void fuzzyGroup(final BatchFixture fixture, final String table, final String groupName) {
		// Each insert returns the generated id, which links the chain connection → document type →
		// key mapping → group → field types.
		final long connection = fixture.insert("connections", "connection_name", "customers-" + table, "connection_url",
				"jdbc:mysql://127.0.0.1:3306/dcma_export", "user_name", "dcma", "password", "dcma", "database_type", "MARIADB",
				"database_name", "dcma_export", "port", 3306);
		final long documentType = fixture.insert("document_type", "batch_class_id", fixture.getBatchClassId(), "document_type_name",
				"Invoice", "min_confidence_threshold", 0, "fuzzy_connection_id", connection);
		final long keyMapping = fixture.insert("fuzzy_group_key_mapping", "database_column_name", "vendor_id");
		final long group = fixture.insert("fuzzy_field_group_details", "document_type_id", documentType, "group_name", groupName,
				"table_name", table, "fuzzy_connection_id", connection, "fuzzy_group_key_mapping_id", keyMapping);
		// The pre-increment gives the two fields field_order_number 1 and 2; the table name in the
		// identifier keeps identifiers distinct between runs.
		int order = 0;
		for (final String[] field : new String[][] {{"VendorName", "vendor_name"}, {"IBAN", "iban"}}) {
			final long fieldType = fixture.insert("field_type", "document_type_id", documentType, "field_type_name", field[0],
					"field_order_number", ++order, "identifier", "FT-" + field[0] + "-" + table);
			// Both columns are searchable and each is tied to its field type.
			fixture.insert("fuzzy_group_index_field_mapping", "fuzzy_field_group_details_id", group, "database_column_name",
					field[1], "is_searchable", true, "field_type_id", fieldType);
		}
	}

	@Test
	public void aTextSuggestsTypesAndACreatedRegexTypeIsOfferedNext() throws Exception {
		final String batchClass = fixture.getBatchClassIdentifier();
		final RegexSuggestDTO suggestions = rvService.getRegexSuggestions(batchClass, "INV-2024");
		// "INV-2024" yields three capitals, a quoted hyphen and four digits as the first
		// suggestion.
		assertEquals("[A-Z]{3}\\Q-\\E[0-9]{4}", suggestions.getRegexSuggestions().get(0));
		assertFalse(names(suggestions.getMatchedPrefinedTypes()).contains("INVOICE_NUMBER"));
		// A custom regex type, a composite of INVOICE_NUMBER and DATE, and a dictionary type are
		// created in turn.
		rvService.createType(batchClass, "CUSTOM", "INVOICE_NUMBER", suggestions.getRegexSuggestions().get(0), null);
		rvService.createType(batchClass, "COMPOSITE", "INVOICE_REFERENCE", "INVOICE_NUMBER|DATE", null);
		rvService.createType(batchClass, "DICTIONARY", "CARRIER", null, Arrays.asList("DHL", "UPS"));
		// Another text of the same shape now matches the new type.
		assertTrue(names(rvService.getRegexSuggestions(batchClass, "ABC-1234").getMatchedPrefinedTypes()).contains("INVOICE_NUMBER"));
		final RegexSuggestDTO next = rvService.getRegexSuggestions(batchClass, "ABC-1234 ups");
		assertEquals(Arrays.asList("INVOICE_NUMBER", "ALL"), next.getSuggestedTypesForComposite());
		assertTrue(names(next.getUnmatchedPrefinedTypes()).contains("CARRIER"));
		// Composite definitions are stored as name=definition lines in
		// knowledge-base/regex/composite.txt under the batch class folder.
		final String composites = new String(Files.readAllBytes(new File(webapp.getContext().getBean(BatchSchemaService.class)
				.getBaseFolderLocation(), batchClass + "/knowledge-base/regex/composite.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(composites, composites.contains("INVOICE_REFERENCE=INVOICE_NUMBER|DATE"));
		try {
			// The malformed pattern has to be rejected with a UIException that names it; fail() is
			// reached only if no exception is thrown.
			rvService.createType(batchClass, "CUSTOM", "BROKEN", "[A-", null);
			fail();
		} catch (final UIException uiException) {
			assertTrue(uiException.getMessage().contains("[A-"));
		}
	}

	private static List<String> names(final List<TypeDef> types) {
		final List<String> names = new ArrayList<String>();
		for (final TypeDef type : types) {
			names.add(type.getName());
		}
		return names;
	}

	@Test
	public void learnFilesQueuesThePagesForTheAutoLearn() throws Exception {
		final String base = webapp.getContext().getBean(BatchSchemaService.class).getBaseFolderLocation();
		final String bi = fixture.getBatchInstanceIdentifier();
		// Writes a four-byte page0.tif and an HOCR file with three words for the page the requests
		// refer to.
		Files.write(new File(fixture.getBatchFolder(), "page0.tif").toPath(), new byte[] {'I', 'I', 42, 0});
		HocrFiles.write(new File(fixture.getBatchFolder(), "page0_HOCR.xml"), "en", "Invoice Number Total");
		fixture.documentType("Invoice");
		fixture.insert("server_lock", "service_type", "DOCUMENT_MACHINE_LEARNING", "locked_object_id", fixture.getBatchClassIdentifier());
		final String bc = fixture.getBatchClassIdentifier();
		// learnFiles queues files here; a save counts as done once no file starting with the batch
		// instance identifier and an underscore is left.
		final File queue = new File(base, "files_to_learn");
		// Saves in a row, each of several documents, whose requests (one a document, as the screen sends them) come at once
		final int documents = 6;
		for (int save = 0; save < 3; save++) {
			// The barrier of six holds every request until all six threads are ready, so the
			// learnFiles calls start together.
			final CyclicBarrier together = new CyclicBarrier(documents);
			final List<Callable<Void>> requests = new ArrayList<Callable<Void>>();
			for (int document = 0; document < documents; document++) {
				// Type names are distinct across saves; for example, save 1 and document 3 give
				// Document13.
				final String type = "Document" + save + document;
				requests.add(() -> {
					together.await();
					rvService.learnFiles(bi, type, Arrays.asList("http://host/dcma/dcma-batches/" + bi + "/page0.png"), Collections
							.<String> emptyList(), Collections.<String> emptyList());
					return null;
				});
			}
			final ExecutorService requestThreads = Executors.newFixedThreadPool(documents);
			for (final Future<Void> request : requestThreads.invokeAll(requests)) {
				// get() rethrows any exception raised on a request thread, which fails the test
				// here.
				request.get();
			}
			requestThreads.shutdown();
			// Polls every 100 ms, at most 300 times (about 30 s), for the queue to empty.
			for (int wait = 0; wait < 300 && queue.list((folder, name) -> name.startsWith(bi + "_")).length > 0; wait++) {
				Thread.sleep(100);
			}
			for (int document = 0; document < documents; document++) {
				// Each document type gets its own sample folder with a First_Page subfolder
				// holding the HOCR page.
				final File sample = new File(base, bc + "/lucene-search-classification-sample/Document" + save + document
						+ "/Document" + save + document + "_First_Page/page0_HOCR.xml");
				assertTrue(sample + " is learnt", sample.isFile());
			}
			try (IndexReader index = IndexReader.open(FSDirectory.open(new File(base, bc + "/lucene-search-classification-index")))) {
				// The index keeps growing across saves, so after save 2 it must hold 6 × 3 = 18
				// pages.
				assertEquals("pages in the sample index after save " + save, documents * (save + 1), index.numDocs());
			}
		}
	}
}
