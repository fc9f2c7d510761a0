package com.telrinex.dcma.idm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.infor.idm.standin.IDMStandInServer;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.encryption.util.StoredPasswords;
import com.telrinex.dcma.idm.service.IDMExportService;
import com.telrinex.dcma.idm.service.configuration.IDMPluginProperties.IDMPluginConfiguration;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * IDM_EXPORT_PLUGIN through the plug-in example: the documents of a batch of an Invoice and a PurchaseOrder go to
 * the IDM stand-in server (on 127.0.0.1, through the ICP client stand-in) with their mapped attributes, ACL and
 * searchable PDF, and the folder export copies their BOD XML files.
 */
public class IDMExportPluginTest extends AbstractPluginTest {

	/**
	 * Plug-in name, used both to configure the batch class and to run or export it.
	 */
	private static final String PLUGIN = "IDM_EXPORT_PLUGIN";

	private static final String USER = "idm-user";

	private static final String PASSWORD = "idm-secret";

	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLocalPath>@BASE@</BatchLocalPath><Documents>"
			+ "<Document><Identifier>DOC1</Identifier><Type>Invoice</Type><MultiPagePdfFile>DOC1.pdf</MultiPagePdfFile>"
			+ "<DocumentLevelFields><DocumentLevelField><Name>InvoiceNumber</Name><Value>INV-1001</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Total</Name><Value>99.50</Value></DocumentLevelField></DocumentLevelFields></Document>"
			+ "<Document><Identifier>DOC2</Identifier><Type>PurchaseOrder</Type><MultiPagePdfFile>DOC2.pdf</MultiPagePdfFile>"
			+ "<DocumentLevelFields><DocumentLevelField><Name>PONumber</Name><Value>PO-77</Value></DocumentLevelField>"
			+ "</DocumentLevelFields></Document></Documents></Batch>";

	/**
	 * The first test expects the following from this mapping: entity Supplier_Invoice,
	 * InvoiceNumber sent as InvoiceNo and Total as Amount (DECIMAL), Source fixed, ImportDate
	 * generated, Title merged from Finance and INV-1001 into FinanceINV-1001, ACL Finance, and the
	 * PDF named INV-1001.pdf. Dept is only a static value and is not sent as an attribute.
	 */
	private static final String INVOICE_MAPPING = "Invoice=Supplier_Invoice\nStatic_Values=Dept\nSV_Dept=Finance\n"
			+ "Static_Fields=Source:String\nSF_Source=Telrinex\nGenerated_Fields=ImportDate:Timestamp\nGF_ImportDate=CurrentDate\n"
			+ "Index_Fields=InvoiceNumber:String,Total:Decimal\nIF_InvoiceNumber=InvoiceNo\nIF_Total=Amount\n"
			+ "Merge_Fields=Title:String\nMF_Title=SV_Dept+IF_InvoiceNumber\nACL_Fields=SV_Dept\n"
			+ "Searchable_PDF_Name=IF_InvoiceNumber\n";

	/**
	 * This mapping has no entity, ACL or PDF-name lines, and the test expects entity
	 * PurchaseOrder, an empty acl and the resource name Searchable-PDF.pdf for it.
	 */
	private static final String PURCHASE_ORDER_MAPPING = "Static_Fields=Source:String\nSF_Source=Telrinex\n"
			+ "Index_Fields=PONumber:String\nIF_PONumber=OrderNo\n";

	/**
	 * Holds the store, the mapping folders and the export folder, and deletes them after each
	 * test.
	 */
	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();

	private IDMStandInServer idm;

	private File store;

	private File exportFolder;

	@Before
	public void startIdm() throws Exception {
		// Tests count this folder's entries to prove that nothing was uploaded.
		store = temp.newFolder("idm-store");
		// Only the path is made here, so the folder's absence shows that no BOD file was copied.
		exportFolder = new File(temp.getRoot(), "bod-export");
		idm = new IDMStandInServer(0, store, USER, PASSWORD, null);
		// The URL built in setUpBatch uses the port the server reports after start, because it was
		// created with port argument 0.
		idm.start();
	}

	@After
	public void stopIdm() throws Exception {
		idm.stop();
	}

	@Test
	public void exportLeavesTheItemsWithTheirMappedAttributesInIdmAndCopiesTheBodFiles() throws Exception {
		setUpBatch(PASSWORD, "ON", INVOICE_MAPPING);
		runPlugin(PLUGIN);

		// Items are numbered in upload order: 1 is DOC1, the invoice, and 2 is DOC2, the order.
		final Properties invoice = item("1");
		assertEquals("Supplier_Invoice", invoice.getProperty("entity"));
		assertAttribute(invoice, "Source", "Telrinex", "STRING");
		assertAttribute(invoice, "InvoiceNo", "INV-1001", "STRING");
		assertAttribute(invoice, "Amount", "99.50", "DECIMAL");
		assertAttribute(invoice, "Title", "FinanceINV-1001", "STRING");
		// ImportDate is generated at export time, so only its form is checked: a UTC timestamp to
		// the second, such as 2020-01-31T12:00:00Z.
		assertTrue(invoice.getProperty("attribute.ImportDate").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
		assertEquals("TIMESTAMP", invoice.getProperty("attribute.ImportDate.type"));
		assertFalse(invoice.containsKey("attribute.Dept"));
		assertEquals("Finance", invoice.getProperty("acl"));
		assertEquals("INV-1001.pdf", invoice.getProperty("resources"));
		// The stored PDF must be byte-identical to the batch's DOC1.pdf, stored under its mapped
		// name.
		assertArrayEquals(Files.readAllBytes(new File(batch.getBatchFolder(), "DOC1.pdf").toPath()), Files.readAllBytes(new File(
				store, "1/INV-1001.pdf").toPath()));

		final Properties order = item("2");
		assertEquals("PurchaseOrder", order.getProperty("entity"));
		assertAttribute(order, "OrderNo", "PO-77", "STRING");
		assertEquals("", order.getProperty("acl"));
		assertEquals("Searchable-PDF.pdf", order.getProperty("resources"));
		// No third item exists, so each document was uploaded once.
		assertFalse(new File(store, "3").exists());

		for (final String document : new String[] {"DOC1", "DOC2"}) {
			// BOD files land in a subfolder named after the batch instance identifier and must be
			// unchanged.
			assertArrayEquals(Files.readAllBytes(new File(batch.getBatchFolder(), document + "_BOD.xml").toPath()),
					Files.readAllBytes(new File(exportFolder, batch.getBatchInstanceIdentifier() + "/" + document + "_BOD.xml")
							.toPath()));
		}
	}

	@Test
	public void folderExportSwitchOffCopiesNoBodFile() throws Exception {
		setUpBatch(PASSWORD, "OFF", INVOICE_MAPPING);
		// Calls the export service directly, without the workflow.
		export();
		// Item 2 exists, so both documents went to IDM even with the folder copy switched off.
		assertTrue(new File(store, "2/item.properties").isFile());
		assertFalse(exportFolder.exists());
	}

	@Test
	public void refusedSignInFailsTheExportAndStoresNothing() throws Exception {
		setUpBatch("wrong", "ON", INVOICE_MAPPING);
		// The expected text may sit on any cause in the chain, which assertExportFails searches.
		assertExportFails("Sign-in refused");
		// An empty store shows that the refused sign-in stopped the export before any upload.
		assertEquals(0, store.list().length);
		assertFalse(exportFolder.exists());
	}

	@Test
	public void preparationErrorsStopTheExportBeforeAnythingIsUploaded() throws Exception {
		// a merge field naming a static value the mapping does not define
		setUpBatch(PASSWORD, "ON", INVOICE_MAPPING.replace("MF_Title=SV_Dept", "MF_Title=SV_Unknown"));
		// Any DCMAException passes here.
		assertExportFails(null);
		assertEquals(0, store.list().length);
		// setUpBatch reassigns the shared batch field, so the first fixture is removed before it
		// is replaced.
		batch.remove();
		// the second document has no searchable PDF
		setUpBatch(PASSWORD, "ON", INVOICE_MAPPING);
		// The batch XML is <instance id>_batch.xml in the batch folder; removing DOC2's PDF
		// element leaves DOC2 without a searchable PDF.
		final File batchXml = new File(batch.getBatchFolder(), batch.getBatchInstanceIdentifier() + "_batch.xml");
		Files.write(batchXml.toPath(), new String(Files.readAllBytes(batchXml.toPath()), StandardCharsets.UTF_8).replace(
				"<MultiPagePdfFile>DOC2.pdf</MultiPagePdfFile>", "").getBytes(StandardCharsets.UTF_8));
		assertExportFails("Searchable PDF is missing");
		// DOC1 is complete, yet nothing is stored: all documents are checked before any upload.
		assertEquals(0, store.list().length);
	}

	/**
	 * Makes the batch class with the plug-in's configuration, the batch instance with its batch XML, searchable PDFs and
	 * BOD XML files, and the mapping files.
	 */
	private void setUpBatch(final String password, final String folderExportSwitch, final String invoiceMapping)
			throws Exception {
		// A new unique folder on each call, so a second setUpBatch in the same test does not
		// overwrite the first mapping files.
		final File mappingFolder = temp.newFolder();
		Files.write(new File(mappingFolder, "Invoice_IDM.properties").toPath(), invoiceMapping.getBytes(StandardCharsets.ISO_8859_1));
		Files.write(new File(mappingFolder, "PurchaseOrder_IDM.properties").toPath(), PURCHASE_ORDER_MAPPING
				.getBytes(StandardCharsets.ISO_8859_1));
		// batch is the base class's field, which runPlugin and the assertions use.
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, IDMPluginConfiguration.IDM_EXPORT_URL.getPropertyKey(), "http://127.0.0.1:" + idm.getPort() + "/ca",
				IDMPluginConfiguration.IDM_EXPORT_USERNAME.getPropertyKey(), USER,
				IDMPluginConfiguration.IDM_EXPORT_PASSWORD.getPropertyKey(), StoredPasswords.encrypt(password),
				IDMPluginConfiguration.IDM_EXPORT_AUTHENTICATION_TYPE.getPropertyKey(), "BASIC",
				IDMPluginConfiguration.IDM_EXPORT_MAPPING_FILE.getPropertyKey(), mappingFolder.getPath(),
				IDMPluginConfiguration.FOLDER_EXPORT_SWITCH.getPropertyKey(), folderExportSwitch,
				IDMPluginConfiguration.FOLDER_EXPORT_PATH.getPropertyKey(), exportFolder.getPath());
		// The batch XML needs the absolute base folder in place of @BASE@.
		final String base = new File(context.getBean(BatchSchemaService.class).getBaseFolderLocation()).getAbsolutePath();
		batch.batchInstance(BATCH_XML.replace("@BASE@", base));
		batch.pdfs("DOC1", "DOC2");
		for (final String document : new String[] {"DOC1", "DOC2"}) {
			// Each BOD file's content names its document, so the byte comparison tells DOC1 and
			// DOC2 apart.
			Files.write(new File(batch.getBatchFolder(), document + "_BOD.xml").toPath(), ("<SyncCaptureDocument>" + document
					+ "</SyncCaptureDocument>").getBytes(StandardCharsets.UTF_8));
		}
	}

	private void export() throws DCMAException {
		context.getBean("idmExportService", IDMExportService.class).idmExport(new BatchInstanceID(batch
				.getBatchInstanceIdentifier()), PLUGIN);
	}

	/**
	 * @param message {@link String} text the failure's messages hold; null: any failure (a mapping error's message is only
	 *            logged)
	 */
	private void assertExportFails(final String message) {
		// fail throws an AssertionError, not a DCMAException, so a missing failure is not caught
		// below.
		try {
			export();
			fail("No failure: " + message);
		} catch (final DCMAException dcmaException) {
			final StringBuilder messages = new StringBuilder();
			// Collects getMessage and toString of every cause, because the expected text may be in
			// a wrapped cause or only in an exception's string form.
			for (Throwable cause = dcmaException; null != cause; cause = cause.getCause()) {
				messages.append(cause.getMessage()).append(" | ").append(cause).append(" | ");
			}
			// A null message accepts any DCMAException; otherwise the joined text must contain it.
			assertTrue(messages.toString(), null == message || messages.toString().contains(message));
		}
	}

	private Properties item(final String pid) throws Exception {
		final Properties item = new Properties();
		// Reads store/<pid>/item.properties as UTF-8 through a reader rather than in Properties'
		// byte-stream default.
		try (FileInputStream in = new FileInputStream(new File(store, pid + "/item.properties"))) {
			item.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return item;
	}

	private static void assertAttribute(final Properties item, final String name, final String value, final String type) {
		assertEquals(value, item.getProperty("attribute." + name));
		assertEquals(type, item.getProperty("attribute." + name + ".type"));
	}
}
