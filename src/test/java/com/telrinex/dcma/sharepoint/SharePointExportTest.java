/*
 * Checks the SharePoint export plug-in end to end. Each test calls setUpBatch, which uses the
 * BatchFixture to write the connection, config, document-type mapping and metadata-mapping rows
 * and the batch instance with its page files. The test then runs the plug-in, or calls SPExport
 * directly, and asserts on the files, contents, metadata or request count held by the
 * SharePointStandIn. One SharePointStandIn is started per class and shared by every test, so
 * switchOffSendsNothing compares request counts before and after instead of expecting a fixed
 * count.
 */
package com.telrinex.dcma.sharepoint;

import static com.telrinex.dcma.sharepoint.FinanceSite.FINANCE;
import static com.telrinex.dcma.sharepoint.FinanceSite.INVOICES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.telrinex.dcma.core.common.SPFileSelection;
import com.telrinex.dcma.core.common.SPType;
import com.telrinex.dcma.encryption.util.StoredPasswords;
import com.telrinex.dcma.sharepoint.export.SPExport;
import com.telrinex.dcma.sharepoint.export.SPExportProperties;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SharePoint export plug-in through the plug-in example, on a batch class whose document types are mapped to a
 * SharePoint Online library folder and to the root of a SharePoint 2013 library, against the SharePoint stand-in.
 */
public class SharePointExportTest extends AbstractPluginTest {

	/**
	 * Used both as the plug-in name registered by setUpBatch and as the name passed to runPlugin,
	 * so the two always match.
	 */
	private static final String PLUGIN = "SHAREPOINT_365_EXPORT_PLUGIN";

	/**
	 * Target of the Invoice mapping when setUpBatch gets the relative folder "Names"; it is
	 * created in startStandIn because only the dynamic-name test exports there.
	 */
	private static final String NAMES = FINANCE + "/Shared Documents/Names";

	/**
	 * Server-relative path of the 2013 library: the connection web "/sites/legal" that setUpBatch
	 * registers, plus the config's server_relative_url "Records".
	 */
	private static final String RECORDS = "/sites/legal/Records";

	/**
	 * Positional placeholders take the instance identifier, class identifier and local path when
	 * passed to batchInstance. DOC3 has no TIFF, DOC2 has no InvoiceNo, and Ref holds a backslash
	 * (one, after Java unescaping), slash, colon, asterisk, ".." and a "_files" suffix for the
	 * name-cleaning test.
	 */
	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLocalPath>%3$s</BatchLocalPath><BatchLevelFields>"
			+ "<BatchLevelField><Name>Region</Name><Value>EMEA</Value></BatchLevelField></BatchLevelFields><Documents>"
			+ "<Document><Identifier>DOC1</Identifier><Type>Invoice</Type><MultiPagePdfFile>DOC1.pdf</MultiPagePdfFile>"
			+ "<MultiPageTiffFile>DOC1.tif</MultiPageTiffFile><DocumentLevelFields>"
			+ "<DocumentLevelField><Name>InvoiceNo</Name><Value>4711</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Vendor</Name><Value>ACME</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Ref</Name><Value>Q1\\2024/Q2:EU*..v2_files</Value></DocumentLevelField>"
			+ "</DocumentLevelFields></Document>"
			+ "<Document><Identifier>DOC2</Identifier><Type>Receipt</Type><MultiPagePdfFile>DOC2.pdf</MultiPagePdfFile>"
			+ "<MultiPageTiffFile>DOC2.tif</MultiPageTiffFile><DocumentLevelFields>"
			+ "<DocumentLevelField><Name>Vendor</Name><Value>Globex</Value></DocumentLevelField></DocumentLevelFields></Document>"
			+ "<Document><Identifier>DOC3</Identifier><Type>Letter</Type><MultiPagePdfFile>DOC3.pdf</MultiPagePdfFile>"
			+ "<DocumentLevelFields><DocumentLevelField><Name>Vendor</Name><Value>Initech</Value></DocumentLevelField>"
			+ "</DocumentLevelFields></Document></Documents></Batch>";

	/**
	 * Shared by all tests; folders added by one test stay for the next.
	 */
	private static SharePointStandIn standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		standIn = FinanceSite.start();
		// Only the folder is added here; FINANCE and INVOICES come from FinanceSite.start.
		standIn.addFolder(NAMES);
		// The library is registered with the Vendor name that the Receipt metadata mapping
		// targets.
		standIn.addLibrary("/sites/legal", "Records", "Records", "Vendor");
	}

	@AfterClass
	public static void stopStandIn() {
		FinanceSite.stop(standIn);
	}

	@Test
	public void exportSendsEachMappedDocumentThroughItsConnectionAndSkipsUnmappedTypes() throws Exception {
		// The Invoice name pattern joins keywords with "&", so for DOC1 it gives "<instance
		// id>_Invoice_4711", and the PDF selection adds ".pdf".
		final File batchFolder = setUpBatch("ON", "$BATCH_IDENTIFIER&_&$DOCUMENT_TYPE&_&$DLF:InvoiceNo", "Invoices");
		runPlugin(PLUGIN);

		// SharePoint Online, a folder of the library: DOC1's PDF under its dynamic name, with its mapped fields
		final String invoice = batch.getBatchInstanceIdentifier() + "_Invoice_4711.pdf";
		// A single entry proves DOC2 went to the other connection and DOC3 (disabled mapping) went
		// nowhere.
		assertEquals(Collections.singletonList(invoice), standIn.getFileNames(INVOICES));
		// The content must be the exact bytes setUpBatch wrote, "content of DOC1.pdf".
		assertArrayEquals(Files.readAllBytes(new File(batchFolder, "DOC1.pdf").toPath()), standIn.getFileContent(INVOICES + "/"
				+ invoice));
		// Map.equals ignores order, so the LinkedHashMap only fixes the order for readability;
		// InvoiceNo arrives under its mapped metadata name.
		final Map<String, String> invoiceFields = new LinkedHashMap<String, String>();
		invoiceFields.put("Vendor", "ACME");
		invoiceFields.put("Invoice_x0020_Number", "4711");
		assertEquals(invoiceFields, standIn.getFileMetadata(INVOICES + "/" + invoice));

		// SharePoint 2013, the library's root: DOC2's TIFF and PDF; DOC3 (Letter) has only a disabled mapping
		assertEquals(Arrays.asList("DOC2-Globex.pdf", "DOC2-Globex.tiff"), standIn.getFileNames(RECORDS));
		// The uploaded TIFF carries ".tiff" although the batch file is DOC2.tif.
		assertArrayEquals(Files.readAllBytes(new File(batchFolder, "DOC2.tif").toPath()), standIn.getFileContent(RECORDS
				+ "/DOC2-Globex.tiff"));
		assertEquals(Collections.singletonMap("Vendor", "Globex"), standIn.getFileMetadata(RECORDS + "/DOC2-Globex.pdf"));
	}

	@Test
	public void switchOffSendsNothing() throws Exception {
		// The file name and folder don't matter here; with the switch OFF no request may reach the
		// server at all.
		setUpBatch("OFF", "$DOCUMENT_ID", "Invoices");
		final int requestCount = standIn.getRequestCount();
		runPlugin(PLUGIN);
		assertEquals(requestCount, standIn.getRequestCount());
	}

	@Test
	public void dynamicNameResolvesKeywordsDropsUnknownFieldsAndInvalidCharacters() throws Exception {
		// Traced for DOC1: batch class, "_", the unknown field Missing (adds nothing), Vendor
		// joined with no separator giving "_ACME", then "_EMEA", "_<year>", "_host1" and "_" with
		// the cleaned Ref.
		setUpBatch("ON", "$BATCH_CLASS&_&$DLF:Missing&$DLF:Vendor&_&$BATCH_FIELD_VALUE:Region&_&$DATE(yyyy)&_&$SERVER_NAME&_&$DLF:Ref",
				"Names");
		// $SERVER_NAME reads executing_server; the expected name shows only "host1" is kept from
		// "host1:8080".
		batch.getJdbc().update("UPDATE batch_instance SET executing_server = ? WHERE identifier = ?", "host1:8080",
				batch.getBatchInstanceIdentifier());
		// Calls the export bean directly by instance identifier instead of through runPlugin.
		context.getBean(SPExport.class).exportDocuments(batch.getBatchInstanceIdentifier());
		// Ref "Q1\2024/Q2:EU*..v2_files": \ / : * removed, then the suffix _files, then ".." made "."
		assertEquals(Collections.singletonList(batch.getBatchClassIdentifier() + "_ACME_EMEA_"
				+ new SimpleDateFormat("yyyy").format(new Date()) + "_host1_Q12024Q2EU.v2.pdf"), standIn.getFileNames(NAMES));
	}

	@Test
	public void documentWithoutFieldsIsSentWithoutMetadata() throws Exception {
		final String bare = FINANCE + "/Shared Documents/Bare";
		// Must exist before export, since the config's relative folder "Bare" is resolved under
		// Shared Documents.
		standIn.addFolder(bare);
		final File batchXml = new File(setUpBatch("ON", "$DOCUMENT_ID", "Bare"), batch.getBatchInstanceIdentifier() + "_batch.xml");
		// replaceFirst with the non-greedy pattern removes only the first field block, DOC1's,
		// leaving DOC2's Vendor in place.
		Files.write(batchXml.toPath(), new String(Files.readAllBytes(batchXml.toPath()), StandardCharsets.UTF_8).replaceFirst(
				"<DocumentLevelFields>.*?</DocumentLevelFields>", "").getBytes(StandardCharsets.UTF_8));
		context.getBean(SPExport.class).exportDocuments(batch.getBatchInstanceIdentifier());
		// "$DOCUMENT_ID" yields "DOC1.pdf"; DOC2 is a Receipt and goes to Records, not here.
		assertEquals(Collections.singletonList("DOC1.pdf"), standIn.getFileNames(bare));
		assertEquals(Collections.emptyMap(), standIn.getFileMetadata(bare + "/DOC1.pdf"));
	}

	/**
	 * Makes the batch class with the plug-in and its switch, document types Invoice (enabled mapping to a folder of the
	 * Online library, Vendor and InvoiceNo mapped to fields), Letter (disabled mapping there) and Receipt (enabled mapping
	 * to the 2013 library's root, TIFF and PDF, Vendor mapped), and the batch instance with its files.
	 * 
	 * @return the batch instance folder
	 */
	private File setUpBatch(final String switchValue, final String invoiceFileName, final String invoiceFolder) throws Exception {
		batch = new BatchFixture(context);
		// The switch value "ON" or "OFF" is stored under the export switch's property key.
		batch.plugin(PLUGIN, SPExportProperties.SHAREPOINT_EXPORT_SWITCH.getPropertyKey(), switchValue);
		final long invoice = batch.documentType("Invoice");
		final long letter = batch.documentType("Letter");
		final long receipt = batch.documentType("Receipt");
		final long online = connection(FINANCE, SPType.SHAREPOINT_365_ONLINE);
		// relative_folder_path decides the subfolder of "Shared Documents" into which Invoice
		// files go.
		final long finance = batch.insert("sp_config", "sp_connection_id", online, "web_name", "Documents", "server_relative_url",
				"Shared Documents", "relative_folder_path", invoiceFolder);
		final long invoiceMapping = mapping(finance, invoice, true, SPFileSelection.PDF, invoiceFileName);
		metadata(invoiceMapping, invoice, "Vendor", "Vendor");
		// The batch field InvoiceNo is sent under the SharePoint column name Invoice_x0020_Number.
		metadata(invoiceMapping, invoice, "InvoiceNo", "Invoice_x0020_Number");
		mapping(finance, letter, false, SPFileSelection.PDF, "$DOCUMENT_ID");
		final long server = connection("/sites/legal", SPType.SHAREPOINT_2013);
		// No relative_folder_path, so Receipt files land at the library root, RECORDS.
		final long records = batch.insert("sp_config", "sp_connection_id", server, "web_name", "Records", "server_relative_url",
				"Records");
		// "$DOCUMENT_ID&-&$DLF:Vendor" gives "DOC2-Globex", and TIFF_PDF uploads both formats
		// under that name.
		metadata(mapping(records, receipt, true, SPFileSelection.TIFF_PDF, "$DOCUMENT_ID&-&$DLF:Vendor"), receipt, "Vendor", "Vendor");
		final File batchFolder = batch.batchInstance(BATCH_XML).getParentFile();
		// Each file holds the ASCII text "content of <name>", which the content assertions compare
		// against.
		for (final String file : new String[] {"DOC1.pdf", "DOC1.tif", "DOC2.pdf", "DOC2.tif", "DOC3.pdf"}) {
			Files.write(new File(batchFolder, file).toPath(), ("content of " + file).getBytes(StandardCharsets.US_ASCII));
		}
		return batchFolder;
	}

	private long connection(final String web, final SPType type) throws Exception {
		return batch.insert("sp_connection", "connection_name", type.name(), "batch_class_id", batch.getBatchClassId(),
				"connection_url", "http://127.0.0.1:" + standIn.getPort() + web, "username", FinanceSite.USER, "password",
				StoredPasswords.encrypt(FinanceSite.PASSWORD), "sp_type", type.ordinal());
	}

	private long mapping(final long config, final long documentType, final boolean isEnabled, final SPFileSelection files,
			final String exportFileName) {
		// file_selection is stored as the SPFileSelection ordinal.
		return batch.insert("sp_doctype_mapping", "sp_config_id", config, "document_type_id", documentType, "is_enabled", isEnabled,
				"file_selection", files.ordinal(), "export_file_name", exportFileName);
	}

	private void metadata(final long mapping, final long documentType, final String field, final String metadataName) {
		// A new field_type row is inserted on every call, so Invoice and Receipt each get their
		// own Vendor field type linked to their mapping.
		batch.insert("sp_metadata_mapping", "sp_doctype_id", mapping, "metadata_name", metadataName, "field_type_id", batch.insert(
				"field_type", "document_type_id", documentType, "field_type_name", field));
	}
}
