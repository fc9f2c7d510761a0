/*
 * Exports a batch through the CMIS_EXPORT plug-in into an in-memory CMIS repository and reads back
 * what arrived. The server, the Spring context and a client session are static and start once for
 * the whole class. Each test first calls setUp, which builds a batch class configured for the
 * export, writes its mapping and aspect files and the uploaded PDFs, and returns the parsed batch.
 * The test then calls the exporter and looks objects up by path through the shared session.
 * removeBatchClass runs after each test and relies on setUp having assigned batchClass.
 */
package com.telrinex.dcma.cmis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlanex.InMemoryCmisServer;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.encryption.util.StoredPasswords;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.WorkflowConstants;

import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXB;

import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.client.runtime.SessionFactoryImpl;
import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.apache.chemistry.opencmis.commons.SessionParameter;
import org.apache.chemistry.opencmis.commons.enums.BindingType;
import org.apache.chemistry.opencmis.commons.exceptions.CmisObjectNotFoundException;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Exports a batch uploaded from a device through {@link CMISExporter#exportFilesFromExternalBatch} (the mobile export's
 * CMIS_EXPORT step) to the OpenCMIS InMemory server over CMIS 1.1.
 */
public class CMISExportTest {

	/**
	 * Maps the document type Invoice to the repository type ComplexType and each of its fields, as
	 * Type.Field keys, to a property id; the first test expects Codes to arrive as a list of
	 * values through IntPropMV.
	 */
	private static final String MAPPING = "Invoice=ComplexType\nInvoice.InvoiceNumber=StringProp\nInvoice.InvoiceDate=DateTimeProp\n"
			+ "Invoice.Amount=DecimalProp\nInvoice.Quantity=IntProp\nInvoice.Codes=IntPropMV\n";

	/**
	 * For Invoice, names the secondary type MySecondaryType, then pipe-separated Field::property
	 * pairs; Quantity is also in MAPPING, so the first test expects it in both IntProp and
	 * SecondaryIntegerProp.
	 */
	private static final String ASPECTS = "Invoice=MySecondaryType|Vendor::SecondaryStringProp|Quantity::SecondaryIntegerProp\n";

	/**
	 * The format arguments are, in order: batch instance id, batch class id, local path (the
	 * upload folder), invoice date and amount. DOC1 carries six fields; DOC2 is a Receipt with no
	 * fields and no mapping.
	 */
	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLocalPath>%3$s</BatchLocalPath><Documents>"
			+ "<Document><Identifier>DOC1</Identifier><Type>Invoice</Type><MultiPagePdfFile>DOC1.pdf</MultiPagePdfFile>"
			+ "<DocumentLevelFields>" + field("InvoiceNumber", "INV-7", "STRING") + field("InvoiceDate", "%4$s", "DATE")
			+ field("Amount", "%5$s", "DOUBLE") + field("Quantity", "3", "LONG") + field("Codes", "1;2;3", "LONG")
			+ field("Vendor", "ACME", "STRING") + "</DocumentLevelFields></Document>"
			+ "<Document><Identifier>DOC2</Identifier><Type>Receipt</Type><MultiPagePdfFile>DOC2.pdf</MultiPagePdfFile></Document>"
			+ "</Documents></Batch>";

	/**
	 * Its Atom URL is read from the running server, so nothing here depends on a fixed port.
	 */
	private static InMemoryCmisServer server;

	private static ClassPathXmlApplicationContext context;

	/**
	 * Client session used only to read back what the exporter wrote; the exporter connects on its
	 * own with the plug-in settings.
	 */
	private static Session repository;

	/**
	 * A new folder for each test; the batch XML's BatchLocalPath points at it, so the exporter
	 * reads DOC1.pdf and DOC2.pdf from here.
	 */
	@Rule
	public final TemporaryFolder uploadFolder = new TemporaryFolder();

	private BatchFixture batchClass;

	@BeforeClass
	public static void startServerAndContext() throws Exception {
		server = InMemoryCmisServer.start(0);
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
		final Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(SessionParameter.USER, InMemoryCmisServer.USER);
		parameters.put(SessionParameter.PASSWORD, InMemoryCmisServer.PASSWORD);
		// The same CMIS 1.1 URL is given to the exporter in setUp, so both sides talk to one
		// repository through the same binding.
		parameters.put(SessionParameter.ATOMPUB_URL, getAtom11Url());
		parameters.put(SessionParameter.BINDING_TYPE, BindingType.ATOMPUB.value());
		parameters.put(SessionParameter.REPOSITORY_ID, InMemoryCmisServer.REPOSITORY_ID);
		repository = SessionFactoryImpl.newInstance().createSession(parameters);
	}

	@AfterClass
	public static void stopServerAndContext() throws Exception {
		// The context is closed before the server, so it shuts down while the repository is still
		// reachable.
		context.close();
		server.stop();
	}

	@After
	public void removeBatchClass() throws Exception {
		// Deletes the batch class folder under the base folder, which holds the mapping files
		// setUp wrote, then removes the fixture's batch class.
		FileUtils.deleteDirectory(new File(context.getBean(BatchSchemaService.class).getBaseFolderLocation(),
				batchClass.getBatchClassIdentifier()));
		batchClass.remove();
	}

	@Test
	public void switchOnUploadsDocumentsWithConvertedPropertiesAspectsAndBatchXml() throws Exception {
		// The date matches the configured dd/MM/yyyy format and the amount is a plain decimal, so
		// every mapped value converts.
		final Batch batch = setUp("ON", "31/12/2023", "1234.50");
		context.getBean(CMISExporter.class).exportFilesFromExternalBatch(batch, batchClass.getBatchClassIdentifier(), "device-1");

		// The path is the configured root folder Exports/<batch class id>, then the device id,
		// then the batch instance id.
		final String folder = "/Exports/" + batchClass.getBatchClassIdentifier() + "/device-1/" + batch.getBatchInstanceIdentifier() + "/";
		final Document invoice = (Document) repository.getObjectByPath(folder + "DOC1.pdf");
		assertEquals("ComplexType", invoice.getType().getId());
		assertEquals("application/pdf", invoice.getContentStreamMimeType());
		// The content must equal the bytes setUp wrote, "%PDF DOC1".
		assertArrayEquals("%PDF DOC1".getBytes(StandardCharsets.US_ASCII), IOUtils.toByteArray(invoice.getContentStream().getStream()));
		assertEquals("INV-7", invoice.getPropertyValue("StringProp"));
		final Calendar date = invoice.getPropertyValue("DateTimeProp");
		// Calendar.MONTH is zero-based, so December is compared through the Calendar.DECEMBER
		// constant; 31/12/2023 read as dd/MM/yyyy gives year 2023, month December, day 31.
		assertEquals(Arrays.asList(2023, Calendar.DECEMBER, 31), Arrays.asList(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH)));
		// compareTo ignores scale, so 1234.50 and 1234.5 both pass.
		assertEquals(0, new BigDecimal("1234.50").compareTo(invoice.getPropertyValue("DecimalProp")));
		assertEquals(BigInteger.valueOf(3), invoice.getPropertyValue("IntProp"));
		// "1;2;3" is split on semicolons into three BigIntegers for the multi-valued property.
		assertEquals(Arrays.asList(BigInteger.ONE, BigInteger.valueOf(2), BigInteger.valueOf(3)), invoice.getPropertyValue("IntPropMV"));
		// The aspect file adds MySecondaryType to the document's secondary types and fills its two
		// properties from Vendor and Quantity.
		assertTrue(invoice.<List<String>> getPropertyValue(PropertyIds.SECONDARY_OBJECT_TYPE_IDS).contains("MySecondaryType"));
		assertEquals("ACME", invoice.getPropertyValue("SecondaryStringProp"));
		assertEquals(BigInteger.valueOf(3), invoice.getPropertyValue("SecondaryIntegerProp"));

		// DOC2's type Receipt has no mapping, so the test expects the base cmis:document type.
		assertEquals("cmis:document", ((Document) repository.getObjectByPath(folder + "DOC2.pdf")).getType().getId());
		// With the batch XML switch ON, the batch XML is uploaded as <batch instance id>_batch.xml
		// beside the documents, and it must unmarshal back to the same batch.
		final Document batchXml = (Document) repository.getObjectByPath(folder + batch.getBatchInstanceIdentifier() + "_batch.xml");
		assertEquals(batch.getBatchInstanceIdentifier(), JAXB.unmarshal(batchXml.getContentStream().getStream(), Batch.class)
				.getBatchInstanceIdentifier());
	}

	@Test
	public void valuesThatDoNotConvertAreLeftOutAndAnExportAgainReplacesTheFolder() throws Exception {
		// "2023-12-31" does not fit dd/MM/yyyy and "12,50 EUR" is not a number, so both values
		// fail to convert.
		final Batch batch = setUp("ON", "2023-12-31", "12,50 EUR");
		final CMISExporter exporter = context.getBean(CMISExporter.class);
		exporter.exportFilesFromExternalBatch(batch, batchClass.getBatchClassIdentifier(), null);
		// With a null device id, the expected path repeats the batch class id where the device id
		// would go.
		final String folder = "/Exports/" + batchClass.getBatchClassIdentifier() + "/" + batchClass.getBatchClassIdentifier() + "/"
				+ batch.getBatchInstanceIdentifier() + "/";
		final CmisObject first = repository.getObjectByPath(folder + "DOC1.pdf");
		// Values that fail to convert are left out rather than failing the upload, while
		// StringProp is still set.
		assertNull(first.getPropertyValue("DateTimeProp"));
		assertNull(first.getPropertyValue("DecimalProp"));
		assertEquals("INV-7", first.getPropertyValue("StringProp"));

		// An empty device id is expected to give the same folder as null, so this second export
		// targets the folder filled above.
		exporter.exportFilesFromExternalBatch(batch, batchClass.getBatchClassIdentifier(), "");
		// Clears the session's object cache so the lookups below fetch fresh objects instead of
		// those cached after the first export.
		repository.clear();
		// The trailing slash is cut off because a folder is looked up by its own path.
		final Folder batchFolder = (Folder) repository.getObjectByPath(folder.substring(0, folder.length() - 1));
		// The three children are DOC1.pdf, DOC2.pdf and the batch XML; the count stays at three
		// after two exports, so the second export replaced the folder rather than adding copies.
		assertEquals(3, batchFolder.getChildren().getTotalNumItems());
		// A new object id for DOC1.pdf shows the document was created again, not kept.
		assertFalse(first.getId().equals(repository.getObjectByPath(folder + "DOC1.pdf").getId()));
	}

	/**
	 * With the switch OFF nothing is created, not even the root folder, so the lookup below throws
	 * the expected CmisObjectNotFoundException.
	 */
	@Test(expected = CmisObjectNotFoundException.class)
	public void switchOffUploadsNothing() throws Exception {
		final Batch batch = setUp("OFF", "31/12/2023", "12.50");
		context.getBean(CMISExporter.class).exportFilesFromExternalBatch(batch, batchClass.getBatchClassIdentifier(), "device-1");
		repository.getObjectByPath("/Exports/" + batchClass.getBatchClassIdentifier());
	}

	/**
	 * Makes the batch class with the CMIS export configuration and its mapping files, and a batch as the mobile upload
	 * leaves it: batch XML and multipage files in the upload folder.
	 */
	private Batch setUp(final String switchValue, final String invoiceDate, final String amount) throws Exception {
		// A new batch class for each call; removeBatchClass deletes it after the test.
		batchClass = new BatchFixture(context);
		final String id = batchClass.getBatchClassIdentifier();
		// Keys and values alternate. The password is passed through StoredPasswords.encrypt, the
		// root folder is Exports/<id>, and the date format dd/MM/yyyy is the one the tests' date
		// strings are checked against.
		batchClass.plugin("CMIS_EXPORT", key(CMISProperties.CMIS_EXPORT_SWITCH), switchValue, key(CMISProperties.CMIS_SERVER_URL),
				getAtom11Url(), key(CMISProperties.CMIS_SERVER_USER_NAME), InMemoryCmisServer.USER,
				key(CMISProperties.CMIS_SERVER_PASSWORD), StoredPasswords.encrypt(InMemoryCmisServer.PASSWORD),
				key(CMISProperties.CMIS_REPOSITORY_ID), InMemoryCmisServer.REPOSITORY_ID, key(CMISProperties.CMIS_ROOT_FOLDER),
				"Exports/" + id, key(CMISProperties.CMIS_VERSION), "1.1", key(CMISProperties.CMIS_ASPECT_SWITCH), "ON",
				key(CMISProperties.CMIS_ASPECT_MAPPING_FILE_NAME), "cmis-aspects.properties",
				key(CMISProperties.CMIS_PLUGIN_MAPPING_FILE_NAME), "cmis-mapping.properties",
				key(CMISProperties.CMIS_DOCUMENT_VERSIONING_STATE), "NONE", key(CMISProperties.CMIS_RETRY_COUNT), "1",
				key(CMISProperties.CMIS_RETRY_INTERVAL), "10", key(CMISProperties.CMIS_DATE_FORMAT), "dd/MM/yyyy",
				key(CMISProperties.CMIS_EXPORT_BATCH_XML), "ON");
		// The file names written here must match the mapping and aspect file names configured
		// above.
		final File mappingFolder = new File(context.getBean(BatchSchemaService.class).getAbsolutePath(id, "cmis-plugin-mapping", true));
		Files.write(new File(mappingFolder, "cmis-mapping.properties").toPath(), MAPPING.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(mappingFolder, "cmis-aspects.properties").toPath(), ASPECTS.getBytes(StandardCharsets.UTF_8));
		for (final String documentId : new String[] {"DOC1", "DOC2"}) {
			// The file names match the MultiPagePdfFile values in BATCH_XML; the content is "%PDF
			// " followed by the document id.
			Files.write(uploadFolder.newFile(documentId + ".pdf").toPath(), ("%PDF " + documentId).getBytes(StandardCharsets.US_ASCII));
		}
		// The batch instance id is "BI-" followed by the batch class id; for example, a class id X
		// gives BI-X, and the batch XML file is then named BI-X_batch.xml.
		return JAXB.unmarshal(new StringReader(String.format(BATCH_XML, "BI-" + id, id, uploadFolder.getRoot().getAbsolutePath(),
				invoiceDate, amount)), Batch.class);
	}

	private static String key(final CMISProperties property) {
		return property.getPropertyKey();
	}

	private static String getAtom11Url() {
		// Swaps the server's /atom endpoint for /atom11, the CMIS 1.1 AtomPub binding; replace
		// changes every occurrence of "/atom" in the URL.
		return server.getAtomUrl().replace("/atom", "/atom11");
	}

	/**
	 * Builds one DocumentLevelField element with name, value and type; the value is inserted as
	 * given.
	 */
	private static String field(final String name, final String value, final String type) {
		return "<DocumentLevelField><Name>" + name + "</Name><Value>" + value + "</Value><Type>" + type + "</Type></DocumentLevelField>";
	}
}
