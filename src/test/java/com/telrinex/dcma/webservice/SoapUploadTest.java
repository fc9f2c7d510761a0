/*
 * Starts the webapp in embedded Jetty once per class and tests its FileUpload SOAP service two
 * ways. The first test configures a fixture batch class to export to that service's own WSDL, runs
 * the export plug-in and reads the files back from the drop folder. The second posts a raw
 * envelope whose folder name climbs out of the drop folder and expects a fault. Both tests use the
 * static URL, context and drop folder set before any test runs.
 */
package com.telrinex.dcma.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.EmbeddedWebapp;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.PluginRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * The application's own SOAP service FileUpload (CXF, in the webapp started from web.xml in
 * embedded Jetty on 127.0.0.1), called by the export to web service plug-in's SOAP client through the plug-in example,
 * and over HTTP with a name that would leave the drop folder.
 */
public class SoapUploadTest {

	/**
	 * Filled in by BatchFixture.batchInstance: %1$s is the batch instance identifier, %2$s the
	 * batch class identifier and %3$s the base folder, so DOC1's paths point into the batch
	 * instance folder.
	 */
	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><Documents>" + "<Document><Identifier>DOC1</Identifier>"
			+ "<Type>Invoice</Type><FinalMultiPagePdfFilePath>%3$s/%1$s/DOC1.pdf</FinalMultiPagePdfFilePath>"
			+ "<FinalMultiPageTiffFilePath>%3$s/%1$s/DOC1.tif</FinalMultiPageTiffFilePath></Document></Documents></Batch>";

	private static EmbeddedWebapp webapp;

	private static ApplicationContext context;

	private static String servicesUrl;

	private static File dropFolder;

	@BeforeClass
	public static void startWebapp() throws Exception {
		webapp = new EmbeddedWebapp();
		webapp.start();
		servicesUrl = webapp.getBaseUrl() + "services/";
		context = webapp.getContext();
		// The export test expects uploads to land in a subfolder named after the batch instance
		// under this folder.
		dropFolder = new File(context.getBean(BatchSchemaService.class).getBaseFolderLocation(), "Final-drop-folder");
	}

	@AfterClass
	public static void stopWebapp() throws Exception {
		webapp.stop();
	}

	@Test
	public void soapExportPutsTheBatchXmlAndTheDocumentFilesInTheDropFolder() throws Exception {
		final BatchFixture batch = new BatchFixture(context);
		try {
			batch.plugin("EXPORT_TO_WEB_SERVICE_PLUGIN", "exportwebservice.switch", "ON");
			// With Type Invoice and Identifier DOC1 from BATCH_XML, this name pattern gives the
			// Invoice_DOC1 names checked below.
			batch.insert("ws_export_details", "batch_class_id", batch.getBatchClassId(), "ws_type", "SOAP", "ws_url", servicesUrl
					+ "FileUpload?wsdl", "export_file_type", "PDF_TIFF", "export_file_name", "$DOCUMENT_TYPE&_&$DOCUMENT_ID");
			batch.batchInstance(BATCH_XML);
			batch.pdfs("DOC1");
			final byte[] pdf = BatchFixture.pdf("DOC1");
			// BatchFixture.pdfs only writes PDFs, so the TIFF bytes are written here and later
			// compared byte for byte.
			final byte[] tiff = {'I', 'I', 42, 0, 8, 0, 0, 0};
			Files.write(new File(batch.getBatchFolder(), "DOC1.tif").toPath(), tiff);
			// The assertions follow directly, so they rely on the upload being finished when this
			// call returns.
			PluginRunner.main(new String[] {"EXPORT_TO_WEB_SERVICE_PLUGIN", batch.getBatchInstanceIdentifier()});
			final File landed = new File(dropFolder, batch.getBatchInstanceIdentifier());
			assertArrayEquals(pdf, Files.readAllBytes(new File(landed, "Invoice_DOC1.pdf").toPath()));
			assertArrayEquals(tiff, Files.readAllBytes(new File(landed, "Invoice_DOC1.tif").toPath()));
			assertTrue(new String(Files.readAllBytes(new File(landed, "Invoice_DOC1_batch.xml").toPath()), StandardCharsets.UTF_8)
					.contains("<Identifier>DOC1</Identifier>"));
		} finally {
			// Runs even when an assertion fails. BatchFixture.remove does not touch the drop
			// folder, so the uploaded subfolder is deleted separately.
			batch.remove();
			FileUtils.deleteDirectory(new File(dropFolder, batch.getBatchInstanceIdentifier()));
		}
	}

	@Test
	public void uploadRefusesAFolderOutsideTheDropFolder() throws Exception {
		final String envelope = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
				+ "<t:upload xmlns:t=\"http://com.telrinex/\"><fileName>escaped.txt</fileName><folderName>../w8-escape</folderName>"
				+ "<file>aGVsbG8=</file></t:upload></s:Body></s:Envelope>";
		final HttpURLConnection connection = (HttpURLConnection) new URL(servicesUrl + "FileUpload").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(envelope.getBytes(StandardCharsets.UTF_8));
		}
		// The service answers the bad folder name with a SOAP fault, sent with HTTP status 500.
		assertEquals(500, connection.getResponseCode());
		// With an error status, the fault body is read from the error stream, not the input
		// stream.
		try (InputStream fault = connection.getErrorStream()) {
			assertTrue(IOUtils.toString(fault, StandardCharsets.UTF_8).contains("Invalid folder or file name."));
		}
		// ../w8-escape resolved against the drop folder is the base folder's w8-escape, so nothing
		// may be written there.
		assertFalse(new File(dropFolder.getParentFile(), "w8-escape/escaped.txt").exists());
	}
}
