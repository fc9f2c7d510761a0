/*
 * Runs the export to web service plug-in against a receiver started once for the class on a free
 * port; the receiver stores each upload in a temp folder under a folder per batch instance.
 * setUpBatch must run before runPlugin. It writes the plug-in switch and one ws_export_details
 * row, creates a batch instance with two Invoice documents and their PDFs, and records the
 * instance identifier the assertions use to find the received folder. The tests cover Basic and
 * OAuth 2 uploads, a client class compiled into a jar at run time, a refused request, the switch
 * off and name pattern resolution.
 */
package com.telrinex.dcma.export.webservice;

import static com.telrinex.dcma.workflow.BatchFixture.pdf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.encryption.util.StoredPasswords;
import com.telrinex.dcma.standin.webservice.WebServiceReceiverStandIn;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The export to web service plug-in through the plug-in example: the REST client with Basic and OAuth 2
 * authentication and a client jar of the batch class, against the web service receiver stand-in (with its token
 * endpoint); the file names built from the name pattern.
 */
public class ExportToWebServiceTest extends AbstractPluginTest {

	private static final String PLUGIN = "EXPORT_TO_WEB_SERVICE_PLUGIN";

	/**
	 * Parts are joined at each &, so for DOC1 this yields the instance identifier, an underscore
	 * and INV-17.
	 */
	private static final String NAME_PATTERN = "$BATCH_IDENTIFIER&_&$DLF:InvoiceNumber";

	/**
	 * The format placeholders go unfilled to BatchFixture.batchInstance, and the documents' PDF
	 * paths use them too.
	 */
	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLevelFields><BatchLevelField><Name>Region</Name>"
			+ "<Value>EMEA</Value></BatchLevelField></BatchLevelFields><Documents>" + document("DOC1", "INV-17")
			+ document("DOC2", "INV-18") + "</Documents></Batch>";

	private static final String CLIENT_CLASS = "com.example.wsclient.InvoiceClient";

	/**
	 * Compiled at test time by writeClientJar. It posts the files as a multipart body, with the
	 * AuthenticationMetadata token in the Authorization header, and sends batchInstance with a
	 * -jar suffix. The receiver therefore stores this upload apart from the plug-in's own REST
	 * upload, and the test can tell which path ran.
	 */
	private static final String CLIENT_SOURCE = "package com.example.wsclient;\n"
			+ "import java.io.File;\nimport java.util.List;\n"
			+ "import com.telrinex.dcma.export.webservice.AuthDetails.AuthenticationMetadata;\n"
			+ "import org.apache.http.client.methods.CloseableHttpResponse;\nimport org.apache.http.client.methods.HttpPost;\n"
			+ "import org.apache.http.entity.mime.MultipartEntityBuilder;\n"
			+ "import org.apache.http.impl.client.CloseableHttpClient;\nimport org.apache.http.impl.client.HttpClients;\n"
			+ "public class InvoiceClient {\n"
			+ "  public String exportToWebService(String batchInstance, String url, List<String> files, AuthenticationMetadata auth)"
			+ " throws Exception {\n"
			+ "    HttpPost post = new HttpPost(url);\n"
			+ "    post.setHeader(\"Authorization\", auth.getAuthorizationToken());\n"
			+ "    MultipartEntityBuilder body = MultipartEntityBuilder.create().addTextBody(\"batchInstance\", batchInstance + \"-jar\");\n"
			+ "    for (String file : files) { body.addBinaryBody(new File(file).getName(), new File(file)); }\n"
			+ "    post.setEntity(body.build());\n"
			+ "    try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post)) {\n"
			+ "      return String.valueOf(response.getStatusLine().getStatusCode());\n    }\n  }\n}\n";

	private static WebServiceReceiverStandIn receiver;

	private static File store;

	private static String receiverUrl;

	private static String baseFolder;

	private String batchInstance;

	@BeforeClass
	public static void startReceiver() throws Exception {
		store = Files.createTempDirectory("ws-receiver").toFile();
		// Port 0 lets the system pick a free port, which getPort reads back. The two credential
		// pairs are the Basic user and password and the OAuth 2 client id and secret that the
		// tests below send.
		receiver = new WebServiceReceiverStandIn(0, store, "exporter", "Ws-pass1", "ws-client", "ws-secret");
		receiver.start();
		receiverUrl = "http://127.0.0.1:" + receiver.getPort();
		baseFolder = context.getBean(BatchSchemaService.class).getBaseFolderLocation();
	}

	@AfterClass
	public static void stopReceiver() {
		receiver.stop();
	}

	@Test
	public void restExportWithBasicAuthSendsBatchXmlAndNamedPdfsAndRemovesTheCopies() throws Exception {
		setUpBatch("ON", "BASIC_AUTHENTICATION", "exporter", "Ws-pass1", null, false, null);
		runPlugin(PLUGIN);
		final File received = new File(store, batchInstance);
		// The batch XML is named from the pattern for the first document, INV-17, with _batch.xml
		// appended.
		assertTrue(new String(Files.readAllBytes(new File(received, batchInstance + "_INV-17_batch.xml").toPath()),
				StandardCharsets.UTF_8).contains("<BatchInstanceIdentifier>" + batchInstance + "</BatchInstanceIdentifier>"));
		assertArrayEquals(pdf("DOC1"), Files.readAllBytes(new File(received, batchInstance + "_INV-17.pdf").toPath()));
		assertArrayEquals(pdf("DOC2"), Files.readAllBytes(new File(received, batchInstance + "_INV-18.pdf").toPath()));
		// Exactly the XML and the two PDFs reach the receiver, nothing more.
		assertEquals(3, received.list().length);
		assertNoCopiesLeft();
	}

	@Test
	public void oauth2TokenGoesInTheHeaderOrInTheUrl() throws Exception {
		for (final boolean isAddedToUrl : new boolean[] {false, true}) {
			// On the second pass, the first pass's batch is removed before a new fixture replaces
			// it.
			if (null != batch) {
				removeBatch();
			}
			setUpBatch("ON", "OAUTH_2", "ws-client", "ws-secret", receiverUrl + "/oauth/token", isAddedToUrl, null);
			runPlugin(PLUGIN);
			// Both token placements, header and URL, must deliver the same three files.
			assertEquals(3, new File(store, batchInstance).list().length);
		}
	}

	@Test
	public void clientJarOfTheBatchClassIsCalledWithTheOAuth2Token() throws Exception {
		setUpBatch("ON", "OAUTH_2", "ws-client", "ws-secret", receiverUrl + "/oauth/token", false, "invoice-client.zip");
		// The jar goes under the batch class folder in Web-Service-Export, and the upload checked
		// below shows CLIENT_CLASS was loaded from it.
		writeClientJar(new File(baseFolder, batch.getBatchClassIdentifier() + "/Web-Service-Export/invoice-client.jar"));
		runPlugin(PLUGIN);
		assertArrayEquals(pdf("DOC2"), Files.readAllBytes(new File(store, batchInstance + "-jar/" + batchInstance + "_INV-18.pdf")
				.toPath()));
		// File.list returns null for a folder that does not exist, so nothing arrived under the
		// plain instance name.
		assertNull(new File(store, batchInstance).list());
	}

	@Test
	public void requestWithoutCredentialsIsRefusedAndFailsTheExport() throws Exception {
		// No auth type and no credentials, so the receiver refuses the upload.
		setUpBatch("ON", null, null, null, null, false, null);
		try {
			runPlugin(PLUGIN);
			fail("The export went on after the web service refused it.");
		} catch (final DCMAException dcmaException) {
			// The refusal surfaces as a DCMAException with exactly this message.
			assertEquals("Could not export file.", dcmaException.getMessage());
		}
		assertNull(new File(store, batchInstance).list());
		// The temp copies are removed even when the export fails.
		assertNoCopiesLeft();
	}

	@Test
	public void switchOffSendsNothing() throws Exception {
		setUpBatch("OFF", "BASIC_AUTHENTICATION", "exporter", "Ws-pass1", null, false, null);
		runPlugin(PLUGIN);
		assertNull(new File(store, batchInstance).list());
	}

	@Test
	public void dynamicNamesResolveKeywordsFieldsAndDatesAndStayInTheTempFolder() throws Exception {
		setUpBatch("ON", null, null, null, null, false, null);
		// The port is dropped: capture7:8080 resolves to capture7 in $SERVER_NAME below.
		batch.getJdbc().update("UPDATE batch_instance SET executing_server = ? WHERE identifier = ?", "capture7:8080",
				batchInstance);
		final ExportToWebServicePluginConfigurationDetails details = context
				.getBean(ExportToWebServicePluginConfigurationDetails.class);
		final Document doc2 = readBatch().getDocuments().getDocument().get(1);
		// Traced: $BATCH_CLASS gives the class identifier, $DOCUMENT_TYPE gives Invoice,
		// $DOCUMENT_ID gives DOC2, $SERVER_NAME gives capture7 and $BATCH_FIELD_VALUE:Region gives
		// EMEA, with each literal - kept between them.
		assertEquals(batch.getBatchClassIdentifier() + "-Invoice-DOC2-capture7-EMEA", details.getDynamicFolderName(batchInstance,
				doc2, "$BATCH_CLASS&-&$DOCUMENT_TYPE&-&$DOCUMENT_ID&-&$SERVER_NAME&-&$BATCH_FIELD_VALUE:Region"));
		// An unknown $DLF field resolves to an empty part instead of failing, which leaves INV-18
		// followed by _x.
		assertEquals("INV-18_x", details.getDynamicFolderName(batchInstance, doc2, "$DLF:InvoiceNumber&$DLF:NoSuchField&_x"));
		// A blank pattern gives an empty name.
		assertEquals("", details.getDynamicFolderName(batchInstance, doc2, " "));
		// With no document given, $DLF resolves to INV-17, the first document's value.
		assertEquals("INV-17" + new SimpleDateFormat("yyyyMMdd").format(new Date()), details.getDynamicFolderName(batchInstance,
				null, "$DLF:InvoiceNumber&$DATE(yyyyMMdd)"));
		try {
			// The parts .., /, .. and the number form a relative path that climbs out of the temp
			// folder, so getFilePaths refuses it.
			details.getFilePaths(batchInstance, "PDF", "..&/&..&/&$DLF:InvoiceNumber");
			fail("A name leaving the temp folder was accepted.");
		} catch (final DCMAException dcmaException) {
			assertTrue(dcmaException.getMessage(), dcmaException.getMessage().startsWith("Export file path is outside"));
		}
	}

	/**
	 * Export copies in the temp folder under the base folder start with the instance identifier;
	 * none may remain after the export.
	 */
	private void assertNoCopiesLeft() {
		for (final String name : new File(baseFolder, "temp").list()) {
			assertFalse(name, name.startsWith(batchInstance));
		}
	}

	/**
	 * Makes the batch class with its plug-in switch and its REST export to the receiver stand-in, and the batch instance
	 * with two documents.
	 */
	private void setUpBatch(final String switchValue, final String authType, final String user, final String password,
			final String tokenUrl, final boolean isAddedToUrl, final String customFileName) throws Exception {
		// A new fixture on each call, assigned to the batch field that the other helpers and the
		// OAuth loop read.
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, "exportwebservice.switch", switchValue);
		// Null arguments store nulls, which the refusal and dynamic name tests use for a setup
		// without authentication. A given password is stored in encrypted form through
		// StoredPasswords.
		batch.insert("ws_export_details", "batch_class_id", batch.getBatchClassId(), "ws_type", "REST", "ws_url", receiverUrl
				+ "/upload", "export_file_type", "PDF", "export_file_name", NAME_PATTERN, "custom_file_name", customFileName,
				"class_name", CLIENT_CLASS, "auth_type", authType, "username_or_client_id", user, "password_or_client_secret",
				null == password ? null : StoredPasswords.encrypt(password), "access_token_url", tokenUrl, "is_added_to_url",
				isAddedToUrl);
		batch.batchInstance(BATCH_XML);
		batchInstance = batch.getBatchInstanceIdentifier();
		// These PDFs are what the export sends and what the assertions compare against pdf().
		batch.pdfs("DOC1", "DOC2");
	}

	private static String document(final String identifier, final String invoiceNumber) {
		// Each PDF path is built from the placeholders %3$s and %1$s, so the instance identifier
		// names the folder that holds the PDF.
		return "<Document><Identifier>" + identifier + "</Identifier><Type>Invoice</Type><FinalMultiPagePdfFilePath>%3$s/%1$s/"
				+ identifier + ".pdf</FinalMultiPagePdfFilePath><DocumentLevelFields><DocumentLevelField><Name>InvoiceNumber</Name>"
				+ "<Value>" + invoiceNumber + "</Value></DocumentLevelField></DocumentLevelFields></Document>";
	}

	/**
	 * Compiles the client class against the test's class path and puts it in a jar.
	 */
	private static void writeClientJar(final File jar) throws Exception {
		final File sources = Files.createTempDirectory("ws-client").toFile();
		final File source = new File(sources, "com/example/wsclient/InvoiceClient.java");
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), CLIENT_SOURCE.getBytes(StandardCharsets.UTF_8));
		// The test class path lets the source resolve HttpClient and AuthenticationMetadata; run
		// returns 0 on success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
				source.getPath()));
		jar.getParentFile().mkdirs();
		// The jar holds only the one class entry, under its package path.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("com/example/wsclient/InvoiceClient.class"));
			out.write(Files.readAllBytes(new File(sources, "com/example/wsclient/InvoiceClient.class").toPath()));
			out.closeEntry();
		}
		// Once the jar is written, the sources folder and its compiled class are deleted.
		FileUtils.deleteDirectory(sources);
	}
}
