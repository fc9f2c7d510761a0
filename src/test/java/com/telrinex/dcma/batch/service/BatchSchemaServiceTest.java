/*
 * Tests the batch schema service on real files. Before each test it makes a folder under the
 * service's base folder, named after a unique instance id, and writes XML straight into it; after
 * the test the folder is deleted. The tests cover a batch read, changed, written and read again; a
 * batch folder with no batch file; and HOCR files, where a flag chooses between null and an
 * exception for a missing file.
 */
package com.telrinex.dcma.batch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.core.common.DCMABusinessException;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.SAXParseException;

/**
 * Reading and writing the batch instance files under the batch base folder.
 */
public class BatchSchemaServiceTest {

	private final BatchSchemaService batchSchemaService = new BatchSchemaService();

	/**
	 * The nanoTime suffix makes the id unique for each test instance, so a folder left behind by
	 * another run is not reused.
	 */
	private final String batchInstanceId = "BI-BSS-" + System.nanoTime();

	private File batchFolder;

	@Before
	public void makeBatchFolder() {
		batchFolder = new File(batchSchemaService.getBaseFolderLocation(), batchInstanceId);
		// mkdirs also creates the base folder if it does not exist yet.
		batchFolder.mkdirs();
	}

	@After
	public void removeBatchFolder() throws Exception {
		FileUtils.deleteDirectory(batchFolder);
	}

	@Test
	public void updatedBatchIsReadBackWithItsNestedContent() throws Exception {
		// The file name is the instance id followed by _batch.xml. The content covers a page
		// direction, a float confidence, coordinates, alternate values and a data table, so the
		// round trip checks that all of them survive.
		write(batchInstanceId + "_batch.xml", "<Batch><BatchInstanceIdentifier>" + batchInstanceId
				+ "</BatchInstanceIdentifier><Documents><Document><Identifier>DOC1</Identifier><Pages><Page><Identifier>PG0"
				+ "</Identifier><Direction>WEST</Direction></Page></Pages><DocumentLevelFields><DocumentLevelField><Name>Total"
				+ "</Name><Confidence>42.5</Confidence><CoordinatesList><Coordinates><x0>1</x0><y1>9</y1></Coordinates>"
				+ "</CoordinatesList><AlternateValues><AlternateValue><Value>12</Value></AlternateValue></AlternateValues>"
				+ "</DocumentLevelField></DocumentLevelFields><DataTables><DataTable><Name>Items</Name><Rows><Row><Columns>"
				+ "<Column><Name>Qty</Name><Value>3</Value></Column></Columns></Row></Rows></DataTable></DataTables></Document>"
				+ "</Documents></Batch>");
		final Batch batch = batchSchemaService.getBatch(batchInstanceId);
		// Only the field value changes; the other assertions show that updateBatch kept everything
		// else.
		batch.getDocuments().getDocument().get(0).getDocumentLevelFields().getDocumentLevelField().get(0).setValue("13");
		batchSchemaService.updateBatch(batch);

		final Document document = batchSchemaService.getBatch(batchInstanceId).getDocuments().getDocument().get(0);
		assertEquals("WEST", document.getPages().getPage().get(0).getDirection().name());
		final DocField field = document.getDocumentLevelFields().getDocumentLevelField().get(0);
		assertEquals("13", field.getValue());
		// The parsed text comes back typed: the confidence as a Float and y1 as a BigInteger.
		assertEquals(Float.valueOf(42.5f), field.getConfidence());
		assertEquals(BigInteger.valueOf(9), field.getCoordinatesList().getCoordinates().get(0).getY1());
		assertEquals("12", field.getAlternateValues().getAlternateValue().get(0).getValue());
		assertEquals("3", document.getDataTables().getDataTable().get(0).getRows().getRow().get(0).getColumns().getColumn().get(0)
				.getValue());
	}

	@Test
	public void batchInstanceWithoutBatchXmlGivesNull() {
		// The folder exists but holds no batch file, which gives null, not an exception.
		assertNull(batchSchemaService.getBatch(batchInstanceId));
	}

	@Test
	public void hocrFileIsReadFromTheBatchInstanceFolder() throws Exception {
		write("p1_HOCR.xml", "<HocrPages><HocrPage><PageID>PG0</PageID><LanguageCode>eng</LanguageCode><Spans><Span><Value>Total"
				+ "</Value><Coordinates><x0>5</x0></Coordinates></Span></Spans></HocrPage></HocrPages>");
		// With false, a missing file would throw, as the next test shows; here the file exists.
		final HocrPages.HocrPage hocrPage = batchSchemaService.getHocrPages(batchInstanceId, "p1_HOCR.xml", false).getHocrPage()
				.get(0);
		assertEquals("eng", hocrPage.getLanguageCode());
		assertEquals("Total", hocrPage.getSpans().getSpan().get(0).getValue());
	}

	@Test
	public void missingHocrFileGivesNullOrThrowsAsAsked() {
		// With true, both a missing file and a null file name give null.
		assertNull(batchSchemaService.getHocrPages(batchInstanceId, "missing_HOCR.xml", true));
		assertNull(batchSchemaService.getHocrPages(batchInstanceId, null, true));
		try {
			batchSchemaService.getHocrPages(batchInstanceId, "missing_HOCR.xml", false);
			fail("a missing HOCR file must throw");
		} catch (final DCMABusinessException exception) {
			// The FileNotFoundException stays available as the cause.
			assertTrue(exception.getCause() instanceof FileNotFoundException);
		}
	}

	@Test
	public void unparsableHocrFileThrowsWithTheParseError() throws Exception {
		// Truncated XML still throws even with true, so the flag covers missing files only.
		write("bad_HOCR.xml", "<HocrPages><HocrPage>");
		try {
			batchSchemaService.getHocrPages(batchInstanceId, "bad_HOCR.xml", true);
			fail("an unparsable HOCR file must throw");
		} catch (final DCMABusinessException exception) {
			assertTrue(exception.getCause() instanceof SAXParseException);
		}
	}

	private void write(final String fileName, final String content) throws Exception {
		Files.write(new File(batchFolder, fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}
}
