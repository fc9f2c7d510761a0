package com.telrinex.dcma.tableextraction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.dcma.tableextraction.service.LearnTableService;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * Learns a table from two corrected pages made here and extracts it from a third page of the same layout through the
 * MACHINE_LEARNING_BASED_EXTRACTION plug-in: rows by the learnt row model, columns by the learnt column features,
 * or by the learnt headers when no row model is left; the code's own path when nothing is learnt; nothing with the
 * switch OFF.
 */
public class MachineLearningTableExtractionTest extends AbstractPluginTest {

	private static final String PLUGIN = "MACHINE_LEARNING_BASED_EXTRACTION";

	private static final String[] COLUMNS = {"Description", "Qty", "Price", "Amount"};

	/**
	 * Left edge of each column on the pages.
	 */
	private static final int[] COLUMN_X = {100, 800, 1100, 1500};

	private static final String[][] PAGE_1 = { {"Blue widget", "2", "12.50", "25.00"}, {"Red gadget", "1", "40.00", "40.00"},
			{"Green bolt", "10", "0.50", "5.00"}};

	private static final String[][] PAGE_2 = { {"Steel nut", "4", "1.25", "5.00"}, {"Brass hinge", "3", "7.00", "21.00"},
			{"Oak board", "2", "15.00", "30.00"}, {"Paint can", "1", "22.00", "22.00"}};

	/**
	 * The third page; its last row breaks the rule Qty * Price == Amount. The Description block reaches "measure" (through
	 * "blade" and "level" above it) before "Tape".
	 */
	private static final String[][] PAGE_3 = { {"Saw blade", "5", "3.00", "15.00"}, {"Spirit level", "2", "18.00", "36.00"},
			{"Tape measure", "20", "0.10", "9.00"}};

	@Test
	public void learntTableIsExtractedFromAThirdPageAndLearningAgainDropsTheModel() throws Exception {
		setUpBatch("ON", false);
		learnFirstTwoPages();
		assertEquals(2, new File(getBatchClassFolder(), "table-ml-config/Invoice/LineItems/rowFeature").list().length);
		assertTrue(new File(getBatchClassFolder(), "table-ml-config/Invoice/LineItems/columnFeature/columnInformation.json").isFile());

		runPlugin(PLUGIN);

		assertArrayEquals(PAGE_3, getRows(readBatch(), 2));
		assertArrayEquals(new String[] {"true", "true", "false"}, getRuleValidity());
		final File model = new File(getBatchClassFolder(), "table-ml-config/Invoice/LineItems/rowFeature/randomForest.model");
		assertTrue(model.isFile());

		learnFirstTwoPages();
		assertFalse(model.exists());
		assertEquals(4, model.getParentFile().list().length);
	}

	@Test
	public void learntHeadersGiveTheColumnsWhenNoRowModelIsLeftAndRowsBreakingTheRuleAreDropped() throws Exception {
		setUpBatch("ON", true);
		learnFirstTwoPages();
		FileUtils.deleteDirectory(new File(getBatchClassFolder(), "table-ml-config/Invoice/LineItems/rowFeature"));

		runPlugin(PLUGIN);

		assertArrayEquals(Arrays.copyOf(PAGE_3, 2), getRows(readBatch(), 2));
	}

	@Test
	public void aColumnLeftEmptyInEveryRowIsLearnt() throws Exception {
		final File batchXml = setUpBatch("ON", false);
		Files.write(batchXml.toPath(), new String(Files.readAllBytes(batchXml.toPath()), StandardCharsets.UTF_8).replaceAll(
				"(<Name>Price</Name><Value>)[^<]*(</Value><Page>\\w+</Page><CoordinatesList>).*?(</CoordinatesList>)",
				"$1$2" + coordinates(new int[4]) + "$3").getBytes(StandardCharsets.UTF_8));
		learnFirstTwoPages();
		assertTrue(new File(getBatchClassFolder(), "table-ml-config/Invoice/LineItems/columnFeature/columnInformation.json").isFile());
	}

	@Test
	public void withNothingLearntTheTableGetsOneBlankRow() throws Exception {
		setUpBatch("ON", false);

		runPlugin(PLUGIN);

		assertArrayEquals(new String[][] { {"", "", "", ""}}, getRows(readBatch(), 2));
	}

	@Test
	public void withTheSwitchOffTheBatchIsLeftAsItWas() throws Exception {
		final File batchXml = setUpBatch("OFF", false);
		learnFirstTwoPages();
		final byte[] before = Files.readAllBytes(batchXml.toPath());

		runPlugin(PLUGIN);

		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
	}

	/**
	 * Makes the batch class with the plug-in, the document type Invoice with the table LineItems (its columns and the
	 * rule Qty * Price == Amount, whose breaking rows are dropped or kept), and the batch instance with three one-page documents: the first two with their
	 * corrected tables, the third without.
	 */
	private File setUpBatch(final String switchValue, final boolean isRemoveInvalidRows) throws Exception {
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, "table.machine_learning_switch", switchValue);
		final long documentType = batch.documentType("Invoice");
		final long table = batch.insert("table_info", "table_name", "LineItems", "document_type_id", documentType, "rule_operator",
				"AND", "remove_invalid_rows", isRemoveInvalidRows, "table_cell_value_change_script", false);
		for (final String column : COLUMNS) {
			batch.insert("table_columns_info", "column_name", column, "table_info_id", table);
		}
		batch.insert("table_rule_info", "rule", "Qty * Price == Amount", "table_info_id", table);
		final File batchXml = batch.batchInstance("<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
				+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLocalPath>%3$s</BatchLocalPath><Documents>"
				+ document("DOC1", "PG0", table(PAGE_1, "PG0")) + document("DOC2", "PG1", table(PAGE_2, "PG1"))
				+ document("DOC3", "PG2", "") + "</Documents></Batch>");
		hocr("PG0", PAGE_1);
		hocr("PG1", PAGE_2);
		hocr("PG2", PAGE_3);
		return batchXml;
	}

	/**
	 * Learns the corrected tables of the first two documents.
	 */
	private void learnFirstTwoPages() throws Exception {
		final Map<Document, List<DataTable>> tables = new LinkedHashMap<Document, List<DataTable>>();
		for (final Document document : readBatch().getDocuments().getDocument().subList(0, 2)) {
			tables.put(document, document.getDataTables().getDataTable());
		}
		context.getBean(LearnTableService.class).learnTable(tables, batch.getBatchInstanceIdentifier());
	}

	private File getBatchClassFolder() {
		return new File(batch.getBatchFolder().getParentFile(), batch.getBatchClassIdentifier());
	}

	private static String[][] getRows(final Batch result, final int documentIndex) {
		final DataTable table = result.getDocuments().getDocument().get(documentIndex).getDataTables().getDataTable().get(0);
		assertEquals("LineItems", table.getName());
		final List<String[]> rows = new ArrayList<String[]>();
		for (final Row row : table.getRows().getRow()) {
			final List<String> values = new ArrayList<String>();
			for (final Column column : row.getColumns().getColumn()) {
				values.add(column.getValue());
			}
			rows.add(values.toArray(new String[0]));
		}
		return rows.toArray(new String[0][]);
	}

	/**
	 * @return the IsRuleValid of the third document's rows, from the batch XML
	 */
	private String[] getRuleValidity() throws Exception {
		final String xml = new String(Files.readAllBytes(new File(batch.getBatchFolder(), batch.getBatchInstanceIdentifier()
				+ "_batch.xml").toPath()), StandardCharsets.UTF_8);
		final Matcher matcher = Pattern.compile("<IsRuleValid>(\\w+)</IsRuleValid>").matcher(xml.substring(xml.indexOf(
				"<Identifier>DOC3</Identifier>")));
		final List<String> validity = new ArrayList<String>();
		while (matcher.find()) {
			validity.add(matcher.group(1));
		}
		return validity.toArray(new String[0]);
	}

	private static String document(final String identifier, final String page, final String dataTables) {
		return "<Document><Identifier>" + identifier + "</Identifier><Type>Invoice</Type><Pages><Page><Identifier>" + page
				+ "</Identifier><HocrFileName>" + page + "_HOCR.xml</HocrFileName></Page></Pages>" + dataTables + "</Document>";
	}

	/**
	 * @return the corrected table of a page: each cell with its value and the rectangles of its words
	 */
	private static String table(final String[][] rows, final String page) {
		final StringBuilder xml = new StringBuilder("<DataTables><DataTable><Name>LineItems</Name><HeaderRow><Columns>");
		for (final String column : COLUMNS) {
			xml.append("<Column><Name>").append(column).append("</Name></Column>");
		}
		xml.append("</Columns></HeaderRow><Rows>");
		for (int row = 0; row < rows.length; row++) {
			xml.append("<Row><Columns>");
			for (int column = 0; column < COLUMNS.length; column++) {
				xml.append("<Column><Name>").append(COLUMNS[column]).append("</Name><Value>").append(rows[row][column])
						.append("</Value><Page>").append(page).append("</Page><CoordinatesList>");
				for (final int[] word : words(COLUMN_X[column], rowY(row), rows[row][column])) {
					xml.append(coordinates(word));
				}
				xml.append("</CoordinatesList></Column>");
			}
			xml.append("</Columns></Row>");
		}
		return xml.append("</Rows></DataTable></DataTables>").toString();
	}

	/**
	 * Writes a page: a title, the invoice number and date, the header, the rows and a closing line.
	 */
	private void hocr(final String page, final String[][] rows) throws Exception {
		final StringBuilder xml = new StringBuilder("<HocrPages><HocrPage><PageID>").append(page).append("</PageID><Spans>");
		spans(xml, 100, 100, "ACME Corporation");
		spans(xml, 100, 200, "Invoice number INV-" + page);
		spans(xml, 100, 300, "Date 2020-01-15");
		for (int column = 0; column < COLUMNS.length; column++) {
			spans(xml, COLUMN_X[column], 500, COLUMNS[column]);
		}
		for (int row = 0; row < rows.length; row++) {
			for (int column = 0; column < COLUMNS.length; column++) {
				spans(xml, COLUMN_X[column], rowY(row), rows[row][column]);
			}
		}
		spans(xml, 100, rowY(rows.length) + 200, "Thank you for your business");
		xml.append("</Spans></HocrPage></HocrPages>");
		Files.write(new File(batch.getBatchFolder(), page + "_HOCR.xml").toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void spans(final StringBuilder xml, final int x, final int y, final String text) {
		for (final int[] word : words(x, y, text)) {
			xml.append("<Span><Value>").append(text.split(" ")[word[4]]).append("</Value><OcrConfidence>90</OcrConfidence>")
					.append(coordinates(word)).append("</Span>");
		}
	}

	/**
	 * @return the rectangle (x0, y0, x1, y1) and index of each word of a text starting at x on the line at y: 20 pixels a
	 *         character, 10 between words, 40 high
	 */
	private static List<int[]> words(final int x, final int y, final String text) {
		final List<int[]> words = new ArrayList<int[]>();
		int x0 = x;
		final String[] values = text.split(" ");
		for (int index = 0; index < values.length; index++) {
			words.add(new int[] {x0, y, x0 + 20 * values[index].length(), y + 40, index});
			x0 += 20 * values[index].length() + 10;
		}
		return words;
	}

	private static String coordinates(final int[] word) {
		return "<Coordinates><x0>" + word[0] + "</x0><y0>" + word[1] + "</y0><x1>" + word[2] + "</x1><y1>" + word[3]
				+ "</y1></Coordinates>";
	}

	private static int rowY(final int row) {
		return 600 + 100 * row;
	}
}
