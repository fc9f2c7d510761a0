/*
 * Runs the EXPORT_TO_HPII_FILENET plug-in on three documents, an Invoice, a Receipt and another
 * Invoice, and checks what it writes to the working directory named in its configuration file.
 * setUpBatch writes that configuration and a mapping from document types and fields to document
 * classes and index names, then makes the batch instance with its TIFF files and returns the
 * working directory. The plug-in then fills a transaction folder and writes an .eob file named
 * after the instance.
 */
package com.telrinex.dcma.exporttoimageimport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the export to image import plug-in (EXPORT_TO_HPII_FILENET) through the plug-in example on a batch of two
 * document classes whose documents are interleaved.
 */
public class ExportToImageImportTest extends AbstractPluginTest {

	private static final String PLUGIN = "EXPORT_TO_HPII_FILENET";

	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLocalPath>" + "%3$s" + "</BatchLocalPath><Documents>"
			+ document("DOC1", "Invoice", "InvoiceNumber", "INV-1", 2)
			+ document("DOC2", "Receipt", "ReceiptNumber", "RC-2", 1)
			+ document("DOC3", "Invoice", "InvoiceNumber", "INV-3", 1)
			+ "</Documents></Batch>";

	/**
	 * Each document class has a class code and two index names. MAPPING feeds only F_DOCNUMBER, so
	 * a RECEIPTS line has an empty second index value.
	 */
	private static final String CONFIGURATION = "<ImageImportConfiguration><BatchClass workingDirectory=\"%s\"/>"
			+ "<DocumentClass name=\"INVOICES\" classCode=\"INV\" indexName1=\"F_DOCNUMBER\" indexName2=\"F_DOCFORMAT\"/>"
			+ "<DocumentClass name=\"RECEIPTS\" classCode=\"RCT\" indexName1=\"F_DOCNUMBER\" indexName2=\"F_BATCH\"/>"
			+ "</ImageImportConfiguration>";

	private static final String MAPPING = "Invoice=INVOICES\nInvoice.InvoiceNumber=F_DOCNUMBER\n"
			+ "Receipt=RECEIPTS\nReceipt.ReceiptNumber=F_DOCNUMBER\n";

	@Rule
	public final TemporaryFolder temporaryFolder = new TemporaryFolder();

	@Test
	public void switchOnWritesOneLinePerDocumentWithItsOwnFileAndTheBatchFile() throws Exception {
		final File workingDirectory = setUpBatch("ON");
		runPlugin(PLUGIN);

		final String id = batch.getBatchInstanceIdentifier();
		final File transactionFolder = new File(workingDirectory, "trans/" + id);
		// Each line holds the class code, the index values and the file. For Invoice, the second
		// index F_DOCFORMAT carries the TIFF MIME type and the file name; the Receipt's F_BATCH
		// stays empty.
		assertEquals(String.join("\n", "INV:INV-1,image/tiff;name=\"" + id + "_DOC1.tif\"::" + id + "_DOC1.tif",
				"INV:INV-3,image/tiff;name=\"" + id + "_DOC3.tif\"::" + id + "_DOC3.tif",
				"RCT:RC-2,::" + id + "_DOC2.tif"), sortedLines(new File(transactionFolder, "transact.dat")));
		// The plug-in copies each document's TIFF unchanged into the transaction folder under the
		// patterned name.
		for (final String documentId : new String[] {"DOC1", "DOC2", "DOC3"}) {
			assertArrayEquals(("image of " + documentId).getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(
					transactionFolder, id + "_" + documentId + ".tif").toPath()));
		}
		// The transaction folder path is followed by 3 and 4, which match the three documents and
		// their 2 + 1 + 1 pages.
		assertEquals("/trans" + File.separator + id + " 3 4", new String(Files.readAllBytes(new File(workingDirectory, id + ".eob")
				.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void switchOffWritesNothing() throws Exception {
		final File workingDirectory = setUpBatch("OFF");
		runPlugin(PLUGIN);
		// With the switch off, not even the transaction folder is created.
		assertEquals(0, workingDirectory.list().length);
	}

	@Test
	public void eachBatchExportsToTheWorkingDirectoryOfItsOwnConfigurationFile() throws Exception {
		// The exporter is called directly, so the same bean handles both batches.
		final ExporterToImageImporter exporter = context.getBean("exporterToImageImporter", ExporterToImageImporter.class);
		setUpBatch("ON");
		exporter.exportFiles(batch.getBatchInstanceIdentifier());
		batch.remove();
		// A different folder name is needed because TemporaryFolder.newFolder fails on a folder
		// that already exists. The .eob file appearing here shows the exporter read the second
		// batch's configuration rather than reusing the first.
		final File otherWorkingDirectory = setUpBatch("ON", "other-work");
		exporter.exportFiles(batch.getBatchInstanceIdentifier());
		assertTrue(new File(otherWorkingDirectory, batch.getBatchInstanceIdentifier() + ".eob").isFile());
	}

	private File setUpBatch(final String switchValue) throws Exception {
		return setUpBatch(switchValue, "work");
	}

	private File setUpBatch(final String switchValue, final String workingDirectoryName) throws Exception {
		final File workingDirectory = temporaryFolder.newFolder(workingDirectoryName);
		// The configuration file is named after the working directory, so each call gets its own
		// file.
		final File configuration = temporaryFolder.newFile(workingDirectoryName + "-image-import.xml");
		Files.write(configuration.toPath(), String.format(CONFIGURATION, workingDirectory.getAbsolutePath()).getBytes(
				StandardCharsets.UTF_8));
		batch = new BatchFixture(context);
		// The name pattern joins the instance and document identifiers with an underscore, giving
		// names such as the instance identifier followed by _DOC1.tif.
		batch.plugin(PLUGIN, ExportToImageImportProperties.EXPORT_TO_IMAGE_IMPORT_SWITCH.getPropertyKey(), switchValue,
				ExportToImageImportProperties.EXPORT_TO_IMAGE_IMPORT_CONFIG_FILE_PATH.getPropertyKey(), configuration.getAbsolutePath(),
				ExportToImageImportProperties.EXPORT_TO_IMAGE_IMPORT_TRANSACTION_FOLDER_PATH.getPropertyKey(), "/trans",
				ExportToImageImportProperties.EXPORT_TO_IMAGE_IMPORT_UPLOAD_FILE_EXT.getPropertyKey(), "tif",
				ExportToImageImportProperties.EXPORT_TO_IMAGE_IMPORT_FILE_NAME.getPropertyKey(), "$TelrinexBatchID&&_&&$TelrinexDOCID");
		final BatchSchemaService batchSchemaService = context.getBean(BatchSchemaService.class);
		final File mappingFolder = new File(batchSchemaService.getAbsolutePath(batch.getBatchClassIdentifier(),
				batchSchemaService.getExportToImageImportPluginMappingFolderName(), true));
		Files.write(new File(mappingFolder, "image-import-mapping.properties").toPath(), MAPPING.getBytes(StandardCharsets.UTF_8));
		// Only %3$s is filled here, with the base folder's absolute path as BatchLocalPath; the
		// other placeholders are left for batchInstance.
		batch.batchInstance(BATCH_XML.replace("%3$s", new File(batchSchemaService.getBaseFolderLocation()).getAbsolutePath()));
		for (final String documentId : new String[] {"DOC1", "DOC2", "DOC3"}) {
			// Each TIFF holds the text image of followed by its document identifier, so the copies
			// can be compared byte for byte.
			Files.write(new File(batch.getBatchFolder(), documentId + ".tif").toPath(), ("image of " + documentId)
					.getBytes(StandardCharsets.UTF_8));
		}
		return workingDirectory;
	}

	private static String document(final String identifier, final String type, final String field, final String value,
			final int pages) {
		final StringBuilder pageElements = new StringBuilder();
		// Pages are numbered from PG0; the counts 2, 1 and 1 add up to the 4 pages reported in the
		// .eob file.
		for (int page = 0; page < pages; page++) {
			pageElements.append("<Page><Identifier>PG").append(page).append("</Identifier></Page>");
		}
		return "<Document><Identifier>" + identifier + "</Identifier><Type>" + type + "</Type><MultiPageTiffFile>" + identifier
				+ ".tif</MultiPageTiffFile><Pages>" + pageElements + "</Pages><DocumentLevelFields><DocumentLevelField><Name>" + field
				+ "</Name><Value>" + value + "</Value></DocumentLevelField></DocumentLevelFields></Document>";
	}

	private static String sortedLines(final File file) throws Exception {
		// Sorting keeps the comparison independent of the order in which documents are written;
		// the expected lines are listed in sorted order.
		final String[] lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n");
		Arrays.sort(lines);
		return String.join("\n", lines);
	}
}
