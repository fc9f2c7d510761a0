/*
 * Sets up a batch class in the database with the reader and extraction plug-ins, per-type region
 * rows, and an Invoice document type with four barcode index fields and their template boxes. It
 * then draws two one-bit page images with ZXing, runs the plug-ins through the shared runner, and
 * reads the batch XML back. Every test that needs the database calls setUpBatch first; setUpBatch
 * replaces the fixture and reads code128Region, so that field must be set before the call. The web
 * service test also builds a PDF with iText and a multi-page TIFF from PNG copies of the same
 * pages. The last test calls the classification reader's update method directly.
 */
package com.telrinex.dcma.advanced.barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.telrinex.dcma.advanced.barcode.extraction.AdvancedBarcodeExtractionReader;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ADVANCED_BARCODE_READER and ADVANCED_BARCODE_EXTRACTION through the plug-in example, and the web service entry,
 * on pages with barcodes drawn by ZXing: page 1 a QR code at the top and a Code 128 at the bottom, page 2 an EAN-13 and
 * a Code 128 at the top. The reader tools are "BYTESCOUT;ZXING": the ByteScout registration keys cannot be decrypted
 * here, so that engine ends in its error branch and ZXing reads the codes.
 */
public class AdvancedBarcodePluginTest extends AbstractPluginTest {

	private static final String READER = "ADVANCED_BARCODE_READER";

	private static final String EXTRACTION = "ADVANCED_BARCODE_EXTRACTION";

	/**
	 * Page size in pixels. Every barcode placed by drawPages must fit inside it: for example, page
	 * 1's Code 128 starts at y 1450 and, at height 120, ends at 1570, below 1754.
	 */
	private static final int WIDTH = 1240;

	private static final int HEIGHT = 1754;

	/**
	 * %1$s, %2$s and %3$s are positional placeholders for the instance id, class id and local
	 * path. The page file names PG0.tif and PG1.tif must match the names drawPages writes into the
	 * batch folder.
	 */
	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLocalPath>%3$s</BatchLocalPath><Documents><Document>"
			+ "<Identifier>DOC1</Identifier><Type>Invoice</Type><Pages>"
			+ "<Page><Identifier>PG0</Identifier><NewFileName>PG0.tif</NewFileName></Page>"
			+ "<Page><Identifier>PG1</Identifier><NewFileName>PG1.tif</NewFileName></Page>"
			+ "</Pages></Document></Documents></Batch>";

	/**
	 * A per-test folder for the web service uploads, kept apart from the batch folder.
	 */
	@Rule
	public final TemporaryFolder upload = new TemporaryFolder();

	/**
	 * The region Code 128 barcodes are looked for in.
	 */
	private String code128Region = "WholePage";

	/**
	 * The reader writes each page's barcodes as the page-level field Barcode1 (value with the first-page suffix) and its
	 * alternate values (type and value);
	 * the extraction fills each index field with the barcode of its type whose value matches its pattern, the one
	 * nearest the field's template box first and the others as alternates.
	 */
	@Test
	public void barcodesFillPageFieldsAndIndexFields() throws Exception {
		// "ON" enables both plug-ins. The pages are drawn after setUpBatch because they go into
		// the folder of the fixture it creates.
		setUpBatch("ON");
		drawPages(batch.getBatchFolder(), ".tif");

		runPlugin(READER);

		// pageFields turns each page's Barcode1 field and its alternates into a map from barcode
		// type to value. Every barcode found on a page can then be looked up by its type,
		// whichever one became the primary value.
		final List<Page> pages = readBatch().getDocuments().getDocument().get(0).getPages().getPage();
		final Map<String, String> page1 = pageFields(pages.get(0));
		assertEquals("INV-4711", page1.get("QR"));
		assertEquals("ORDER-2024-17", page1.get("CODE128"));
		final Map<String, String> page2 = pageFields(pages.get(1));
		assertEquals("4006381333931", page2.get("EAN13"));
		assertEquals("ORDER-9999", page2.get("CODE128"));

		runPlugin(EXTRACTION);

		final Map<String, DocField> fields = new HashMap<String, DocField>();
		for (final DocField field : readBatch().getDocuments().getDocument().get(0).getDocumentLevelFields()
				.getDocumentLevelField()) {
			fields.put(field.getName(), field);
		}
		// InvoiceNumber has no regex and so no template box. The one QR code in the batch fills
		// it.
		assertEquals("INV-4711", fields.get("InvoiceNumber").getValue());
		// The EAN-13 value matches the field's \d{13} pattern.
		assertEquals("4006381333931", fields.get("ArticleNumber").getValue());
		// Both Code 128 values match ORDER-.*. ORDER-2024-17, at the bottom of page 1, is chosen
		// because it is nearest the order field's bottom-right box. ORDER-9999, at the top of page
		// 2, becomes the alternate.
		assertEquals("ORDER-2024-17", fields.get("OrderNumber").getValue());
		assertEquals(Arrays.asList("ORDER-9999"), values(fields.get("OrderNumber").getAlternateValues().getAlternateValue()));
		// Reference wants REF-.*, which no drawn barcode matches, so its value is the empty
		// string.
		assertEquals("", fields.get("Reference").getValue());
	}

	/**
	 * A type looked for in a region is read there only: Code 128 in the top half gives page 2's, not page 1's at the
	 * bottom.
	 */
	@Test
	public void aRegionReadsTheBarcodesInItOnly() throws Exception {
		// This must be set before setUpBatch, because regionTypes reads it when it writes the
		// CODE128 region row; QR and EAN-13 stay on WholePage.
		code128Region = "TopHalf";
		setUpBatch("ON");
		drawPages(batch.getBatchFolder(), ".tif");

		runPlugin(READER);

		final List<Page> pages = readBatch().getDocuments().getDocument().get(0).getPages().getPage();
		// Page 1's Code 128 sits at y 1450 of 1754, in the bottom half, so no CODE128 value is
		// read on that page. Page 2's sits at y 100, in the top half.
		assertNull(pageFields(pages.get(0)).get("CODE128"));
		assertEquals("ORDER-9999", pageFields(pages.get(1)).get("CODE128"));
	}

	/**
	 * With the switches OFF the batch stays as it was.
	 */
	@Test
	public void switchOffLeavesTheBatch() throws Exception {
		// The batch XML file is returned so its bytes can be compared before and after the runs.
		final File batchXml = setUpBatch("OFF");
		drawPages(batch.getBatchFolder(), ".tif");
		final byte[] before = Files.readAllBytes(batchXml.toPath());
		runPlugin(READER);
		runPlugin(EXTRACTION);
		// Byte-for-byte equality shows that neither plug-in rewrote the file, not even with the
		// same content.
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
	}

	/**
	 * The web service entry splits a PDF (Ghostscript) or a multi-page TIFF (ImageMagick) into pages and fills the
	 * document type's index fields from their barcodes.
	 */
	@Test
	public void webServiceReadsPdfAndMultiPageTiff() throws Exception {
		// The database setup is still needed here, since the web service is given the batch class
		// identifier and the document type name.
		setUpBatch("ON");
		final AdvancedBarcodeExtractionReader reader = context.getBean(AdvancedBarcodeExtractionReader.class);
		final File pdfFolder = upload.newFolder("pdf");
		// PNG copies of the two pages, in their own folder, are the input for both the PDF and the
		// TIFF.
		final List<File> pages = drawPages(upload.newFolder("pages"), ".png");
		pdf(new File(pdfFolder, "upload.pdf"), pages);
		// The Reference field's empty value is dropped by joinedValues, so three values remain,
		// joined with spaces in the order the reader returns them.
		assertEquals("INV-4711 ORDER-2024-17 4006381333931", joinedValues(reader.readBarcodeForWebService(batch.getBatchClassIdentifier(),
				pdfFolder.getPath(), Arrays.asList("upload.pdf"), "Invoice")));

		final File tiffFolder = upload.newFolder("tiff");
		// The external convert command merges the two PNG pages into one multi-page TIFF; its
		// output goes to the test's console.
		final Process convert = new ProcessBuilder("convert", pages.get(0).getPath(), pages.get(1).getPath(), new File(tiffFolder,
				"upload.tiff").getPath()).inheritIO().start();
		// Blocks until convert exits, for at most 60 seconds.
		convert.waitFor(60, TimeUnit.SECONDS);
		assertEquals("INV-4711 ORDER-2024-17 4006381333931", joinedValues(reader.readBarcodeForWebService(batch.getBatchClassIdentifier(),
				tiffFolder.getPath(), Arrays.asList("upload.tiff"), "Invoice")));
	}

	/**
	 * Of two barcodes on a page, the one read with the higher confidence becomes the page's value, also when the
	 * confidences differ by less than one.
	 */
	@Test
	public void higherConfidenceWinsAlsoByAFraction() throws Exception {
		// Built directly rather than taken from the Spring context, with the field name and the
		// first-page suffix that the assertion below depends on.
		final AdvancedBarcodeClassificationReader reader = new AdvancedBarcodeClassificationReader();
		reader.setBarcodeName("Barcode");
		reader.setFirstPage("_First_Page");
		final Page page = new Page();
		page.setNewFileName("PG0.tif");
		final com.telrinex.dcma.batch.schema.Document document = new com.telrinex.dcma.batch.schema.Document();
		document.setPages(new com.telrinex.dcma.batch.schema.Document.Pages());
		document.getPages().getPage().add(page);
		// The two confidences differ by only 0.5, so a comparison on whole numbers would see both
		// as 50. HIGH winning shows that the fraction counts, and its value gets the _First_Page
		// suffix.
		reader.updateBatchXML("PG0.tif", new ArrayList<BarcodeResult>(Arrays.asList(result("LOW", 50.2f), result("HIGH", 50.7f))),
				Arrays.asList(document), "0", new ArrayList<String>());
		assertEquals("HIGH_First_Page", page.getPageLevelFields().getPageLevelField().get(0).getValue());
	}

	/**
	 * Every result is CODE128, so only the text and the confidence tell them apart.
	 */
	private static BarcodeResult result(final String text, final float confidence) {
		final BarcodeResult result = new BarcodeResult();
		result.setTexts(text);
		result.setConfidence(confidence);
		result.setBarcodeType(BarcodeType.CODE128);
		return result;
	}

	private File setUpBatch(final String pluginSwitch) throws Exception {
		batch = new BatchFixture(context);
		// Confidence threshold 0 and WholePage as the default region. The returned batch class
		// plug-in id lets regionTypes attach per-type rows to this plug-in's region config entry.
		final long reader = batch.plugin(READER, "advancedBarcode.classification.switch", pluginSwitch,
				"advancedBarcode.classification.tools", "BYTESCOUT;NUANCE;ZXING", "advancedBarcode.classification.confidence", "0",
				"advancedBarcode.classification.type.region", "WholePage");
		regionTypes(reader, "advancedBarcode.classification.type.region");
		final long extraction = batch.plugin(EXTRACTION, "advancedBarcode.extraction.switch", pluginSwitch,
				"advancedBarcode.extraction.tools", "BYTESCOUT;ZXING", "advancedBarcode.extraction.confidence", "0",
				"advancedBarcode.extraction.type.region", "WholePage", "advancedBarcode.extraction.import_config", "OFF");
		regionTypes(extraction, "advancedBarcode.extraction.type.region");
		final long documentType = batch.documentType("Invoice");
		// The QR field gets no regex, so field adds no template box for it.
		field(documentType, "InvoiceNumber", 1, "QR", null);
		field(documentType, "ArticleNumber", 2, "EAN13", "\\d{13}");
		// The order field gets two boxes: the top-left one added by field, and the bottom-right
		// one inserted next.
		final long order = field(documentType, "OrderNumber", 3, "CODE128", "ORDER-.*");
		// the template box of the order number: the bottom right of the page
		batch.insert("field_type_barcode", "field_type_id", order, "image_name", "PG0.tif", "x0_coor", 6000.0, "y0_coor", 7000.0,
				"x1_coor", 9500.0, "y1_coor", 9500.0, "page_number", 1, "enabled", true);
		// Added after the boxes; its pattern REF-.* matches none of the drawn barcodes.
		field(documentType, "Reference", 4, "CODE128", "REF-.*");
		// Writes the batch XML from the template and returns its file.
		return batch.batchInstance(BATCH_XML);
	}

	private void regionTypes(final long batchClassPlugin, final String regionKey) {
		// Finds the config row for the region key of the plug-in just added, so the type rows
		// below point to it. queryForObject throws unless exactly one row matches.
		final long config = batch.getJdbc().queryForObject("SELECT c.id FROM batch_class_plugin_config c JOIN plugin_config p"
				+ " ON p.id = c.plugin_config_id WHERE c.batch_class_plugin_id = ? AND p.config_name = ?", Long.class,
				batchClassPlugin, regionKey);
		// One row for each barcode type drawn on the pages; only CODE128 takes the test's region.
		for (final String type : new String[] {"QRCODE", "CODE128", "EAN13"}) {
			batch.insert("plugin_config_advance_barcode", "batch_class_plugin_config_id", config, "barcode_reader_region",
					"CODE128".equals(type) ? code128Region : "WholePage", "barcode_reader_type", type);
		}
	}

	/**
	 * Returns the new field_type id. A non-null regex also adds a box from 0 to 3000 on both axes
	 * on page 1 of PG0.tif, carrying that regex.
	 */
	private long field(final long documentType, final String name, final int order, final String barcodeType, final String regex) {
		final long field = batch.insert("field_type", "document_type_id", documentType, "field_type_name", name, "data_type",
				"STRING", "field_order_number", order, "barcode_type", barcodeType);
		if (null != regex) {
			batch.insert("field_type_barcode", "field_type_id", field, "image_name", "PG0.tif", "x0_coor", 0.0, "y0_coor", 0.0,
					"x1_coor", 3000.0, "y1_coor", 3000.0, "page_number", 1, "enabled", true, "value_regex", regex);
		}
		return field;
	}

	private static List<File> drawPages(final File folder, final String ending) throws Exception {
		// Positions are in pixels. Page 1 has a 300x300 QR code at (100,100) and a 450x120 Code
		// 128 at (700,1450). Page 2 has an EAN-13 at (100,100) and a Code 128 at (700,100), both
		// in the top half.
		return Arrays.asList(
				page(new File(folder, "PG0" + ending), barcode(BarcodeFormat.QR_CODE, "INV-4711", 100, 100, 300, 300), barcode(
						BarcodeFormat.CODE_128, "ORDER-2024-17", 700, 1450, 450, 120)),
				page(new File(folder, "PG1" + ending), barcode(BarcodeFormat.EAN_13, "4006381333931", 100, 100, 400, 150), barcode(
						BarcodeFormat.CODE_128, "ORDER-9999", 700, 100, 450, 120)));
	}

	private static Object[] barcode(final BarcodeFormat format, final String text, final int x, final int y, final int width,
			final int height) {
		// Packs the arguments by position, which page reads back with casts: 0 format, 1 text, 2
		// x, 3 y, 4 width, 5 height.
		return new Object[] {format, text, x, y, width, height};
	}

	private static File page(final File file, final Object[]... barcodes) throws Exception {
		// One bit per pixel, so the page is pure black and white.
		final BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_BINARY);
		final Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, WIDTH, HEIGHT);
		graphics.setColor(Color.BLACK);
		for (final Object[] barcode : barcodes) {
			// Each set cell of the encoded matrix becomes one black pixel, shifted by the
			// barcode's x and y.
			final BitMatrix matrix = new MultiFormatWriter().encode((String) barcode[1], (BarcodeFormat) barcode[0],
					(Integer) barcode[4], (Integer) barcode[5]);
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					if (matrix.get(x, y)) {
						graphics.fillRect((Integer) barcode[2] + x, (Integer) barcode[3] + y, 1, 1);
					}
				}
			}
		}
		graphics.dispose();
		// The format comes from the file name: .png gives PNG, any other name gives TIFF.
		ImageIO.write(image, file.getName().endsWith(".png") ? "png" : "tiff", file);
		return file;
	}

	private static void pdf(final File file, final List<File> pages) throws Exception {
		// A4 with zero margins, so each image scaled to the page size fills the page.
		final Document document = new Document(PageSize.A4, 0, 0, 0, 0);
		try (FileOutputStream output = new FileOutputStream(file)) {
			PdfWriter.getInstance(document, output);
			document.open();
			for (final File page : pages) {
				final Image image = Image.getInstance(page.getPath());
				// scaleToFit keeps the aspect ratio inside the A4 bounds.
				image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
				// iText ignores newPage on a still-empty page, so the first image does not leave a
				// blank page in front of it.
				document.newPage();
				document.add(image);
			}
			// close writes out the finished PDF before the stream closes.
			document.close();
		}
	}

	private static Map<String, String> pageFields(final Page page) {
		final Map<String, String> values = new HashMap<String, String>();
		for (final DocField field : page.getPageLevelFields().getPageLevelField()) {
			// Every page field must be Barcode1 with the first-page suffix. The map is keyed by
			// barcode type, so a second barcode of the same type on one page would replace the
			// first.
			assertEquals("Barcode1", field.getName());
			assertTrue(field.getValue().endsWith("_First_Page"));
			values.put(field.getType(), field.getValue().replace("_First_Page", ""));
			if (null != field.getAlternateValues()) {
				for (final Field alternate : field.getAlternateValues().getAlternateValue()) {
					// Alternate values are stored as they are, without removing a suffix.
					values.put(alternate.getType(), alternate.getValue());
				}
			}
		}
		return values;
	}

	private static List<String> values(final List<? extends Field> fields) {
		final List<String> values = new ArrayList<String>();
		for (final Field field : fields) {
			values.add(field.getValue());
		}
		return values;
	}

	/**
	 * Empty values, such as Reference, are skipped; a space goes only between two values.
	 */
	private static String joinedValues(final List<DocField> fields) {
		final StringBuilder values = new StringBuilder();
		for (final DocField field : fields) {
			if (!field.getValue().isEmpty()) {
				values.append(values.length() > 0 ? " " : "").append(field.getValue());
			}
		}
		return values.toString();
	}
}
