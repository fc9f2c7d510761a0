package com.telrinex.dcma.twain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.EmbeddedWebapp;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.twain.service.TwainScannerService;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The scanner applet's servlets (upload, status relay, log sink) in the webapp, started from web.xml in
 * embedded Jetty on 127.0.0.1, over HTTP as the applet calls them. Needs the database of scripts/db.sh and ImageMagick.
 */
public class ScannerServletsTest {

	private static final String USER_FOLDER = "BC1_scanner_2026";

	private static EmbeddedWebapp webapp;

	private static String baseUrl;

	private static File scannedImagesFolder;

	private final List<LoggingEvent> servletLog = new ArrayList<LoggingEvent>();

	private final AppenderSkeleton logCapture = new AppenderSkeleton() {

		@Override
		protected void append(final LoggingEvent event) {
			synchronized (servletLog) {
				servletLog.add(event);
			}
		}

		@Override
		public void close() {
		}

		@Override
		public boolean requiresLayout() {
			return false;
		}
	};

	@BeforeClass
	public static void startWebapp() throws Exception {
		scannedImagesFolder = Files.createTempDirectory("scanned-images").toFile();
		System.setProperty("webscanner.scanned_images_folder", scannedImagesFolder.getPath());
		webapp = new EmbeddedWebapp();
		webapp.start();
		baseUrl = webapp.getBaseUrl();
	}

	@AfterClass
	public static void stopWebapp() throws Exception {
		if (null != webapp) {
			webapp.stop();
		}
	}

	@Before
	public void captureServletLog() {
		Logger.getLogger(DCMAHttpServlet.class).addAppender(logCapture);
		new File(scannedImagesFolder, USER_FOLDER).mkdirs();
	}

	@After
	public void releaseServletLog() {
		Logger.getLogger(DCMAHttpServlet.class).removeAppender(logCapture);
	}

	/**
	 * A scanned TIFF posted as the applet posts it is stored in the user's folder, with its JPG and thumbnail; one sent
	 * in chunks is stored whole.
	 */
	@Test
	public void uploadStoresTheImageWithItsThumbnail() throws Exception {
		final byte[] tiff = tiffPage();
		final HttpURLConnection connection = send("upload?WEB_SCANNED_DIRECTORY=" + USER_FOLDER
				+ "&filename=Image0000001.tif&uploadUsingJAI=FALSE", "multipart/form-data", tiff);
		assertEquals(200, connection.getResponseCode());

		final File folder = new File(scannedImagesFolder, USER_FOLDER);
		assertArrayEquals(tiff, Files.readAllBytes(new File(folder, "Image0000001.tif").toPath()));
		final File thumbnail = new File(folder, "Image0000001_thumb.jpg");
		final File jpg = new File(folder, "Image0000001.jpg");
		for (int wait = 0; wait < 300 && thumbnail.length() == 0; wait++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		final BufferedImage thumbnailImage = ImageIO.read(thumbnail);
		assertEquals(200, thumbnailImage.getWidth());
		assertEquals(150, thumbnailImage.getHeight());
		assertEquals(600, ImageIO.read(jpg).getWidth());

		// sent in chunks, without a content length
		final HttpURLConnection chunked = (HttpURLConnection) new URL(baseUrl + "upload?WEB_SCANNED_DIRECTORY=" + USER_FOLDER
				+ "&filename=Image0000003.tif&uploadUsingJAI=TRUE").openConnection();
		chunked.setChunkedStreamingMode(1024);
		chunked.setDoOutput(true);
		chunked.setRequestProperty("Content-Type", "multipart/form-data");
		try (OutputStream output = chunked.getOutputStream()) {
			output.write(tiff);
		}
		assertEquals(200, chunked.getResponseCode());
		assertArrayEquals(tiff, Files.readAllBytes(new File(folder, "Image0000003.tif").toPath()));
	}

	/**
	 * A status the applet sets comes back once, as a response header, and a failed image reaches the service.
	 */
	@Test
	public void statusIsReturnedOnceAndFailedImageRecorded() throws Exception {
		send("scannerStatusConveyer", "application/x-www-form-urlencoded",
				"StatusConveyer=true&user=scanner&isUploadCompleted=true&isStop=false&IMAGE_NAME=Image0000002.tif".getBytes(
						StandardCharsets.UTF_8)).getResponseCode();

		HttpURLConnection connection = send("scannerStatusConveyer?user=scanner&isUploadCompleted=get&isStop=get", null, null);
		assertEquals("true", connection.getHeaderField("isUploadCompleted"));
		assertEquals("false", connection.getHeaderField("isStop"));
		assertEquals("*", connection.getHeaderField("Access-Control-Allow-Origin"));

		connection = send("scannerStatusConveyer?user=scanner&isUploadCompleted=get&isStop=get", null, null);
		assertNull(connection.getHeaderField("isUploadCompleted"));
		assertNull(connection.getHeaderField("isStop"));

		final TwainScannerService service = twainScannerService();
		assertEquals(Arrays.asList("Image0000002.tif"), service.getFailureImageNameList("scanner"));
		assertTrue(service.getFailureImageNameList("scanner").isEmpty());
	}

	/**
	 * The applet tells it has started before it knows the user ("Initialise"); the web scanner screen of any user reads
	 * it once.
	 */
	@Test
	public void appletInitialisationReachesTheScreenOnce() throws Exception {
		send("scannerStatusConveyer", "application/x-www-form-urlencoded",
				"StatusConveyer=true&user=Initialise&isAppletInitialised=TRUE".getBytes(StandardCharsets.UTF_8)).getResponseCode();

		assertEquals("TRUE", send("scannerStatusConveyer?isAppletInitialised=GET&user=alice", null, null).getHeaderField(
				"isAppletInitialised"));
		assertNull(send("scannerStatusConveyer?isAppletInitialised=GET&user=alice", null, null).getHeaderField("isAppletInitialised"));
	}

	/**
	 * The scanner a user's applet selected reaches that user's screen, not another user's.
	 */
	@Test
	public void selectedScannerReachesTheScreenOfItsUser() throws Exception {
		send("scannerStatusConveyer", "application/x-www-form-urlencoded",
				"StatusConveyer=true&user=alice&checkPSIPDriverSelected=Flatbed+A4".getBytes(StandardCharsets.UTF_8))
				.getResponseCode();

		assertNull(send("scannerStatusConveyer?checkPSIPDriverSelected=GET&user=bob", null, null).getHeaderField(
				"checkPSIPDriverSelected"));
		assertEquals("Flatbed A4", send("scannerStatusConveyer?checkPSIPDriverSelected=GET&user=alice", null, null)
				.getHeaderField("checkPSIPDriverSelected"));
	}

	/**
	 * The INFO and ERROR messages of a LOG_MSG reach the server log at their levels, also two of one level in a row.
	 */
	@Test
	public void logMessagesReachTheServerLog() throws Exception {
		final String logMessage = "INFO!!!!=Scanner attached INFO!!!!=Feeder loaded ERROR!!!!=Paper jam in feeder "
				+ "ERROR!!!!=Cover open INFO!!!!=Scanning stopped";
		send("logging", "application/x-www-form-urlencoded",
				("LOG_MSG=" + URLEncoder.encode(logMessage, "UTF-8")).getBytes(StandardCharsets.UTF_8)).getResponseCode();

		assertTrue(logged(Level.INFO, "Scanner attached"));
		assertTrue(logged(Level.INFO, "Feeder loaded"));
		assertTrue(logged(Level.ERROR, "Paper jam in feeder"));
		assertTrue(logged(Level.ERROR, "Cover open"));
		assertTrue(logged(Level.INFO, "Scanning stopped"));
	}

	/**
	 * The servlets' checks: an upload without a file name or with an empty body stores nothing and fails, a non-multipart post is
	 * not read, a status without a user is neither stored nor returned, a post without LOG_MSG logs nothing; and an image
	 * ImageMagick cannot read gets no thumbnail.
	 */
	@Test
	public void requestsMissingTheirPartsChangeNothing() throws Exception {
		final File folder = new File(scannedImagesFolder, USER_FOLDER);
		final byte[] tiff = tiffPage();
		assertEquals(500, send("upload?WEB_SCANNED_DIRECTORY=" + USER_FOLDER + "&uploadUsingJAI=FALSE", "multipart/form-data", tiff)
				.getResponseCode());
		assertEquals(500, send("upload?WEB_SCANNED_DIRECTORY=" + USER_FOLDER + "&filename=Empty.tif&uploadUsingJAI=FALSE",
				"multipart/form-data", new byte[0]).getResponseCode());
		assertEquals(200, send("upload?WEB_SCANNED_DIRECTORY=" + USER_FOLDER + "&filename=Plain.tif&uploadUsingJAI=FALSE",
				"application/octet-stream", tiff).getResponseCode());
		assertFalse(new File(folder, "Empty.tif").exists());
		assertFalse(new File(folder, "Plain.tif").exists());
		assertFalse(new File(folder, "null").exists());

		send("scannerStatusConveyer", "application/x-www-form-urlencoded",
				"StatusConveyer=true&isStop=true".getBytes(StandardCharsets.UTF_8)).getResponseCode();
		final HttpURLConnection status = send("scannerStatusConveyer?isStop=get", null, null);
		assertNull(status.getHeaderField("isStop"));
		assertEquals("*", status.getHeaderField("Access-Control-Allow-Origin"));

		synchronized (servletLog) {
			servletLog.clear();
		}
		send("logging", "application/x-www-form-urlencoded", "OTHER=x".getBytes(StandardCharsets.UTF_8)).getResponseCode();
		synchronized (servletLog) {
			assertEquals(1, servletLog.size());
			assertEquals("Inside Logging Servlet.......", servletLog.get(0).getMessage());
		}

		final File notAnImage = new File(folder, "Broken.tif");
		Files.write(notAnImage.toPath(), "no image".getBytes(StandardCharsets.UTF_8));
		try {
			twainScannerService().generateThumbnailsAndJPGsForImage(notAnImage, "200", "150");
			fail("ImageMagick made a thumbnail of a file that is no image");
		} catch (final DCMAException expected) {
			assertFalse(new File(folder, "Broken_thumb.jpg").exists());
		}
	}

	private TwainScannerService twainScannerService() {
		return webapp.getContext().getBean(TwainScannerService.class);
	}

	private boolean logged(final Level level, final String message) {
		synchronized (servletLog) {
			for (final LoggingEvent event : servletLog) {
				if (event.getLevel().equals(level) && message.equals(event.getMessage())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sends a request as the applet does: a POST with the body, or a GET without one; reads the response.
	 */
	private static HttpURLConnection send(final String path, final String contentType, final byte[] body) throws Exception {
		final HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
		if (null != body) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			try (OutputStream output = connection.getOutputStream()) {
				output.write(body);
			}
		}
		try (InputStream input = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			while (null != input && input.read() != -1) {
				// the servlets answer with headers only
			}
		}
		return connection;
	}

	private static byte[] tiffPage() throws Exception {
		final BufferedImage page = new BufferedImage(600, 450, BufferedImage.TYPE_INT_RGB);
		final Graphics2D graphics = page.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, 600, 450);
		graphics.setColor(Color.BLACK);
		graphics.drawString("Invoice 4711", 50, 60);
		graphics.fillRect(50, 100, 500, 20);
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(page, "tiff", bytes);
		return bytes.toByteArray();
	}
}
