package com.telrinex.dcma.nuance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.util.exception.LicenseException;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.TextPages;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * NUANCE_HOCR through the plug-in example on two pages drawn by ImageMagick, with the Nuance OCR command stand-in
 * (tesseract). The licence grants no OCR cores here, so the plug-in refuses; the runs behind that check start with the
 * core count the reader caches (set by the test).
 */
public class NuanceHocrPluginTest extends AbstractPluginTest {

	private static final String PLUGIN = "NUANCE_HOCR";

	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLocalPath>%3$s</BatchLocalPath><Documents><Document>"
			+ "<Identifier>DOC1</Identifier><Type>Invoice</Type><Pages>"
			+ "<Page><Identifier>PG0</Identifier><NewFileName>PG0.tif</NewFileName></Page>"
			+ "<Page><Identifier>PG1</Identifier><NewFileName>PG1.tif</NewFileName></Page>"
			+ "<Page><Identifier>PG2</Identifier><NewFileName>PG2.tif</NewFileName></Page>"
			+ "</Pages></Document></Documents></Batch>";

	@Rule
	public final TemporaryFolder learning = new TemporaryFolder();

	@After
	public void forgetCores() throws Exception {
		setLicensedCores(null);
	}

	/**
	 * The plug-in refuses without a licence and leaves the batch as it was; behind the check each page gets its HOCR
	 * file with the words on its image, and the batch its HOCR file names; the page without words is flagged blank.
	 */
	@Test
	public void eachPageGetsTheHocrOfItsImage() throws Exception {
		final File batchXml = setUpBatch("ON");
		final byte[] before = Files.readAllBytes(batchXml.toPath());
		try {
			runPlugin(PLUGIN);
			fail("The licence check let the plug-in run.");
		} catch (final DCMAApplicationException refusal) {
			assertTrue(refusal.getCause() instanceof LicenseException);
		}
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));

		setLicensedCores(2);
		runPlugin(PLUGIN);

		final List<Page> pages = readBatch().getDocuments().getDocument().get(0).getPages().getPage();
		assertEquals("PG0_HOCR.xml", pages.get(0).getHocrFileName());
		assertEquals("Invoice Number INV-4711 Vendor ACME Widgets", hocrContent(pages.get(0).getHocrFileName()));
		assertEquals("Delivery Note DN-0815", hocrContent(pages.get(1).getHocrFileName()));
		final String saved = new String(Files.readAllBytes(batchXml.toPath()), StandardCharsets.UTF_8);
		assertEquals(1, saved.split("<IsBlank>true</IsBlank>", -1).length - 1);
		assertTrue(saved.matches("(?s).*<Identifier>PG2</Identifier>.*<IsBlank>true</IsBlank>.*"));
	}

	/**
	 * With auto-rotate ON a page scanned turned is read upright, its display image is turned upright and its thumbnail
	 * made again from its image turned; the HOCR keeps orientation 0, so a later run does not turn it again.
	 */
	@Test
	public void turnedPageIsReadUprightAndItsImagesTurned() throws Exception {
		setLicensedCores(2);
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, "nuance.switch", "ON", "nuance.color_switch", "OFF", "nuance.auto_rotate_switch", "ON",
				"nuance.line_removal_switch", "OFF", "nuance.font_switch", "OFF");
		batch.plugin("CREATE_THUMBNAILS", "createthumb.disp_thumb_width", "100", "createthumb.disp_thumb_height", "100",
				"createthumb.output_image_parameters", "-type grayscale");
		batch.batchInstance(BATCH_XML.replace("<NewFileName>PG0.tif</NewFileName>", "<NewFileName>PG0.tif</NewFileName>"
				+ "<DisplayFileName>PG0.png</DisplayFileName><ThumbnailFileName>PG0_th.png</ThumbnailFileName>"));
		final File folder = batch.getBatchFolder();
		TextPages.write(new File(folder, "PG1.tif"), "Delivery Note DN-0815");
		TextPages.write(new File(folder, "PG2.tif"));
		final File upright = TextPages.write(new File(folder, "upright.tif"), "Invoice Number INV-4711", "Vendor ACME Widgets");
		for (final String turned : new String[] {"PG0.tif", "PG0.png"}) {
			new ProcessBuilder("convert", upright.getPath(), "-rotate", "90", new File(folder, turned).getPath()).start().waitFor();
		}

		runPlugin(PLUGIN);

		final HocrPages hocrPages = context.getBean(BatchSchemaService.class).getHocrPages(batch.getBatchInstanceIdentifier(),
				"PG0_HOCR.xml", false);
		assertEquals("Invoice Number INV-4711 Vendor ACME Widgets", hocrPages.getHocrPage().get(0).getHocrContent());
		assertEquals("0", hocrPages.getHocrPage().get(0).getOrientation());
		final BufferedImage display = ImageIO.read(new File(folder, "PG0.png"));
		assertEquals(1240, display.getWidth());
		final BufferedImage thumbnail = ImageIO.read(new File(folder, "PG0_th.png"));
		assertEquals(100, thumbnail.getWidth());
		assertTrue(thumbnail.getHeight() < thumbnail.getWidth());
	}

	/**
	 * With the switch OFF nothing is read and the batch stays as it was.
	 */
	@Test
	public void switchOffLeavesTheBatch() throws Exception {
		setLicensedCores(2);
		final File batchXml = setUpBatch("OFF");
		final byte[] before = Files.readAllBytes(batchXml.toPath());
		runPlugin(PLUGIN);
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
		assertFalse(new File(batch.getBatchFolder(), "PG0_HOCR.xml").exists());
	}

	/**
	 * A learning folder: the images of its page folders and at its top get HOCR files beside them; thumbnails do not.
	 */
	@Test
	public void learningFolderImagesGetHocrFiles() throws Exception {
		setLicensedCores(2);
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, "nuance.line_removal_switch", "OFF", "nuance.auto_rotate_switch", "OFF");
		final File folder = learning.getRoot();
		TextPages.write(new File(folder, "Invoice/Page1/sample.tif"), "Total Amount 1250");
		TextPages.write(new File(folder, "Invoice/Page1/sample_th.png"), "Thumbnail");
		TextPages.write(new File(folder, "top.tif"), "Remittance Advice");

		context.getBean(NuanceReader.class).generateHOCRFilesForDirectory(folder.getPath(), batch.getBatchClassIdentifier(), false,
				"OFF");

		final BatchSchemaService batchSchemaService = context.getBean(BatchSchemaService.class);
		assertEquals("Total Amount 1250", batchSchemaService.getHOCR(new File(folder, "Invoice/Page1/sample_HOCR.xml").getPath())
				.getHocrPage().get(0).getHocrContent());
		assertEquals("Remittance Advice", batchSchemaService.getHOCR(new File(folder, "top_HOCR.xml").getPath()).getHocrPage()
				.get(0).getHocrContent());
		assertFalse(new File(folder, "Invoice/Page1/sample_th_HOCR.xml").exists());
	}

	private File setUpBatch(final String nuanceSwitch) throws Exception {
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, "nuance.switch", nuanceSwitch, "nuance.color_switch", "OFF", "nuance.auto_rotate_switch", "OFF",
				"nuance.line_removal_switch", "OFF", "nuance.font_switch", "OFF");
		final File batchXml = batch.batchInstance(BATCH_XML);
		TextPages.write(new File(batch.getBatchFolder(), "PG0.tif"), "Invoice Number INV-4711", "Vendor ACME Widgets");
		TextPages.write(new File(batch.getBatchFolder(), "PG1.tif"), "Delivery Note DN-0815");
		TextPages.write(new File(batch.getBatchFolder(), "PG2.tif"));
		return batchXml;
	}

	private String hocrContent(final String hocrFileName) {
		final HocrPages hocrPages = context.getBean(BatchSchemaService.class).getHocrPages(batch.getBatchInstanceIdentifier(),
				hocrFileName, false);
		return hocrPages.getHocrPage().get(0).getHocrContent();
	}

	/**
	 * The reader asks the licence for its OCR cores once and keeps the answer; a test starts behind that check.
	 */
	public static void setLicensedCores(final Integer cores) throws Exception {
		final Field field = NuanceReader.class.getDeclaredField("numberOfOcrCores");
		field.setAccessible(true);
		field.set(null, cores);
	}
}
