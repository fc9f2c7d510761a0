package com.telrinex.dcma.regexvalidation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.regexvalidation.constant.RegexValidationConstants;
import com.telrinex.dcma.regexvalidation.constant.RegexValidationPluginConstants;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Runs the regex validation plug-in through the plug-in example: each document is marked valid only when every
 * field has its data type and matches all patterns of its field type; with the OCR confidence switch on, the fields
 * get the OCR confidence of their words and the threshold of their field type.
 */
public class RegexValidationPluginTest extends AbstractPluginTest {

	private static final String PLUGIN = "REGEX_VALIDATION";

	/**
	 * DOC1 is good; each other document has one bad field: Code matches only one of its two patterns, an impossible
	 * date, a LONG with decimals, a DOUBLE with a comma.
	 */
	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><Documents>"
			+ document("DOC1", "15/03/2024", "42", "12.50", "AB-12")
			+ document("DOC2", "15/03/2024", "42", "12.50", "AB-123")
			+ document("DOC3", "31/02/2024", "42", "12.50", "AB-12")
			+ document("DOC4", "15/03/2024", "4.2", "12.50", "AB-12")
			+ document("DOC5", "15/03/2024", "42", "12,50", "AB-12") + "</Documents></Batch>";

	/**
	 * The words of page PG1: two inside the Amount field's rectangle (confidence 80 and 60), one outside.
	 */
	private static final String HOCR_XML = "<HocrPages><HocrPage><PageID>PG1</PageID><Spans>" + span("12.50", 80, 110, 300)
			+ span("EUR", 60, 210, 290) + span("Total", 10, 400, 500) + "</Spans></HocrPage></HocrPages>";

	private File batchXml;

	@Test
	public void switchOnMarksEachDocumentByItsFieldsAndFillsOcrConfidence() throws Exception {
		setUpBatch("ON", "ON");
		runPlugin(PLUGIN);
		final Batch result = readBatch();
		assertEquals(Arrays.asList(true, false, false, false, false), validFlags(result));
		final DocField amount = result.getDocuments().getDocument().get(0).getDocumentLevelFields().getDocumentLevelField()
				.get(2);
		assertEquals(70f, amount.getOcrConfidence(), 0);
		assertEquals(75f, amount.getOcrConfidenceThreshold(), 0);
	}

	@Test
	public void ocrConfidenceSwitchOffValidatesWithoutOcrValues() throws Exception {
		setUpBatch("ON", "OFF");
		runPlugin(PLUGIN);
		final Batch result = readBatch();
		assertEquals(Arrays.asList(true, false, false, false, false), validFlags(result));
		final DocField amount = result.getDocuments().getDocument().get(0).getDocumentLevelFields().getDocumentLevelField()
				.get(2);
		assertNull(amount.getOcrConfidence());
		assertNull(amount.getOcrConfidenceThreshold());
	}

	@Test
	public void switchOffLeavesBatchAsItWas() throws Exception {
		final byte[] before = setUpBatch("OFF", "ON");
		runPlugin(PLUGIN);
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
	}

	private static List<Boolean> validFlags(final Batch result) {
		final List<Boolean> flags = new ArrayList<Boolean>();
		for (final Document document : result.getDocuments().getDocument()) {
			flags.add(document.isValid());
		}
		return flags;
	}

	/**
	 * Makes the batch class (the plug-in with its two switches; document type Invoice whose Code field has two
	 * patterns and whose Amount field has OCR confidence threshold 75), the batch instance, its batch XML and the HOCR
	 * file of page PG1.
	 * 
	 * @return the batch XML's bytes
	 */
	private byte[] setUpBatch(final String regexSwitch, final String ocrSwitch) throws Exception {
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, RegexValidationPluginConstants.REGEX_VALIDATION_SWITCH, regexSwitch,
				RegexValidationConstants.OCR_CONFIDENCE_SWITCH, ocrSwitch);
		final long documentType = batch.documentType("Invoice");
		batch.insert("field_type", "document_type_id", documentType, "field_type_name", "InvoiceDate");
		batch.insert("field_type", "document_type_id", documentType, "field_type_name", "Quantity");
		batch.insert("field_type", "document_type_id", documentType, "field_type_name", "Amount", "ocr_confidence_threshold", 75);
		final long code = batch.insert("field_type", "document_type_id", documentType, "field_type_name", "Code");
		batch.insert("regex_validation", "field_type_id", code, "pattern", "[A-Z]{2}-\\d+");
		batch.insert("regex_validation", "field_type_id", code, "pattern", ".{5}");
		batchXml = batch.batchInstance(BATCH_XML);
		Files.write(new File(batch.getBatchFolder(), "PG1_HOCR.xml").toPath(), HOCR_XML.getBytes(StandardCharsets.UTF_8));
		return Files.readAllBytes(batchXml.toPath());
	}

	private static String document(final String identifier, final String date, final String quantity, final String amount,
			final String code) {
		return "<Document><Identifier>" + identifier + "</Identifier><Type>Invoice</Type>"
				+ "<Pages><Page><Identifier>PG1</Identifier><HocrFileName>PG1_HOCR.xml</HocrFileName></Page></Pages>"
				+ "<DocumentLevelFields>" + field("InvoiceDate", date, "DATE", "") + field("Quantity", quantity, "LONG", "")
				+ field("Amount", amount, "DOUBLE", "<Page>PG1</Page><CoordinatesList>" + coordinates(100, 300)
						+ "</CoordinatesList>") + field("Code", code, "STRING", "") + field("Remark", "any text", null, "")
				+ "</DocumentLevelFields></Document>";
	}

	private static String field(final String name, final String value, final String type, final String more) {
		return "<DocumentLevelField><Name>" + name + "</Name><Value>" + value + "</Value>"
				+ (null == type ? "" : "<Type>" + type + "</Type>") + more + "</DocumentLevelField>";
	}

	private static String span(final String value, final int confidence, final int x0, final int x1) {
		return "<Span><Value>" + value + "</Value><OcrConfidence>" + confidence + "</OcrConfidence>" + coordinates(x0, x1)
				+ "</Span>";
	}

	private static String coordinates(final int x0, final int x1) {
		return "<Coordinates><x0>" + x0 + "</x0><y0>100</y0><x1>" + x1 + "</x1><y1>140</y1></Coordinates>";
	}
}
