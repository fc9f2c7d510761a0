package com.telrinex.dcma.nuanceExtraction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.TextPages;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * NUANCE_EXTRACTION_PLUGIN through the plug-in example on a two-page document drawn by ImageMagick, with zone
 * files for page 1 and for pages 2-5, read by the Nuance OCR command stand-in (tesseract). The licence grants no OCR
 * cores: the first run is refused and leaves the batch; the extractor keeps the answer (no cores) and the next run reads
 * the zones.
 */
public class NuanceExtractionPluginTest extends AbstractPluginTest {

	@Rule
	public final TemporaryFolder upload = new TemporaryFolder();

	private static final String PLUGIN = "NUANCE_EXTRACTION_PLUGIN";

	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLocalPath>%3$s</BatchLocalPath><Documents><Document>"
			+ "<Identifier>DOC1</Identifier><Type>Invoice</Type><Pages>"
			+ "<Page><Identifier>PG0</Identifier><NewFileName>PG0.tif</NewFileName></Page>"
			+ "<Page><Identifier>PG1</Identifier><NewFileName>PG1.tif</NewFileName></Page>"
			+ "</Pages></Document></Documents></Batch>";

	@After
	public void forgetCores() throws Exception {
		final Field field = NuanceExtractor.class.getDeclaredField("numberOfOCRCores");
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * After the refused run, each zone's words fill the field the zone names.
	 */
	@Test
	public void zonesFillTheirFields() throws Exception {
		final File batchXml = setUpBatch("ON");
		final byte[] before = Files.readAllBytes(batchXml.toPath());
		runPlugin(PLUGIN);
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));

		runPlugin(PLUGIN);

		final Map<String, String> values = new HashMap<String, String>();
		for (final DocField field : readBatch().getDocuments().getDocument().get(0).getDocumentLevelFields()
				.getDocumentLevelField()) {
			values.put(field.getName(), field.getValue());
		}
		assertEquals("Invoice Number INV-4711", values.get("InvoiceNumber"));
		assertEquals("ACME Widgets", values.get("Vendor"));
		assertEquals("Total 1250.00 EUR", values.get("Total"));
	}

	/**
	 * The web services' zone file entry: the zones of one uploaded page become the fields of one document.
	 */
	@Test
	public void zoneFileOfAnUploadedPage() throws Exception {
		final File folder = upload.getRoot();
		Files.write(new File(folder, "upload.zon").toPath(), "InvoiceNumber=40,50,1200,130\n".getBytes(StandardCharsets.UTF_8));
		TextPages.write(new File(folder, "upload.tif"), "Invoice Number INV-4711");
		final DocField field = context.getBean(NuanceExtractor.class).extractDocLevelFieldsForZonFile("upload.zon",
				folder.getPath(), "OFF", "upload.tif", folder.getPath()).getDocument().get(0).getDocumentLevelFields()
				.getDocumentLevelField().get(0);
		assertEquals("InvoiceNumber", field.getName());
		assertEquals("Invoice Number INV-4711", field.getValue());
	}

	/**
	 * With the switch OFF the batch stays as it was.
	 */
	@Test
	public void switchOffLeavesTheBatch() throws Exception {
		final File batchXml = setUpBatch("OFF");
		final byte[] before = Files.readAllBytes(batchXml.toPath());
		runPlugin(PLUGIN);
		runPlugin(PLUGIN);
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
	}

	private File setUpBatch(final String extractionSwitch) throws Exception {
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, "nuance.extraction.switch", extractionSwitch, "nuance.extraction.auto_rotate_deskew_switch", "OFF",
				"nuance.extraction.intermediate_file_retention_switch", "OFF", "nuance.extraction.line_removal_switch", "OFF");
		final long documentType = batch.documentType("Invoice");
		final String[] fields = {"InvoiceNumber", "Vendor", "Total"};
		for (int i = 0; i < fields.length; i++) {
			batch.insert("field_type", "document_type_id", documentType, "field_type_name", fields[i], "data_type", "STRING",
					"field_order_number", i + 1);
		}
		batch.insert("rsp_page_config", "document_type_id", documentType, "page_no_range", "1", "file_name", "first.zon");
		batch.insert("rsp_page_config", "document_type_id", documentType, "page_no_range", "2-5", "file_name", "other.zon");
		final File zones = new File(context.getBean(com.telrinex.dcma.batch.service.BatchSchemaService.class)
				.getBaseFolderLocation(), batch.getBatchClassIdentifier() + "/project-files/Invoice");
		zones.mkdirs();
		Files.write(new File(zones, "first.zon").toPath(), "InvoiceNumber=40,50,1200,130\nVendor=200,200,1200,280\n".getBytes(
				StandardCharsets.UTF_8));
		Files.write(new File(zones, "other.zon").toPath(), "Total=40,50,1200,130\n".getBytes(StandardCharsets.UTF_8));
		final File batchXml = batch.batchInstance(BATCH_XML);
		TextPages.write(new File(batch.getBatchFolder(), "PG0.tif"), "Invoice Number INV-4711", "Vendor ACME Widgets");
		TextPages.write(new File(batch.getBatchFolder(), "PG1.tif"), "Total 1250.00 EUR");
		return batchXml;
	}
}
