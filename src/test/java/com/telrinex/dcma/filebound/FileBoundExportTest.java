/*
 * Exports a three-document batch through FILEBOUND_PLUGIN to a FileBoundStandIn server that writes
 * what it receives under a temporary store folder. The test then reads that folder back. The
 * server and the store last for the whole class, and the store is emptied before each test, so
 * every listing shows one run only. Each test builds its batch with setUpBatch, changing only the
 * plug-in switch and the password. It runs the plug-in with runPlugin and inspects store/Invoices,
 * which holds one folder per file, each with a fields.properties and a division folder of
 * documents.
 */
package com.telrinex.dcma.filebound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.encryption.util.StoredPasswords;
import com.telrinex.dcma.standin.filebound.FileBoundStandIn;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The FileBound export through the plug-in example, against the FileBound stand-in.
 */
public class FileBoundExportTest extends AbstractPluginTest {

	private static final String PLUGIN = "FILEBOUND_PLUGIN";

	/**
	 * DOC1 and DOC3 carry the same index values, INV-17 and ACME, while DOC2 differs, so a correct
	 * export makes two files: one holding two documents and one holding a single document.
	 */
	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><Documents>" + document("DOC1", "INV-17", "ACME")
			+ document("DOC2", "INV-18", "Initech") + document("DOC3", "INV-17", "ACME") + "</Documents></Batch>";

	private static FileBoundStandIn fileBound;

	private static File store;

	@BeforeClass
	public static void startFileBound() throws Exception {
		store = Files.createTempDirectory("filebound-store").toFile();
		// Port 0 lets the server take a free port, which setUpBatch reads back with getPort; the
		// server gets user capture and password Fb-pass1, and the refused sign-in test sends a
		// different password.
		fileBound = new FileBoundStandIn(0, store, "capture", "Fb-pass1");
		fileBound.addProject("Invoices");
		fileBound.start();
	}

	@AfterClass
	public static void stopFileBound() {
		fileBound.stop();
	}

	@Before
	public void emptyStore() throws Exception {
		// This also removes the Invoices folder, so a null listing afterwards means the export
		// created nothing.
		FileUtils.cleanDirectory(store);
	}

	@Test
	public void documentsGoToTheFileOfTheirIndexValuesUnderTheDivider() throws Exception {
		setUpBatch("ON", "Fb-pass1");
		runPlugin(PLUGIN);
		final File[] files = new File(store, "Invoices").listFiles();
		// The index_field setting names two fields split on the separator ";", and they are stored
		// as field1 and field2; documents with equal values share one file, so three documents
		// give two folders.
		assertEquals(2, files.length);
		for (final File file : files) {
			final Properties fields = new Properties();
			try (InputStream in = new FileInputStream(new File(file, "fields.properties"))) {
				fields.load(in);
			}
			final String[] documents = new File(file, "Scanned").list();
			if ("INV-17".equals(fields.getProperty("field1"))) {
				assertEquals("ACME", fields.getProperty("field2"));
				assertEquals(2, documents.length);
			} else {
				assertEquals("INV-18", fields.getProperty("field1"));
				assertEquals("Initech", fields.getProperty("field2"));
				assertEquals(1, documents.length);
				assertTrue(documents[0].endsWith("_DOC2.pdf"));
				// The document is stored as a PDF named after its identifier, and its bytes must
				// match this content exactly.
				assertArrayEquals("%PDF-1.4 DOC2".getBytes(StandardCharsets.US_ASCII), Files.readAllBytes(new File(new File(
						file, "Scanned"), documents[0]).toPath()));
			}
		}
	}

	@Test
	public void refusedSignInFailsTheExportAndSendsNothing() throws Exception {
		setUpBatch("ON", "wrong");
		try {
			runPlugin(PLUGIN);
			fail("The export went on after FileBound refused the sign-in.");
		} catch (final DCMAException dcmaException) {
			assertTrue(dcmaException.getMessage(), dcmaException.getMessage().contains("HTTP 401"));
		}
		// File.list returns null when the folder does not exist, so neither a file nor the project
		// folder was written.
		assertNull(new File(store, "Invoices").list());
	}

	@Test
	public void switchOffSendsNothing() throws Exception {
		setUpBatch("OFF", "Fb-pass1");
		runPlugin(PLUGIN);
		assertNull(new File(store, "Invoices").list());
	}

	private void setUpBatch(final String switchValue, final String password) throws Exception {
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, "filebound.switch", switchValue, "filebound.connection_url", "http://127.0.0.1:" + fileBound.getPort(),
				"filebound.username", "capture", "filebound.password", StoredPasswords.encrypt(password), "filebound.project_name",
				"Invoices", "filebound.index_field", "InvoiceNumber; VendorName", "filebound.separator", ";",
				"filebound.division", "Scanned", "filebound.exportformat", "PDF");
		batch.batchInstance(BATCH_XML);
		batch.pdfs("DOC1", "DOC2", "DOC3");
	}

	private static String document(final String identifier, final String invoiceNumber, final String vendor) {
		return "<Document><Identifier>" + identifier + "</Identifier><Type>Invoice</Type><FinalMultiPagePdfFilePath>" + identifier
				+ ".pdf</FinalMultiPagePdfFilePath><DocumentLevelFields><DocumentLevelField><Name>InvoiceNumber</Name><Value>"
				+ invoiceNumber + "</Value></DocumentLevelField><DocumentLevelField><Name>VendorName</Name><Value>" + vendor
				+ "</Value></DocumentLevelField></DocumentLevelFields></Document>";
	}
}
