/*
 * Runs the SAP export plug-in over a two-document batch and checks the check-in records written
 * under the folder named by the system property sap.standin.archive_folder. Each test first builds
 * a batch class, batch instance and PDFs through setUpBatch, or builds them by hand. It then runs
 * the plug-in and reads every .properties record back through getCheckIns. The inherited batch
 * field is shared state, and setUpBatch replaces it each time, so a test that sets up twice calls
 * batch.remove() in between. getArchiveFolder depends on the batch class identifier of whichever
 * batch is current.
 */
package com.telrinex.dcma.saparchivelink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.encryption.util.StoredPasswords;
import com.telrinex.dcma.saparchivelink.common.SAPExportPluginConfigs;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the SAP ArchiveLink export plug-in (SAP_ARCHIVELINK_PLUGIN) through the plug-in example against the JCo
 * stand-in, which stores each check-in in the folder of the system property sap.standin.archive_folder.
 */
public class SAPArchiveLinkTest extends AbstractPluginTest {

	private static final String PLUGIN = "SAP_ARCHIVELINK_PLUGIN";

	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><Documents>" + document("DOC1", "BC-100") + document("DOC2", "BC-200")
			+ "</Documents></Batch>";

	@ClassRule
	public static final TemporaryFolder ARCHIVE = new TemporaryFolder();

	@BeforeClass
	public static void setArchiveFolder() {
		// A system property is visible to the whole JVM, so every test in the class writes its
		// check-ins into this one folder.
		System.setProperty("sap.standin.archive_folder", ARCHIVE.getRoot().getAbsolutePath());
	}

	@AfterClass
	public static void clearArchiveFolder() {
		// The property is cleared so it does not keep pointing at the folder the class rule
		// deletes afterwards.
		System.clearProperty("sap.standin.archive_folder");
	}

	@Test
	public void barcodeScenarioChecksInEachDocumentWithItsBarcode() throws Exception {
		// The varargs alternate a config enum and its value. "{Barcode}" is resolved per document,
		// so DOC1 is expected to carry BC-100 and DOC2 BC-200.
		setUpBatch("100", SAPExportPluginConfigs.SAP_PROCESS_TYPE, "Barcode Scenarios (BS)", SAPExportPluginConfigs.SAP_BS_BARCODE,
				"{Barcode}", SAPExportPluginConfigs.SAP_BS_CONTENT_REPOSITRY, "A1", SAPExportPluginConfigs.SAP_BS_DOCUMENT_TYPE, "ZINVOICE");
		runPlugin(PLUGIN);

		final List<Properties> checkIns = getCheckIns();
		// There is one check-in per document in BATCH_XML.
		assertEquals(2, checkIns.size());
		final List<String> barcodes = new ArrayList<String>();
		for (final Properties checkIn : checkIns) {
			assertEquals("B", checkIn.getProperty("IV_TYPE"));
			assertEquals("A1", checkIn.getProperty("IV_ARCHIV_ID"));
			assertEquals("ZINVOICE", checkIn.getProperty("IV_DOC_TYPE"));
			assertEquals("100", checkIn.getProperty("CLIENT"));
			// IV_NAME is the document's file name, for example DOC1.pdf, which becomes DOC1 here
			// and is paired with its barcode as DOC1=BC-100.
			final String documentId = checkIn.getProperty("IV_NAME").replace(".pdf", "");
			barcodes.add(documentId + "=" + checkIn.getProperty("IV_BARCODE"));
			// The archived copy is named after the record's id, so this compares it byte for byte
			// with the batch folder's PDF of the same name.
			assertArrayEquals(Files.readAllBytes(new File(batch.getBatchFolder(), checkIn.getProperty("IV_NAME")).toPath()),
					Files.readAllBytes(new File(getArchiveFolder(), checkIn.getProperty("id") + ".pdf").toPath()));
		}
		// File.listFiles gives no fixed order, so the pairs are sorted before being compared with
		// the expected list.
		Collections.sort(barcodes);
		assertEquals(Arrays.asList("DOC1=BC-100", "DOC2=BC-200"), barcodes);
	}

	@Test
	public void workflowScenarioSendsTheConfiguredDocumentType() throws Exception {
		// The scenario type is given with its description, but the check-in is expected to carry
		// only the code before " - ", which is W1.
		setUpBatch("100", SAPExportPluginConfigs.SAP_PROCESS_TYPE, "OAWD Scenarios (OAWD)", SAPExportPluginConfigs.SAP_OAWD_SCENARIO_TYPE,
				"W1 - Store for subsequent entry", SAPExportPluginConfigs.SAP_OAWD_PRESETTING, "PRESET1",
				SAPExportPluginConfigs.SAP_OAWD_DOCUMENT_TYPE, "ZINVOICE", SAPExportPluginConfigs.SAP_OAWD_OBJECT_KEY, "{Barcode}");
		runPlugin(PLUGIN);

		final List<Properties> checkIns = getCheckIns();
		assertEquals(2, checkIns.size());
		for (final Properties checkIn : checkIns) {
			assertEquals("W", checkIn.getProperty("IV_TYPE"));
			assertEquals("W1", checkIn.getProperty("IV_SCENARIO"));
			assertEquals("PRESET1", checkIn.getProperty("IV_ID"));
			assertEquals("ZINVOICE", checkIn.getProperty("IV_NCITYPE"));
			// The object key comes from {Barcode}, and both barcodes start with BC-.
			assertTrue(checkIn.getProperty("IV_OBJKEY").startsWith("BC-"));
		}
	}

	@Test
	public void refusedCheckInAndInvalidClientFailWithTheirMessage() throws Exception {
		// SAP_BS_BARCODE is left out, so the check-in is expected to be refused for its missing
		// barcode.
		setUpBatch("100", SAPExportPluginConfigs.SAP_PROCESS_TYPE, "Barcode Scenarios (BS)",
				SAPExportPluginConfigs.SAP_BS_CONTENT_REPOSITRY, "A1", SAPExportPluginConfigs.SAP_BS_DOCUMENT_TYPE, "ZINVOICE");
		assertFailure("Check-in refused: no IV_BARCODE");
		batch.remove();
		setUpBatch("1000", SAPExportPluginConfigs.SAP_PROCESS_TYPE, "Barcode Scenarios (BS)", SAPExportPluginConfigs.SAP_BS_BARCODE,
				"{Barcode}", SAPExportPluginConfigs.SAP_BS_CONTENT_REPOSITRY, "A1", SAPExportPluginConfigs.SAP_BS_DOCUMENT_TYPE, "ZINVOICE");
		assertFailure("Please provide a valid client.");
		assertEquals(0, getCheckIns().size());
		batch.remove();
		// A process type outside the two scenarios is expected to be refused.
		setUpBatch("100", SAPExportPluginConfigs.SAP_PROCESS_TYPE, "Archive only");
		assertFailure("Invalid SAP scenario");
	}

	/**
	 * Also with a document that has no file yet.
	 */
	@Test
	public void batchClassWithoutThePluginChecksInNothing() throws Exception {
		// No batch.plugin call is made, so the batch class has no plug-in configuration.
		batch = new BatchFixture(context);
		// The lazy .*? combined with replaceFirst removes only DOC1's FinalMultiPagePdfFilePath
		// element, so that document has no file path.
		batch.batchInstance(BATCH_XML.replaceFirst("<FinalMultiPagePdfFilePath>.*?</FinalMultiPagePdfFilePath>", ""));
		writeDocumentFiles();
		runPlugin(PLUGIN);
		assertEquals(0, getCheckIns().size());
	}

	/**
	 * The AssertionError thrown by fail() is not a DCMAException, so it passes through the catch
	 * and fails the test.
	 */
	private void assertFailure(final String message) throws Exception {
		try {
			runPlugin(PLUGIN);
			fail("The export must fail with " + message);
		} catch (final DCMAException exception) {
			// The whole cause chain is searched. String.valueOf turns a null message into "null"
			// so contains never meets a null.
			assertTrue(ExceptionUtils.getThrowableList(exception).stream().anyMatch(cause -> String.valueOf(cause.getMessage())
					.contains(message)));
		}
	}

	/**
	 * Makes the batch class with the plug-in (application server connection, the client given and the scenario
	 * configuration given), the batch instance and its documents' PDF files.
	 */
	private void setUpBatch(final String client, final Object... scenarioConfiguration) throws Exception {
		batch = new BatchFixture(context);
		// These are the connection settings every scenario needs. The password is stored in its
		// encrypted form.
		final List<String> configuration = new ArrayList<String>(Arrays.asList(
				SAPExportPluginConfigs.SAP_CONNECTION_TYPE.getPropertyKey(), "0 - Custom Application Server",
				SAPExportPluginConfigs.SAP_APPLICATION_SERVER.getPropertyKey(), "127.0.0.1",
				SAPExportPluginConfigs.SAP_SYSTEM_NUMBER.getPropertyKey(), "00", SAPExportPluginConfigs.SAP_CLIENT.getPropertyKey(), client,
				SAPExportPluginConfigs.SAP_USER.getPropertyKey(), "CAPTURE", SAPExportPluginConfigs.SAP_PASSWORD.getPropertyKey(),
				StoredPasswords.encrypt("secret"), SAPExportPluginConfigs.SAP_LANGUAGE.getPropertyKey(), "EN"));
		// The arguments must come in pairs. An odd count throws ArrayIndexOutOfBoundsException,
		// and a key that is not a SAPExportPluginConfigs throws ClassCastException.
		for (int index = 0; index < scenarioConfiguration.length; index += 2) {
			configuration.add(((SAPExportPluginConfigs) scenarioConfiguration[index]).getPropertyKey());
			configuration.add((String) scenarioConfiguration[index + 1]);
		}
		batch.plugin(PLUGIN, configuration.toArray(new String[configuration.size()]));
		batch.batchInstance(BATCH_XML);
		writeDocumentFiles();
	}

	/**
	 * This must run after batchInstance, because it rewrites the <id>_batch.xml that call left in
	 * the batch folder.
	 */
	private void writeDocumentFiles() throws Exception {
		final String xml = new String(Files.readAllBytes(new File(batch.getBatchFolder(), batch.getBatchInstanceIdentifier()
				+ "_batch.xml").toPath()), StandardCharsets.UTF_8);
		Files.write(new File(batch.getBatchFolder(), batch.getBatchInstanceIdentifier() + "_batch.xml").toPath(), xml.replace(
				"@FOLDER@", batch.getBatchFolder().getAbsolutePath()).getBytes(StandardCharsets.UTF_8));
		// PDFs are made for both document identifiers, even when a document's path was removed
		// from the XML.
		batch.pdfs("DOC1", "DOC2");
	}

	private File getArchiveFolder() {
		// For a batch class identifier X the folder is Ephe_X_Invoice, so each batch class gets
		// its own folder.
		return new File(ARCHIVE.getRoot(), "Ephe_" + batch.getBatchClassIdentifier() + "_Invoice");
	}

	/**
	 * @return the check-ins the stand-in stored for the batch class, each with its document id under "id"
	 */
	private List<Properties> getCheckIns() throws Exception {
		final List<Properties> checkIns = new ArrayList<Properties>();
		final File[] records = getArchiveFolder().listFiles((folder, name) -> name.endsWith(".properties"));
		for (final File record : null == records ? new File[0] : records) {
			final Properties checkIn = new Properties();
			try (InputStream recordStream = new FileInputStream(record)) {
				checkIn.load(recordStream);
			}
			checkIn.setProperty("id", record.getName().replace(".properties", ""));
			checkIns.add(checkIn);
		}
		return checkIns;
	}

	private static String document(final String identifier, final String barcode) {
		// The document type Invoice matches the last part of the archive folder name, and @FOLDER@
		// is left for writeDocumentFiles.
		return "<Document><Identifier>" + identifier + "</Identifier><Type>Invoice</Type><FinalMultiPagePdfFilePath>@FOLDER@/"
				+ identifier + ".pdf</FinalMultiPagePdfFilePath><DocumentLevelFields><DocumentLevelField><Name>Barcode</Name><Value>"
				+ barcode + "</Value></DocumentLevelField></DocumentLevelFields></Document>";
	}
}
