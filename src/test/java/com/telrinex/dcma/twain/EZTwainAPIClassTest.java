/*
 * Scans, through EZTwainAPIClass as a ScannerDriverAPI, the pages of a temporary folder whose path
 * the EZTwain layer reads from the system property eztwain.source.folder. The test opens the
 * source manager and a source on EZTwain directly, then sets up the adapter. It then loops
 * acquire, rotate, size, write to a buffer, decode with ImageIO and free until scanningDone
 * reports the end, recording each page's width and height. Afterwards it checks the page order and
 * sizes, that no image is still in use, and the protocol state before and after shutdown.
 */
package com.telrinex.dcma.twain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sun.jna.Memory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;

/**
 * The TWAIN adapter EZTwainAPIClass, driven as the applet TelrinexWebScanner drives it, over the EZTwain stand-in
 * that scans the image files of a folder.
 */
public class EZTwainAPIClassTest {

	/**
	 * A black and white scan, each page turned a quarter clockwise, gives every page of the folder's image files as a
	 * black and white TIFF, and leaves no image in use.
	 */
	@Test
	public void scanGivesThePagesOfTheSourceFolder() throws Exception {
		// The folder holds a two-page TIFF, a PNG and a text file; the text file is expected to
		// yield no page, so the scan gives three pages.
		final File folder = Files.createTempDirectory("scanner-feeder").toFile();
		writeTiff(new File(folder, "a.tif"), page(300, 200), page(320, 220));
		ImageIO.write(page(400, 100), "png", new File(folder, "b.png"));
		Files.write(new File(folder, "c.txt").toPath(), "no page".getBytes(StandardCharsets.UTF_8));
		System.setProperty("eztwain.source.folder", folder.getPath());

		// Loading and opening the source manager, then opening the default source, happens here in
		// that order, before any call on the adapter.
		final EZTwain ezTwain = EZTwain.INSTANCE;
		assertTrue(ezTwain.TWAIN_IsAvailable());
		assertTrue(ezTwain.TWAIN_LoadSourceManager());
		assertTrue(ezTwain.TWAIN_OpenSourceManager(0));
		assertTrue(ezTwain.TWAIN_OpenSource(ezTwain.TWAIN_DefaultSourceName()));

		final ScannerDriverAPI scanner = new EZTwainAPIClass();
		assertTrue(scanner.setTiffCompression(0, 4));
		assertTrue(scanner.setPixelType(0));
		scanner.setMultiTransfer(true);
		assertTrue(scanner.setXferCount(0));
		assertTrue(scanner.enableSource(0));

		final List<String> pageSizes = new ArrayList<String>();
		// A do-while, so acquire runs at least once and scanningDone is asked only after a page
		// has been handled.
		do {
			final int hdib = scanner.acquire(0);
			assertNotEquals(0, hdib);
			// A quarter turn swaps width and height: the 300x200 page comes back as 200x300, which
			// is what the expected list at the end holds.
			assertTrue(scanner.DIB_InPlaceRotate90(hdib, 1));
			final int size = scanner.DIB_Size(hdib);
			// The buffer is sized by DIB_Size, but only the bytes DIB_WriteToBuffer reports as
			// written are decoded.
			final Memory buffer = new Memory(size);
			final int written = scanner.DIB_WriteToBuffer(hdib, 0, buffer, size);
			assertTrue(written > 0);
			final BufferedImage scanned = ImageIO.read(new ByteArrayInputStream(buffer.getByteArray(0, written)));
			// A one-bit colour model is how the test confirms the page came out black and white.
			assertEquals(1, scanned.getColorModel().getPixelSize());
			pageSizes.add(scanned.getWidth() + "x" + scanned.getHeight());
			// Freeing each image inside the loop is what lets DIB_InUseCount be 0 after the scan.
			scanner.DIB_Free(hdib);
		} while (!scanner.scanningDone());

		// a.tif's two pages come first, then b.png's; c.txt adds nothing.
		assertEquals(Arrays.asList("200x300", "220x320", "100x400"), pageSizes);
		assertEquals(0, scanner.DIB_InUseCount());
		// State 4 is expected while the source is still open, and 1 once shutdown, unload and
		// close have all run.
		assertEquals(4, scanner.protocolState());
		scanner.shutdown();
		assertTrue(scanner.unloadSourceManager());
		assertTrue(scanner.closeSourceManager(0));
		assertEquals(1, scanner.protocolState());
	}

	/**
	 * Fills the upper half with the graphics' current colour and leaves the lower half at the
	 * image's initial pixels, so each page has two tones.
	 */
	private static BufferedImage page(final int width, final int height) {
		final BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		page.getGraphics().fillRect(0, 0, width, height / 2);
		return page;
	}

	/**
	 * Writes every page into one TIFF file as a sequence, with the first TIFF writer ImageIO
	 * offers; the writer is disposed even when writing fails.
	 */
	private static void writeTiff(final File file, final BufferedImage... pages) throws Exception {
		final ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		try (ImageOutputStream output = ImageIO.createImageOutputStream(file)) {
			writer.setOutput(output);
			writer.prepareWriteSequence(null);
			for (final BufferedImage page : pages) {
				writer.writeToSequence(new IIOImage(page, null, null), null);
			}
			writer.endWriteSequence();
		} finally {
			writer.dispose();
		}
	}
}
