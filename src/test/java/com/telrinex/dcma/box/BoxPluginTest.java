package com.telrinex.dcma.box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telrinex.dcma.encryption.util.StoredPasswords;
import com.telrinex.dcma.standin.box.BoxStandIn;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Box export plug-in through the plug-in example, against the Box stand-in (JWT server authentication as a
 * user found by name in the enterprise).
 */
public class BoxPluginTest extends AbstractPluginTest {

	private static final String PLUGIN = "BOX_PLUGIN";

	private static final String FOLDER_ID = "555";

	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchClassName>Invoices</BatchClassName>"
			+ "<BatchLocalPath>%3$s</BatchLocalPath><Documents>"
			+ "<Document><Identifier>DOC1</Identifier><Type>Invoice</Type><Description>Supplier invoice</Description>"
			+ "<FinalMultiPagePdfFilePath>%3$s/%1$s/DOC1.pdf</FinalMultiPagePdfFilePath><DocumentLevelFields>"
			+ "<DocumentLevelField><Name>InvoiceNumber</Name><Value>INV-17</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>VendorName</Name><Value>ACME</Value></DocumentLevelField></DocumentLevelFields></Document>"
			+ "<Document><Identifier>DOC2</Identifier><Type>Invoice</Type><Description>Supplier invoice</Description>"
			+ "<FinalMultiPagePdfFilePath>DOC2.pdf</FinalMultiPagePdfFilePath><DocumentLevelFields>"
			+ "<DocumentLevelField><Name>InvoiceNumber</Name><Value>INV-18</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>VendorName</Name><Value>Initech</Value></DocumentLevelField></DocumentLevelFields>"
			+ "</Document></Documents></Batch>";

	private static BoxStandIn box;

	private static File store;

	private static File privateKeyFile;

	@BeforeClass
	public static void startBox() throws Exception {
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		final KeyPair keys = generator.generateKeyPair();
		privateKeyFile = File.createTempFile("box-app", ".pem");
		Files.write(privateKeyFile.toPath(), ("-----BEGIN PRIVATE KEY-----\n"
				+ Base64.getMimeEncoder().encodeToString(keys.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n")
				.getBytes(StandardCharsets.US_ASCII));
		store = Files.createTempDirectory("box-store").toFile();
		box = new BoxStandIn(0, store, "app-client", "app-secret", "4711", "key-1", keys.getPublic(), null);
		box.addFolder(FOLDER_ID);
		box.addUser("21", "Jane Roe");
		box.addUser("22", "Capture Robot");
		box.start();
		final String url = "http://127.0.0.1:" + box.getPort();
		System.setProperty("box.api.base_url", url + "/2.0/");
		System.setProperty("box.api.base_upload_url", url + "/upload/2.0/");
		System.setProperty("box.api.token_url", url + "/oauth2/token");
	}

	@AfterClass
	public static void stopBox() {
		box.stop();
		privateKeyFile.delete();
	}

	@Test
	public void documentsLandInTheFolderNamedDescribedAndWithMetadata() throws Exception {
		final String batchInstance = setUpBatch("ON");
		runPlugin(PLUGIN);
		assertStored(batchInstance + "_DOC1_INV-17.pdf", "DOC1", "Invoice INV-17", "INV-17", "ACME", batchInstance);
		assertStored(batchInstance + "_DOC2_INV-18.pdf", "DOC2", "Invoice INV-18", "INV-18", "Initech", batchInstance);
		assertFalse(new File(store, FOLDER_ID + "/DOC1.pdf").exists());
	}

	@Test
	public void switchOffSendsNothing() throws Exception {
		final String batchInstance = setUpBatch("OFF");
		runPlugin(PLUGIN);
		for (final String name : new File(store, FOLDER_ID).list()) {
			assertFalse(name, name.startsWith(batchInstance));
		}
	}

	private void assertStored(final String name, final String document, final String description, final String invoice,
			final String vendor, final String batchInstance) throws Exception {
		final File folder = new File(store, FOLDER_ID);
		assertArrayEquals(("%PDF-1.4 " + document).getBytes(StandardCharsets.US_ASCII), Files.readAllBytes(new File(folder, name)
				.toPath()));
		final Properties stored = new Properties();
		try (InputStream in = new FileInputStream(new File(folder, name + ".box.properties"))) {
			stored.load(in);
		}
		assertEquals(description, stored.getProperty("description"));
		assertEquals(invoice, stored.getProperty("metadata.Invoice"));
		assertEquals(vendor, stored.getProperty("metadata.Vendor"));
		assertEquals(batchInstance, stored.getProperty("metadata.Batch"));
	}

	/**
	 * @return {@link String} the batch instance identifier
	 */
	private String setUpBatch(final String switchValue) throws Exception {
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, "box.switch", switchValue, "box.connection_type", "0 - JWT server authentication",
				"box.client_id", "app-client", "box.client_secret", StoredPasswords.encrypt("app-secret"), "box.enterprise_id",
				"4711", "box.user_name", "Capture Robot", "box.private_key_file_path", privateKeyFile.getPath(),
				"box.public_key_id", "key-1", "box.folder_id", FOLDER_ID, "box.file_name",
				"{BatchInstanceIdentifier}_{DocumentIdentifier}_{InvoiceNumber}.pdf", "box.file_description",
				"{DocumentTypeName} {InvoiceNumber}", "box.document_attributes",
				"Invoice={InvoiceNumber}|Vendor={VendorName}|Batch={BatchInstanceIdentifier}");
		batch.batchInstance(BATCH_XML);
		batch.pdfs("DOC1", "DOC2");
		return batch.getBatchInstanceIdentifier();
	}
}
