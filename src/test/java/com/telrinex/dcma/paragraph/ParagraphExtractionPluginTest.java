package com.telrinex.dcma.paragraph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.paragraph.extraction.ParagraphExtractionProperties;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.PluginRunner;
import com.telrinex.dcma.workflow.WorkflowConstants;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Runs the paragraph extraction plug-in (PARAGRAPH_EXTRACTION) through the plug-in example on HOCR pages made
 * here: a paragraph below its start line ending at a wider line gap, and paragraphs from their start line ending at an
 * end pattern, in a zone of the page.
 */
public class ParagraphExtractionPluginTest {

	private static final String PLUGIN = "PARAGRAPH_EXTRACTION";

	private static final String TERMS_1 = "The buyer pays the invoice within thirty days of receipt without any deduction. "
			+ "Late payments bear interest of five percent.";

	private static final String TERMS_2 = "Payment is due on delivery.";

	private static ClassPathXmlApplicationContext context;

	private BatchFixture batch;

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@After
	public void removeBatch() throws Exception {
		if (null != batch) {
			batch.remove();
		}
	}

	@Test
	public void paragraphsBelowTheStartLineFillEachDocumentsField() throws Exception {
		final long field = setUpBatch("ON", "Terms");
		rule(field, "Payment Terms", null, "BOTTOM", "ALL", null, 1f);
		batch.batchInstance(batchXml(document("DOC1", "PG0", "<DocumentLevelFields><DocumentLevelField><Name>Terms</Name>"
				+ "<Value>See annex</Value></DocumentLevelField></DocumentLevelFields>") + document("DOC2", "PG1", "")));
		hocr("PG0", line(100, 100, "Contract No 4711"), line(100, 200, "Payment Terms"), line(100, 240,
				"The buyer pays the invoice within thirty"), line(100, 280, "days of receipt without any deduction."), line(100,
				320, "Late payments bear interest of five percent."), line(100, 420, "Delivery Terms"), line(100, 460,
				"Goods are delivered free."));
		hocr("PG1", line(100, 100, "Order 12"), line(100, 200, "Payment Terms"), line(100, 240, "Payment is due on"), line(100,
				280, "delivery."), line(100, 380, "Signed"));

		PluginRunner.main(new String[] {PLUGIN, batch.getBatchInstanceIdentifier()});

		final Batch result = getBatch();
		final DocField terms1 = result.getDocuments().getDocument().get(0).getDocumentLevelFields().getDocumentLevelField().get(0);
		assertEquals(TERMS_1, terms1.getValue());
		assertEquals(100f, terms1.getConfidence(), 0f);
		assertEquals("PG0", terms1.getPage());
		assertEquals(20, terms1.getCoordinatesList().getCoordinates().size());
		assertEquals("See annex", terms1.getAlternateValues().getAlternateValue().get(0).getValue());
		assertEquals(1, terms1.getAlternateValues().getAlternateValue().size());
		// the second document, without fields of its own, gets a field of its own
		final DocField terms2 = result.getDocuments().getDocument().get(1).getDocumentLevelFields().getDocumentLevelField().get(0);
		assertEquals(TERMS_2, terms2.getValue());
		assertEquals("Paragraph Extraction", terms2.getExtractionName());
		assertNull(terms2.getAlternateValues());
	}

	@Test
	public void aParagraphFromItsStartLineToTheEndPatternIsTakenOnlyInsideTheZone() throws Exception {
		final long field = setUpBatch("ON", "Warranty");
		rule(field, "Warranty:", "[A-Z][a-z]+ months[^.]*\\.", "RIGHT", "RIGHT", "writing\\.", 0.9f);
		batch.batchInstance(batchXml(document("DOC1", "PG0", "")));
		// a page 2000 pixels wide: the right half starts at 1000
		ImageIO.write(new BufferedImage(2000, 2800, BufferedImage.TYPE_BYTE_BINARY), "png", new File(batch.getBatchFolder(),
				"PG0.png"));
		hocr("PG0", line(800, 100, "Warranty: Six months from delivery for all"), line(800, 140, "parts and labour. Claims must be"),
				line(800, 180, "made in writing."), line(1100, 400, "Warranty: Twelve months from delivery for all"), line(1100,
						440, "parts and labour. Claims must be"), line(1100, 480, "made in writing."), line(1100, 520,
						"Returns are accepted."));

		PluginRunner.main(new String[] {PLUGIN, batch.getBatchInstanceIdentifier()});

		final DocField warranty = getBatch().getDocuments().getDocument().get(0).getDocumentLevelFields().getDocumentLevelField()
				.get(0);
		assertEquals("Twelve months from delivery for all parts and labour.", warranty.getValue());
		assertEquals(90f, warranty.getConfidence(), 0f);
		assertNull(warranty.getAlternateValues());
	}

	@Test
	public void switchOffLeavesTheBatchAsItWas() throws Exception {
		final long field = setUpBatch("OFF", "Terms");
		rule(field, "Payment Terms", null, "BOTTOM", "ALL", null, 1f);
		final File batchXml = batch.batchInstance(batchXml(document("DOC1", "PG0", "")));
		hocr("PG0", line(100, 200, "Payment Terms"), line(100, 240, "Payment is due on"), line(100, 280, "delivery."));
		final byte[] before = Files.readAllBytes(batchXml.toPath());
		PluginRunner.main(new String[] {PLUGIN, batch.getBatchInstanceIdentifier()});
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
	}

	/**
	 * Makes the batch class with the plug-in and its switch, and document type Contract with one field.
	 * 
	 * @return the field_type id
	 */
	private long setUpBatch(final String switchValue, final String fieldName) {
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, ParagraphExtractionProperties.PARAGRAPH_EXTRACTION_SWITCH.getPropertyKey(), switchValue);
		final long documentType = batch.documentType("Contract");
		return batch.insert("field_type", "document_type_id", documentType, "field_type_name", fieldName, "field_order_number", 1);
	}

	private void rule(final long field, final String startPattern, final String valuePattern, final String searchDirection,
			final String zone, final String endPattern, final float weight) {
		batch.insert("kv_extraction", "field_type_id", field, "extraction_type", "PARAGRAPH_EXTRACTION", "is_enabled", true,
				"key_pattern", startPattern, "value_pattern", valuePattern, "search_direction", searchDirection, "extract_zone",
				zone, "filter_pattern", endPattern, "page_value", "ALL", "weight", weight, "use_existing_key", false);
	}

	private Batch getBatch() {
		return context.getBean(BatchSchemaService.class).getBatch(batch.getBatchInstanceIdentifier());
	}

	private String batchXml(final String documents) {
		return "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier><BatchClassIdentifier>%2$s</BatchClassIdentifier>"
				+ "<BatchLocalPath>" + context.getBean(BatchSchemaService.class).getBaseFolderLocation() + "</BatchLocalPath>"
				+ "<Documents>" + documents + "</Documents></Batch>";
	}

	private static String document(final String identifier, final String pageId, final String fields) {
		return "<Document><Identifier>" + identifier + "</Identifier><Type>Contract</Type><Pages><Page><Identifier>" + pageId
				+ "</Identifier><OCRInputFileName>" + pageId + ".png</OCRInputFileName><HocrFileName>" + pageId
				+ "_HOCR.xml</HocrFileName></Page></Pages>" + fields + "</Document>";
	}

	/**
	 * @return the spans of a line of words 25 pixels high, starting at x, each word 20 pixels a letter and 15 apart
	 */
	public static String line(final int x, final int y, final String text) {
		final StringBuilder spans = new StringBuilder();
		int left = x;
		for (final String word : text.split(" ")) {
			spans.append("<Span><Value>").append(word).append("</Value><Coordinates><x0>").append(left).append("</x0><y0>").append(y)
					.append("</y0><x1>").append(left + 20 * word.length()).append("</x1><y1>").append(y + 25).append(
							"</y1></Coordinates></Span>");
			left += 20 * word.length() + 15;
		}
		return spans.toString();
	}

	private void hocr(final String pageId, final String... lines) throws Exception {
		Files.write(new File(batch.getBatchFolder(), pageId + "_HOCR.xml").toPath(), ("<HocrPages><HocrPage><PageID>" + pageId
				+ "</PageID><Spans>" + String.join("", lines) + "</Spans></HocrPage></HocrPages>").getBytes(StandardCharsets.UTF_8));
	}
}
