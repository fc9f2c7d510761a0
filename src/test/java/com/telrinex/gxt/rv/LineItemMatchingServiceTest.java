/*
 * Starts one embedded webapp, writes a batch instance from BATCH_XML and a po_line_item table, and
 * initialises the line-item matching service through ReviewValidateServiceTest.init. Each test
 * reads the document through BatchSchemaService, asks the service for metadata built from the
 * batch class and the PO table, then runs MatchUtil and RowValidator on that metadata as the
 * screen does. The PO lines are A1 and B2 on PO-1 and C3 on PO-2, while the invoice rows are A1,
 * B2 and C3, so one row is expected to find no line.
 */
package com.telrinex.gxt.rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.EmbeddedWebapp;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.rv.server.LineItemMatchingServiceImpl;
import com.telrinex.lineitem.dto.InitializeMetaDataDTO;
import com.telrinex.lineitem.dto.LIMMetadataDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.telrinex.lineitem.util.MatchUtil;
import com.telrinex.lineitem.util.RowValidator;

import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The line-item matching RPC service (limService) over a batch XML and the PO table, and the matching of invoice rows to
 * PO lines the screen runs on its answer.
 */
public class LineItemMatchingServiceTest {

	/** Batch XML with one invoice: PO number, comment and matching fields, and three invoice lines. */
	static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLocalPath>%3$s</BatchLocalPath><Documents>"
			+ "<Document><Identifier>DOC1</Identifier><Type>Invoice</Type><Pages><Page><Identifier>PG0</Identifier>"
			+ "<NewFileName>page0.tif</NewFileName><HocrFileName>page0_HOCR.xml</HocrFileName><DisplayFileName>page0.png</DisplayFileName></Page></Pages>"
			+ "<DocumentLevelFields><DocumentLevelField><Name>PO Number</Name><Value>PO-1</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Comments</Name><Value></Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Line Items Matched</Name><Value></Value></DocumentLevelField></DocumentLevelFields>"
			+ "<DataTables><DataTable><Name>Line Items</Name><Rows>"
			+ row("A1", "Pen", "2", "10.00", "") + row("B2", "Ink", "5", "3.50", "") + row("C3", "Pad", "1", "4.00", "")
			+ "</Rows></DataTable></DataTables>"
			+ "<AutoSuggestedDataTables><DataTable><Name>Line Items</Name><Rows>"
			+ row("A1", "Pen", "2", "10.00", "") + row("B2", "Ink", "5", "3.00", "")
			+ "</Rows></DataTable></AutoSuggestedDataTables></Document></Documents></Batch>";

	private static EmbeddedWebapp webapp;

	private static BatchFixture fixture;

	private static LineItemMatchingServiceImpl limService;

	@BeforeClass
	public static void start() throws Exception {
		webapp = new EmbeddedWebapp();
		webapp.start();
		fixture = new BatchFixture(webapp.getContext());
		// BATCH_XML has three placeholders; the third is for BatchLocalPath.
		fixture.batchInstance(BATCH_XML);
		createPOTable(fixture);
		// The same init helper that ReviewValidateServiceTest uses gives the servlet the webapp's
		// context.
		limService = ReviewValidateServiceTest.init(new LineItemMatchingServiceImpl(), webapp);
	}

	@AfterClass
	public static void stop() throws Exception {
		webapp.stop();
	}

	/**
	 * Builds a row with five columns in a fixed order; PO Line is at index 4, which the tests
	 * change and remove by position.
	 */
	static String row(final String item, final String description, final String quantity, final String price, final String poLine) {
		return "<Row><Columns>" + column("Item Code", item) + column("Description", description) + column("Quantity", quantity)
				+ column("Unit Price", price) + column("PO Line", poLine) + "</Columns></Row>";
	}

	/**
	 * Every column refers to page PG0.
	 */
	private static String column(final String name, final String value) {
		return "<Column><Name>" + name + "</Name><Value>" + value + "</Value><Page>PG0</Page></Column>";
	}

	/**
	 * The PO table of the settings (po_line_item) with the two lines of PO-1 and one line of another PO.
	 */
	static void createPOTable(final BatchFixture fixture) {
		fixture.getJdbc().execute("CREATE TABLE IF NOT EXISTS po_line_item (po_number VARCHAR(20), po_line INT, item_code VARCHAR(20),"
				+ " description VARCHAR(100), quantity DECIMAL(10,2), unit_price DECIMAL(10,2))");
		fixture.getJdbc().update("DELETE FROM po_line_item WHERE po_number IN ('PO-1', 'PO-2')");
		fixture.getJdbc().update("INSERT INTO po_line_item VALUES ('PO-1', 1, 'A1', 'Pen', 2, 10.00), ('PO-1', 2, 'B2', 'Ink', 5, 3.00),"
				+ " ('PO-2', 1, 'C3', 'Pad', 1, 4.00)");
	}

	/**
	 * Reads the batch through BatchSchemaService and returns its only document.
	 */
	private static Document document() {
		return webapp.getContext().getBean(BatchSchemaService.class).getBatch(fixture.getBatchInstanceIdentifier()).getDocuments()
				.getDocument().get(0);
	}

	@Test
	public void invoiceRowsMatchThePOLinesOfTheDocumentsPO() throws Exception {
		final Document document = document();
		// the screen opens on the row's page: one without <IsRotated> (as in BATCH_XML) is a page not rotated
		assertFalse(document.getPages().getPage().get(0).isIsRotated());
		// Uses the fixture's batch class and instance identifiers.
		final InitializeMetaDataDTO metaData = limService.getInitialMetaData(fixture.getBatchClassIdentifier(), document,
				fixture.getBatchInstanceIdentifier());
		assertEquals("Line Items", metaData.getTableNameToDisplay());
		final LIMMetadataDTO limMetaData = metaData.getMetadataToUse("Line Items");
		// only PO-1's lines, chosen by the document level field "PO Number"
		assertEquals(2, limMetaData.getPoDetailsDTO().getPoRows().size());
		assertEquals("[1, 2]", limMetaData.getPoDetailsDTO().getAllPoIndexes().toString());
		// The result maps each invoice row index to the PO row it matched.
		final Map<Integer, PORowDTO> matching = MatchUtil.getMatchingAlgoCombinations(limMetaData.getPoDetailsDTO().getPoRows(),
				document.getDataTables().getDataTable().get(0).getRows().getRow(), limMetaData);
		assertEquals(Integer.valueOf(1), matching.get(0).getPoLine());
		assertEquals(Integer.valueOf(2), matching.get(1).getPoLine());
		assertNull("C3 is on no line of PO-1", matching.get(2).getPoLine());
		// quantities and prices: row 0 agrees with its PO line; row 1's price 3.50 is beyond the tolerance of 3.00
		assertTrue(isValid(limMetaData, document, 0, matching.get(0)));
		assertFalse(isValid(limMetaData, document, 1, matching.get(1)));
		// the user changes the PO number: the lines of PO-2
		assertEquals(1, limService.getNewPODetails(Collections.<String, Object> singletonMap("po_number", "PO-2"),
				document.getDataTables().getDataTable().get(0), limMetaData).getPoRows().size());
	}

	@Test
	public void aPOLineChosenBeforeIsKept() throws Exception {
		final Document document = document();
		// Sets row 0's PO Line column to 2, as if the user had picked that line.
		document.getDataTables().getDataTable().get(0).getRows().getRow().get(0).getColumns().getColumn().get(4).setValue("2");
		// Rebuilds the metadata for the edited table.
		final LIMMetadataDTO limMetaData = limService.fetchNewTableDetails(fixture.getBatchClassIdentifier(), document,
				document.getDataTables().getDataTable().get(0), fixture.getBatchInstanceIdentifier());
		final Map<Integer, PORowDTO> matching = MatchUtil.getMatchingAlgoCombinations(limMetaData.getPoDetailsDTO().getPoRows(),
				document.getDataTables().getDataTable().get(0).getRows().getRow(), limMetaData);
		assertEquals(Integer.valueOf(2), matching.get(0).getPoLine());
		// B2's line is taken: B2 stays unmatched, A1's line 1 is used by no one
		assertNull(matching.get(1).getPoLine());
	}

	@Test
	public void aTableWithoutThePOLineColumnIsRefused() throws Exception {
		final Document document = document();
		// Removes the PO Line column from row 0.
		document.getDataTables().getDataTable().get(0).getRows().getRow().get(0).getColumns().getColumn().remove(4);
		try {
			limService.getInitialMetaData(fixture.getBatchClassIdentifier(), document, fixture.getBatchInstanceIdentifier());
			fail();
		} catch (final UIException uiException) {
			// The message is a key, not a sentence.
			assertEquals("po_line_column_do_not_exist_in_batch", uiException.getMessage());
		}
	}

	/**
	 * Compares the invoice row's Quantity and Unit Price with the PO row's quantity and
	 * unit_price, within the metadata's tolerance, reading numbers with its fraction separator.
	 */
	private static boolean isValid(final LIMMetadataDTO limMetaData, final Document document, final int row, final PORowDTO poRow) {
		return RowValidator.isValid("Quantity", "Unit Price", document.getDataTables().getDataTable().get(0).getRows().getRow().get(row),
				poRow, "quantity", "unit_price", limMetaData.getTolerance(), limMetaData.getMatchingAlgoMetaData().getFractionSeparator());
	}
}
