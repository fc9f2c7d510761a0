/*
 * Builds a batch class with the BOD plug-in, whose mapping folder is a temporary folder, and a
 * batch instance with two documents and a backup image for the page. It then writes one properties
 * mapping file per document type, runs the generator, and parses each document's
 * <identifier>_BOD.xml with a namespace-aware parser. XPath queries use prefix b for the BOD
 * namespace, bound once for the class. The tests cover the full mapping, the switch, mapping
 * errors searched along the cause chain, and a loaded mapping that is refreshed only after a
 * PropertiesFileChangedEvent. Each setUpBatch call makes a new fixture and mapping folder, so a
 * test with several cases removes the previous batch before the next setup.
 */
package com.telrinex.dcma.bodgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.bodgenerator.property.PropertyLoader;
import com.telrinex.dcma.bodgenerator.service.BODGeneratorService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.event.PropertiesFileChangedEvent;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * GENERATE_BOD_XML_PLUGIN through the plug-in example, its mapping rules, and the mapping reload on a
 * PropertiesFileChangedEvent, on a batch of an Invoice and a PurchaseOrder made in the database and the batch base
 * folder, with mapping files made in a temporary folder.
 */
public class BODGeneratorPluginTest extends AbstractPluginTest {

	private static final String PLUGIN = "GENERATE_BOD_XML_PLUGIN";

	private static final String NS = "http://schema.infor.com/InforOAGIS/2";

	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLocalPath>@BASE@</BatchLocalPath>"
			+ "<UNCFolderPath>@BASE@/%1$s</UNCFolderPath><BatchLevelFields><BatchLevelField><Name>Operator</Name>"
			+ "<Value>jdoe</Value></BatchLevelField></BatchLevelFields><Documents>"
			+ "<Document><Identifier>DOC1</Identifier><Type>Invoice</Type><Pages><Page><Identifier>PG0</Identifier>"
			+ "<OldFileName>scan1.tif</OldFileName></Page></Pages><DocumentLevelFields>"
			+ "<DocumentLevelField><Name>InvoiceNumber</Name><Value>INV-1001</Value><Type>STRING</Type><Page>PG0</Page>"
			+ "<FieldOrderNumber>1</FieldOrderNumber><FieldValueOptionList>Paid;Open</FieldValueOptionList></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Total</Name><Value>99.50</Value><Type>DOUBLE</Type><Page>PG0</Page>"
			+ "<FieldOrderNumber>2</FieldOrderNumber></DocumentLevelField></DocumentLevelFields>"
			+ "<DataTables><DataTable><Name>Items</Name><Rows>"
			+ "<Row><Columns><Column><Name>Qty</Name><Value>2</Value><Page>PG0</Page></Column>"
			+ "<Column><Name>Desc</Name><Value>Pen</Value><Page>PG0</Page></Column>"
			+ "<Column><Name>Note</Name><Value>not mapped</Value></Column></Columns></Row><Row/>"
			+ "<Row><Columns><Column><Name>Qty</Name><Value>5</Value><Page>PG0</Page></Column>"
			+ "<Column><Name>Desc</Name><Value>Ink</Value><Page>PG0</Page></Column></Columns></Row>"
			+ "</Rows></DataTable></DataTables></Document>"
			+ "<Document><Identifier>DOC2</Identifier><Type>PurchaseOrder</Type><DocumentLevelFields>"
			+ "<DocumentLevelField><Name>PONumber</Name><Value>PO-77</Value></DocumentLevelField></DocumentLevelFields>"
			+ "</Document></Documents></Batch>";

	/**
	 * Shared by both mapping files and written with / as the path separator, which writeMapping
	 * rewrites. Each list key names entries whose value and path use matching prefixes, for
	 * example Static_Fields with SFV_ and SFP_, or Generated_Fields with GFV_ and GFP_.
	 */
	private static final String COMMON = "Static_Fields=TenantID,ActionCode\nSFV_ActionCode=Replace\n"
			+ "SFP_TenantID=SyncCaptureDocument/DataArea/Sync/TenantID\n"
			+ "SFP_ActionCode=SyncCaptureDocument/DataArea/Sync/ActionCriteria/ActionExpression/actionCode\n"
			+ "Generated_Fields=BODID,Created\nGFV_BODID=BODID\nGFP_BODID=SyncCaptureDocument/ApplicationArea/BODID\n"
			+ "GFV_Created=CurrentDate\nGFP_Created=SyncCaptureDocument/ApplicationArea/CreationDateTime\n"
			+ "IF_COMMON_PATH=SyncCaptureDocument/DataArea/CaptureDocument/DocumentField\n"
			+ "IF_Elements=name,value\nIFP_name=SyncCaptureDocument/DataArea/CaptureDocument/DocumentField/Name\n"
			+ "IFP_value=SyncCaptureDocument/DataArea/CaptureDocument/DocumentField/Value\n"
			+ "DT_Path=SyncCaptureDocument/DataArea/CaptureDocument/DocumentType\n";

	/**
	 * Maps Invoice to SupplierInvoice and defines a merge field made of SV_Prefix,
	 * IF_InvoiceNumber and GA_GUID. It also defines the Items table with two mapped columns, page
	 * elements and batch level properties. The failing cases build their variants by string
	 * replacement, so the substrings they replace must stay exactly as written here.
	 */
	private static final String INVOICE_MAPPING = "Invoice=SupplierInvoice\nStatic_Values=Prefix\nSV_Prefix=ACME-\n"
			+ "SFV_TenantID=ACME_TST\n" + COMMON + "Index_Fields=InvoiceNumber,Total\nIF_InvoiceNumber=Invoice Number\n"
			+ "IF_Total=Invoice Total\nIF_Attributes=languageID\nIFV_languageID=en-US\n"
			+ "IFP_languageID=SyncCaptureDocument/DataArea/CaptureDocument/DocumentField/Name/languageID\n"
			+ "IF_RepeatingElements=fieldEnumeration\n"
			+ "IFP_fieldEnumeration=SyncCaptureDocument/DataArea/CaptureDocument/DocumentField/FieldEnumeration\n"
			+ "Merge_Fields=DocumentID\nMFV_DocumentID=SV_Prefix+IF_InvoiceNumber+GA_GUID\n"
			+ "MFP_DocumentID=SyncCaptureDocument/DataArea/CaptureDocument/DocumentID/ID\n"
			+ "Document_Types=Invoice\nDT_Attributes=listID\nDTV_listID=Document Types\n"
			+ "DTP_listID=SyncCaptureDocument/DataArea/CaptureDocument/DocumentType/listID\n"
			+ "Tables=Items\nTable_COMMON_PATH=SyncCaptureDocument/DataArea/CaptureDocument/DocumentTable\n"
			+ "TN_Items_Static_Fields=Name\nTNV_Items_Name=Line Items\n"
			+ "TNP_Items_Name=SyncCaptureDocument/DataArea/CaptureDocument/DocumentTable/Name\n"
			+ "TN_Items_TC_Qty=Quantity\nTN_Items_TC_Desc=Description\nTableColumn_MappedFields=name,value,pageID\n"
			+ "TCP_name=SyncCaptureDocument/DataArea/CaptureDocument/DocumentTable/Row/Column/Name\n"
			+ "TCP_value=SyncCaptureDocument/DataArea/CaptureDocument/DocumentTable/Row/Column/Value\n"
			+ "TCP_pageID=SyncCaptureDocument/DataArea/CaptureDocument/DocumentTable/Row/Column/PageID\n"
			+ "Pages_COMMON_PATH=SyncCaptureDocument/DataArea/CaptureDocument/DocumentPage\n"
			+ "Page_Elements=pageID,sourceFileName,fileMimeType\n"
			+ "PFP_pageID=SyncCaptureDocument/DataArea/CaptureDocument/DocumentPage/ID\n"
			+ "PFP_sourceFileName=SyncCaptureDocument/DataArea/CaptureDocument/DocumentPage/SourceFileName\n"
			+ "PFP_fileMimeType=SyncCaptureDocument/DataArea/CaptureDocument/DocumentPage/MimeType\n"
			+ "Batch_Level_Properties=CreatePerson,fileSize,lastModificationPerson\n"
			+ "Path_CreatePerson=SyncCaptureDocument/DataArea/CaptureDocument/CreationPerson/Name\n"
			+ "Path_fileSize=SyncCaptureDocument/DataArea/CaptureDocument/FileSize\n"
			+ "Path_lastModificationPerson=SyncCaptureDocument/DataArea/CaptureDocument/LastModificationPerson/Name\n";

	/**
	 * Has no line that maps the type name, so PurchaseOrder keeps its own name in the BOD.
	 */
	private static final String PURCHASE_ORDER_MAPPING = "SFV_TenantID=ACME_PO\n" + COMMON + "Index_Fields=PONumber\n"
			+ "IF_PONumber=Order Number\nDocument_Types=PurchaseOrder\n";

	@ClassRule
	public static final TemporaryFolder TEMP = new TemporaryFolder();

	/**
	 * One XPath for all tests; its context resolves prefix b and puts any other prefix in no
	 * namespace.
	 */
	private static XPath xpath;

	private File mappingFolder;

	@BeforeClass
	public static void makeXPath() {
		xpath = XPathFactory.newInstance().newXPath();
		xpath.setNamespaceContext(new NamespaceContext() {

			@Override
			public String getNamespaceURI(final String prefix) {
				return "b".equals(prefix) ? NS : XMLConstants.NULL_NS_URI;
			}

			@Override
			public String getPrefix(final String namespaceURI) {
				// XPath evaluation here needs only prefix-to-URI lookups, so the reverse lookups
				// return null.
				return null;
			}

			@Override
			public java.util.Iterator<String> getPrefixes(final String namespaceURI) {
				return null;
			}
		});
	}

	@Test
	public void switchOnWritesOneBodPerDocumentWithTheBatchValuesAtTheMappedPaths() throws Exception {
		setUpBatch("ON", INVOICE_MAPPING, PURCHASE_ORDER_MAPPING);
		runPlugin(PLUGIN);

		final Document invoice = readBod("DOC1");
		// releaseID and schemaLocation come from the generator itself, since the mapping sets
		// neither.
		assertEquals("9.2", value(invoice, "/b:SyncCaptureDocument/@releaseID"));
		assertEquals("http://schema.infor.com/InforOAGIS/2 http://schema.infor.com/2.12.x/InforOAGIS/BODs/SyncCaptureDocument.xsd",
				invoice.getDocumentElement().getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation"));
		// static fields
		assertEquals("ACME_TST", value(invoice, "//b:Sync/b:TenantID"));
		assertEquals("Replace", value(invoice, "//b:Sync/b:ActionCriteria/b:ActionExpression/@actionCode"));
		// generated values: a BOD ID and the current date-time
		assertTrue(value(invoice, "//b:ApplicationArea/b:BODID").matches(
				"infor\\.idm\\.telrinex:[0-9a-f-]{36}\\?CaptureDocument&(amp;)*verb=Sync"));
		assertTrue(value(invoice, "//b:ApplicationArea/b:CreationDateTime").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
		// document type mapped to its IDM name, with its attribute
		assertEquals("SupplierInvoice", value(invoice, "//b:CaptureDocument/b:DocumentType"));
		assertEquals("Document Types", value(invoice, "//b:CaptureDocument/b:DocumentType/@listID"));
		// index fields: one DocumentField each, with the mapped name, the value, attributes and repeating elements
		assertEquals("2", value(invoice, "count(//b:DocumentField)"));
		final String number = "//b:DocumentField[b:Name='Invoice Number']";
		assertEquals("INV-1001", value(invoice, number + "/b:Value"));
		assertEquals("en-US", value(invoice, number + "/b:Name/@languageID"));
		// The option list "Paid;Open" gives one FieldEnumeration element per option, joined here
		// with commas.
		assertEquals("Paid,Open", join(invoice, number + "/b:FieldEnumeration"));
		assertEquals("99.50", value(invoice, "//b:DocumentField[b:Name='Invoice Total']/b:Value"));
		// merge field: static value + index field + generated GUID
		assertTrue(value(invoice, "//b:CaptureDocument/b:DocumentID/b:ID").matches("ACME-INV-1001[0-9a-f-]{36}"));
		// table: its static name, one Row per row with columns numbered from 1, mapped columns only
		assertEquals("Line Items", value(invoice, "//b:DocumentTable/b:Name"));
		// The source has three rows, one of them empty. IDs 1 and 2 show that the empty row is
		// skipped and only written rows are numbered.
		assertEquals("1,2", join(invoice, "//b:DocumentTable/b:Row/b:ID"));
		// Note has no TN_Items_TC_ entry, so row 1 gets only the two mapped columns.
		assertEquals("2", value(invoice, "count(//b:DocumentTable/b:Row[1]/b:Column)"));
		assertEquals("2", value(invoice, "//b:Row[b:ID='1']/b:Column[b:Name='Quantity']/b:Value"));
		assertEquals("PG0", value(invoice, "//b:Row[b:ID='1']/b:Column[b:Name='Quantity']/b:PageID"));
		assertEquals("Ink", value(invoice, "//b:Row[b:ID='2']/b:Column[b:Name='Description']/b:Value"));
		// page from the batch's backup folder, and batch level properties
		assertEquals("PG0", value(invoice, "//b:DocumentPage/b:ID"));
		assertEquals("scan1.tif", value(invoice, "//b:DocumentPage/b:SourceFileName"));
		// The MIME type follows the .tif extension of the backup file scan1.tif.
		assertEquals("image/tif", value(invoice, "//b:DocumentPage/b:MimeType"));
		// 4 is the byte length of the backup file written in setUpBatch.
		assertEquals("4", value(invoice, "//b:CaptureDocument/b:FileSize"));
		// Taken from the Operator batch level field in the batch XML.
		assertEquals("jdoe", value(invoice, "//b:CreationPerson/b:Name"));
		assertEquals("Telrinex", value(invoice, "//b:LastModificationPerson/b:Name"));

		// the purchase order is written from its own mapping file; an unmapped type keeps its own name
		final Document order = readBod("DOC2");
		assertEquals("ACME_PO", value(order, "//b:Sync/b:TenantID"));
		assertEquals("PurchaseOrder", value(order, "//b:CaptureDocument/b:DocumentType"));
		assertEquals("PO-77", value(order, "//b:DocumentField[b:Name='Order Number']/b:Value"));
		// Each document gets its own generated BOD ID.
		assertNotEquals(value(invoice, "//b:BODID"), value(order, "//b:BODID"));
	}

	@Test
	public void switchOffWritesNothing() throws Exception {
		setUpBatch("OFF", INVOICE_MAPPING, PURCHASE_ORDER_MAPPING);
		runPlugin(PLUGIN);
		assertFalse(bodFile("DOC1").exists());
		assertFalse(bodFile("DOC2").exists());
	}

	@Test
	public void documentTypeWithoutMappingFileFailsTheBatchBeforeAnyFileIsWritten() throws Exception {
		setUpBatch("ON", INVOICE_MAPPING, null);
		// The message names the type that has no mapping. DOC1 having no file shows that the
		// failure comes before any file is written.
		assertGenerationFails("Mapping file not provided for BOD: PurchaseOrder");
		assertFalse(bodFile("DOC1").exists());
	}

	@Test
	public void mappingErrorsFailTheBatch() throws Exception {
		// a merge field naming a field the mapping does not define
		setUpBatch("ON", INVOICE_MAPPING.replace("MFV_DocumentID=SV_Prefix+", "MFV_DocumentID=SV_Unknown+"),
				PURCHASE_ORDER_MAPPING);
		assertGenerationFails("No Value defined for: SV_Unknown");
		// Removes the failed batch before the next setup replaces the fixture.
		batch.remove();
		// a static field without its value
		setUpBatch("ON", INVOICE_MAPPING.replace("SFV_TenantID=ACME_TST\n", ""), PURCHASE_ORDER_MAPPING);
		assertGenerationFails("Value of static field: TenantID is not defined.");
		batch.remove();
		// a merge field naming an unknown generation algorithm
		setUpBatch("ON", INVOICE_MAPPING.replace("+GA_GUID", "+GA_Serial"), PURCHASE_ORDER_MAPPING);
		assertGenerationFails("Wrong generation algorithm defined in field :GA_Serial");
	}

	@Test
	public void changedMappingFileIsReadAgainOnlyAfterItsEventIsPublished() throws Exception {
		setUpBatch("ON", INVOICE_MAPPING, PURCHASE_ORDER_MAPPING);
		// Calls the Spring service directly three times on the same instance; each call overwrites
		// the documents' BOD files.
		final BODGeneratorService service = context.getBean("bodGeneratorService", BODGeneratorService.class);
		final BatchInstanceID batchInstanceID = new BatchInstanceID(batch.getBatchInstanceIdentifier());
		service.generateBODXML(batchInstanceID);
		assertEquals("ACME_TST", value(readBod("DOC1"), "//b:Sync/b:TenantID"));

		// Changes only the tenant in the file on disk. Without an event, the next run still uses
		// the mapping loaded earlier.
		final File invoiceMapping = writeMapping("Invoice", INVOICE_MAPPING.replace("SFV_TenantID=ACME_TST", "SFV_TenantID=ACME_NEW"));
		service.generateBODXML(batchInstanceID);
		assertEquals("ACME_TST", value(readBod("DOC1"), "//b:Sync/b:TenantID"));

		// The event carries the path of the changed file. The key polled below is BOD_, then the
		// class id, an underscore and the type.
		final PropertiesFileChangedEvent event = new PropertiesFileChangedEvent(this);
		event.setFilePath(invoiceMapping.getPath());
		context.publishEvent(event);
		final String fileKey = "BOD_" + batch.getBatchClassIdentifier() + "_Invoice";
		// Polls up to 50 times at 100 ms, about five seconds, and stops once the loader reports
		// the key as updated. The loop result is not checked; the assertion below is.
		for (int wait = 0; wait < 50 && !PropertyLoader.isPropertyUpdated(fileKey); wait++) {
			Thread.sleep(100);
		}
		service.generateBODXML(batchInstanceID);
		assertEquals("ACME_NEW", value(readBod("DOC1"), "//b:Sync/b:TenantID"));
		// The purchase order mapping was not part of the event and keeps its tenant value.
		assertEquals("ACME_PO", value(readBod("DOC2"), "//b:Sync/b:TenantID"));
	}

	/**
	 * Makes the batch class with the plug-in, the batch instance with its batch XML and the page's backup file, and the
	 * mapping files (null: none for that type).
	 */
	private void setUpBatch(final String switchValue, final String invoiceMapping, final String purchaseOrderMapping)
			throws Exception {
		// A new folder on every call, so mapping files from an earlier setup in the same test do
		// not carry over.
		mappingFolder = TEMP.newFolder();
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, BODXmlProperties.EXPORT_BOD_XML_SWITCH.getPropertyKey(), switchValue,
				BODXmlProperties.MAPPING_FILE_PATH.getPropertyKey(), mappingFolder.getPath());
		// The absolute base folder goes into both the local path and the UNC path of the batch
		// XML.
		final String base = new File(context.getBean(BatchSchemaService.class).getBaseFolderLocation()).getAbsolutePath();
		batch.batchInstance(BATCH_XML.replace("@BASE@", base));
		final File backup = new File(batch.getBatchFolder(), batch.getBatchInstanceIdentifier() + "_backup");
		backup.mkdirs();
		// Four bytes, which gives the FileSize asserted in the first test.
		Files.write(new File(backup, "scan1.tif").toPath(), new byte[] {1, 2, 3, 4});
		writeMapping("Invoice", invoiceMapping);
		writeMapping("PurchaseOrder", purchaseOrderMapping);
	}

	/**
	 * Writes &lt;type&gt;_BOD.properties; paths are given with / and written with the mapping's backslash.
	 */
	private File writeMapping(final String type, final String mapping) throws Exception {
		final File file = new File(mappingFolder, type + "_BOD.properties");
		// null writes no file but still returns its path, which leaves that type without a
		// mapping.
		if (null != mapping) {
			// "\\\\" in Java source is two backslash characters in the file, which a properties
			// loader reads as one backslash. ISO-8859-1 is the standard properties file encoding.
			Files.write(file.toPath(), mapping.replace("/", "\\\\").getBytes(StandardCharsets.ISO_8859_1));
		}
		return file;
	}

	private void assertGenerationFails(final String message) {
		try {
			context.getBean("bodGeneratorService", BODGeneratorService.class).generateBODXML(
					new BatchInstanceID(batch.getBatchInstanceIdentifier()));
			fail("No failure: " + message);
		} catch (final DCMAException dcmaException) {
			Throwable cause = dcmaException;
			final StringBuilder messages = new StringBuilder();
			while (null != cause) {
				// Both the message and toString of every cause in the chain are collected, so the
				// expected text is found at any level. The full list is shown when the assertion
				// fails.
				messages.append(cause.getMessage()).append(" | ").append(cause).append(" | ");
				cause = cause.getCause();
			}
			assertTrue(messages.toString(), messages.toString().contains(message));
		}
	}

	private File bodFile(final String documentIdentifier) {
		return new File(batch.getBatchFolder(), documentIdentifier + "_BOD.xml");
	}

	private Document readBod(final String documentIdentifier) throws Exception {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for the b-prefixed XPath steps to match the BOD elements.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(bodFile(documentIdentifier));
	}

	private static String value(final Document document, final String expression) throws Exception {
		// Returns the string value of the result: the text of the first node matched, "" when
		// nothing matches, or a number such as "2" for count().
		return xpath.evaluate(expression, document);
	}

	private static String join(final Document document, final String expression) throws Exception {
		final org.w3c.dom.NodeList nodes = (org.w3c.dom.NodeList) xpath.evaluate(expression, document,
				javax.xml.xpath.XPathConstants.NODESET);
		final StringBuilder joined = new StringBuilder();
		for (int i = 0; i < nodes.getLength(); i++) {
			// Joins the text of every matched node with commas, in document order.
			joined.append(i > 0 ? "," : "").append(nodes.item(i).getTextContent());
		}
		return joined.toString();
	}
}
