package com.telrinex.gxt.webscannerwithoutapplet.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.EmbeddedWebapp;
import com.telrinex.dcma.core.common.BatchDetails;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt.HandShakeError;
import com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt.RSAEncryptor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The server side of the web scanner without applet, in the webapp, over GWT-RPC as the screen calls it: the
 * one-session-per-user lock, the scan session's folder with pages the scanner uploads (rotate, delete), finishing the
 * batch into the batch class's input folder and the toolkit hand-shake. Needs the database of scripts/db.sh and
 * ImageMagick.
 */
public class WebScannerServiceImplTest {

	private static final String SERVICE = "com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerService";

	private static final String STRING = "java.lang.String/2004016611";

	private static final String BATCH_CLASS = "BC91";

	private static EmbeddedWebapp webapp;

	private static File scannedImagesFolder;

	private static File inputFolder;

	private String session;

	@BeforeClass
	public static void startWebapp() throws Exception {
		scannedImagesFolder = Files.createTempDirectory("web-scanner").toFile();
		inputFolder = Files.createTempDirectory("bc-input").toFile();
		System.setProperty("webscanner.scanned_images_folder", scannedImagesFolder.getPath());
		webapp = new EmbeddedWebapp();
		webapp.start();
		final JdbcTemplate jdbc = new JdbcTemplate(webapp.getContext().getBean(DataSource.class));
		jdbc.update("DELETE FROM web_scanner_users");
		jdbc.update("DELETE FROM batch_class WHERE identifier IN (?, ?)", BATCH_CLASS, "BC92");
		new TransactionTemplate(webapp.getContext().getBean(PlatformTransactionManager.class)).execute(new TransactionCallbackWithoutResult() {

			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus status) {
				final HibernateTemplate hibernate = new HibernateTemplate(webapp.getContext().getBean(SessionFactory.class));
				hibernate.save(batchClass(BATCH_CLASS, inputFolder.getPath()));
				hibernate.save(batchClass("BC92", null));
			}
		});
	}

	@AfterClass
	public static void stopWebapp() throws Exception {
		// left behind, BC91 or BC92 would take the identifier a copied batch class gets from its id ("BC" + id)
		final JdbcTemplate jdbc = new JdbcTemplate(webapp.getContext().getBean(DataSource.class));
		jdbc.update("DELETE FROM web_scanner_users");
		jdbc.update("DELETE FROM batch_class WHERE identifier IN (?, ?)", BATCH_CLASS, "BC92");
		webapp.stop();
	}

	/**
	 * A user registers once; an active entry is reported, kept alive and removed; an entry idle longer than
	 * allowableUserInactiveTimeForWebScanner is dropped when checked.
	 */
	@Test
	public void oneScannerSessionPerUser() throws Exception {
		session = null;
		assertTrue(rpc("checkUserExistence").contains("\"com.telrinex.gxt.webscannerwithoutapplet.shared.TwoBooleansType/"));
		assertTrue(rpc("checkUserExistence").startsWith("//OK[0,0,"));
		assertEquals("//OK[1,[],0,7]", rpc("insertCurrentUser"));
		assertTrue(rpc("checkUserExistence").startsWith("//OK[0,1,"));
		assertEquals("//OK[1,[],0,7]", rpc("checkExistingUserActive"));
		assertTrue(rpc("updateUserEntry").startsWith("//OK["));

		new JdbcTemplate(webapp.getContext().getBean(DataSource.class)).update(
				"UPDATE web_scanner_users SET last_modified = NOW() - INTERVAL 1 HOUR");
		assertEquals("//OK[0,[],0,7]", rpc("checkExistingUserActive"));
		assertTrue(rpc("checkUserExistence").startsWith("//OK[0,0,"));

		rpc("insertCurrentUser");
		rpc("removeUserEntry", STRING, null, "Z", "1");
		assertTrue(rpc("checkUserExistence").startsWith("//OK[0,0,"));
	}

	/**
	 * Two pages uploaded into the session folder are listed, one is rotated (its files renamed), the
	 * other dragged onto it, the rotated one deleted; finishing moves the TIFF with the batch's details, without the
	 * JPEGs, into the batch class's input folder. A batch class without input folder refuses the batch.
	 */
	@Test
	public void scannedPagesAreRotatedDeletedAndFinishedIntoTheInputFolder() throws Exception {
		session = null;
		final String folderName = value(rpc("createFolder", STRING, BATCH_CLASS));
		assertTrue(folderName, folderName.startsWith(BATCH_CLASS + "_alice_"));
		final File folder = new File(scannedImagesFolder, folderName);
		upload(folderName, "Page001.tif");
		upload(folderName, "Page002.tif");

		final String thumbs = rpc("getThumbsURL", "java.util.List", null);
		assertTrue(thumbs, thumbs.contains("/dcma/web-scanner-images/" + folderName + "/Page001_thumb.jpg"));
		assertTrue(thumbs, thumbs.contains("/dcma/web-scanner-images/" + folderName + "/Page002_thumb.jpg"));

		rpc("rotateImage", STRING, "Page001", STRING, "Page001_RC", "Z", "1", "Z", "0");
		assertFalse(new File(folder, "Page001.tif").exists());
		final BufferedImage rotated = ImageIO.read(new File(folder, "Page001_RC.tif"));
		assertEquals(200, rotated.getWidth());
		assertEquals(300, rotated.getHeight());
		assertTrue(new File(folder, "Page001_RC_thumb.jpg").isFile());

		// Page002 dragged onto the rotated page: they become <drop>-01 and <drop>-02
		final String reordered = rpc("reorderImage", STRING, "/dcma/web-scanner-images/" + folderName + "/Page002_thumb.jpg", STRING,
				"Page001_RC", "Z", "0");
		assertTrue(reordered, reordered.contains("/" + folderName + "/Page001_RC-02_thumb.jpg"));
		assertEquals(300, ImageIO.read(new File(folder, "Page001_RC-02.tif")).getWidth());

		assertEquals("//OK[1,[],0,7]", rpc("deleteImage", STRING, "Page001_RC-01", "Z", "0"));
		assertEquals(Arrays.asList("Page001_RC-02.jpg", "Page001_RC-02.tif", "Page001_RC-02_thumb.jpg"), sorted(folder.list()));

		final String refused = rpc("finishBatch", STRING, "BC92", STRING, "", STRING, folderName, "java.util.List", null, STRING,
				"10", "java.util.Map", null);
		assertTrue(refused, refused.startsWith("//EX") && refused.contains("No UNC folder for the batch class BC92"));

		assertEquals(folderName, value(rpc("finishBatch", STRING, BATCH_CLASS, STRING, "", STRING, folderName, "java.util.List",
				null, STRING, "10", "java.util.Map", null)));
		final File batchFolder = new File(inputFolder, folderName);
		assertEquals(Arrays.asList("Batch_Details.ser", "Batch_Source.ser", "Page001_RC-02.tif"), sorted(batchFolder.list()));
		try (ObjectInputStream details = new ObjectInputStream(new FileInputStream(new File(batchFolder, "Batch_Details.ser")))) {
			final BatchDetails batchDetails = (BatchDetails) details.readObject();
			assertEquals(folderName, batchDetails.getBatchDescription());
			assertEquals("10", batchDetails.getBatchPriority());
		}
		assertFalse(folder.exists());
		assertEquals("//OK[0,[],0,7]", rpc("isScanFolderPresent", STRING, folderName));
	}

	/**
	 * The scan folder is gone (an insert into a batch removes it) while the screen still polls: no thumbnails.
	 */
	@Test
	public void aRemovedScanFolderHasNoThumbnails() throws Exception {
		session = null;
		assertTrue(new File(scannedImagesFolder, value(rpc("createFolder", STRING, "BC92"))).delete());
		final String thumbs = rpc("getThumbsURL", "java.util.List", null);
		assertTrue(thumbs, thumbs.startsWith("//OK") && !thumbs.contains("_thumb.jpg"));
	}

	/**
	 * The toolkit's version encrypted with the server's public key is accepted (the server answers
	 * ENCRYPTED_STRING with it); another version, a string of another key or no key file are refused.
	 */
	@Test
	public void handShakeChecksTheToolkitsString() throws Exception {
		final File keyFolder = Files.createTempDirectory("obj").toFile();
		final KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Files.write(new File(keyFolder, "private.key").toPath(), keyPair.getPrivate().getEncoded());
		Files.write(new File(keyFolder, "public.key").toPath(), keyPair.getPublic().getEncoded());

		assertNull(RSAEncryptor.decrypt(RSAEncryptor.encrypt(keyFolder.getPath()), keyFolder.getPath()));
		final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
		assertEquals(HandShakeError.INVALID_VERSION, RSAEncryptor.decrypt(java.util.Base64.getEncoder().encodeToString(cipher
				.doFinal("0.9".getBytes(StandardCharsets.UTF_8))), keyFolder.getPath()));
		cipher.init(Cipher.ENCRYPT_MODE, KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic());
		assertEquals(HandShakeError.INVALID_STRING, RSAEncryptor.decrypt(java.util.Base64.getEncoder().encodeToString(cipher
				.doFinal("1.0".getBytes(StandardCharsets.UTF_8))), keyFolder.getPath()));

		// the test JVM has no DCMA_HOME: the server finds no key and refuses
		session = null;
		final String answer = rpc("verifyEncryptedString", STRING, RSAEncryptor.encrypt(keyFolder.getPath()));
		assertTrue(answer, answer.contains("\"" + HandShakeError.INVALID_STRING.getCode() + "\""));
	}

	/**
	 * The applet screen's service does the same work with the applet's calls (pages with their display images on the
	 * server), and tells the user's entry by its HTTP session id: none, taken over, removed on close.
	 */
	@Test
	public void appletScreenServiceScansIntoTheInputFolder() throws Exception {
		session = null;
		assertTrue(applet("checkUserExistence").startsWith("//OK[0,0,"));
		assertEquals("//OK[0,[],0,7]", applet("checkExistingUserActive"));
		final String sessionId = value(applet("allowExistingUserToLogin"));
		assertTrue(applet("checkUserExistence").contains("\"" + sessionId + "\""));
		assertEquals(sessionId, value(applet("checkExistingUserActive")));

		final String folderName = value(applet("createFolder", STRING, BATCH_CLASS));
		upload(folderName, "Page001.tif");
		upload(folderName, "Page002.tif");
		applet("rotateImage", STRING, "Page002", STRING, "Page002_RC");
		assertEquals("//OK[1,[],0,7]", applet("deleteImage", STRING, "Page001"));
		assertEquals(folderName, value(applet("finishBatch", STRING, BATCH_CLASS, STRING, "Scanned", STRING, folderName,
				"java.util.List", null, STRING, "10", "java.util.Map", null)));
		assertEquals(Arrays.asList("Batch_Details.ser", "Batch_Source.ser", "Page002_RC.tif"), sorted(new File(inputFolder,
				folderName).list()));

		applet("removeUserEntry", STRING, "closed");
		assertEquals("//OK[0,[],0,7]", applet("checkExistingUserActive"));
	}

	private String applet(final String method, final String... typesAndValues) throws Exception {
		return call("webscanner/webScannerService", "com.telrinex.gxt.webscanner.client.WebScannerService", method, typesAndValues);
	}

	private static BatchClass batchClass(final String identifier, final String uncFolder) {
		final BatchClass batchClass = new BatchClass();
		batchClass.setIdentifier(identifier);
		batchClass.setName(identifier);
		batchClass.setDescription("Scanned " + identifier);
		batchClass.setUncFolder(uncFolder);
		batchClass.setDeleted(false);
		return batchClass;
	}

	private static List<String> sorted(final String[] names) {
		final List<String> list = new ArrayList<String>(Arrays.asList(names));
		list.sort(null);
		return list;
	}

	/**
	 * Posts a 300×200 page into the session folder as the scanner does (the upload servlet), and waits for its JPEG
	 * and thumbnail.
	 */
	private void upload(final String folderName, final String fileName) throws Exception {
		final ByteArrayOutputStream tiff = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_BYTE_GRAY), "tiff", tiff);
		final HttpURLConnection connection = (HttpURLConnection) new URL(webapp.getBaseUrl() + "upload?WEB_SCANNED_DIRECTORY="
				+ folderName + "&filename=" + fileName + "&uploadUsingJAI=false").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(tiff.toByteArray());
		}
		assertEquals(200, connection.getResponseCode());
		final File thumbnail = new File(new File(scannedImagesFolder, folderName), fileName.replace(".tif", "_thumb.jpg"));
		for (int wait = 0; wait < 300 && thumbnail.length() == 0; wait++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
	}

	/**
	 * @return the one string an answer holds (the last entry of its string table)
	 */
	private static String value(final String answer) {
		assertTrue(answer, answer.startsWith("//OK"));
		final String table = answer.substring(answer.indexOf("[\"") + 2, answer.lastIndexOf("\"]"));
		return table.substring(table.lastIndexOf('"') + 1);
	}

	/**
	 * Calls a method of the RPC service as GWT-RPC does, signed in as alice through the SSO header, in one session.
	 * 
	 * @param typesAndValues parameter type signature and value pairs: a string, "1"/"0" for a boolean (Z), null for null
	 */
	private String rpc(final String method, final String... typesAndValues) throws Exception {
		return call("webscannerwithoutapplet/webScannerServiceWithoutApplet", SERVICE, method, typesAndValues);
	}

	private String call(final String servicePath, final String service, final String method, final String... typesAndValues)
			throws Exception {
		final String moduleBase = webapp.getBaseUrl() + servicePath.substring(0, servicePath.indexOf('/') + 1);
		final List<String> strings = new ArrayList<String>(Arrays.asList(moduleBase, "test", service, method));
		final StringBuilder payload = new StringBuilder("1|2|3|4|").append(typesAndValues.length / 2).append('|');
		for (int index = 0; index < typesAndValues.length; index += 2) {
			payload.append(index(strings, typesAndValues[index])).append('|');
		}
		for (int index = 0; index < typesAndValues.length; index += 2) {
			final String value = typesAndValues[index + 1];
			payload.append("Z".equals(typesAndValues[index]) ? value : null == value ? "0" : String.valueOf(index(strings, value)))
					.append('|');
		}
		final HttpURLConnection connection = (HttpURLConnection) new URL(webapp.getBaseUrl() + servicePath).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
		connection.setRequestProperty("X-GWT-Permutation", "test");
		connection.setRequestProperty("X-Forwarded-User", "alice");
		if (null != session) {
			connection.setRequestProperty("Cookie", session);
		}
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("7|0|" + strings.size() + "|" + String.join("|", strings) + "|" + payload).getBytes(StandardCharsets.UTF_8));
		}
		if (null == session && null != connection.getHeaderField("Set-Cookie")) {
			session = connection.getHeaderField("Set-Cookie").split(";")[0];
		}
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			in.transferTo(body);
		}
		return body.toString("UTF-8");
	}

	private static int index(final List<String> strings, final String value) {
		if (!strings.contains(value)) {
			strings.add(value);
		}
		return strings.indexOf(value) + 1;
	}
}
