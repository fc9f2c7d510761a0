/*
 * Builds a batch class whose RECOSTAR_EXTRACTION plug-in has page-range project files. It then
 * checks three paths. The first is a workflow run that the licence check refuses, with the batch
 * XML left untouched. The second calls RecostarExtractor directly on the same batch, so each read
 * area fills its named document field. The third is the upload entry, which turns one page's read
 * areas into a one-document result. The two batch tests call setUpBatch first, because it assigns
 * the inherited batch field that runPlugin, readBatch and the direct call rely on.
 */
package com.telrinex.dcma.recostarExtraction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.util.exception.LicenseException;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.TextPages;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RECOSTAR_EXTRACTION on a two-page document drawn by ImageMagick, with an RSP project file for page 1 and one for
 * the last page, read by the RecoStar command stand-in (tesseract). Through the plug-in example the licence grants no
 * OCR cores and the plug-in refuses; the run behind that check is given the core count.
 */
public class RecostarExtractionPluginTest extends AbstractPluginTest {

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards; only rspFileOfAnUploadedPage
	 * writes into it.
	 */
	@Rule
	public final TemporaryFolder upload = new TemporaryFolder();

	private static final String PLUGIN = "RECOSTAR_EXTRACTION";

	/**
	 * BatchFixture.batchInstance fills the positional placeholders %1$s, %2$s and %3$s; DOC1's two
	 * pages name PG0.tif and PG1.tif, the images setUpBatch draws into the batch folder.
	 */
	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLocalPath>%3$s</BatchLocalPath><Documents><Document>"
			+ "<Identifier>DOC1</Identifier><Type>Invoice</Type><Pages>"
			+ "<Page><Identifier>PG0</Identifier><NewFileName>PG0.tif</NewFileName></Page>"
			+ "<Page><Identifier>PG1</Identifier><NewFileName>PG1.tif</NewFileName></Page>"
			+ "</Pages></Document></Documents></Batch>";

	/**
	 * Refused through the plug-in example; behind the check each read area's text fills the field it names.
	 */
	@Test
	public void readAreasFillTheirFields() throws Exception {
		// The switch is ON here, so the refusal can only come from the licence and not from the
		// switch.
		final File batchXml = setUpBatch("ON");
		// Raw bytes are taken so the later comparison catches any rewrite, even one that keeps the
		// same content but reformats it.
		final byte[] before = Files.readAllBytes(batchXml.toPath());
		try {
			runPlugin(PLUGIN);
			fail("The licence check let the plug-in run.");
		} catch (final DCMAApplicationException refusal) {
			// Any other cause, or a DCMAApplicationException with no cause, fails the test here.
			assertTrue(refusal.getCause() instanceof LicenseException);
		}
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));

		// Calls the extractor bean itself, which skips the workflow's licence check; the second
		// argument is the core count that the licence withheld.
		context.getBean(RecostarExtractor.class).extractDocLevelFields(batch.getBatchInstanceIdentifier(), 2);

		// Values are keyed by field name, so the assertions do not depend on the order in which
		// the extractor writes the fields.
		final Map<String, String> values = new HashMap<String, String>();
		for (final DocField field : readBatch().getDocuments().getDocument().get(0).getDocumentLevelFields()
				.getDocumentLevelField()) {
			values.put(field.getName(), field.getValue());
		}
		// InvoiceNumber and Vendor come from first.rsp on PG0 (range "1") and Total from last.rsp
		// on PG1 (range "LAST"); with two pages the two configurations hit different pages.
		assertEquals("INV-4711", values.get("InvoiceNumber"));
		assertEquals("ACME Widgets", values.get("Vendor"));
		assertEquals("1250.00 EUR", values.get("Total"));
	}

	/**
	 * The web services' RSP file entry: the read areas of one uploaded page become the fields of one document.
	 */
	@Test
	public void rspFileOfAnUploadedPage() throws Exception {
		final File folder = upload.getRoot();
		// Here the ReadArea sits directly under Project, without the FullPageOperator and
		// _Collection wrappers that setUpBatch's project files use.
		Files.write(new File(folder, "upload.rsp").toPath(), ("<Project><ReadArea Name=\"Total\" Geometry=\"150 50 1000 0 0 80\"/>"
				+ "</Project>").getBytes(StandardCharsets.UTF_8));
		TextPages.write(new File(folder, "upload.tif"), "Total 1250.00 EUR");
		// One page gives one document, and its single read area gives the only field, hence the
		// two get(0) calls.
		final DocField field = context.getBean(RecostarExtractor.class).extractDocLevelFieldsForRspFile("upload.rsp",
				folder.getPath(), "OFF", "upload.tif", folder.getPath(), 1).getDocument().get(0).getDocumentLevelFields()
				.getDocumentLevelField().get(0);
		assertEquals("Total", field.getName());
		assertEquals("1250.00 EUR", field.getValue());

		// an area over three lines: the first line is the value, the others its alternates
		Files.write(new File(folder, "lines.rsp").toPath(), ("<Project><ReadArea Name=\"Amounts\" Geometry=\"40 40 1150 0 0 440\"/>"
				+ "</Project>").getBytes(StandardCharsets.UTF_8));
		// TextPages.write draws one text line per argument, so this image carries three lines
		// inside the area.
		TextPages.write(new File(folder, "lines.tif"), "Net 1000.00 EUR", "Tax 250.00 EUR", "Total 1250.00 EUR");
		final DocField amounts = context.getBean(RecostarExtractor.class).extractDocLevelFieldsForRspFile("lines.rsp",
				folder.getPath(), "OFF", "lines.tif", folder.getPath(), 1).getDocument().get(0).getDocumentLevelFields()
				.getDocumentLevelField().get(0);
		assertEquals("Net 1000.00 EUR", amounts.getValue());
		// The two alternates are the remaining lines, Tax and Total, in that order after the Net
		// line that became the value.
		assertEquals(2, amounts.getAlternateValues().getAlternateValue().size());
	}

	/**
	 * With the switch OFF the batch stays as it was.
	 */
	@Test
	public void switchOffLeavesTheBatch() throws Exception {
		final File batchXml = setUpBatch("OFF");
		final byte[] before = Files.readAllBytes(batchXml.toPath());
		// The switch is OFF and the bean is called directly, so the unchanged bytes come from the
		// switch alone.
		context.getBean(RecostarExtractor.class).extractDocLevelFields(batch.getBatchInstanceIdentifier(), 2);
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
	}

	/**
	 * Registers the plug-in with its four switches and the Invoice type with three STRING fields
	 * and two page-range configurations. It writes both project files, the batch XML and the two
	 * page images, and returns the batch XML file.
	 */
	private File setUpBatch(final String recostarSwitch) throws Exception {
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, "recostar.extraction.switch", recostarSwitch, "recostar.extraction.color_switch", "OFF",
				"recostar.extraction.intermediate_file_retention_switch", "OFF", "recostar.extraction.auto_rotate_switch", "OFF");
		final long documentType = batch.documentType("Invoice");
		final String[] fields = {"InvoiceNumber", "Vendor", "Total"};
		for (int i = 0; i < fields.length; i++) {
			// field_order_number runs 1, 2, 3 in array order.
			batch.insert("field_type", "document_type_id", documentType, "field_type_name", fields[i], "data_type", "STRING",
					"field_order_number", i + 1);
		}
		// Page 1 reads first.rsp and the last page reads last.rsp.
		batch.insert("rsp_page_config", "document_type_id", documentType, "page_no_range", "1", "file_name", "first.rsp");
		batch.insert("rsp_page_config", "document_type_id", documentType, "page_no_range", "LAST", "file_name", "last.rsp");
		// Project files sit under the base folder, then the batch class identifier, then
		// project-files and the document type name, which must match the Type Invoice in
		// BATCH_XML.
		final File projects = new File(context.getBean(BatchSchemaService.class).getBaseFolderLocation(),
				batch.getBatchClassIdentifier() + "/project-files/Invoice");
		// Creates the whole nested path; Files.write below would otherwise throw
		// NoSuchFileException.
		projects.mkdirs();
		Files.write(new File(projects, "first.rsp").toPath(), ("<Project><FullPageOperator><_Collection>"
				+ "<ReadArea Name=\"InvoiceNumber\" Geometry=\"450 50 750 0 0 80\"/>"
				+ "<ReadArea Name=\"Vendor\" Geometry=\"200 200 1000 0 0 80\"/></_Collection></FullPageOperator></Project>")
				.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(projects, "last.rsp").toPath(), ("<Project><FullPageOperator><_Collection>"
				+ "<ReadArea Name=\"Total\" Geometry=\"150 50 1000 0 0 80\"/></_Collection></FullPageOperator></Project>")
				.getBytes(StandardCharsets.UTF_8));
		final File batchXml = batch.batchInstance(BATCH_XML);
		// PG0 carries the two lines that first.rsp's InvoiceNumber and Vendor areas read; PG1
		// carries only the total for last.rsp.
		TextPages.write(new File(batch.getBatchFolder(), "PG0.tif"), "Invoice Number INV-4711", "Vendor ACME Widgets");
		TextPages.write(new File(batch.getBatchFolder(), "PG1.tif"), "Total 1250.00 EUR");
		return batchXml;
	}
}
